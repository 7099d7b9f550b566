/*
 * Holds the engine's shared settings as static fields: result, state and error codes, action
 * names, log levels and paths, timing and concurrency limits. It also holds values filled in at
 * run time, such as the device id, screen resolution and app arguments. Several fields are mutable
 * and read from many threads. DownloadEngine.init sets deviceId, screenResolution and appArgs, and
 * applyConfig sets logLevel and logDirectory.
 */
package com.download.net;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class EngineConstants {

	// common declare
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_RETRY = 2;

	public static final int BUFFER_SIZE = 5120;
	public static final int MAX_RETRY_COUNT = 5;

	// task status
	public static final int STATE_NEW = 0;
	public static final int STATE_FINISHED = 1;
	public static final int STATE_FAILED = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_ERROR = 4;
	public static final int STATE_DOWNLOADING = 5;
	/**
	 * These state codes match the plain numbers used in the engine: 1 finished, 2 failed, 3
	 * paused, 5 downloading, 6 preparing.
	 */
	public static final int STATE_PREPARING = 6;
	public static final int STATE_CANCELED = 7;
	public static final int STATE_IDLE_CODE = 8;

	public static final int ERROR_CODE_NONE = -1;
	public static final String INIT_DEVICE_ACTION = "user.init_device";
	public static final String GET_URLS_ACTION = "p2sp.get_urls";
	public static final String UPDATE_ACTION = "p2sp.update";
	public static final String QDA_NAME_KEY = "qdaName";
	public static String deviceId;
	public static String screenResolution;

	public static JSONObject appArgs;


	public static String engineVersion = "204";
	public static String engineMinorVersion = "2";
	public static String engineBuild = "59";
	public static String buildEnvironment = "eclipse";
	public static String buildStage = "alpha";
	public static boolean debugEnabled = true;

	public static String logTag = "[Engine]";

	public static int logLevelVerbose = 0;
	public static int logLevelDefault = 1;
	public static int logLevelWarn = 2;
	public static int logLevelError = 3;
	/**
	 * The current threshold, one of the four levels above, from 0 verbose to 3 error; applyConfig
	 * overwrites it.
	 */
	public static int logLevel = EngineConstants.logLevelDefault;

	public static String logDirectory = "/QCDownload/.Log/";

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");
	public static long bytesInWindow = 0L;
	/**
	 * QueueThread compares runningTaskNumber against this limit. After changing it, call
	 * notifyEngine so the queue thread rechecks.
	 */
	public static int maxConcurrentTasks = 3;
	/**
	 * MonitorThread waits this long between passes, and updateDownloadRates divides by it in whole
	 * seconds.
	 */
	public static long checkIntervalMillis = 1000L;

	/**
	 * Means "append at the end", since addDownloadTask2 appends for any negative position.
	 */
	public static int APPEND_INDEX = -1;
	public static String[] serverHosts = {
			"soft.downloads.example",
			"d.downloads.example" };
	public static String apiUrl = "http://api.downloads.example/?";

	public static String serverDeviceId = "";
	public static String sessionKey = "";
	public static String userAgentFallback = "";
	public static String signatureSeed = "NzU4NGY3NDZlZGFhNTFmY2EwNWI2ZWE1MTRmNTc4M2M=";
}
