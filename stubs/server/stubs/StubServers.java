/*
 * The stand-in servers: one small program, started in-process by the tests and by the start, that
 * answers for every host the code names (stubs/hosts points them at this machine). HTTP listens on
 * port 80 and HTTPS on 443 (keystore stubs/keystore.p12); each area registers its hosts with route().
 * State is kept in memory; files are served from stubs/.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

	private static final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();
	private static final Map<HttpExchange, byte[]> bodies = Collections.synchronizedMap(new WeakHashMap<>());

	private StubServers() {
	}

	/** Starts the servers once per JVM, at the address the hosts file gives the stand-ins' names. */
	public static synchronized void start() throws Exception {
		if (System.getProperty("stubs.started") != null) {
			return;
		}
		InetAddress address = InetAddress.getByName("www.quizserver.example");
		// each area's routes
		AdServer.register();
		LotteryServer.register();
		QuizServer.register();
		PkServer.register();
		WiyunServer.register();
		PaymentServer.register();
		WiyunShopServer.register();
		DownloadServer.register();
		WiyunGameServer.register();
		WiyunSocialServer.register();

		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", StubServers::dispatch);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("stubs.started", address.getHostAddress());
	}

	/**
	 * Serves a host (name without port), or a path under it ("host/path"), with the handler; the
	 * longest route that a request starts with takes it.
	 */
	public static void route(String hostAndPath, HttpHandler handler) {
		routes.put(hostAndPath, handler);
	}

	private static void dispatch(HttpExchange exchange) throws IOException {
		String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
		String target = host + exchange.getRequestURI().getPath();
		HttpHandler handler = null;
		int length = -1;
		for (Map.Entry<String, HttpHandler> route : routes.entrySet()) {
			if ((target.equals(route.getKey()) || target.startsWith(route.getKey())
					&& (route.getKey().indexOf('/') > 0 || target.charAt(route.getKey().length()) == '/'))
					&& route.getKey().length() > length) {
				handler = route.getValue();
				length = route.getKey().length();
			}
		}
		try {
			if (handler == null) {
				send(exchange, 404, "text/plain", "no stand-in for " + host);
			} else {
				handler.handle(exchange);
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e));
		} finally {
			exchange.close();
		}
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = "stubstub".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/keystore.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	/** The query's and the URL-encoded body's parameters. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(body(exchange), StandardCharsets.UTF_8);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		for (String part : ((query == null ? "" : query) + "&"
				+ (type.startsWith("application/x-www-form-urlencoded") ? body : "")).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"),
						URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** Read once per request (an exchange's attributes are its context's, shared by all requests). */
	public static byte[] body(HttpExchange exchange) throws IOException {
		byte[] read = bodies.get(exchange);
		if (read == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(out);
			read = out.toByteArray();
			bodies.put(exchange, read);
		}
		return read;
	}

	public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}
}
