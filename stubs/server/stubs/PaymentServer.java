/*
 * Stand-in for the outside payment app's download servers: the update check (live and staging) names
 * the newest installer package in stubs/files/payment/, and that folder's files are served, also at
 * the development download path (the address ApkDownloader's mironix.dev.address setting names).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

final class PaymentServer {

	private static final File FILES = new File("stubs/files/payment");

	private PaymentServer() {
	}

	static void register() {
		for (String host : new String[] { "api.payments.example", "staging.payments.example" }) {
			StubServers.route(host + "/download/android/get/", PaymentServer::updateCheck);
			StubServers.route(host + "/download/android/files/", PaymentServer::file);
		}
		StubServers.route("api.payments.example/dev/download/", PaymentServer::file);
	}

	private static void updateCheck(HttpExchange exchange) throws IOException {
		if (!"update-check".equals(StubServers.params(exchange).get("method"))) {
			StubServers.send(exchange, 400, "text/plain", "unknown method");
			return;
		}
		String[] names = FILES.list((dir, name) -> name.matches("(?i)MopayAndroid[_0-9.]*apk"));
		if (names == null || names.length == 0) {
			StubServers.send(exchange, 404, "text/plain", "no package");
			return;
		}
		Arrays.sort(names);
		String name = names[names.length - 1];
		String host = exchange.getRequestHeaders().getFirst("Host");
		StubServers.send(exchange, 200, "text/plain", "VERSION=" + name.replaceAll("(?i)^MopayAndroid_?|\\.?apk$", "")
				+ "\nUPDATE_PATH=http://" + host + "/download/android/files/" + name + "\n");
	}

	private static void file(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(FILES, path.substring(path.lastIndexOf('/') + 1));
		if (!file.isFile()) {
			StubServers.send(exchange, 404, "text/plain", "no such file");
			return;
		}
		StubServers.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
	}
}
