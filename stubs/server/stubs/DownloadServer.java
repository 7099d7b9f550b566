/*
 * Stand-in for the download engine's P2SP service (com.download: EngineConstants.apiUrl, the host
 * api.downloads.example): device registration (user.init_device gives a did and a session key,
 * kept in memory), fast-address look-up (p2sp.get_urls) and file reports (p2sp.update), each a
 * GET signed as P2spClient signs it; a bad signature or an unknown session key gets an error
 * reply. It runs no P2SP peers, so it knows no faster address for any file and the engine
 * downloads from the address it has. The engine names d.downloads.example and
 * soft.downloads.example only as its own hosts (no look-up for them) and the game names
 * www.app-download.example only in its share text; nothing fetches from them, so they are not served.
 */
package stubs;

import com.download.net.EngineConstants;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadServer {

	/** session key -> did */
	private static final Map<String, String> sessions = new ConcurrentHashMap<>();

	private DownloadServer() {
	}

	static void register() {
		StubServers.route("api.downloads.example", DownloadServer::api);
	}

	private static void api(HttpExchange exchange) throws IOException {
		Map<String, String> p = StubServers.params(exchange);
		String method = String.valueOf(p.get("method"));
		boolean registering = "user.init_device".equals(method);
		String signed = "appid=" + p.get("appid") + "&args=" + p.get("args") + "&method=" + method
				+ (registering ? "" : "&session_key=" + p.get("session_key")) + "&share_args=" + p.get("share_args")
				+ EngineConstants.signatureSeed;
		JSONObject reply;
		try {
			JSONObject args = new JSONObject(p.get("args"));
			if (!md5(signed).equalsIgnoreCase(String.valueOf(p.get("signature")))) {
				reply = error("signature mismatch");
			} else if (registering) {
				String key = UUID.randomUUID().toString().replace("-", "");
				sessions.put(key, UUID.randomUUID().toString().replace("-", ""));
				reply = ok(new JSONObject().put("did", sessions.get(key)).put("session_key", key));
			} else if (!sessions.containsKey(p.get("session_key"))) {
				reply = error("unknown session");
			} else if ("p2sp.get_urls".equals(method) && args.has("url")) {
				reply = ok(new JSONObject().put("qc", new JSONArray()).put("other", new JSONArray()));
			} else if ("p2sp.update".equals(method) && args.has("url") && args.has("md5") && args.has("size")) {
				reply = ok(new JSONObject());
			} else {
				reply = error("bad request");
			}
		} catch (Exception e) {
			reply = error("bad request: " + e.getMessage());
		}
		StubServers.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}

	private static JSONObject ok(JSONObject data) throws Exception {
		return new JSONObject().put("status", "ok").put("data", data);
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("status", "error").put("message", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
