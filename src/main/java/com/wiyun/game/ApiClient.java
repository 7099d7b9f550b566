/*
 * Sends the SDK's calls to the server and turns each reply into an Event. Every public call makes
 * an Event with a fresh request id in newEvent. get wraps it with an HttpGet and send wraps it
 * with an HttpPost, each into a Request. queue then hands the Request to the single worker thread,
 * and the caller holds the id before anything is sent. Request.run writes the form or multipart
 * body and lets ResponseParser fill the event from the reply text. It then gives the event to
 * EventManager whether the call worked or not. One worker means requests never overlap.
 */
package com.wiyun.game;

import android.os.Handler;
import android.os.Looper;

import com.wiyun.game.multipart.BasePart;
import com.wiyun.game.multipart.ByteArrayPartSource;
import com.wiyun.game.multipart.FilePart;
import com.wiyun.game.multipart.StringPart;
import com.wiyun.game.proxy.NetworkMonitor;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * The SDK server's client. Each call returns its request id at once and runs on the client's one
 * thread, in the order called: the reply goes through ResponseParser into an Event of the call's
 * type, and EventManager dispatches it. Every request carries this device's id and, once signed in,
 * the session key.
 */
public class ApiClient {
	/**
	 * The host for both url() and ajax(); getHost hands out the same value.
	 */
	private static final String HOST = "gamesdk.example";
	private static final String API_PATH = "/wiapi/";

	/**
	 * A single daemon thread runs every Request and every execute task one after another, so no
	 * two calls are on the wire at once.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WiGame Api Client");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Bound to the main looper; queue posts through it to delay a request until the current
	 * main-thread step has returned.
	 */
	private static final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * The last id handed out. It is only changed inside newEvent under the class lock, so ids run
	 * 1, 2, 3 and so on for the life of the process.
	 */
	private static long lastRequestId;

	public static String getHost() {
		return HOST;
	}

	public static String getApiPath() {
		return API_PATH;
	}

	/** A guest account gets its name from the server; the event's extra tells a guest's apart. */
	public static long register(String name, String gender, boolean guest) {
		// extra carries the guest flag to whoever handles the type 1 event, since the reply alone
		// does not say which kind was asked for.
		Event e = newEvent(1);
		e.extra = guest;
		// These go as form fields, and pairs drops any with a null value, so a guest may pass no
		// name.
		return send(e, "register", null, "username", name, "gender", gender, "guest", String.valueOf(guest));
	}

	public static long login(String userId) {
		return send(newEvent(6), "login", null, "user_id", userId);
	}

	/** The user's profile; null means the signed-in player. */
	public static long loadUser(String userId) {
		// With no userId the signed-in id from WiGame is sent; if that is null too, pairs leaves
		// user_id out of the query.
		return get(19, "user", "user_id", userId == null ? WiGame.getMyId() : userId);
	}

	public static long getBoundUsers() {
		return get(3, "bound_users");
	}

	/** Checks a bound email or user name with the MD5 of the password. */
	public static long verifyAccount(String email, String username, byte[] passwordMd5) {
		// The digest travels as lowercase hex text, e.g. the bytes 0x0f 0xa0 become "0fa0".
		return send(newEvent(5), "verify", null, "email", email, "username", username, "password",
				Hex.encodeHexString(passwordMd5));
	}

	/** Binds an email or a user name with a password (MD5 hex) to the signed-in account. */
	public static long retrieveAccount(String email, String username, String oldPasswordMd5, String newPasswordMd5) {
		// Unlike verifyAccount, the passwords arrive already as hex strings and go into the form
		// unchanged; a null one is dropped.
		return send(newEvent(25), "bind", null, "email", email, "username", username, "old_password",
				oldPasswordMd5, "new_password", newPasswordMd5);
	}

	public static long getAuthMethods() {
		return get(97, "auth_methods");
	}

	/** The page that signs in (or binds) through a social network account; the reply is its URL. */
	public static long requestOAuthUrl(String type, boolean login) {
		// login goes as the text "true" or "false".
		return get(98, "oauth_url", "type", type, "login", String.valueOf(login));
	}

