/*
 * Holds the engine settings read at startup: a log path, a log level and a limit on running tasks.
 * The constructor logs the values and checks them, throwing an undeclared exception when the log
 * path is null or empty or the task limit is not positive. The log level is stored without any
 * check.
 */
package com.download.net;

import static com.download.net.EngineConstants.logLevelDefault;
import static com.download.net.EngineConstants.logTag;

import android.util.Log;

public class EngineConfig {
	private String logPath = "";
	private int logLevel = logLevelDefault;
	private int maxRunningTasks = 3;

	public EngineConfig(String logPath, int logLevel, int maxRunningTasks){
		
		Log.d(logTag, "Print config info begin:");
		Log.d(logTag, "logPath:"+logPath+ "=="+"logLevel:"+logLevel);
		Log.d(logTag, "maxDownlodTaskRunning:"+maxRunningTasks);
		Log.d(logTag, "Print config info end:");
	    if(!checkConfig(logPath, logLevel, maxRunningTasks)){
	    	Log.e(logTag, "Be failed to initialize EngineConfigInfo!");
	    	throw sneakyThrow(new Exception());
	    }
	        
		this.logPath=logPath;
		this.logLevel=logLevel;
		this.maxRunningTasks=maxRunningTasks;
	}

	/**
	 * Returns true only when both checks pass; only the first failing check is logged.
	 */
	private boolean checkConfig(String logPath,int logLevel,int maxRunningTask){
		boolean result=false;
		if(logPath==null || logPath.equals("")){
			Log.e(logTag, "the parameter in EnginConfigInfo can't be null or ''");
		}else if(maxRunningTask<=0){
			Log.e(logTag, "the maxDownloadTaskRunning should be larger than 0");

		}else{
			result=true;
		}
		return result;
	}

	public String getLogPath() {
		return logPath;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public int getMaxRunningTasks() {
		return maxRunningTasks;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
