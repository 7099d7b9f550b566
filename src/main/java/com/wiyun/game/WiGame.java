/*
 * Static state plus one listener instance. init stores the app context, a persistent device id and
 * the preferences, and registers a WiGame with EventManager once per process. It then asks for the
 * server config and leaderboards, and signs a previously used account back in. Replies reach
 * onResult by event type: it stores the session, loads the user, and only then tells the login
 * client through finishLogin. Screens read the shared fields directly, and every open method goes
 * through openHome.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.model.json.Achievement;
import com.wiyun.game.model.json.Leaderboard;
import com.wiyun.game.model.json.Session;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.proxy.NetworkMonitor;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social-game SDK's facade: its start-up, the signed-in player and the state its screens share.
 * As the first result listener it keeps the session, the player, the app's settings, the sign-in
 * methods and the accounts bound to this device before any screen sees their events.
 */
public class WiGame implements ResultListener {

	/**
	 * Preference keys are this prefix, the user id, "_" and the achievement id. Each key marks one
	 * achievement as sent for one player.
	 */
	private static final String ACHIEVEMENT = "achievement_";

	private static WiGameLoginClient loginClient;
	private static Context context;
	private static Handler handler;
	private static SharedPreferences prefs;

	/**
	 * A random UUID made on the first init and kept in preferences, so it stays the same across
	 * launches.
	 */
	static String deviceId;
	/**
	 * Copied from the session on each successful sign-in; other classes read it directly.
	 */
	static String sessionKey;
	private static Session session;
	private static UserProfile currentUser;
	/**
	 * The player's own portrait. It is null until loadPortrait's download decodes, and that
	 * download sets it from a worker thread.
	 */
	static Bitmap portrait;
	/** A session has come and the login client has not been told yet. */
	private static boolean loginPending;
	/** The sign-in runs with no screen open: the start-up's, or a guest's. */
	private static boolean autoLogin;

	/**
	 * SDK screens such as Home apply it, so they match the game's orientation.
	 */
	public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	public static boolean fullScreen;
	/** The app's settings on the server, as the keys of its JSON object. */
	public static Map serverConfig;
	public static List authMethods;
	/**
	 * An ArrayList so it can go into an Intent extra as a Serializable. Every successful sign-in
	 * sets it to null, and event 3 fills it again.
	 */
	public static ArrayList boundUsers;

	/** Starts the SDK and signs the account last used on this device back in. */
	public static void init(Context ctx) {
		// The application context outlives any activity, so holding it statically keeps no screen
		// alive.
		context = ctx.getApplicationContext();
		ResourceIds.init(context);
		prefs = context.getSharedPreferences("wigame", Context.MODE_PRIVATE);
		deviceId = prefs.getString("device_id", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is stored before init goes on.
			prefs.edit().putString("device_id", deviceId).commit();
		}
		NetworkMonitor.init(context, null);
		// once a process: the splash screen that calls this can come again while the process lives
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
			// The new instance only carries onResult; everything it writes is static.
			EventManager.getInstance().addPreListener(new WiGame());
			EventManager.getInstance().start();
		}

