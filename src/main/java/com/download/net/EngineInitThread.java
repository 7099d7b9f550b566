/*
 * Calls P2spClient.registDevice once on a background thread started by DownloadEngine.init; any
 * exception is logged and not passed on.
 */
package com.download.net;

import static com.download.net.EngineConstants.logTag;

class EngineInitThread extends Thread
{
	EngineInitThread(DownloadEngine engine){
		this.engine=engine;
	}
  	final DownloadEngine engine;
  	public void run()
  	{
  		try{
			P2spClient.registDevice();
		}catch(Exception e){
			e.printStackTrace();
			Logger2.error(logTag, "init engine error:"+e.toString());
		}
  	}
}