	public static long fetchServerConfig() {
		return get(8, "config");
	}

	/** One of the built-in portraits, as ScreenshotBitmaps.encode gives its image. */
	public static long setBuiltinAvatar(String image) {
		return send(newEvent(23), "avatar", null, "image", image);
	}

	public static long uploadAvatar(byte[] image) {
		// The bytes go as one multipart file part named image with a JPEG type; with no form
		// fields, the body holds only that part.
		return send(newEvent(23), "avatar", new FilePart("image", new ByteArrayPartSource("avatar.jpg", image),
				"image/jpeg", null));
	}

	/** An item of the shop by its alias; appId null means this game's. */
	public static long loadItem(String appId, String alias) {
		// A null appId drops app_id from the query altogether rather than sending it empty.
		return get(89, "item", "app_id", appId, "alias", alias);
	}

	/** The player's charges: the items bought on the top-up page that the game has not had yet. */
	public static long getChargeItems() {
		return get(94, "charge_items");
	}

	/** Buys with coins; items is "alias:quantity:c". */
	public static long buy(String items) {
		return send(newEvent(91), "buy", null, "items", items);
	}

	/** The game's leaderboards. */
	public static long getLeaderboards() {
		return get(9, "leaderboards");
	}

	/** The reply's rank comes as the event's totalCount, 0 for none. */
	public static long submitScore(String leaderboardId, long score, byte[] blob, double latitude, double longitude,
			long timestamp) {
		// A null blob leaves the field out, otherwise it is encoded to text first; the coordinates
		// go as Java's decimal text, e.g. 39.9 becomes "39.9".
		return send(newEvent(17), "score", null, "leaderboard_id", leaderboardId, "score", String.valueOf(score), "blob",
				blob == null ? null : ScreenshotBitmaps.encode(blob), "lat", String.valueOf(latitude), "lon", String
						.valueOf(longitude), "timestamp", String.valueOf(timestamp));
	}

	/** The reply is the player's unlocked achievements; the event's extra is the id unlocked. */
	public static long unlockAchievement(String achievementId) {
		Event e = newEvent(44);
		// The id rides on the event so the reply's handler knows which achievement this request
		// was for.
		e.extra = achievementId;
		return send(e, "achievement", null, "achievement_id", achievementId);
	}

	/** A request of the SDK's web page, to a path on the server; the reply goes back under the page's callback name. */
	public static long ajax(String path, String method, String callback, boolean https, String... params) {
		Event e = newEvent(96);
		// The tag keeps the page's callback name with the event, so the reply can be handed back
		// to that name.
		e.tag = callback;
		// Unlike url(), the path is used as given, without API_PATH, and the scheme follows https;
		// only the device id and session key go in this query.
		String url = (https ? "https://" : "http://") + HOST + path + "?"
				+ URLEncodedUtils.format(pairs("device_id", WiGame.deviceId, "session_key", WiGame.sessionKey), HTTP.UTF_8);
		// POST sends params as a url-encoded form body; any other method appends them to the query
		// after "&".
		if ("POST".equals(method)) {
			queue(new Request(e, new HttpPost(url), params, null));
		} else {
			queue(new Request(e, new HttpGet(url + "&" + URLEncodedUtils.format(pairs(params), HTTP.UTF_8)), null, null));
		}
		return e.requestId;
	}

	public static long getChallengeDefinition(String definitionId) {
		return get(55, "challenge_definition", "id", definitionId);
	}

	public static long getFriends(String userId, int start, int count) {
		return get(28, "friends", "user_id", userId, "start", String.valueOf(start), "count", String.valueOf(count));
	}

	/** The players near a place, nearest first; the server keeps the place as the player's. */
	public static long getNeighbors(double latitude, double longitude, int start, int count) {
		return get(26, "neighbors", "lat", String.valueOf(latitude), "lon", String.valueOf(longitude), "start",
				String.valueOf(start), "count", String.valueOf(count));
	}

