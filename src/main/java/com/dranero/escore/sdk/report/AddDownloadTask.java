/*
 * Background job that starts one ad's download. It removes any earlier file at the target path,
 * starts the progress notification thread, and then queues the download with the engine. Errors
 * are only logged, so after a failure the item keeps the state 1 that DownloadManager set before
 * starting this job.
 */
package com.dranero.escore.sdk.report;

import android.content.Context;

import com.download.net.DownloadEngine;
import com.download.net.EngineConstants;
import com.download.net.Logger2;
import com.dranero.escore.sdk.data.AdItem;

import java.io.File;

class AddDownloadTask implements Runnable {
    private final AdItem task;
    private final Context context;

    AddDownloadTask(AdItem task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // The old file is removed before queuing, so whatever file sits at this path
            // afterwards comes from this run.
            File destDir = new File(task.downloadInfo.destination + task.fileName);
            if (destDir.exists())
                destDir.delete();

            DownloadManager.startDownloadThread(context, task);
            DownloadEngine.getInstance().addDownloadTask2(task.downloadInfo, EngineConstants.APPEND_INDEX);

        } catch (Exception e) {
            Logger2.debug("[ERR]", "addDownloadThread: " + e);
        }
    }
}
