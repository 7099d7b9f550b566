/*
 * Stand-in for the social-game SDK's server: its API at gamesdk.example/wiapi/ (one path per call,
 * device_id and session_key in the query, the rest as form or query parameters, JSON replies, a
 * JSON "msg" with an error status) and its social-network sign-in page at sdk.example/oauth/<type>.
 * Accounts, sessions, the accounts bound to each device and the portraits are kept in memory.
 * The other areas' calls are their own classes' routes, on the same accounts and helpers.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

final class WiyunServer {

	static final class Account {
		String id;
		String username;
		String gender;
		String email = "";
		String boundName = "";
		/** MD5 hex of the password; "" when none is set. */
		String password = "";
		String avatar = "";
		int point;
		int coins;
		/** where the player last was, 0 and 0 when not known */
		double lat;
		double lon;
	}

	static final Map<String, Account> accounts = new HashMap<>();
	/** session key → user id */
	private static final Map<String, String> sessions = new HashMap<>();
	/** device id → the user ids signed in there, last used first */
	private static final Map<String, LinkedList<String>> devices = new HashMap<>();
	/** "type:name" of a social network account → user id */
	private static final Map<String, String> snsAccounts = new HashMap<>();
	private static final Map<String, byte[]> avatars = new HashMap<>();

	private WiyunServer() {
	}

	static void register() {
		StubServers.route("gamesdk.example/wiapi/", WiyunServer::api);
		StubServers.route("sdk.example/oauth/", WiyunServer::oauth);
	}

	interface Call {
		void answer(HttpExchange exchange, Map<String, String> p, Account me) throws IOException, JSONException;
	}

	/** A call of the player a request's session_key signs in, answered under the accounts' lock. */
	static HttpHandler signedIn(Call call) {
		return exchange -> {
			Map<String, String> p = StubServers.params(exchange);
			synchronized (WiyunServer.class) {
				Account me = accounts.get(sessions.get(p.get("session_key")));
				try {
					if (me == null) {
						error(exchange, 401, "请先登录");
					} else {
						call.answer(exchange, p, me);
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		};
	}

	private static synchronized void api(HttpExchange exchange) throws IOException {
		String call = exchange.getRequestURI().getPath().substring("/wiapi/".length());
		Map<String, String> p = StubServers.params(exchange);
		String device = p.getOrDefault("device_id", "");
		Account me = accounts.get(sessions.get(p.get("session_key")));
		if (call.startsWith("avatars/")) {
			byte[] image = avatars.get(call.substring("avatars/".length()));
			StubServers.send(exchange, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
			return;
		}
		switch (call) {
			case "config":
				reply(exchange, obj("hint_register", false, "register_cancelable", true, "achievements", new ArrayList<>(),
						"leaderboards", new ArrayList<>()));
				return;
			case "register": {
				boolean guest = "true".equals(p.get("guest"));
				String name = p.getOrDefault("username", "").trim();
				if (!guest && name.isEmpty()) {
					error(exchange, 400, "昵称不能为空");
					return;
				}
				Account a = new Account();
				a.id = String.valueOf(100000 + accounts.size() + 1);
				a.username = guest ? "游客" + a.id : name;
				a.gender = "F".equals(p.get("gender")) ? "F" : "M";
				accounts.put(a.id, a);
				bind(device, a.id);
				reply(exchange, obj("user_id", a.id));
				return;
			}
			case "login": {
				Account a = accounts.get(p.get("user_id"));
				if (a == null || !devices.getOrDefault(device, new LinkedList<>()).contains(a.id)) {
					error(exchange, 403, "该帐号未在本机登录过");
					return;
				}
				String key = UUID.randomUUID().toString();
				sessions.put(key, a.id);
				bind(device, a.id);
				reply(exchange, obj("session_key", key, "user_id", a.id, "username", a.username, "point", a.point,
						"avatar", a.avatar, "bind_email", a.email, "bind_mobile", a.boundName));
				return;
			}
			case "bound_users": {
				List<String> items = new ArrayList<>();
				for (String id : devices.getOrDefault(device, new LinkedList<>())) {
					items.add(profile(accounts.get(id)));
				}
				reply(exchange, items.isEmpty() ? obj("new", true, "username", "") : obj("items", items));
				return;
			}
			case "verify": {
				Account a = find(p.get("email"), p.get("username"));
				if (a == null || a.password.isEmpty() || !a.password.equals(p.get("password"))) {
					error(exchange, 403, "帐号或密码错误");
					return;
				}
				bind(device, a.id);
				reply(exchange, profile(a));
				return;
			}
			case "auth_methods":
				reply(exchange, obj("items", List.of(obj("type", "sina", "name", "新浪微博", "auth_method", "oauth"),
						obj("type", "qq", "name", "腾讯微博", "auth_method", "oauth"))));
				return;
			case "oauth_url":
				StubServers.send(exchange, 200, "text/plain", "http://sdk.example/oauth/" + p.get("type")
						+ "?device_id=" + device + "&login=" + p.get("login"));
				return;
		}
		// the calls below are the signed-in player's
		if (me == null) {
			error(exchange, 401, "请先登录");
			return;
		}
		switch (call) {
			case "user": {
				Account a = accounts.get(p.get("user_id"));
				if (a == null) {
					error(exchange, 404, "没有这个用户");
				} else {
					reply(exchange, profile(a));
				}
				return;
			}
			case "bind": {
				String email = p.getOrDefault("email", "");
				String name = p.getOrDefault("username", "");
				Account other = find(p.get("email"), p.get("username"));
				if (!me.password.isEmpty() && !me.password.equals(p.get("old_password"))) {
					error(exchange, 403, "原密码错误");
				} else if (other != null && other != me) {
					error(exchange, 409, "该帐号已被绑定");
				} else {
					me.email = email.isEmpty() ? me.email : email;
					me.boundName = name.isEmpty() ? me.boundName : name;
					me.password = p.get("new_password");
					reply(exchange, obj());
				}
				return;
			}
			case "avatar": {
				Map<String, byte[]> files = new HashMap<>();
				multipart(exchange, p, files);
				byte[] image = p.containsKey("image") ? Base64.getDecoder().decode(p.get("image")) : files.get("image");
				avatars.put(me.id, image);
				me.avatar = "http://gamesdk.example/wiapi/avatars/" + me.id + "?v=" + UUID.randomUUID();
				reply(exchange, obj("avatar", me.avatar));
				return;
			}
		}
		error(exchange, 404, "no such call: " + call);
	}

	/** The sign-in page of a social network: a form for the network's account name. */
	private static synchronized void oauth(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestURI().getPath().substring("/oauth/".length());
		Map<String, String> p = StubServers.params(exchange);
		String page;
		if ("POST".equals(exchange.getRequestMethod()) && !p.getOrDefault("name", "").isEmpty()) {
			String id = snsAccounts.get(type + ":" + p.get("name"));
			if (id == null) {
				Account a = new Account();
				a.id = String.valueOf(100000 + accounts.size() + 1);
				a.username = p.get("name");
				a.gender = "M";
				accounts.put(a.id, a);
				snsAccounts.put(type + ":" + p.get("name"), a.id);
				id = a.id;
			}
			bind(p.get("device_id"), id);
			page = "<script>window.wigame.ajax('/doneauth', null, 'user_id=" + id + "', null);</script>";
		} else {
			page = "<form method='post'><input type='hidden' name='device_id' value='"
					+ p.getOrDefault("device_id", "").replaceAll("[^0-9A-Za-z-]", "") + "'>" + type
					+ " <input name='name'><input type='submit' value='OK'></form>";
		}
		StubServers.send(exchange, 200, "text/html; charset=UTF-8", "<html><body>" + page + "</body></html>");
	}

	private static void bind(String device, String userId) {
		LinkedList<String> ids = devices.computeIfAbsent(device, d -> new LinkedList<>());
		ids.remove(userId);
		ids.addFirst(userId);
	}

	/** The account signed in with a request's session_key, or null; for the other areas' calls. */
	static synchronized Account player(Map<String, String> params) {
		return accounts.get(sessions.get(params.get("session_key")));
	}

	static synchronized Account account(String userId) {
		return accounts.get(userId);
	}

	private static Account find(String email, String name) {
		for (Account a : accounts.values()) {
			if (email != null && email.equals(a.email) || name != null && name.equals(a.boundName)) {
				return a;
			}
		}
		return null;
	}

	static String profile(Account a) {
		return obj("user_id", a.id, "username", a.username, "gender", a.gender, "point", a.point, "coins", a.coins,
				"avatar", a.avatar, "has_usable_password", !a.password.isEmpty(), "lat", a.lat, "lon", a.lon);
	}

	/** A JSON object of names and values: strings, numbers, booleans, or lists of JSON texts. */
	private static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':');
			Object v = kv[i + 1];
			sb.append(v instanceof String ? quote((String) v) : v instanceof List ? "[" + String.join(",",
					(List<String>) v) + "]" : String.valueOf(v));
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/** The fields of a multipart/form-data body: text ones into params, files into files. */
	static void multipart(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files)
			throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data")) {
			return;
		}
		byte[] body = StubServers.body(exchange);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.replaceFirst(".*boundary=", "");
		for (int at = text.indexOf(boundary); at >= 0;) {
			int headers = at + boundary.length() + 2;
			int start = text.indexOf("\r\n\r\n", headers);
			int next = text.indexOf("\r\n" + boundary, headers);
			if (start < 0 || next < 0) {
				break;
			}
			String head = text.substring(headers, start);
			String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			byte[] data = Arrays.copyOfRange(body, start + 4, next);
			if (head.contains("filename=")) {
				files.put(name, data);
			} else {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}

	/** A JSON reply: a JSON text, or a JSON object. */
	static void reply(HttpExchange exchange, Object json) throws IOException {
		StubServers.send(exchange, 200, "application/json", String.valueOf(json));
	}

	static void error(HttpExchange exchange, int status, String msg) throws IOException {
		StubServers.send(exchange, status, "application/json", obj("msg", msg));
	}
}
