/*
 * Dispatches by intent action to DownloadManager's static methods. Unmatched actions are ignored,
 * and so is a clear action without the notify_clear_all extra.
 */
package com.dranero.escore.sdk.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the SDK's download notification actions (cancel one, clear all) and app installs to
 * DownloadManager.
 */
public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// In a package-added broadcast the data Uri's scheme-specific part is the installed
			// package's name.
			DownloadManager.receiveInstalledApp(context, intent.getData().getSchemeSpecificPart());
		} else if ("com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL".equals(action)) {
			// If the id extra is missing, it falls back to 0.
			DownloadManager.cancelTaskAsync(intent.getIntExtra("notify_downloading_id", 0));
		} else if ("com.dranero.escore.sdk.NOTIFY_CANCEL".equals(action)
				&& "notify_clear_all".equals(intent.getStringExtra("notify_clear"))) {
			DownloadManager.cancelAllTasks();
		}
	}
}
