/*
 * Stand-in for the quiz game server's lucky draw (www.quizserver.example, paths /resource/lottery/
 * and /resource/userinfo/): draws an 8-digit number for each signed request (the signature checked
 * as the game makes it), keeps every player's draws in memory and sets a prize on every third one,
 * the first included, which the query lists; keeps the contact fields players send.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class LotteryServer {

	/** The salt the game's Utils.md5Hex appends. */
	private static final String SALT = "YOUR_SIGNATURE_SALT";
	/** Per uid: date, number, level, prize (null when the draw won nothing). */
	private static final Map<String, List<String[]>> draws = new ConcurrentHashMap<>();
	private static final Map<String, Map<String, String>> contacts = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	private LotteryServer() {
	}

	static void register() {
		StubServers.route("www.quizserver.example/resource/lottery/", LotteryServer::lottery);
		StubServers.route("www.quizserver.example/resource/userinfo/", LotteryServer::userInfo);
	}

	/** The contact fields (id, username, phone) last sent for the uid, or null. */
	public static Map<String, String> contact(String uid) {
		return contacts.get(uid);
	}

	private static void lottery(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/resource/lottery/draw") && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> params = StubServers.params(exchange);
			String uid = params.get("id");
			String time = params.get("time");
			if (uid == null || time == null || !md5Hex(md5Hex(uid + time + time)).equals(params.get("sig"))) {
				StubServers.send(exchange, 200, "application/json", "{\"code\":103,\"message\":\"签名错误，请重试~\"}");
				return;
			}
			List<String[]> list = draws.computeIfAbsent(uid, key -> new ArrayList<>());
			String[] draw;
			synchronized (list) {
				boolean prize = list.size() % 3 == 0;
				draw = new String[] { LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE),
						String.format("%08d", random.nextInt(100000000)), prize ? "三等奖" : null, prize ? "10元话费" : null };
				list.add(draw);
			}
			StubServers.send(exchange, 200, "application/json",
					"{\"code\":100,\"value\":\"" + draw[1] + "\",\"date\":\"" + draw[0] + "\"}");
		} else if (path.startsWith("/resource/lottery/query/")) {
			StringBuilder json = new StringBuilder("[");
			List<String[]> list = draws.getOrDefault(path.substring("/resource/lottery/query/".length()), new ArrayList<>());
			synchronized (list) {
				for (String[] draw : list) {
					if (draw[2] != null) {
						json.append(json.length() > 1 ? "," : "").append("{\"date\":\"").append(draw[0])
								.append("\",\"value\":\"").append(draw[0]).append(draw[1])
								.append("\",\"level\":\"").append(draw[2]).append("\",\"prize\":\"").append(draw[3]).append("\"}");
					}
				}
			}
			StubServers.send(exchange, 200, "application/json", json.append("]").toString());
		} else {
			StubServers.send(exchange, 404, "text/plain", "no such lottery call");
		}
	}

	private static void userInfo(HttpExchange exchange) throws IOException {
		Map<String, String> params = StubServers.params(exchange);
		if (exchange.getRequestURI().getPath().equals("/resource/userinfo/update") && params.get("id") != null) {
			contacts.put(params.get("id"), params);
			StubServers.send(exchange, 200, "application/json", "{\"code\":100}");
		} else {
			StubServers.send(exchange, 400, "application/json", "{\"code\":101,\"message\":\"no id\"}");
		}
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text + SALT).getBytes());
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
