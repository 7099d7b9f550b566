/*
 * Stand-in for the social-game SDK server's social calls, under its API at gamesdk.example/wiapi/:
 * the players' friends, the players near a place (a player's place is the last one the player
 * asked about), competitors and nearby scores (from the scores kept per leaderboard), challenge
 * definitions (stubs/files/wiyun-social/challenges.json), challenges with their bets staked from
 * the sender's points and their blobs (at /wiapi/blobs/<id>), forum topics, replies and activities
 * with their pictures (at /wiapi/images/<id>), and the screenshots in
 * stubs/files/wiyun-social/screenshots/ (at gamesdk.example/screenshots/<name>). Friends and points
 * come only from a test's own calls (befriend, setPoints). State is kept in memory, on the accounts
 * of WiyunServer.
 */
package stubs;

import static stubs.WiyunServer.error;
import static stubs.WiyunServer.reply;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WiyunSocialServer {

	private static final File FILES = new File("stubs/files/wiyun-social");
	/** how far, in km, a player or a score counts as near */
	private static final double NEAR = 50;
	/** user id → the user ids of the player's friends */
	private static final Map<String, Set<String>> friends = new HashMap<>();
	/** leaderboard id → user id → the player's best score there: id, score, lat, lon */
	static final Map<String, Map<String, JSONObject>> scores = new HashMap<>();
	private static final List<JSONObject> challenges = new ArrayList<>();
	private static final List<JSONObject> topics = new ArrayList<>();
	private static final List<JSONObject> activities = new ArrayList<>();
	/** id → the data of a challenge's blob or of a post's picture */
	private static final Map<String, byte[]> uploads = new HashMap<>();
	private static int lastId;

	private WiyunSocialServer() {
	}

	static void register() {
		for (String call : new String[] { "friends", "neighbors", "competitors", "nearby_scores", "challenge", "topic",
				"activity", "blobs/", "images/" }) {
			StubServers.route("gamesdk.example/wiapi/" + call, WiyunSocialServer::api);
		}
		StubServers.route("gamesdk.example/screenshots/", WiyunSocialServer::screenshot);
	}

	/** A test's own grant: the only way a player gets points here. */
	public static void setPoints(String userId, int points) {
		synchronized (WiyunServer.class) {
			WiyunServer.account(userId).point = points;
		}
	}

	/** A test's own call: the two players become friends. */
	public static void befriend(String userId, String otherId) {
		synchronized (WiyunServer.class) {
			friends.computeIfAbsent(userId, k -> new HashSet<>()).add(otherId);
			friends.computeIfAbsent(otherId, k -> new HashSet<>()).add(userId);
		}
	}

	/** The challenges sent: id, from, to (ids), def_id, message, score, bet, blob (its URL or ""). */
	public static List<JSONObject> challenges() {
		synchronized (WiyunServer.class) {
			return new ArrayList<>(challenges);
		}
	}

	/** The forum topics: id, app_id, author, title, content, image (its URL or ""), replies. */
	public static List<JSONObject> topics() {
		synchronized (WiyunServer.class) {
			return new ArrayList<>(topics);
		}
	}

	/** The score submit's part: a player's score on a leaderboard, kept when it is the player's best. */
	static void score(String leaderboardId, String userId, long score, double lat, double lon) {
		synchronized (WiyunServer.class) {
			Map<String, JSONObject> board = scores.computeIfAbsent(leaderboardId, k -> new HashMap<>());
			JSONObject best = board.get(userId);
			if (best == null || best.optLong("score") < score) {
				board.put(userId, new JSONObject(Map.of("id", String.valueOf(++lastId), "score", score, "lat", lat,
						"lon", lon)));
			}
		}
	}

	private static void api(HttpExchange exchange) throws IOException {
		try {
			handle(exchange);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException, JSONException {
		String call = exchange.getRequestURI().getPath().substring("/wiapi/".length());
		Map<String, String> p = StubServers.params(exchange);
		Map<String, byte[]> files = new HashMap<>();
		WiyunServer.multipart(exchange, p, files);
		synchronized (WiyunServer.class) {
			if (call.startsWith("blobs/") || call.startsWith("images/")) {
				byte[] data = uploads.get(call.substring(call.indexOf('/') + 1));
				StubServers.send(exchange, data == null ? 404 : 200, call.startsWith("images/") ? "image/jpeg"
						: "application/octet-stream", data == null ? new byte[0] : data);
				return;
			}
			WiyunServer.Account me = WiyunServer.player(p);
			if (me == null) {
				error(exchange, 401, "请先登录");
				return;
			}
			int start = Integer.parseInt(p.getOrDefault("start", "0"));
			int count = Integer.parseInt(p.getOrDefault("count", "25"));
			switch (call) {
				case "friends": {
					List<JSONObject> items = new ArrayList<>();
					for (String id : friends.getOrDefault(p.getOrDefault("user_id", me.id), new HashSet<>())) {
						items.add(profile(WiyunServer.account(id)));
					}
					reply(exchange, page(items, start, count));
					return;
				}
				case "neighbors": {
					me.lat = Double.parseDouble(p.get("lat"));
					me.lon = Double.parseDouble(p.get("lon"));
					List<WiyunServer.Account> near = new ArrayList<>();
					for (WiyunServer.Account a : WiyunServer.accounts.values()) {
						if (a != me && (a.lat != 0 || a.lon != 0) && km(a.lat, a.lon, me.lat, me.lon) <= NEAR) {
							near.add(a);
						}
					}
					near.sort(Comparator.comparingDouble(a -> km(a.lat, a.lon, me.lat, me.lon)));
					List<JSONObject> items = new ArrayList<>();
					for (WiyunServer.Account a : near) {
						items.add(profile(a));
					}
					reply(exchange, page(items, start, count));
					return;
				}
				case "competitors": {
					long score = Long.parseLong(p.getOrDefault("score", "0"));
					List<Map.Entry<String, JSONObject>> others = new ArrayList<>(scores.getOrDefault(p.get(
							"leaderboard_id"), new HashMap<>()).entrySet());
					others.removeIf(e -> e.getKey().equals(me.id));
					others.sort(Comparator.comparingLong(e -> Math.abs(e.getValue().optLong("score") - score)));
					List<JSONObject> items = new ArrayList<>();
					for (Map.Entry<String, JSONObject> e : others.subList(0, Math.min(10, others.size()))) {
						items.add(profile(WiyunServer.account(e.getKey())));
					}
					reply(exchange, new JSONObject().put("items", new JSONArray(items)));
					return;
				}
				case "nearby_scores": {
					double lat = Double.parseDouble(p.get("lat"));
					double lon = Double.parseDouble(p.get("lon"));
					List<JSONObject> items = new ArrayList<>();
					for (Map.Entry<String, JSONObject> e : scores.getOrDefault(p.get("leaderboard_id"),
							new HashMap<>()).entrySet()) {
						JSONObject s = e.getValue();
						if (km(s.getDouble("lat"), s.getDouble("lon"), lat, lon) <= NEAR) {
							WiyunServer.Account a = WiyunServer.account(e.getKey());
							items.add(new JSONObject(s.toString()).put("user_id", a.id).put("username", a.username).put(
									"avatar", a.avatar).put("gender", a.gender));
						}
					}
					items.sort(Comparator.comparingLong(s -> -s.optLong("score")));
					reply(exchange, page(items, start, count));
					return;
				}
				case "challenge_definition": {
					JSONObject definition = definition(p.get("id"));
					if (definition == null) {
						error(exchange, 404, "没有这个挑战");
					} else {
						reply(exchange, definition);
					}
					return;
				}
				case "challenge":
					challenge(exchange, me, p, files.get("blob"));
					return;
				case "topic":
				case "topic_reply":
				case "activity":
					post(exchange, call, me, p, files.get("image"));
					return;
			}
			error(exchange, 404, "no such call: " + call);
		}
	}

	/** Sends a challenge: the bet, within the definition's range, is staked on each player challenged. */
	private static void challenge(HttpExchange exchange, WiyunServer.Account me, Map<String, String> p, byte[] blob)
			throws IOException, JSONException {
		JSONObject definition = definition(p.get("def_id"));
		String[] to = p.getOrDefault("to", "").split(",");
		int bet = Integer.parseInt(p.getOrDefault("bet", "0"));
		int max = definition == null ? 0 : definition.optInt("max_point");
		if (definition == null) {
			error(exchange, 404, "没有这个挑战");
		} else if (bet < definition.optInt("min_point") || max > 0 && bet > max) {
			error(exchange, 400, "赌注不在允许的范围内");
		} else if ((long) bet * to.length > me.point) {
			error(exchange, 403, "积分不够");
		} else {
			for (String id : to) {
				if (WiyunServer.account(id) == null || id.equals(me.id)) {
					error(exchange, 404, "没有这个玩家");
					return;
				}
			}
			me.point -= bet * to.length;
			String id = String.valueOf(++lastId);
			if (blob != null) {
				uploads.put(id, blob);
			}
			challenges.add(new JSONObject().put("id", id).put("from", me.id).put("to", new JSONArray(to)).put("def_id",
					definition.getString("id")).put("message", p.getOrDefault("message", "")).put("score", Integer
							.parseInt(p.getOrDefault("score", "0"))).put("bet", bet).put("blob", blob == null ? ""
									: "http://gamesdk.example/wiapi/blobs/" + id));
			reply(exchange, new JSONObject().put("id", id));
		}
	}

	/** A new topic, a reply to one, or an activity, each with its text and maybe a picture. */
	private static void post(HttpExchange exchange, String call, WiyunServer.Account me, Map<String, String> p,
			byte[] image) throws IOException, JSONException {
		String content = p.getOrDefault("content", "").trim();
		JSONObject topic = null;
		for (JSONObject t : topics) {
			if (t.getString("id").equals(p.get("topic_id"))) {
				topic = t;
			}
		}
		if (content.isEmpty() || "topic".equals(call) && p.getOrDefault("title", "").trim().isEmpty()) {
			error(exchange, 400, "内容不能为空");
		} else if ("topic_reply".equals(call) && topic == null) {
			error(exchange, 404, "没有这个话题");
		} else {
			String id = String.valueOf(++lastId);
			if (image != null) {
				uploads.put(id, image);
			}
			JSONObject post = new JSONObject().put("id", id).put("author", me.id).put("content", content).put("image",
					image == null ? "" : "http://gamesdk.example/wiapi/images/" + id);
			if ("topic".equals(call)) {
				topics.add(post.put("app_id", p.getOrDefault("app_id", "")).put("title", p.get("title").trim()).put(
						"replies", new JSONArray()));
			} else if (topic != null) {
				topic.getJSONArray("replies").put(post);
			} else {
				activities.add(post);
			}
			reply(exchange, new JSONObject().put("id", id));
		}
	}

	private static void screenshot(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/screenshots/".length());
		File file = new File(FILES, "screenshots/" + name);
		if (!name.matches("[\\w.-]+") || !file.isFile()) {
			StubServers.send(exchange, 404, "text/plain", "no such screenshot");
		} else {
			StubServers.send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
		}
	}

	private static JSONObject definition(String id) throws IOException, JSONException {
		JSONArray all = new JSONArray(Files.readString(new File(FILES, "challenges.json").toPath()));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject profile(WiyunServer.Account a) throws JSONException {
		return new JSONObject(WiyunServer.profile(a));
	}

	private static JSONObject page(List<JSONObject> items, int start, int count) throws JSONException {
		List<JSONObject> page = items.subList(Math.min(start, items.size()), Math.min(start + count, items.size()));
		return new JSONObject().put("total_count", items.size()).put("items", new JSONArray(page));
	}

	/** The distance between two places, in km, near enough for places close to each other. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371;
	}
}
