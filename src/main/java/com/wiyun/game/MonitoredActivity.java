/*
 * Base activity that passes its create, start, stop and destroy lifecycle steps to registered
 * ActivityCallback objects. Each callback is called after the matching super call, in the order
 * the callbacks were added.
 */
package com.wiyun.game;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
	/**
	 * Holds no duplicates, so each callback is notified once per lifecycle step. A callback that
	 * adds or removes callbacks while being notified changes the list during the for-each loop,
	 * and ArrayList then throws ConcurrentModificationException.
	 */
	private final ArrayList<ActivityCallback> callbacks = new ArrayList<ActivityCallback>();

	public void addCallback(ActivityCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ActivityCallback callback) {
		callbacks.remove(callback);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only callbacks added before onCreate, for example by a subclass before calling
		// super.onCreate, are told about creation.
		for (ActivityCallback callback : callbacks) {
			callback.onActivityCreated(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		for (ActivityCallback callback : callbacks) {
			callback.onActivityDestroyed(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		for (ActivityCallback callback : callbacks) {
			callback.onActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		for (ActivityCallback callback : callbacks) {
			callback.onActivityStopped(this);
		}
	}
}
