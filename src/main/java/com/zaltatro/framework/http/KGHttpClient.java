package com.zaltatro.framework.http;

import com.zaltatro.framework.base.AppException;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

/**
 * Sends a RequestPackage and hands the reply's body to a ResponsePackage. It blocks, so it runs
 * off the main thread. When the system property sdk.server (e.g. http://127.0.0.1:8080) is set,
 * every request goes to that scheme, host and port with the URL's own path and query.
 */
public class KGHttpClient {

	public static void request(RequestPackage req, ResponsePackage<?> resp) throws AppException {
		HttpRequestBase request;
		try {
			if (req.getRequestType() == RequestPackage.TYPE_POST) {
				HttpPost post = new HttpPost(serverUrl(req.getUrl()));
				post.setEntity(req.getPostRequestEntity());
				request = post;
			} else {
				String params = req.getGetRequestParams();
				request = new HttpGet(serverUrl(req.getUrl() + (params == null ? "" : params)));
			}
		} catch (IllegalArgumentException e) {
			throw new AppException(AppException.TYPE_REQUEST, "bad url: " + req.getUrl(), e);
		}
		Hashtable<String, String> headers = req.getRequestHeaders();
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		request.setConfig(requestConfig(req.getSettings()));
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			CloseableHttpResponse response = client.execute(request);
			try {
				int status = response.getStatusLine().getStatusCode();
				if (status != 200) {
					throw new AppException(AppException.TYPE_HTTP_STATUS, "http status " + status, null);
				}
				HttpEntity entity = response.getEntity();
				resp.setContext(entity == null ? null : EntityUtils.toByteArray(entity));
			} finally {
				response.close();
			}
		} catch (IOException e) {
			throw new AppException(AppException.TYPE_NETWORK, e.toString(), e);
		} finally {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static RequestConfig requestConfig(Hashtable<String, Object> settings) {
		RequestConfig.Builder config = RequestConfig.custom();
		if (settings != null) {
			Object connTimeout = settings.get("conn-timeout");
			Object socketTimeout = settings.get("socket-timeout");
			if (connTimeout instanceof Integer) {
				config.setConnectTimeout((Integer) connTimeout);
			}
			if (socketTimeout instanceof Integer) {
				config.setSocketTimeout((Integer) socketTimeout);
			}
		}
		return config.build();
	}

	/**
	 * With sdk.server set, keeps the URL's path and query and puts them behind that server:
	 * https://sdk.game.example/index.php?r=main becomes http://127.0.0.1:8080/index.php?r=main.
	 */
	static String serverUrl(String url) {
		String server = System.getProperty("sdk.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://");
		int pathStart = url.length();
		for (char c : new char[] { '/', '?', '#' }) {
			int i = url.indexOf(c, hostStart < 0 ? 0 : hostStart + 3);
			if (i >= 0 && i < pathStart) {
				pathStart = i;
			}
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + url.substring(pathStart);
	}
}
