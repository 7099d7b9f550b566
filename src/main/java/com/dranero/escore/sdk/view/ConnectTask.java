/*
 * Runnable meant for a worker thread. It skips the report when the activity has no web ad and
 * otherwise passes the ad's id and pageType.
 */
package com.dranero.escore.sdk.view;

import com.dranero.escore.sdk.report.ReportSender;

/**
 * Reports that the web ad was opened (action 4, as for a tapped banner or popup).
 */
class ConnectTask implements Runnable {
	final WebActivity activity;

	ConnectTask(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.webAppInfo != null) {
			ReportSender.reportAction(activity, 4, activity.webAppInfo.id.intValue(), activity.webAppInfo.pageType);
		}
	}
}
