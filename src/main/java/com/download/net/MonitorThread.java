/*
 * Runs a background loop while the engine runs: it sleeps until a task is started, refreshes
 * download rates each pass, and every fifth pass requeues failed tasks whose back-off has passed.
 * Between passes it waits checkIntervalMillis on downloadingList, so with the 1000 ms default the
 * restart check runs about every 5 seconds. A notify from QueueThread ends a wait early.
 * Exceptions, including interrupts, are logged and the loop continues.
 */
package com.download.net;

import static com.download.net.EngineConstants.logTag;

class MonitorThread extends Thread
{
	MonitorThread(DownloadEngine engine,String name){
		super(name);
		this.engine=engine;
	}
  	final DownloadEngine engine ;
  	public void run()
  	{
          Logger2.debug(logTag, "monitorThread has been started...");
          int checkP2spCounts = 0;
          while (engine.running == true)
            try
            {
            	synchronized(engine.downloadingList)
            	{
            		if (engine.downloadingList.size() <= 0)
            		{
            			Logger2.debug(logTag, "There is no task in monitorThread ,wait...");
            			engine.downloadingList.wait();
            		}
            	}

            	engine.updateDownloadRates();
            	checkP2spCounts++;

            		
            	if(checkP2spCounts<5){}else{

            		checkP2spCounts = 0;
            		engine.restartTimedOutTasks();
            	}
            	synchronized (engine.downloadingList)
            	{
            		engine.downloadingList.wait(EngineConstants.checkIntervalMillis);
            	}
            }
            catch (Exception e){
                Logger2.error(logTag, "Excpetion in monitorThread,e:" + e.toString());
                e.printStackTrace();
            }
  	}
}
