/*
 * Per-download notification worker kept in AdCache.taskMap. run reports action 5, then refreshes a
 * low-importance progress notification with the engine's percentage about every 900 ms until
 * running turns false. finish is called from outside when the file is complete: it marks the item
 * downloaded, widens permissions for files under /data/, reports action 0, and opens the file. The
 * notification id is the absolute task id, and task.id is the request code of both broadcast
 * PendingIntents.
 */
package com.dranero.escore.sdk.report;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.StorageUtil;

public class DownloadThread extends Thread {
    private static final String CHANNEL_ID = "escore_download";
    public AdItem task;
    private Context context;
    /**
     * Cleared by finish, CancelTask and cancelAllTasks. run checks it once per pass, after each
     * sleep and update.
     */
    boolean running = true;

	public DownloadThread(Context context, AdItem dst) {
		this.context = context;
		this.task = dst;
	}
	
	public void finish() {
		
		try 
		{
			running = false;
			// Any state becomes 2, so a later handleTask tries to install the stored file before
			// downloading again.
			if(task.state != 2)
				task.state = 2;
			
			// Only a destination containing /data/ gets chmod 775, first on the folder and then on
			// the file. This grants all users read and execute rights on them.
			if(task.downloadInfo.destination.contains("/data/")){
				String[] chmod = new String[] {"chmod", "775", task.downloadInfo.destination};
				try {
					Runtime.getRuntime().exec(chmod);
				} catch (Exception localException2) {
					Logger2.debug("[ERR]", "NotifyThread finish: " + localException2);
				}
				
				chmod = new String[] {"chmod", "775", task.downloadInfo.destination + task.downloadInfo.fileName};
				try {
					Runtime.getRuntime().exec(chmod);
				} catch (Exception localException2) {
					Logger2.debug("[ERR]", "NotifyThread finish: " + localException2);
				}
			}
			
			// Reports action 0 for this id and page type, then opens the file, the same step
			// handleTask takes for state 2.
			ReportSender.reportAction(context, 0, task.id, task.pageType);
			DownloadManager.installIfDownloaded(context, task);
			
		} catch (Exception localException1) {
			Logger2.debug("[ERR]", "NotifyThread finish: " + localException1);
		}
	}
	
	@Override
	public void run() {
		try {
			
			ReportSender.reportAction(context, 5, task.id, task.pageType);
			
			// Runs for every download. Creating a channel with an existing id again keeps that
			// single channel.
			AdCache.notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					SdkConfig.texts.downloadButtonText, NotificationManager.IMPORTANCE_LOW));
			final Notification.Builder notification = new Notification.Builder(context, CHANNEL_ID);
			notification.setSmallIcon(android.R.drawable.stat_sys_download);
			notification.setAutoCancel(true);

	        Intent localIntent = new Intent("com.dranero.escore.sdk.NOTIFY_DOWNLOADING_CANCEL");
			Bundle localBundle = new Bundle();
	        // The extra holds the same absolute id as the notification below, so the receiver of
	        // this broadcast can tell which download was tapped.
	        localBundle.putInt("notify_downloading_id", Math.abs(task.id));
	        localIntent.putExtras(localBundle);
	        localIntent.setPackage(context.getPackageName());
	        //FLAG_UPDATE_CURRENT
	        PendingIntent localPendingIntent = PendingIntent.getBroadcast(context, task.id, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        
	        Intent intent = new Intent("com.dranero.escore.sdk.NOTIFY_CANCEL");
			Bundle b = new Bundle();
			b.putString("notify_clear", "notify_clear_all");
			b.putInt("notify_clear_id", task.id);
			intent.putExtras(b);
			intent.setPackage(context.getPackageName());
			// Both PendingIntents use task.id as their request code but have different actions, so
			// they stay distinct, and FLAG_UPDATE_CURRENT only refreshes the extras of the
			// matching one.
			notification.setDeleteIntent(PendingIntent.getBroadcast(context, task.id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			
			// do-while posts the notification at least once, after the first sleep, even if
			// running was already false.
			do {
				SystemClock.sleep(900);
				String text = SdkConfig.texts.downloadingProgressText + StorageUtil.formatPercent(task.downloadInfo.percentage);
				notification.setContentTitle(task.title).setContentText(text).setContentIntent(localPendingIntent);
				AdCache.notificationManager.notify(Math.abs(task.id), notification.build());
			} while (running);
			
		} catch (Exception e) {
			Logger2.debug("[ERR]", "NotifyThread: " + e);
		}

		// Reached after the loop ends or after an exception. The notification is removed only when
		// running is false, so an exception during the download leaves the last progress in place.
		if (!running)
			AdCache.notificationManager.cancel(Math.abs(task.id));
		
	}

}
