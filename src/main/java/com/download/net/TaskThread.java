/*
 * Runs one download by calling the task's onStart on its own thread, as started by QueueThread. It
 * does not change runningTaskNumber; the last log only reads the count after onStart returns.
 */
package com.download.net;

import static com.download.net.EngineConstants.logTag;

import com.download.task.DownloadTask;

class TaskThread extends Thread
{
	TaskThread(QueueThread thread,DownloadTask task){
		this.queueThread=thread;
		this.task=task;
	}
  	final QueueThread queueThread;
  	private final DownloadTask task;

  	public void run()
  	{
  		Logger2.debug(logTag, "start new thread to load file:" + this.task.downloadInfo.fileName);
  		this.task.onStart();
  		Logger2.debug(logTag, "Finish one task,currentRunningTaskNumber:" + this.queueThread.engine.runningTaskNumber);
  	}
}
