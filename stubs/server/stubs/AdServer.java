/*
 * Stand-in for the ad / offer-wall SDK's server (com.dranero.escore): the SDK's login, the ad lists of
 * the six page types, ad details, the action log and coop report, and the points (balance, consume,
 * award per installed ad) kept per uuid in memory. Its ads and their files are in stubs/files/ad/
 * (ads.json). It answers at every host the SDK names, http and https. The system property
 * ad.file.rate (bytes a second) sends the ads' app files at that pace, as a slow network does.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdServer {

	private static final Path FILES = Paths.get("stubs/files/ad");
	private static final String FILE_URL = "http://sdk.adservice.example/ad/";
	private static final String[] HOSTS = { "sdk.example", "sdk.adservice.example", "sdk.adwall.example",
			"sdk.adplatform.example" };

	private static JSONObject data;
	/** uuid -> the session id of its last login */
	private static final Map<String, String> sessions = new HashMap<>();
	private static final Map<String, Integer> balances = new HashMap<>();
	/** "uuid ad id" of the awards given */
	private static final Set<String> awarded = new HashSet<>();
	/** page type -> the times its whole list was asked for */
	private static final Map<Integer, Integer> turns = new HashMap<>();
	/** "uuid ac id page_type" of each action reported */
	public static final List<String> actions = Collections.synchronizedList(new ArrayList<String>());

	private AdServer() {
	}

	static void register() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(FILES.resolve("ads.json")), StandardCharsets.UTF_8));
		for (String host : HOSTS) {
			StubServers.route(host + "/EScore_Service/", AdServer::service);
		}
		StubServers.route("sdk.adservice.example/ad/", AdServer::file);
	}

	private static void file(HttpExchange exchange) throws IOException {
		Path path = FILES.resolve(exchange.getRequestURI().getPath().substring("/ad/".length())).normalize();
		if (!path.startsWith(FILES) || !Files.isRegularFile(path)) {
			StubServers.send(exchange, 404, "text/plain", "no such file");
			return;
		}
		String name = path.toString();
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8"
				: "application/vnd.android.package-archive";
		int rate = Integer.getInteger("ad.file.rate", 0);
		if (rate == 0 || !name.endsWith(".apk")) {
			StubServers.send(exchange, 200, type, Files.readAllBytes(path));
			return;
		}
		byte[] data = Files.readAllBytes(path);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, data.length);
		try (java.io.OutputStream out = exchange.getResponseBody()) {
			for (int at = 0; at < data.length; at += rate) {
				out.write(data, at, Math.min(rate, data.length - at));
				out.flush();
				Thread.sleep(1000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static synchronized void service(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().replaceFirst(".*/EScore_Service/", "");
		Map<String, String> p = StubServers.params(exchange);
		JSONObject reply;
		try {
			switch (action) {
			case "common/uuid_loginE.do":
				reply = login(p);
				break;
			case "visit/uuid_getScoreE.do":
				reply = balances.containsKey(p.get("uuid")) ? score(p.get("uuid"), 0) : error(1, "用户不存在");
				break;
			default:
				reply = !p.containsKey("sid") || !p.get("sid").equals(sessions.get(p.get("uuid")))
						? error("1001", "会话已过期, 请重新进入") : visit(action, p);
			}
		} catch (Exception e) {
			reply = error("5001", "参数错误: " + e.getMessage());
		}
		StubServers.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
	}

	private static JSONObject visit(String action, Map<String, String> p) throws Exception {
		String uuid = p.get("uuid");
		switch (action) {
		case "visit/page_adlistE.do":
			return adList(Integer.parseInt(p.get("page_type")), p.get("image_type"), Integer.parseInt(p.get("pageNo")),
					Integer.parseInt(p.get("pageSize")));
		case "visit/ad_detailsE.do":
			return details(ad(Integer.parseInt(p.get("adId"))));
		case "visit/uuid_actionlogE.do":
			actions.add(uuid + " " + p.get("ac") + " " + p.get("id") + " " + p.get("page_type"));
			return ok(new JSONObject());
		case "common/uuid_getCoopInfo.do":
			return ok(new JSONObject());
		case "visit/uuid_consumeScoreE.do":
			int amount = Integer.parseInt(p.get("consumeScore"));
			if (amount <= 0 || amount > balances.get(uuid)) {
				return error(2, "积分不足");
			}
			balances.put(uuid, balances.get(uuid) - amount);
			return score(uuid, amount);
		case "visit/uuid_addScoreE.do":
			JSONObject ad = ad(Integer.parseInt(p.get("id")));
			if (ad == null || !awarded.add(uuid + " " + ad.getInt("id"))) {
				return error(3, "该应用已奖励过");
			}
			balances.put(uuid, balances.get(uuid) + ad.getInt("points"));
			return score(uuid, ad.getInt("points"));
		default:
			return error("5001", "未知请求");
		}
	}

	/** A known uuid logs in again with a new session; a device without one gets a new uuid. */
	private static JSONObject login(Map<String, String> p) throws Exception {
		String uuid = p.get("uuid");
		if (uuid == null || !balances.containsKey(uuid)) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			balances.put(uuid, data.getInt("startScore"));
		}
		sessions.put(uuid, UUID.randomUUID().toString().replace("-", ""));
		return ok(new JSONObject().put("uuid", uuid).put("sid", sessions.get(uuid)));
	}

	/** pageNo -1 (banner, popup) asks for every ad of the page type, each time from the next ad on. */
	private static JSONObject adList(int pageType, String imageType, int pageNo, int pageSize) throws Exception {
		if (pageType < 0 || pageType > 5) {
			return error("5001", "参数错误");
		}
		List<JSONObject> ads = new ArrayList<>();
		JSONArray all = data.getJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			JSONArray pages = all.getJSONObject(i).getJSONArray("pages");
			for (int j = 0; j < pages.length(); j++) {
				if (pages.getInt(j) == pageType) {
					ads.add(all.getJSONObject(i));
				}
			}
		}
		if (ads.isEmpty()) {
			return error("5002", "暂无广告");
		}
		int pageCount = (ads.size() + pageSize - 1) / pageSize;
		if (pageNo > pageCount) {
			return error("1002", "没有更多广告了");
		}
		if (pageNo < 0) {
			Collections.rotate(ads, -(turns.merge(pageType, 1, Integer::sum) - 1));
		}
		List<JSONObject> page = pageNo < 0 ? ads
				: ads.subList((pageNo - 1) * pageSize, Math.min(ads.size(), pageNo * pageSize));
		JSONArray list = new JSONArray();
		for (JSONObject ad : page) {
			list.put(item(ad, pageType, imageType));
		}
		return ok(new JSONObject().put("wallPage", new JSONObject().put("resultSize", ads.size()).put("pageCount", pageCount))
				.put("adList", list));
	}

	private static JSONObject item(JSONObject ad, int pageType, String imageType) throws Exception {
		String image = ad.getJSONObject("images").optString(imageType, "");
		int[] size = image.isEmpty() ? new int[2] : pngSize(FILES.resolve(image));
		return new JSONObject().put("id", ad.getInt("id")).put("adv_id", ad.getInt("adv_id"))
				.put("resourceSize", Files.size(FILES.resolve("apps").resolve(ad.getString("fileName"))))
				.put("title", ad.getString("title")).put("resourceUrl", FILE_URL + "apps/" + ad.getString("fileName"))
				.put("fileName", ad.getString("fileName")).put("packageName", ad.getString("packageName"))
				.put("page_type", pageType).put("interval", ad.getInt("interval"))
				.put("adimage_url", image.isEmpty() ? "" : FILE_URL + image).put("adimage_width", size[0])
				.put("adimage_height", size[1])
				.put("ad_url", ad.getString("ad_url").isEmpty() ? "" : FILE_URL + ad.getString("ad_url"))
				.put("ad_type", ad.getInt("ad_type"))
				.put("general", new JSONObject().put("wall_icon_Url", FILE_URL + ad.getString("icon"))
						.put("wall_left_first", ad.getString("title")).put("wall_left_second", ad.getString("description"))
						.put("wall_left_third", ad.getString("left_third"))
						.put("wall_right", "+" + ad.getInt("points") + data.getString("unit"))
						.put("wall_desc", ad.getString("desc")));
	}

	private static JSONObject details(JSONObject ad) throws Exception {
		if (ad == null) {
			return error("5001", "广告不存在");
		}
		JSONObject detail = ad.getJSONObject("detail");
		JSONArray pictures = new JSONArray();
		for (int i = 0; i < detail.getJSONArray("pictures").length(); i++) {
			pictures.put(new JSONObject().put("detail_picture_Url", FILE_URL + detail.getJSONArray("pictures").getString(i)));
		}
		return ok(new JSONObject().put("adDetail", new JSONObject().put("detail_icon_Url", FILE_URL + ad.getString("icon"))
				.put("detail_first", detail.getString("first")).put("detail_second", detail.getString("second"))
				.put("detail_third", detail.getString("third")).put("detail_fourth", detail.getString("fourth"))
				.put("detail_sixth", detail.getString("sixth")).put("detail_seventh", detail.getString("seventh"))
				.put("adDetailPicture", pictures)));
	}

	private static JSONObject ad(int id) throws Exception {
		JSONArray all = data.getJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("id") == id) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject score(String uuid, int update) throws Exception {
		return ok(new JSONObject().put("score", balances.get(uuid)).put("updateScore", update).put("unit",
				data.getString("unit")));
	}

	private static int[] pngSize(Path png) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(png.toFile(), "r")) {
			in.seek(16);
			return new int[] { in.readInt(), in.readInt() };
		}
	}

	private static JSONObject ok(JSONObject body) throws Exception {
		return new JSONObject().put("status", "ok").put("data", body);
	}

	private static JSONObject error(Object code, String message) {
		try {
			return new JSONObject().put("status", "error").put("data", new JSONObject().put("code", code).put("message", message));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
