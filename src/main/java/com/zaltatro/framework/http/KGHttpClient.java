package com.zaltatro.framework.http;

import com.zaltatro.framework.base.AppException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Sends a RequestPackage and hands the reply's body to a ResponsePackage. It blocks, so it runs
 * off the main thread. When the system property sdk.server (e.g. http://127.0.0.1:8080) is set,
 * every request goes to that scheme, host and port with the URL's own path and query.
 * The transfer goes through java.net: inside Robolectric, android-all's old copies of httpclient's
 * org.apache.http.conn classes stand in front of httpclient's, and its connection code fails there.
 */
public class KGHttpClient {

	public static void request(RequestPackage req, ResponsePackage<?> resp) throws AppException {
		boolean post = req.getRequestType() == RequestPackage.TYPE_POST;
		String url = req.getUrl();
		if (!post) {
			String params = req.getGetRequestParams();
			url += params == null ? "" : params;
		}
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
		} catch (MalformedURLException e) {
			throw new AppException(AppException.TYPE_REQUEST, "bad url: " + url, e);
		} catch (IOException e) {
			throw new AppException(AppException.TYPE_NETWORK, e.toString(), e);
		}
		try {
			Hashtable<String, Object> settings = req.getSettings();
			if (settings != null) {
				if (settings.get("conn-timeout") instanceof Integer) {
					conn.setConnectTimeout((Integer) settings.get("conn-timeout"));
				}
				if (settings.get("socket-timeout") instanceof Integer) {
					conn.setReadTimeout((Integer) settings.get("socket-timeout"));
				}
			}
			Hashtable<String, String> headers = req.getRequestHeaders();
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.addRequestProperty(header.getKey(), header.getValue());
				}
			}
			HttpEntity entity = post ? req.getPostRequestEntity() : null;
			conn.setRequestMethod(post ? "POST" : "GET");
			if (entity != null) {
				send(conn, entity);
			}
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new AppException(AppException.TYPE_HTTP_STATUS, "http status " + status, null);
			}
			resp.setContext(read(conn.getInputStream()));
		} catch (IOException e) {
			throw new AppException(AppException.TYPE_NETWORK, e.toString(), e);
		} finally {
			conn.disconnect();
		}
	}

	private static void send(HttpURLConnection conn, HttpEntity entity) throws IOException {
		Header type = entity.getContentType();
		if (type != null) {
			conn.setRequestProperty("Content-Type", type.getValue());
		}
		long length = entity.getContentLength();
		if (length >= 0) {
			conn.setFixedLengthStreamingMode(length);
		} else {
			conn.setChunkedStreamingMode(0);
		}
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			entity.writeTo(out);
		} finally {
			out.close();
		}
	}

	/** The whole body; null when the reply has none. */
	private static byte[] read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			return body.toByteArray();
		} finally {
			in.close();
		}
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
