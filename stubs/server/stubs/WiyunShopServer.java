/*
 * Stand-in for the social-game SDK server's shop, under its API at gamesdk.example/wiapi/: the items
 * (stubs/files/wiyun-shop/items.json), buying them with the player's coins (kept on the player's
 * account in WiyunServer), the top-up page (stubs/files/wiyun-shop/charges.html) with its calls, and
 * the charges bought on that page that the game has not had yet. Coins come only from a test's own
 * call (setCoins): a top-up through the outside payment app is never paid here.
 */
package stubs;

import static stubs.WiyunServer.error;
import static stubs.WiyunServer.reply;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WiyunShopServer {

	private static final File FILES = new File("stubs/files/wiyun-shop");
	/** user id → the charges bought on the top-up page and not yet handed to the game */
	private static final Map<String, List<JSONObject>> charges = new HashMap<>();
	private static int transactions;

	private WiyunShopServer() {
	}

	static void register() {
		StubServers.route("gamesdk.example/wiapi/item", WiyunShopServer::item);
		StubServers.route("gamesdk.example/wiapi/buy", WiyunServer.signedIn(WiyunShopServer::buy));
		StubServers.route("gamesdk.example/wiapi/charge_items", WiyunServer.signedIn(WiyunShopServer::chargeItems));
		StubServers.route("gamesdk.example/wiapi/charges", WiyunShopServer::page);
		StubServers.route("gamesdk.example/wiapi/charges/info", WiyunServer.signedIn(WiyunShopServer::info));
		StubServers.route("gamesdk.example/wiapi/charges/buy", WiyunServer.signedIn(WiyunShopServer::pageBuy));
	}

	/** A test's own grant: the only way a player gets coins here. */
	public static void setCoins(String userId, int coins) {
		synchronized (WiyunServer.class) {
			WiyunServer.account(userId).coins = coins;
		}
	}

	private static void item(HttpExchange exchange) throws IOException {
		JSONObject item = find(StubServers.params(exchange).get("alias"));
		if (item == null) {
			error(exchange, 404, "没有这个道具");
		} else {
			reply(exchange, item);
		}
	}

	/** Buys with coins: items is "alias:quantity:c". */
	private static void buy(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me) throws IOException {
		String[] items = String.valueOf(p.get("items")).split(":");
		String transaction = charge(exchange, me, items[0], items.length > 1 ? items[1] : "1");
		if (transaction != null) {
			reply(exchange, new JSONObject(Map.of("transaction_id", new JSONArray(List.of(transaction)), "restore", false)));
		}
	}

	private static void chargeItems(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException {
		List<JSONObject> mine = charges.remove(me.id);
		reply(exchange, new JSONObject(Map.of("items", new JSONArray(mine == null ? new ArrayList<>() : mine))));
	}

	private static void page(HttpExchange exchange) throws IOException {
		StubServers.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(FILES, "charges.html").toPath()));
	}

	/** The page's view of the player's coins and of the item it offers. */
	private static void info(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException, JSONException {
		JSONObject item = find(p.get("item_alias"));
		JSONObject info = new JSONObject(Map.of("coins", me.coins));
		if (item != null) {
			info.put("name", item.optString("name"));
			info.put("price", item.optInt("coins"));
		}
		reply(exchange, info);
	}

	/** The page's purchase: the item is bought with coins and waits among the player's charges. */
	private static void pageBuy(HttpExchange exchange, Map<String, String> p, WiyunServer.Account me)
			throws IOException {
		String count = p.getOrDefault("item_count", "1");
		String transaction = charge(exchange, me, p.get("item_alias"), count);
		if (transaction != null) {
			JSONObject charge = new JSONObject(Map.of("item_alias", p.get("item_alias"), "item_count", Integer
					.parseInt(count), "transaction_id", transaction));
			charges.computeIfAbsent(me.id, id -> new ArrayList<>()).add(charge);
			reply(exchange, new JSONObject(Map.of("transaction_id", transaction)));
		}
	}

	/** Takes the price from the player's coins; answers the error and gives null when it can't. */
	private static String charge(HttpExchange exchange, WiyunServer.Account me, String alias, String count)
			throws IOException {
		JSONObject item = find(alias);
		int quantity = count.matches("[1-9][0-9]{0,3}") ? Integer.parseInt(count) : 0;
		if (item == null || quantity == 0) {
			error(exchange, 404, "没有这个道具");
		} else if (me.coins < item.optInt("coins") * quantity) {
			error(exchange, 402, "金币不足");
		} else {
			me.coins -= item.optInt("coins") * quantity;
			return "T" + ++transactions;
		}
		return null;
	}

	private static JSONObject find(String alias) throws IOException {
		try {
			JSONArray items = new JSONObject(new String(Files.readAllBytes(new File(FILES, "items.json").toPath()),
					StandardCharsets.UTF_8)).getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				if (items.getJSONObject(i).getString("alias").equals(alias)) {
					return items.getJSONObject(i);
				}
			}
			return null;
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