	/** The players whose scores on the leaderboard are nearest to score. */
	public static long getCompetitors(String leaderboardId, int score) {
		return get(27, "competitors", "leaderboard_id", leaderboardId, "score", String.valueOf(score));
	}

	public static long getNearbyScores(String appId, String leaderboardId, String timespan, double latitude,
			double longitude, int start, int count) {
		return get(10, "nearby_scores", "app_id", appId, "leaderboard_id", leaderboardId, "timespan", timespan, "lat",
				String.valueOf(latitude), "lon", String.valueOf(longitude), "start", String.valueOf(start), "count",
				String.valueOf(count));
	}

	/** Challenges the players (ids joined with commas) to beat score; bet is staked on each of them. */
	public static long sendChallenge(String definitionId, String message, String userIds, int score, int bet,
			byte[] blob) {
		// With no blob the part is null and the fields go as a plain form; with one,
		// Request.multipart sends them as text parts ahead of the blob.
		return send(newEvent(56), "challenge", blob == null ? null : new FilePart("blob", new ByteArrayPartSource(
				"blob", blob)), "def_id", definitionId, "message", message, "to", userIds, "score",
				String.valueOf(score), "bet", String.valueOf(bet));
	}

	public static long postTopic(String appId, String title, String content, byte[] image) {
		return send(newEvent(60), "topic", imagePart(image), "app_id", appId, "title", title, "content", content);
	}

	public static long replyTopic(String appId, String topicId, String content, byte[] image) {
		return send(newEvent(63), "topic_reply", imagePart(image), "app_id", appId, "topic_id", topicId, "content",
				content);
	}

	public static long postActivity(String content, byte[] image) {
		return send(newEvent(65), "activity", imagePart(image), "content", content);
	}

	/**
	 * A null image gives a null part, so the post goes as a url-encoded form instead of multipart.
	 */
	private static BasePart imagePart(byte[] image) {
		return image == null ? null : new FilePart("image", new ByteArrayPartSource("image.jpg", image), "image/jpeg",
				null);
	}

	/**
	 * A GET carries all its params in the query, so its Request has neither form nor part.
	 */
	private static long get(int type, String call, String... params) {
		Event e = newEvent(type);
		queue(new Request(e, new HttpGet(url(call, params)), null, null));
		return e.requestId;
	}

	/**
	 * The params go in the body; only the device id and session key stay in the URL.
	 */
	private static long send(Event e, String call, BasePart part, String... params) {
		queue(new Request(e, new HttpPost(url(call)), params, part));
		return e.requestId;
	}

	/**
	 * Synchronized on the class so that calls from several threads never get the same id.
	 */
	private static synchronized Event newEvent(int type) {
		Event e = new Event();
		e.type = type;
		e.requestId = ++lastRequestId;
		return e;
	}

	/** The URL of a call, or of a page of the server's, for the signed-in player. */
	static String url(String call, String... params) {
		// device_id and session_key always lead the query; before sign-in a null session key is
		// dropped, so only device_id is sent.
		List<NameValuePair> query = pairs("device_id", WiGame.deviceId, "session_key", WiGame.sessionKey);
		query.addAll(pairs(params));
		return "http://" + HOST + API_PATH + call + "?" + URLEncodedUtils.format(query, HTTP.UTF_8);
	}

