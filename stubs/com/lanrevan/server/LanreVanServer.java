/*
 * Stand-in for the LanreVan payment server (not served): a small HTTP server on 127.0.0.1 that
 * answers the SDK's status, query and card requests with {"status":"..."} for their t_id. Nothing
 * is paid here, so the status is "404" (not paid); only a test's own call to setPaid makes it
 * "200" (paid) for one transaction. Each request is printed as "LanreVan server <- <path?query>".
 */
package com.lanrevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LanreVanServer {
	/** The port that the lanrevan_server setting names. */
	public static final int PORT = 18089;
	private static final Set<String> paid = new CopyOnWriteArraySet<String>();
	private static HttpServer server;

	/** Starts the server, unless it runs already. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				System.out.println("LanreVan server <- " + exchange.getRequestURI());
				String transactionId = null;
				String query = exchange.getRequestURI().getQuery();
				for (String param : (query == null ? "" : query).split("&")) {
					if (param.startsWith("t_id=")) {
						transactionId = param.substring(5);
					}
				}
				byte[] body = ("{\"status\":\"" + (paid.contains(transactionId) ? 200 : 404) + "\"}")
						.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
	}

	/** Makes the server answer paid for this transaction. Only tests call it. */
	public static void setPaid(String transactionId) {
		paid.add(transactionId);
	}
}
