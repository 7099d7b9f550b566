/*
 * Stand-in for the quiz game's own servers: the question-update feed (updates.example), the notice
 * (www.quiznotice.example), the event page and draw images (www.quizgame.example), the
 * question-submission page (www.quizapp.example) and the user endpoints of the game server
 * (www.quizserver.example/user/). Files come from stubs/files/quiz/; users, the notice and the
 * submitted questions are kept in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class QuizServer {

	private static final Path FILES = Paths.get("stubs/files/quiz");
	/** Wiyun uid → the game server's user (id, name, avatarUrl, ...). */
	static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
	private static final List<Map<String, String>> submitted = new ArrayList<>();
	private static volatile String notice;

	private QuizServer() {
	}

	static void register() throws IOException {
		notice = new String(Files.readAllBytes(FILES.resolve("notice.json")), StandardCharsets.UTF_8);
		StubServers.route("updates.example", exchange -> file(exchange, FILES.resolve("updateandroid")
				.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString())));
		StubServers.route("www.quizgame.example", exchange -> file(exchange, FILES.resolve("quizgame")
				.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString())));
		StubServers.route("www.quiznotice.example/resource/notice/show",
				exchange -> StubServers.send(exchange, 200, "application/json", notice));
		// the notice desk: publishes the notice that show answers from now on
		StubServers.route("www.quiznotice.example/resource/notice/publish", exchange -> {
			Map<String, String> p = StubServers.params(exchange);
			notice = json("open", Integer.parseInt(p.getOrDefault("open", "1")), "id", Integer.parseInt(p.get("id")),
					"content", p.get("content"), "url", p.getOrDefault("url", ""));
			StubServers.send(exchange, 200, "application/json", notice);
		});
		StubServers.route("www.quizapp.example/resource/question/mobile_upload", QuizServer::upload);
		StubServers.route("www.quizserver.example/user/", QuizServer::user);
	}

	private static void file(HttpExchange exchange, Path path) throws IOException {
		if (!Files.isRegularFile(path)) {
			StubServers.send(exchange, 404, "text/plain", "not found");
			return;
		}
		String name = path.getFileName().toString();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".htm") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
		StubServers.send(exchange, 200, type, Files.readAllBytes(path));
	}

	/** GET: the submission form for the uid; POST: keeps the submitted question. */
	private static void upload(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubServers.params(exchange);
		String page;
		if ("POST".equals(exchange.getRequestMethod())) {
			synchronized (submitted) {
				submitted.add(p);
				page = "<html><body><p>提交成功，共收到" + submitted.size() + "道题</p></body></html>";
			}
		} else {
			page = new String(Files.readAllBytes(FILES.resolve("mobile_upload.htm")), StandardCharsets.UTF_8)
					.replace("%UID%", String.valueOf(p.get("uid")).replaceAll("[^0-9A-Za-z_-]", ""));
		}
		StubServers.send(exchange, 200, "text/html; charset=UTF-8", page);
	}

	/** login, register and customer update of the game server's users. */
	private static void user(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubServers.params(exchange);
		String path = exchange.getRequestURI().getPath();
		String answer;
		if (path.equals("/user/wiyun/login")) {
			Map<String, String> user = users.get(String.valueOf(p.get("uid")));
			answer = user == null ? json("code", 10101, "message", "not registered")
					: json("code", 100, "id", user.get("id"), "name", user.get("name"));
		} else if (path.equals("/user/wiyun/register") && p.get("uid") != null) {
			Map<String, String> user = users.computeIfAbsent(p.get("uid"), uid -> {
				Map<String, String> created = new ConcurrentHashMap<>();
				created.put("id", String.valueOf(10000 + users.size()));
				return created;
			});
			user.putAll(p);
			user.remove("uid");
			answer = json("code", 100, "id", user.get("id"));
		} else if (path.equals("/user/customer/update")) {
			Map<String, String> user = users.values().stream()
					.filter(u -> u.get("id").equals(p.get("id"))).findFirst().orElse(null);
			if (user == null) {
				answer = json("code", 10102, "message", "no such user");
			} else {
				user.putAll(p);
				answer = json("code", 100);
			}
		} else {
			answer = json("code", 404, "message", "no such call");
		}
		StubServers.send(exchange, 200, "application/json", answer);
	}

	/** A JSON object of the keys and values given in turn; strings are quoted. */
	private static String json(Object... keysAndValues) {
		StringBuilder out = new StringBuilder("{");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object value = keysAndValues[i + 1];
			out.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':')
					.append(value instanceof Number ? value : quote(value));
		}
		return out.append('}').toString();
	}

	private static String quote(Object text) {
		return '"' + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
	}
}
