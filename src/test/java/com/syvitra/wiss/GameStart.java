/*
 * Helpers that give each game test a fresh start. freshProcess uses reflection to null the static
 * instance field of four singletons, starts the stub servers and registers sounds on the
 * Robolectric application, so no state carries over from an earlier test. waitFor drives the main
 * looper forward while other threads finish their work.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.syvitra.wiss.database.DatabaseManager;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What a fresh process of the game has, for the tests: no singletons left, stand-ins up, sounds known. */
final class GameStart {

	private GameStart() {
	}

	static Application freshProcess() throws Exception {
		for (Class<?> type : new Class<?>[] { PlayerData.class, DatabaseManager.class, QuestionRepository.class,
				UserManager.class }) {
			// Each listed class must declare a static field named exactly instance, or
			// getDeclaredField throws and set-up fails.
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		stubs.StubServers.start();
		Application app = RuntimeEnvironment.getApplication();
		host.Start.registerSounds(app);
		return app;
	}

	/** Runs the main looper (its clock too) while background tasks work, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Unlike the other waitFor helpers, this one advances the looper clock 100 ms each
			// round, so delayed messages also fire. The deadline is 20 seconds of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}
