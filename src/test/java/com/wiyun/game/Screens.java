/*
 * Keeps every Robolectric activity controller a test opens and, as a JUnit rule, destroys the ones
 * still open once each test ends.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The screens a test opens, each from the intent that starts it; those still open are destroyed after the test.
 */
class Screens extends ExternalResource {
	private final List<ActivityController<?>> open = new ArrayList<>();

	<T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails early when the intent names a different activity from the class asked for.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		open.add(controller);
		return controller.get();
	}

	/** Destroys the screen opened last. */
	void destroyLast() {
		// Takes the newest controller off the list, so after() won't destroy it a second time.
		open.remove(open.size() - 1).destroy();
	}

	@Override
	protected void after() {
		for (ActivityController<?> screen : open) {
			screen.destroy();
		}
	}
}
