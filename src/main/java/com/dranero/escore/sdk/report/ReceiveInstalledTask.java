/*
 * Background job run when an app with package name name is reported installed. Holding the taskMap
 * lock, it looks for a tracked download of that package in state 2. If one is found, it opens the
 * app, cancels the tracking thread, asks the server to add the score for the listener held by
 * EScoreSdk.instance, and sends what 3 to the handler. Nothing happens when no finished download
 * matches.
 */
package com.dranero.escore.sdk.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.EScoreSdk;
import com.dranero.escore.sdk.data.AdItem;

import java.util.Enumeration;

class ReceiveInstalledTask implements Runnable {
    private final String name;
    private final Context context;

    ReceiveInstalledTask(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public void run() {
        synchronized(AdCache.taskMap) {
            try {
            	Enumeration iterator = AdCache.taskMap.keys();
            	// When several finished items share the package, the last one the enumeration
            	// yields is used; result only counts the matches.
            	AdItem targetTask = new AdItem();
                AdItem task = new AdItem();
                int result = 0;
                while (iterator.hasMoreElements()) {
                	DownloadThread thread  = (DownloadThread) AdCache.taskMap.get((String) iterator.nextElement());
                	task = thread.task;
                    // The package comparison ignores case. A tracked item with a null packageName
                    // throws here and ends the whole scan in the catch.
                    if (task.packageName.equalsIgnoreCase(name)) {
                        if (task.state == 2) {
                            result++;
                            targetTask = task;
                        }
                    }
                }

                //已安装任务标记
                if (result > 0) {
                    // The score is claimed only when the app actually opens, and openInstalledApp
                    // also sets the item to state 3.
                    boolean installed = DownloadManager.openInstalledApp(context, targetTask);
                    if (installed) {
                        //取消任务
                        DownloadManager.cancelTaskAsync(targetTask.id.intValue());

                        //计积分
                        ScoreClient scoreClient = new ScoreClient();
                        // EScoreSdk.getInstance must have been called before this point. Otherwise
                        // instance is null, the catch only logs, and no score is added, although
                        // the cancel has already started.
                        scoreClient.setListener(EScoreSdk.instance.getListener());
                        scoreClient.addScore(context, targetTask);

                        if (DownloadManager.handler != null) {

                            Message msg = Message.obtain(); // 获取一个Message
                            msg.what = 3;//已安装
                            Bundle data = new Bundle();
                            // The int id is stored as a long under mId, the same key the other
                            // handler senders use.
                            data.putLong("mId", targetTask.id.intValue());
                            msg.setData(data);
                            DownloadManager.handler.sendMessage(msg); // 发送消息
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.debug("[ERR]", "receiveInstalledApp: " + e);
            }
        }
    }
}
