/*
 * Shared helpers for the PK tests. player prepares the app's services and a player's gold and
 * tickets. idle and until advance the main looper in 50 ms steps while giving network threads real
 * time. pair, expect and follow drive a PkPeer and the app's screens by waiting on frames and
 * started activities. Call player before the others, since it starts StubServers and initialises
 * the singletons the screens use.
 */
package com.syvitra.wiss.versus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.NetworkInfoHelper;
import com.syvitra.wiss.tools.SoundManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.zip.InflaterInputStream;

import stubs.PkPeer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the PK tests share: the app's start-up, a signed-in player, and time passing on the main looper. */
final class PkPlay {

	/**
	 * A check that may throw, so conditions can call JSON and peer methods that declare checked
	 * exceptions.
	 */
	interface Condition {
		boolean met() throws Exception;
	}

	/** The stand-ins up, the question database in place, and a signed-in player with gold and tickets. */
	static void player(String uid, int gold, int tickets) throws Exception {
		stubs.StubServers.start();
		Application app = RuntimeEnvironment.getApplication();
		host.Start.registerSounds(app);
		AppDatabases.getInstance().init(app);
		File db = app.getDatabasePath(AppDatabases.QUESTION_DB_NAME);
		// The databases directory may not exist yet in a fresh process.
		db.getParentFile().mkdirs();
		// The asset is a zlib stream, inflated straight into the database file; REPLACE_EXISTING
		// lets a second call in the same test overwrite it.
		try (InputStream in = new InflaterInputStream(app.getAssets().open("question.zip"))) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The repository is initialised only after the file is in place.
		QuestionRepository.getInstance().init(app);
		NetworkInfoHelper.getInstance().init(app);
		SoundManager.getInstance().loadSounds(app);
		PlayerData data = PlayerData.getInstance();
		// Gold and tickets are zeroed by spending what is there, then set by adding, so any
		// earlier balance is gone.
		data.spendGold(data.getGold());
		data.addGold(gold);
		data.spendPkTicket(data.getPkTicket());
		data.addPkTicket(tickets);
		GameNetworkManager.getInstance().setUid(uid);
	}

	/** Lets the time pass on the main looper, with the network's replies delivered. */
	static void idle(long millis) throws Exception {
		// Time advances in 50 ms steps, rounding up: idle(75) runs two steps, 100 ms. The short
		// sleep gives background network threads real time to post their replies between steps.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(2);
		}
	}

	static void until(String what, Condition condition) throws Exception {
		// The limit is 60 s of real time, not looper time; the condition is checked before any
		// idling, so one already met advances nothing.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle(50);
		}
	}

	/** Queues the peer with the app's match screen: the two are paired and play. */
	static PkActivity pair(PkPeer peer) throws Exception {
		// The peer queues first, so the match screen opened next finds it waiting.
		peer.send("Queue", new JSONObject());
		Robolectric.buildActivity(PkMatchActivity.class).setup();
		expect(peer, "Question");
		peer.send("Ready", new JSONObject().put("state", "Normal"));
		expect(peer, "AllReady");
		return follow(PkActivity.class);
	}

	/** The data of the peer's next frame with this action (others are skipped); the app runs meanwhile. */
	static JSONObject expect(PkPeer peer, String action) throws Exception {
		JSONObject[] found = new JSONObject[1];
		// The frame is captured inside the condition, since poll removes it.
		until(action, () -> (found[0] = peer.poll(action)) != null);
		return found[0];
	}

	/** The activity of this type that the app starts next, created and in front. */
	static <T extends Activity> T follow(Class<T> type) throws Exception {
		Intent[] started = new Intent[1];
		// Starts of other activities are popped and dropped while waiting, so a start of this type
		// popped earlier by another call can no longer be found.
		until(type.getSimpleName(), () -> {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				started[0] = intent;
			}
			return started[0] != null;
		});
		// The activity is built from the captured intent so its extras reach it.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