		// Requested on every init, so a returning splash screen refreshes the config and the
		// leaderboards.
		ApiClient.fetchServerConfig();
		ApiClient.getLeaderboards();
		String lastUserId = prefs.getString("last_user_id", null);
		// Skipped when a user is already in memory, as on a second init in the same process.
		// autoLogin marks a sign-in with no screen, so its outcome goes straight to the login
		// client.
		if (lastUserId != null && !isLoggedIn()) {
			autoLogin = true;
			ApiClient.login(lastUserId);
		}
	}

	public static void setLoginClient(WiGameLoginClient client) {
		loginClient = client;
	}

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	/** Opens the sign-in: the accounts bound to this device, or a new account when there is none. */
	public static void showLogin() {
		Intent intent = new Intent(context, SwitchAccount.class);
		// force is true only when the config has arrived and its register_cancelable is not
		// Boolean true. Before the config arrives, the sign-in can be cancelled.
		intent.putExtra("force", serverConfig != null && !Boolean.TRUE.equals(serverConfig.get("register_cancelable")));
		if (boundUsers != null) {
			// Sent only once event 3 has delivered the list; otherwise SwitchAccount gets no such
			// extra.
			intent.putExtra("bound_users", boundUsers);
		}
		// Starting an activity from an application context needs NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getMyId() {
		return currentUser == null ? null : currentUser.getId();
	}

	public static String getMyName() {
		return currentUser == null ? null : currentUser.getName();
	}

	public static UserProfile getMyInfo() {
		return currentUser;
	}

	/** The player's portrait once downloaded, else the default one for the player's gender. */
	public static Bitmap getMyPortrait() {
		// A null cache sends findImage straight to WiGame.portrait. While that is null, this
		// queues a download under "p_" plus the id and returns the gender's default.
		return currentUser == null ? null : ScreenshotBitmaps.getImage(null, true, ScreenshotBitmaps.makeKey("p_",
				getMyId()), currentUser.getAvatarUrl(), currentUser.getGender());
	}

	/** Ends a sign-in: the login client is told, once, who signed in. */
	public static void finishLogin() {
		// The flag makes this report each sign-in once. RefreshAccountsTask,
		// processPendingOperations and event 19 can all reach it, but wyLoggedIn fires only once
		// for each session event.
		if (loginPending) {
			loginPending = false;
			if (loginClient != null) {
				loginClient.wyLoggedIn(getMyId());
			}
		}
	}

	/** Runs what waited for the binding screen: the sign-in it held back. */
	public static void processPendingOperations() {
		finishLogin();
	}

	public static void cancelLogin() {
		// Clearing the flag stops a later finishLogin from reporting this abandoned sign-in as a
		// success.
		loginPending = false;
		if (loginClient != null) {
			loginClient.wyLogInFailed();
		}
	}

	/** The player backed out of a sign-in the app requires; cancelLogin has told the login client. */
	public static void onForcedLoginCancelled() {
	}

	public static Handler getHandler() {
		return handler;
	}

	public static String getChannel() {
		return "";
	}

	public static int getDensityDpi() {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static double getLatitude() {
		Location location = getLocation();
		// With no known position both coordinates are 0.
		return location == null ? 0 : location.getLatitude();
	}

	public static double getLongitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLongitude();
	}

	static Location getLocation() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Only the network provider's cached fix is read; no new fix is requested. Without
			// location permission getLastKnownLocation throws SecurityException, which the
			// RuntimeException catch covers.
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Sends the signed-in player's achievement once: it is kept as sent unless the server refuses it. */
	public static synchronized void unlockAchievement(String achievementId) {
		// The mark is set before the request, so a second call while the request runs sends
		// nothing. The key includes the user id, so another player on this device can still unlock
		// the same achievement.
		if (isLoggedIn() && !prefs.getBoolean(ACHIEVEMENT + getMyId() + "_" + achievementId, false)) {
			prefs.edit().putBoolean(ACHIEVEMENT + getMyId() + "_" + achievementId, true).commit();
			ApiClient.unlockAchievement(achievementId);
		}
	}

	/** Submits the signed-in player's score, on the screen that shows its rank when showUI asks for it. */
	public static void submitScore(String leaderboardId, int score, byte[] blob, boolean showUI) {
		// With no signed-in player the score is dropped, not kept.
		if (!isLoggedIn()) {
			return;
		}
		if (showUI) {
			Intent intent = new Intent(context, SubmitScore.class);
			// Position and time are taken now, when the score is made, not when SubmitScore sends
			// it.
			intent.putExtra("pending_score", new PendingScore(leaderboardId, score, blob, getLatitude(), getLongitude(),
					System.currentTimeMillis()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ApiClient.submitScore(leaderboardId, score, blob, getLatitude(), getLongitude(), System.currentTimeMillis());
		}
	}

	public static void openLeaderboards() {
		openHome(null, "leaderboards");
	}

	public static void openLeaderboard(String leaderboardId) {
		openHome(null, "leaderboard", "id", leaderboardId);
	}

	public static void openAchievements() {
		openHome(null, "achievements");
	}

	public static void openForum() {
		openHome(null, "forum");
	}

	/** The dashboard's own page for this game. */
	public static void openDashboard() {
		openHome(null, "game");
	}

	/** The page of promotions the server gives for a placement of the app's. */
	public static void openPlacement(Activity activity, String placement) {
		// The one open method that takes an activity. Starting from it keeps the dashboard in the
		// caller's task; the others use the application context and a new task.
		openHome(activity, "wibox", "placement", placement);
	}

	/** Opens the dashboard on one of the server's pages for the signed-in player, or the sign-in for none. */
	private static void openHome(Activity from, String page, String... params) {
		if (!isLoggedIn()) {
			showLogin();
			return;
		}
		Intent intent = new Intent(context, Home.class);
		intent.putExtra("page", page);
		// Name and value pairs in order, such as "id" and then the leaderboard's id; an empty
		// array when a page takes none.
		intent.putExtra("params", params);
		if (from == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			from.startActivity(intent);
		}
	}

	/** The SDK's toast, such as the one of an unlocked achievement. */
	private static void showToast(final String text) {
		// Posted to the main handler because inflating views and showing toasts need the UI
		// thread. The SDK's own layout replaces the default toast's look.
		handler.post(new Runnable() {
			@Override
			public void run() {
				View view = View.inflate(context, ResourceIds.getLayout("wy_view_toast"), null);
				((TextView) view.findViewById(ResourceIds.getId("wy_tv_toast"))).setText(text);
				Toast toast = new Toast(context);
				toast.setView(view);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}

	/** Opens the outside payment app's client to buy the WiCoins the top-up page offers. */
	public static void startMironix(String wicoins, String buttonId, String appSec) {
		Intent intent = new Intent(context, Mironix.class);
		intent.putExtra("wicoins", wicoins);
		intent.putExtra("button_id", buttonId);
		intent.putExtra("app_sec", appSec);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onResult(Event e) {
		// Event types are plain numbers; any type not listed here passes through untouched.
		switch (e.type) {
			case 1:
				// a guest account is made with no screen left to sign it in
				if (Boolean.TRUE.equals(e.extra)) {
					// Stopping propagation keeps the screens from reacting. e.data is the new
					// account's id, which is signed in at once.
					e.propagating = false;
					if (e.failed) {
						cancelLogin();
					} else {
						autoLogin = true;
						ApiClient.login((String) e.data);
					}
				}
				break;
			case 3:
				if (!e.failed && e.data instanceof List) {
					// Copied into an ArrayList so showLogin can send it as a Serializable extra.
					boundUsers = new ArrayList((List) e.data);
				}
				break;
			case 6:
				// Only a sign-in with no screen reports failure here. A failure while a screen
				// drives the sign-in is left to the listeners after this one.
				if (e.failed) {
					if (autoLogin) {
						autoLogin = false;
						cancelLogin();
					}
				} else {
					// Signing in takes two steps. The session is stored, loginPending is set and
					// the user is requested here; the client is told once event 19 brings that
					// user.
					session = (Session) e.data;
					sessionKey = session.getSessionKey();
					boundUsers = null;
					// Remembered so the next init can sign this account back in.
					prefs.edit().putString("last_user_id", session.getUserId()).commit();
					loginPending = true;
					ApiClient.loadUser(session.getUserId());
				}
				break;
			case 8:
				if (!e.failed) {
					// The config arrives as JSON text in e.extra and becomes a map of its
					// top-level keys.
					serverConfig = toMap((String) e.extra);
				}
				break;
			case 9:
				if (!e.failed) {
					for (Leaderboard board : (List<Leaderboard>) e.data) {
						ModelCache.putLeaderboard(board);
					}
				}
				break;
			case 19:
				// Every loaded user goes to ModelCache, but only the session's own user becomes
				// currentUser.
				UserProfile user = e.failed ? null : (UserProfile) e.data;
				if (user != null) {
					ModelCache.putUser(user);
				}
				if (user != null && session != null && user.getId().equals(session.getUserId())) {
					// the session tells the bound email and name; one bound since is kept
					boolean known = currentUser != null && currentUser.getId().equals(user.getId());
					user.setTagline(either(session.getBindEmail(), known ? currentUser.getTagline() : null));
					user.setHeadline(either(session.getBindMobile(), known ? currentUser.getHeadline() : null));
					// The portrait is downloaded again only for a new player or a changed avatar
					// URL.
					if (!known || !user.getAvatarUrl().equals(currentUser.getAvatarUrl())) {
						loadPortrait(user.getAvatarUrl());
					}
					currentUser = user;
					// A sign-in with no screen ends here; one driven by a screen waits for that
					// screen to call finishLogin.
					if (autoLogin) {
						autoLogin = false;
						finishLogin();
					}
				} else if (e.failed && autoLogin && loginPending) {
					autoLogin = false;
					cancelLogin();
				}
				break;
			case 23:
				// e.data is the new avatar URL, and the portrait is reloaded from it.
				if (!e.failed && currentUser != null) {
					currentUser.setAvatar((String) e.data);
					loadPortrait((String) e.data);
				}
				break;
			case 44:
				// an unlocked achievement: the server's list of the player's holds its name
				if (e.failed) {
					// e.extra holds the achievement id. Dropping the sent mark lets
					// unlockAchievement send it again.
					prefs.edit().remove(ACHIEVEMENT + getMyId() + "_" + e.extra).commit();
				} else {
					for (Achievement a : (List<Achievement>) e.data) {
						if (a.getId().equals(e.extra)) {
							// The string is a format whose placeholder takes the achievement's
							// name.
							showToast(context.getString(ResourceIds.getStringId("wy_toast_achievement_unlocked_x"), a.getName()));
						}
					}
				}
				break;
			case 97:
				if (!e.failed) {
					authMethods = (List) e.data;
				}
				break;
		}
	}

	private static String either(String s, String other) {
		// Null or empty s gives other; for example, either(null, "x") gives "x".
		return TextUtils.isEmpty(s) ? other : s;
	}

	private static Map toMap(String json) {
		Map map = new HashMap();
		try {
			JSONObject jo = new JSONObject(json);
			// Only top-level keys are copied; nested objects and arrays stay JSON values.
			// {"register_cancelable":true} gives the Boolean true that showLogin checks.
			for (Iterator keys = jo.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				map.put(key, jo.get(key));
			}
		} catch (JSONException e) {
			// an app config that is no JSON object leaves the settings empty
		}
		return map;
	}

	private static void loadPortrait(final String url) {
		// Cleared first, so screens show the default portrait until the new one decodes. An empty
		// URL leaves it cleared.
		portrait = null;
		if (url.length() > 0) {
			// Runs on ApiClient's executor; a failed download leaves the portrait null.
			ApiClient.execute(new Runnable() {
				@Override
				public void run() {
					byte[] data = ApiClient.download(url);
					if (data != null) {
						portrait = BitmapFactory.decodeByteArray(data, 0, data.length);
					}
				}
			});
		}
	}

	/** A screen that showed downloaded images has closed: its start of the image downloader ends. */
	public static void cleanUp() {
		// Ends one start of ImageDownloader. The worker stops only when every screen that started
		// it has called this.
		ImageDownloader.stop();
	}
}
