/*
 * Tests KGHttpClient.request against a local HTTP server that records each request in one line and
 * answers "reply" with a chosen status. Request supplies the url, GET params, POST entity, type
 * and headers. Body keeps the reply bytes as text. The cases check how GET joins the url's query
 * with the params and that POST sends only its entity. They also check which AppException type
 * each failure gets and how the sdk.server system property redirects every request.
 */
package com.zaltatro.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.framework.base.AppException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class KGHttpClientTest {

	private HttpServer server;
	private String base;
	/** What the server saw last: method, path, query, the X-Test header and the body. */
	private volatile String seen;
	/**
	 * Volatile because the server's thread reads it. A test sets 500 to make the reply fail.
	 */
	private volatile int status = 200;

	static class Request implements RequestPackage {
		String url, params;
		/**
		 * The tests use 1 for GET and 2 for POST.
		 */
		int type = 1;
		HttpEntity entity;
		Hashtable<String, String> headers = new Hashtable<String, String>();

		public String getUrl() { return url; }
		public String getGetRequestParams() { return params; }
		public HttpEntity getPostRequestEntity() { return entity; }
		public int getRequestType() { return type; }
		public Hashtable<String, String> getRequestHeaders() { return headers; }
		public Hashtable<String, Object> getSettings() {
			Hashtable<String, Object> settings = new Hashtable<String, Object>();
			settings.put("conn-timeout", 5000);
			settings.put("socket-timeout", 5000);
			return settings;
		}
	}

	static class Body implements ResponsePackage<Object> {
		String text;
		/**
		 * Null data stays null instead of becoming text.
		 */
		public void setContext(byte[] data) { text = data == null ? null : new String(data); }
		public void getResponseData(Object result) { }
	}

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads the body to its end so a POST entity is recorded whole.
			for (int b; (b = in.read()) != -1; ) body.write(b);
			// Fields are joined by spaces, so a missing query or header shows as "null", e.g.
			// "POST /index.php r=stat null a=1&b=2".
			seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " "
					+ exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("X-Test")
					+ " " + body;
			byte[] reply = "reply".getBytes();
			exchange.sendResponseHeaders(status, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// Cleared after each test so a redirect cannot carry into the next one.
		System.clearProperty("sdk.server");
		server.stop(0);
	}

	@Test
	public void getSendsTheWholeQueryAndHeadersAndHandsTheBodyOn() throws Exception {
		Request req = new Request();
		req.url = base + "/app/tips.html?default=aa";
		req.params = "&cmd=%E4%B8%AD&k=v";
		req.headers.put("X-Test", "h1");
		Body body = new Body();
		KGHttpClient.request(req, body);
		// The url's own query "default=aa" and the params "&cmd=…&k=v" arrive as one query. The
		// percent-encoded value is not decoded or re-encoded, and the body is empty.
		assertEquals("GET /app/tips.html default=aa&cmd=%E4%B8%AD&k=v h1 ", seen);
		assertEquals("reply", body.text);
	}

	@Test
	public void postSendsTheEntityToTheUrlAlone() throws Exception {
		Request req = new Request();
		req.type = 2;
		req.url = base + "/index.php?r=stat";
		// These params must not reach the server for a POST.
		req.params = "&ignored=1";
		req.entity = new StringEntity("a=1&b=2");
		KGHttpClient.request(req, new Body());
		// Only the url's query r=stat and the entity arrive.
		assertEquals("POST /index.php r=stat null a=1&b=2", seen);
	}

	@Test
	public void refusedConnectionsAndNon200RepliesThrowAppException() throws Exception {
		// Binding and then closing a socket yields a port with no listener, so the connection is
		// refused.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		Request req = new Request();
		req.url = "http://127.0.0.1:" + port + "/index.php";
		assertType(AppException.TYPE_NETWORK, req);
		// The server is reachable this time but replies 500, which must give a different
		// AppException type.
		status = 500;
		req.url = base + "/index.php";
		assertType(AppException.TYPE_HTTP_STATUS, req);
	}

	@Test
	public void sdkServerSendsEveryRequestToThatServerWithTheUrlsPathAndQuery() throws Exception {
		// With sdk.server set, the url's host is replaced by that server while its path stays.
		// Params starting with "?" become the query, e.g. "/index.php r=main&appid=1".
		System.setProperty("sdk.server", base);
		Request req = new Request();
		req.url = "https://sdk.game.example/index.php";
		req.params = "?r=main&appid=1";
		KGHttpClient.request(req, new Body());
		assertEquals("GET /index.php r=main&appid=1 null ", seen);
	}

	private static void assertType(int type, Request req) {
		try {
			KGHttpClient.request(req, new Body());
			fail("no AppException");
		} catch (AppException e) {
			assertEquals(type, e.getType());
		}
	}
}
