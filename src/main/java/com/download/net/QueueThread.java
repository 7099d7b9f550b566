/*
 * Runs a background loop that starts queued downloads in order while the engine runs. Holding the
 * downloadTaskQueue lock, it waits for work, then waits on maxDownloadTaskLock while
 * runningTaskNumber has reached maxConcurrentTasks. It then takes the head task, counts the slot,
 * runs the task on a new TaskThread and records it in downloadingList. Here the queue lock stays
 * held while the slot lock or the downloadingList lock is taken.
 */
package com.download.net;

import static com.download.net.EngineConstants.logTag;

import com.download.task.DownloadTask;

class QueueThread extends Thread
{
	QueueThread(DownloadEngine engine,String name){
		super(name);
		this.engine=engine;
	}
  	final DownloadEngine engine;
  	public void run()
  	{
  		Logger2.debug(logTag, "quequeExcuteThread has been started...");
        while (engine.running) {
        	try{
              	Logger2.debug(EngineConstants.logTag, "engine try to synchronize the downloadTaskQueue-lock to add task.");
              	DownloadTask task ;
              	synchronized(engine.downloadTaskQueue){
              		if (engine.downloadTaskQueue.size() <= 0)
              		{
              			Logger2.debug(logTag, "There is no task in downloadTaskQueque ,wait...");
              			engine.downloadTaskQueue.wait();
              		}
              		Logger2.debug(logTag, "new task in downloadTaskQueque,prepare to excute the task...");
              		if (engine.runningTaskNumber >= EngineConstants.maxConcurrentTasks)
                	{
                		Logger2.debug(logTag, "The running task number is reach the max runningTaskNumber,wait until prevenient task finish...");
                		synchronized(engine.maxDownloadTaskLock){
                			engine.maxDownloadTaskLock.wait();
                			// After a wake-up the loop starts over, so the empty-queue and slot
                			// checks run again before anything is taken.
                			continue;
                		}
                	}

                	// Taking index 0 makes the queue first in, first out; addDownloadTask2's
                	// position decides where each task waits.
                	task = (DownloadTask)engine.downloadTaskQueue.remove(0);
                	engine.runningTaskNumber += 1;
                	Logger2.debug(logTag, "currentRunningTaskNumber++:" + engine.runningTaskNumber);
                	new TaskThread(this, task).start();
                	task.downloadInfo.state = EngineConstants.STATE_DOWNLOADING;
                	Logger2.debug(logTag, "engine try to synchronize the downloadingList-lock to add task.");
                	synchronized (engine.downloadingList)
                	{
				    	Logger2.debug(logTag, "engine successful to synchronize the downloadingList-lock.");
				    
						// if task already in downloadingList, delete it
						for (int i=0;i<engine.downloadingList.size();i++) {
							if (((DownloadTask) engine.downloadingList.get(i)).downloadInfo.url.equals(task.downloadInfo.url)) {
								engine.downloadingList.remove(i);
							}
						}
						engine.downloadingList.add(task);
						// Wakes MonitorThread if it is waiting on an empty list.
						engine.downloadingList.notifyAll();
              	  		Logger2.debug(logTag, "engine successful to un-synchronize the downloadingList-lock to add task.");
                	}
              	}
			}catch (Exception e){
            	Logger2.error(logTag, "Excpetion in quequeExcuteThread,e:" + e.toString());
            	e.printStackTrace();
          	}

          	Logger2.debug(logTag, "engine un-synchronize the downloadTaskQueue-lock to add task.");
        }
  	}
}
