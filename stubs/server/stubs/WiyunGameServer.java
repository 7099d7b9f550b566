/*
 * Stand-in for the social-game SDK server's game services, under its API at gamesdk.example/wiapi/: the
 * game's leaderboards and achievements (stubs/files/wiyun-game/game.json); the scores submitted to each
 * leaderboard, the best one kept per player, with ranks (also handed to WiyunSocialServer for nearby scores);
 * the achievements each player has unlocked; and the dashboard's pages (pages/game, leaderboards,
 * leaderboard?id=, achievements, forum with WiyunSocialServer's topics, wibox?placement=) that show them to
 * the signed-in player. All is kept in memory.
 */
package stubs;

import static stubs.WiyunServer.error;
import static stubs.WiyunServer.reply;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WiyunGameServer {

	private static final File FILES = new File("stubs/files/wiyun-game");
	/** leaderboard id → user id → the player's best score */
	private static final Map<String, Map<String, Long>> scores = new HashMap<>();
	/** user id → achievement id → when it was unlocked, in unlock order */
	private static final Map<String, Map<String, Long>> unlocked = new HashMap<>();

	private WiyunGameServer() {
	}

	static void register() {
		StubServers.route("gamesdk.example/wiapi/leaderboards", exchange -> {
			try {
				reply(exchange, new JSONObject(Map.of("items", game().getJSONArray("leaderboards"))));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		StubServers.route("gamesdk.example/wiapi/score", WiyunServer.signedIn(WiyunGameServer::score));
		StubServers.route("gamesdk.example/wiapi/achievement", WiyunServer.signedIn(WiyunGameServer::achievement));
		StubServers.route("gamesdk.example/wiapi/pages/", WiyunServer.signedIn(WiyunGameServer::page));
	}

	/** Keeps the player's best score on the board and answers the player's rank. */
	private static void score(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException, JSONException {
		JSONObject board = find("leaderboards", p.get("leaderboard_id"));
		if (board == null) {
			error(exchange, 404, "没有这个排行榜");
			return;
		}
		long score = Long.parseLong(p.get("score"));
		Map<String, Long> boardScores = scores.computeIfAbsent(board.getString("id"), id -> new HashMap<>());
		Long best = boardScores.get(me.id);
		if (best == null || (board.optBoolean("sort_order") ? score > best : score < best)) {
			boardScores.put(me.id, score);
		}
		WiyunSocialServer.score(board.getString("id"), me.id, score, Double.parseDouble(p.getOrDefault("lat", "0")),
				Double.parseDouble(p.getOrDefault("lon", "0")));
		reply(exchange, new JSONObject(Map.of("rank", rank(board, boardScores.get(me.id)))));
	}

	/** Unlocks the achievement once and answers the player's unlocked achievements. */
	private static void achievement(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException, JSONException {
		if (find("achievements", p.get("achievement_id")) == null) {
			error(exchange, 404, "没有这个成就");
			return;
		}
		Map<String, Long> mine = unlocked.computeIfAbsent(me.id, id -> new LinkedHashMap<>());
		mine.putIfAbsent(p.get("achievement_id"), System.currentTimeMillis());
		List<JSONObject> items = new ArrayList<>();
		for (Map.Entry<String, Long> a : mine.entrySet()) {
			JSONObject item = new JSONObject(find("achievements", a.getKey()).toString());
			items.add(item.put("completed", true).put("complete_time", a.getValue()));
		}
		reply(exchange, new JSONObject(Map.of("total_count", items.size(), "items", new JSONArray(items))));
	}

	private static void page(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException, JSONException {
		String page = exchange.getRequestURI().getPath().substring("/wiapi/pages/".length());
		String query = "device_id=" + URLEncoder.encode(p.getOrDefault("device_id", ""), StandardCharsets.UTF_8)
				+ "&session_key=" + URLEncoder.encode(p.get("session_key"), StandardCharsets.UTF_8);
		StringBuilder body = new StringBuilder();
		String title;
		switch (page) {
			case "game":
				title = game().getString("name");
				body.append("<p>").append(esc(me.username)).append("</p><ul><li><a href='leaderboards?").append(query)
						.append("'>排行榜</a></li><li><a href='achievements?").append(query).append("'>成就（已解锁 ")
						.append(unlocked.getOrDefault(me.id, Map.of()).size()).append('/')
						.append(game().getJSONArray("achievements").length()).append("）</a></li><li><a href='forum?")
						.append(query).append("'>论坛</a></li></ul>");
				break;
			case "leaderboards":
				title = "排行榜";
				JSONArray boards = game().getJSONArray("leaderboards");
				for (int i = 0; i < boards.length(); i++) {
					JSONObject board = boards.getJSONObject(i);
					body.append("<h2><a href='leaderboard?id=").append(board.getString("id")).append('&').append(query)
							.append("'>").append(esc(board.getString("name"))).append("</a></h2>");
					ranking(board, me, 10, body);
				}
				break;
			case "leaderboard":
				JSONObject board = find("leaderboards", p.get("id"));
				if (board == null) {
					error(exchange, 404, "没有这个排行榜");
					return;
				}
				title = board.getString("name");
				ranking(board, me, 50, body);
				break;
			case "achievements":
				title = "成就";
				Map<String, Long> mine = unlocked.getOrDefault(me.id, Map.of());
				JSONArray all = game().getJSONArray("achievements");
				body.append("<p>已解锁 ").append(mine.size()).append('/').append(all.length()).append("</p><ul>");
				for (String id : mine.keySet()) {
					achievementItem(find("achievements", id), "已解锁", body);
				}
				body.append("</ul><h2>未解锁</h2><ul>");
				for (int i = 0; i < all.length(); i++) {
					if (!mine.containsKey(all.getJSONObject(i).getString("id"))) {
						achievementItem(all.getJSONObject(i), "未解锁", body);
					}
				}
				body.append("</ul>");
				break;
			case "forum":
				title = "论坛";
				List<JSONObject> topics = WiyunSocialServer.topics();
				body.append(topics.isEmpty() ? "<p>还没有话题</p>" : "<ul>");
				for (JSONObject topic : topics) {
					body.append("<li><b>").append(esc(topic.getString("title"))).append("</b> ")
							.append(esc(WiyunServer.account(topic.getString("author")).username)).append("：")
							.append(esc(topic.getString("content"))).append("</li>");
				}
				body.append(topics.isEmpty() ? "" : "</ul>");
				break;
			case "wibox":
				StubServers.send(exchange, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(new File(FILES,
						"wibox.html").toPath()), StandardCharsets.UTF_8).replace("{placement}", esc(p.getOrDefault(
								"placement", ""))));
				return;
			default:
				error(exchange, 404, "没有这个页面");
				return;
		}
		StubServers.send(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset='utf-8'>"
				+ "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
	}

	/** The board's best players, the first count of them, and the signed-in player's place. */
	private static void ranking(JSONObject board, WiyunServer.Account me, int count, StringBuilder body)
			throws JSONException {
		Map<String, Long> boardScores = scores.getOrDefault(board.getString("id"), Map.of());
		List<Map.Entry<String, Long>> players = new ArrayList<>(boardScores.entrySet());
		players.sort((a, b) -> Long.compare(rank(board, a.getValue()), rank(board, b.getValue())));
		body.append(players.isEmpty() ? "<p>还没有成绩</p>" : "<ol>");
		for (Map.Entry<String, Long> entry : players.subList(0, Math.min(count, players.size()))) {
			body.append("<li>第 ").append(rank(board, entry.getValue())).append(" 名 ")
					.append(esc(WiyunServer.account(entry.getKey()).username)).append(' ').append(entry.getValue())
					.append(" 分</li>");
		}
		body.append(players.isEmpty() ? "" : "</ol>");
		Long mine = boardScores.get(me.id);
		body.append(mine == null ? "<p>我还没有成绩</p>" : "<p>我的排名：第 " + rank(board, mine) + " 名（" + mine + " 分）</p>");
	}

	/** One more than the number of players with a better score on the board. */
	private static int rank(JSONObject board, long score) {
		int better = 0;
		for (long other : scores.getOrDefault(board.optString("id"), Map.of()).values()) {
			if (board.optBoolean("sort_order") ? other > score : other < score) {
				better++;
			}
		}
		return better + 1;
	}

	private static void achievementItem(JSONObject a, String state, StringBuilder body) {
		body.append("<li>").append(esc(a.optString("name"))).append("：").append(esc(a.optString("description")))
				.append("（").append(state).append("）</li>");
	}

	private static JSONObject game() throws IOException, JSONException {
		return new JSONObject(new String(Files.readAllBytes(new File(FILES, "game.json").toPath()), StandardCharsets.UTF_8));
	}

	/** The leaderboard or achievement of the game's with the id, or null. */
	private static JSONObject find(String kind, String id) throws IOException, JSONException {
		JSONArray list = game().getJSONArray(kind);
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("id").equals(id)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}
}
