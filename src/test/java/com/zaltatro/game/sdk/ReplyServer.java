package com.zaltatro.game.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

/**
 * Test helper: a loopback HTTP server that answers every request with one reply body and keeps the
 * jsonparam of every request. It sets sdk.server so the SDK's requests come here.
 */
public class ReplyServer {

	private final HttpServer server;

	private final StringBuffer jsonParams = new StringBuffer();

	public ReplyServer(final String reply) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
					if (pair.startsWith("jsonparam=")) {
						jsonParams.append(URLDecoder.decode(pair.substring(10), "UTF-8")).append('\n');
					}
				}
				byte[] body = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** The decoded jsonparam of each request so far, one a line. */
	public String jsonParams() {
		return jsonParams.toString();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("sdk.server");
	}
}