	/** Name/value pairs; a null value leaves its name out. */
	private static List<NameValuePair> pairs(String... params) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Steps two at a time over name, value. The length - 1 bound skips a trailing name that
		// has no value, e.g. {"a","1","b"} gives only a=1, and a null array gives an empty list.
		for (int i = 0; params != null && i < params.length - 1; i += 2) {
			// A null value drops its pair; this is how every optional argument disappears from
			// queries and forms.
			if (params[i + 1] != null) {
				list.add(new BasicNameValuePair(params[i], params[i + 1]));
			}
		}
		return list;
	}

	/**
	 * Shares the request worker, so the task runs after every request already queued and before
	 * any later one.
	 */
	static void execute(Runnable task) {
		worker.execute(task);
	}

	/**
	 * Runs a request on the client's thread; called on the main thread, only once the caller's step there
	 * is over, so that a screen has kept the returned request id before the reply's event reaches it.
	 */
	private static void queue(Request request) {
		// On the main thread the request is posted first, so it starts only after the current
		// handler returns; from any other thread it goes to the worker at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			main.post(() -> worker.execute(request));
		} else {
			worker.execute(request);
		}
	}

	/** A plain GET of a file, such as a portrait; null when it fails. */
	static byte[] download(String url) {
		// Blocks the calling thread for the whole transfer, up to the client's timeouts.
		try {
			HttpResponse response = createHttpClient().execute(new HttpGet(url));
			byte[] data = EntityUtils.toByteArray(response.getEntity());
			// The body is read before the status is checked; any status of 300 or more, redirects
			// included, gives null.
			return response.getStatusLine().getStatusCode() < 300 ? data : null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A new client for each request, with 10-second connect and read timeouts and UTF-8 content.
	 */
	private static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		DefaultHttpClient client = new DefaultHttpClient(params);
		// the carrier's proxy, when not on Wi-Fi
		if (!NetworkMonitor.isConnected() && NetworkMonitor.isProxyEnabled()) {
			HttpHost proxy = NetworkMonitor.getProxyHost();
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		return client;
	}

	/**
	 * One queued call: the event to fill, the built HTTP request, and for a POST an optional form
	 * and file part.
	 */
	private static final class Request implements Runnable {
		private final Event event;
		private final HttpUriRequest request;
		/**
		 * Names and values side by side as pairs expects; null for a GET.
		 */
		private final String[] form;
		private final BasePart part;

		Request(Event event, HttpUriRequest request, String[] form, BasePart part) {
			this.event = event;
			this.request = request;
			this.form = form;
			this.part = part;
		}

		@Override
		public void run() {
			try {
				// A part makes the body multipart with the form as text parts; a form alone makes
				// a url-encoded body. Both casts rely on only send and ajax's POST giving a form
				// or part.
				if (part != null) {
					((HttpPost) request).setEntity(multipart(part));
				} else if (form != null) {
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(pairs(form), HTTP.UTF_8));
				}
				HttpResponse response = createHttpClient().execute(request);
				// The status is set before parsing, so the parser and the event's listeners see it
				// for error replies too.
				event.status = response.getStatusLine().getStatusCode();
				ResponseParser.parseResponse(EntityUtils.toString(response.getEntity(), HTTP.UTF_8), event);
			} catch (IOException ex) {
				// On a network failure the event is marked failed and data holds the localized
				// error text, which screens show as a String.
				event.failed = true;
				event.data = ResourceIds.getString("wy_label_network_error");
			}
			// Reached after a reply and after an IOException alike, so the caller's request id
			// always gets its event.
			EventManager.getInstance().enqueue(event);
		}

		/** The form's fields as text parts, then the part. */
		private HttpEntity multipart(BasePart part) throws IOException {
			// The clock in hex followed by the request id in hex, e.g. nanoTime 0x1a2b and id 5
			// give "1a2b5", so the boundary changes from one request to the next.
			String boundary = Long.toHexString(System.nanoTime()) + Long.toHexString(event.requestId);
			List<BasePart> parts = new ArrayList<BasePart>();
			// Form fields go first as text parts and the file part goes last; null values were
			// already dropped by pairs.
			for (NameValuePair field : pairs(form)) {
				parts.add(new StringPart(field.getName(), field.getValue()));
			}
			parts.add(part);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The whole body is built in memory, so its size is known before the entity is made.
			BasePart.sendParts(out, parts.toArray(new BasePart[parts.size()]), boundary.getBytes(HTTP.US_ASCII), event);
			ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
			// The header must name the same boundary the parts were written with, or the server
			// cannot split the body.
			entity.setContentType("multipart/form-data; boundary=" + boundary);
			return entity;
		}
	}
}
