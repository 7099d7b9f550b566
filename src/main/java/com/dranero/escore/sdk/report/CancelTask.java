/*
 * Background job that cancels one ad's download by id. It stops the item's notification thread,
 * reports the state to the UI handler, deletes the engine task and any partial file of an item
 * still downloading, and finally removes the thread from AdCache.taskMap. taskMap keys are the id
 * as a decimal string, the same form DownloadManager.startDownloadThread uses.
 */
package com.dranero.escore.sdk.report;

import android.os.Bundle;
import android.os.Message;

import com.download.net.Logger2;
import com.dranero.escore.core.AdCache;

class CancelTask implements Runnable {
    private final int id;

    CancelTask(int id) {
        this.id = id;
    }

    @Override
    public void run() {
        try {
			DownloadThread thread = (DownloadThread) AdCache.taskMap.get(String.valueOf(id));
            if (thread != null) {
            	
                // Clearing running ends DownloadThread's progress loop after its current sleep,
                // and that thread then cancels its own notification.
                thread.running = false;

                if (DownloadManager.handler != null) {

                    // For states 2 and 0 the handler is told the item's current state unchanged.
                    // State 1 is handled separately below.
                    if (thread.task.state == 2) {

                        Message msg = Message.obtain();
                        msg.what = 2;//下载取消
                        Bundle data = new Bundle();
                        data.putLong("mId", id);
                        msg.setData(data);
                        DownloadManager.handler.sendMessage(msg);
                    }

                    if (thread.task.state == 0) {

                        Message msg = Message.obtain();
                        msg.what = 0;//未下载
                        Bundle data = new Bundle();
                        data.putLong("mId", id);
                        msg.setData(data);
                        DownloadManager.handler.sendMessage(msg);
                    }

                }

                // Only an item still downloading (state 1) has its engine task and file deleted.
                // Its state is reset to 0 only when a handler exists, so without one the item
                // keeps state 1.
                if (thread.task.state == 1) {
                    DownloadManager.deleteDownloadTask(thread.task.downloadInfo);
                    if (DownloadManager.handler != null) {
                    	thread.task.state = 0;
                        Message msg = Message.obtain();
                        msg.what = 0;//未下载
                        Bundle data = new Bundle();
                        data.putLong("mId", id);
                        msg.setData(data);
                        DownloadManager.handler.sendMessage(msg);
                    }
                }
                // Removal comes last, so until then other tasks can still find the thread by its
                // id.
                AdCache.taskMap.remove(String.valueOf(id));

            }
        } catch (Exception e) {
            Logger2.debug("初始化未完成, 请稍候!", "notifyCancle: " + e.toString());
        }
    }
}
