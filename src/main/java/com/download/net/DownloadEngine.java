/*
 * Runs a singleton download engine around two shared lists: a queue of tasks waiting to start and
 * a list of tasks already started. init resets the state, builds the device and app arguments, and
 * starts a registration thread, QueueThread and MonitorThread. QueueThread moves queued tasks into
 * the started list up to maxConcurrentTasks, and MonitorThread refreshes rates each interval and
 * requeues failed tasks. Callers add work with download or addDownloadTask2, then pause, delete or
 * stop it; pauseTask and onTaskFinished free slots and wake the queue thread through
 * maxDownloadTaskLock. init must run before any other call, since both lists are null until then.
 */
package com.download.net;

import static com.download.net.EngineConstants.*;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.download.task.DownloadInfo;
import com.download.task.DownloadTask;
import com.download.block.FileDownloadTask;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEngine {
	/**
	 * Singleton handle. stop sets it back to null, so the next getInstance builds a fresh engine
	 * that needs init again.
	 */
	private static DownloadEngine instance = null;
	/**
	 * Tasks waiting to start, in start order. QueueThread also waits on this list as a monitor,
	 * and addDownloadTask2 notifies it.
	 */
	List downloadTaskQueue;
	/**
	 * Tasks that QueueThread has started. MonitorThread waits on this list and drops finished
	 * entries from it.
	 */
	List downloadingList;
	/**
	 * Started tasks that still hold a slot. QueueThread raises the count; pauseTask and
	 * onTaskFinished lower it, never below zero.
	 */
	int runningTaskNumber = 0;
	/**
	 * QueueThread waits on this monitor while the slot limit is reached. Code that frees a slot or
	 * changes the limit notifies it.
	 */
	Object maxDownloadTaskLock = new Object();
	/**
	 * Loop flag for MonitorThread and QueueThread, cleared by stop.
	 */
	boolean running = true;
	private Thread monitorThread;
	private Thread queueThread;
	public DownloadStore downloadStore = null;
	public Context context = null;

	/**
	 * Creates the instance lazily and without locking, so the first call should come from a single
	 * thread.
	 */
	public static DownloadEngine getInstance() {
		if (instance == null) {
			instance = new DownloadEngine();
		}
		return instance;
	}

	private DownloadEngine() {

	}

	/**
	 * Copies only the log directory and log level into the shared constants. A null config aborts
	 * init with an undeclared exception.
	 */
	private void applyConfig(EngineConfig engineConfigInfo) {
		if (engineConfigInfo == null) {
			Logger2.error(logTag, "Wrong parameters to engine!");
			throw sneakyThrow(new Exception());
		}
		logDirectory = engineConfigInfo.getLogPath();
		EngineConstants.logLevel = engineConfigInfo.getLogLevel();
	}

	/**
	 * Both threads lock on downloadTaskQueue and downloadingList at once, so they must start only
	 * after init has created those lists.
	 */
	private void startThreads() {
		monitorThread = new MonitorThread(this, "monitorThread");
		queueThread = new QueueThread(this, "quequeExecuteThread");
		monitorThread.start();
		queueThread.start();
	}

	/**
	 * Requeues failed tasks whose back-off has passed, and does nothing when P2spClient reports no
	 * network. The wait is 30000 ms times blockCount, counted from stopTime. For example, a task
	 * with blockCount 2 that stopped at time T restarts on the first call at or after T + 60000;
	 * with blockCount 0 it restarts on the first call.
	 */
	final void restartTimedOutTasks() {
		if (!P2spClient.hasNetwork()) {
			return;
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < this.downloadingList.size(); i++) {
			if ((((DownloadTask) this.downloadingList.get(i)).downloadInfo.state != STATE_FAILED)
					|| ((now - ((DownloadTask) this.downloadingList.get(i)).downloadInfo.stopTime) < 30000 * ((DownloadTask) this.downloadingList
							.get(i)).downloadInfo.blockCount)) {
				continue;
			}
			try {
				Logger2.error(logTag, "restart task,name:"
						+ ((DownloadTask) this.downloadingList.get(i)).downloadInfo.name
						+ ",id:"
						+ ((DownloadTask) this.downloadingList.get(i)).downloadInfo.downloadId);
				// Passes the same DownloadInfo to the end of the queue, so its counters such as
				// blockCount carry over to the new task.
				addDownloadTask2(
						((DownloadTask) this.downloadingList.get(i)).downloadInfo,
						APPEND_INDEX);
				// each restart lengthens the wait before the next one
				((DownloadTask) this.downloadingList.get(i)).downloadInfo.blockCount++;
				this.downloadingList.remove(i);
				// Steps back so the entry shifted into slot i is checked too.
				i--;
			} catch (Exception e) {
				e.printStackTrace();
				Logger2.error(logTag, "Failed to restart task,name:"
						+ ((DownloadTask) this.downloadingList.get(i)).downloadInfo.name
						+ ",id:"
						+ ((DownloadTask) this.downloadingList.get(i)).downloadInfo.downloadId);
			}
		}
	}

	/**
	 * MonitorThread calls this once per interval. Finished tasks leave downloadingList and other
	 * non-downloading tasks are skipped. Each downloading task gets a rate from the bytes counted
	 * since the last call, and that counter is then reset.
	 */
	final void updateDownloadRates() {
		for (int i = 0; i < this.downloadingList.size(); i++) {
			if (((DownloadTask) this.downloadingList.get(i)).downloadInfo.state != STATE_DOWNLOADING) {
				if (((DownloadTask) this.downloadingList.get(i)).downloadInfo.state != STATE_FINISHED) {
					continue;
				}
				this.downloadingList.remove(i);
				i--;
				continue;
			}
			DownloadInfo currentDownloadSpeedRecord = ((DownloadTask) this.downloadingList
					.get(i)).downloadInfo;
			// Divides the bytes in the gap by the interval in whole seconds. With the default 1000
			// ms interval, 4096 bytes gives a rate of 4096.
			currentDownloadSpeedRecord.rate = (currentDownloadSpeedRecord.downloadedInGap / (checkIntervalMillis / 1000));
			// A drop is smoothed: the shown rate falls by a tenth of the gap. For example,
			// smoothedRate 1000 and a real rate of 500 give 950, which also becomes the new
			// smoothedRate. A rise is taken at once.
			if (currentDownloadSpeedRecord.rate < ((DownloadTask) this.downloadingList
					.get(i)).smoothedRate) {
				Logger2.debug(logTag, "modify modify rate,the real rate is:"
						+ currentDownloadSpeedRecord.rate);
				double modifyRate = ((DownloadTask) this.downloadingList.get(i)).smoothedRate
						- currentDownloadSpeedRecord.rate;
				currentDownloadSpeedRecord.rate = (((DownloadTask) this.downloadingList
						.get(i)).smoothedRate - 0.10000000000000001D * modifyRate);
				((DownloadTask) this.downloadingList.get(i)).smoothedRate = currentDownloadSpeedRecord.rate;
			} else if (currentDownloadSpeedRecord.rate > ((DownloadTask) this.downloadingList
					.get(i)).smoothedRate) {
				((DownloadTask) this.downloadingList.get(i)).smoothedRate = currentDownloadSpeedRecord.rate;
			}
			currentDownloadSpeedRecord.downloadedInGap = 0L;
			// Skipped while the total size is zero, which leaves percentage unchanged.
			if (currentDownloadSpeedRecord.totalBytes != 0L) {
				currentDownloadSpeedRecord.percentage = ((double) currentDownloadSpeedRecord.currentBytes / currentDownloadSpeedRecord.totalBytes);
				// Capped below one, so 1000 of 1000 bytes shows 0.9999 here.
				if (currentDownloadSpeedRecord.percentage >= 0.99990000000000001D) {
					currentDownloadSpeedRecord.percentage = 0.99990000000000001D;
					Logger2.error(logTag,
							"the Percentage is more than 100%,check the error!!");
				}
			}
			// Average over active time: currentBytes divided by the milliseconds since startTime
			// minus the paused milliseconds in stopMillis, then times 1000.
			currentDownloadSpeedRecord.averageRate = (1000L * (currentDownloadSpeedRecord.currentBytes / ((System
					.currentTimeMillis() - currentDownloadSpeedRecord.startTime) - currentDownloadSpeedRecord.stopMillis)));
			// Stores the fresh figures first, then has the task write its own cfg file.
			downloadStore.updateTask(currentDownloadSpeedRecord);
			if (this.downloadingList.get(i) == null) {
				continue;
			}
			((DownloadTask) this.downloadingList.get(i)).writeCfg();
		}
	}

	/**
	 * Synchronized on the engine, like deleteTask, so the two never interleave. Matches by url in
	 * both lists. A queued match is cancelled and removed. A started match that is neither
	 * finished nor failed is cancelled and marked paused, but stays in downloadingList. Any
	 * failure is rethrown as an undeclared plain Exception.
	 */
	public synchronized void pauseTask(DownloadInfo downloadInfo) {
		try {
			Logger2.debug(logTag, "try to pause the downloadTask in engine.url:"
					+ downloadInfo.url);
			boolean successful = false;
			if ((this.downloadTaskQueue != null)
					&& (this.downloadTaskQueue.size() > 0)) {
				for (int i = 0; i < this.downloadTaskQueue.size(); i++) {
					if (downloadInfo.url
							.equals(((DownloadTask) this.downloadTaskQueue
									.get(i)).downloadInfo.url)) {
						Logger2.debug(logTag,
								"Find the downloadTask that intent to pause in 'downloadTaskQueue'.");
						DownloadTask downloadTask = (DownloadTask) this.downloadTaskQueue
								.get(i);
						downloadTask.onCancel();
						this.downloadTaskQueue.remove(downloadTask);
						successful = true;
					}
				}
			}

			boolean pausedRunning = false;
			if ((this.downloadingList != null)
					&& (this.downloadingList.size() > 0)) {
				for (int j = 0; j < this.downloadingList.size(); j++) {
					if (!downloadInfo.url
							.equals(((DownloadTask) this.downloadingList.get(j)).downloadInfo.url)
							|| (((DownloadTask) this.downloadingList.get(j)).finished)
							|| (((DownloadTask) this.downloadingList.get(j)).downloadInfo.state == STATE_FAILED)) {
						continue;
					}
					Logger2.debug(logTag,
							"Find the downloadTask that intent to pause in 'downloadingList'.");
					((DownloadTask) this.downloadingList.get(j)).onCancel();
					((DownloadTask) this.downloadingList.get(j)).downloadInfo.state = STATE_PAUSED;
					pausedRunning = true;
				}
			}

			// No pausable task with this url was found, and the catch below passes the failure on
			// to the caller.
			if (!successful && !pausedRunning) {
				Logger2.error(logTag, "Failed to pause downloadTask,url"
						+ downloadInfo.url);
				throw new Exception("can't find itin engine");
			}
			// only a task taken from the downloading list frees a running slot
			if (pausedRunning) {
				Logger2.debug(logTag,
						"engine try to synchronize the maxDownloadTaskLock-lock to add task22.");
				synchronized (this.maxDownloadTaskLock) {
					this.runningTaskNumber -= 1;
					if (this.runningTaskNumber <= 0) {
						this.runningTaskNumber = 0;
					}
					// Wakes QueueThread if it is waiting for a slot.
					this.maxDownloadTaskLock.notifyAll();
					Logger2.debug(
							logTag,
							"Notify the thread in maxDownloadTaskLoack!currentRunningTaskNumber2--:"
									+ this.runningTaskNumber);
				}
			}
			// stopTime is also the base of the back-off in restartTimedOutTasks.
			downloadInfo.stopTime = System.currentTimeMillis();
			Logger2.debug(logTag, "Successful to pause the downloadTask in engine.");
		} catch (Exception e) {
			Logger2.error(logTag, "Failed to pause downloadTask,e:" + e.toString());
			e.printStackTrace();
			throw sneakyThrow(new Exception());
		}
	}

	/**
	 * Queues a task at position, or at the end for any negative position such as APPEND_INDEX. A
	 * null input throws an undeclared exception. A url already queued as a new task, or already
	 * downloading, is ignored. Otherwise the file name is filled in if blank, the state becomes
	 * preparing, a FileDownloadTask is inserted and QueueThread is woken.
	 */
	public void addDownloadTask2(DownloadInfo downloadInfo, int position) {
		if (downloadInfo == null) {
			Logger2.error(logTag,
					"the parameter in method addDownloadTask(DownloadInfo downloadInfo) can't be null!");
			throw sneakyThrow(new Exception());
		}
		Logger2.debug(logTag, "new task is added to engine,downloadInfo:"
				+ downloadInfo);

		try {
			if ((this.downloadTaskQueue != null)
					&& (this.downloadTaskQueue.size() > 0)) {
				for (int i = 0; i < this.downloadTaskQueue.size(); i++) {
					// With isNewTask false this check passes, and another entry for the same url
					// can be queued.
					if ((!downloadInfo.url
							.equals(((DownloadTask) this.downloadTaskQueue
									.get(i)).downloadInfo.url))
							|| (!downloadInfo.isNewTask))
						continue;
					Logger2.error(
							logTag,
							"Find the downloadTask already  in 'downloadTaskQueue'.Cancel to add the task!");
					return;
				}

			}
		} catch (Exception e) {
			// A failure in either duplicate check is only logged, and adding continues as if no
			// duplicate was found.
			Logger2.error(logTag,
					"Exception,when check if the task in downloadTaskQueue-list.");
			e.printStackTrace();
		}

		try {
			if ((this.downloadingList != null)
					&& (this.downloadingList.size() > 0)) {
				for (int i = 0; i < this.downloadingList.size(); i++) {
					// A started entry blocks the add only while it is downloading; failed, paused
					// or finished entries with the same url do not.
					if ((downloadInfo.url
							.equals(((DownloadTask) this.downloadingList.get(i)).downloadInfo.url))
							&& (((DownloadTask) this.downloadingList.get(i)).downloadInfo.state == STATE_DOWNLOADING)) {
						Logger2.error(
								logTag,
								"Find the downloadTask already in 'downloadingList'.Cancel to add the task!");
						return;
					}
				}
			}
		} catch (Exception e) {
			Logger2.error(logTag,
					"Exception,when check if the task in downloading-list.");
			e.printStackTrace();
		}

		try {
			// The first fallback asks P2spClient for a name from the url. The second uses
			// noNameFile followed by the host, so host H gives noNameFileH.
			if ((downloadInfo.fileName == null)
					|| (downloadInfo.fileName.equals(""))) {
				downloadInfo.fileName = P2spClient
						.getFileName(downloadInfo.url);
				if ((downloadInfo.fileName == null)
						|| (downloadInfo.fileName.equals(""))) {
					URL url = new URL(downloadInfo.url);
					downloadInfo.fileName = ("noNameFile" + url.getHost());
				}
				Logger2.error(
						logTag,
						"The download file name is null,fetch the filename from url:"
								+ downloadInfo.fileName);
			}
		} catch (Exception e) {
			// A malformed url ends here. The error is reported through a throwaway
			// FileDownloadTask with code -1, and nothing is queued.
			Logger2.error(
					logTag,
					"Filed to fetch the file name of the task,cancle to download,e:"
							+ e.toString());
			e.printStackTrace();
			new FileDownloadTask(downloadInfo).onDownloadError(downloadInfo, -1);
			return;
		}
		downloadInfo.state = STATE_PREPARING;
		DownloadTask task = new FileDownloadTask(downloadInfo);
		try {
			Logger2.debug(
					logTag,
					downloadInfo.fileName
							+ " try to synchronize the downloadTaskQueue-lock to add task.");
			synchronized (this.downloadTaskQueue) {
				Logger2.debug(
						logTag,
						downloadInfo.fileName
								+ " successful to synchronize the downloadTaskQueue-lock to add task.");
				// The state is checked again under the lock. A state changed meanwhile by code
				// holding this DownloadInfo, as deleteTask does, keeps the task out of the queue.
				if (task.downloadInfo.state == STATE_PREPARING) {
					if (position >= 0)
					{
						this.downloadTaskQueue.add(position, task);
					} else {
						this.downloadTaskQueue.add(task);
					}
				} else
					Logger2.error(logTag, downloadInfo.fileName + " has been paused");
				// Wakes QueueThread if it is waiting on an empty queue.
				this.downloadTaskQueue.notifyAll();
				Logger2.debug(logTag, "Successful to add a new HttpdownLoadTask for "
						+ downloadInfo.fileName);
			}
		} catch (Exception e) {
			Logger2.error(logTag,
					"Excpetion when add new downloadTask into downloadTaskQueque,e:"
							+ e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Must run before any other engine call. It resets the flag and slot count, creates both
	 * lists, and reads the device id and screen size. appArgs gets defaults when null, is always
	 * extended with app version, oem, OS release, device id, model and resolution, and is then
	 * published as EngineConstants.appArgs.
	 */
	public void init(DownloadStore downloadStore, Context context,
			JSONObject appArgs) throws PackageManager.NameNotFoundException, JSONException {

		Log.e(logTag, "begin to init engine...appArgs:" + appArgs
				+ " engineVersion:" + EngineConstants.engineVersion);
		running = true;
		runningTaskNumber = 0;
		downloadingList = new ArrayList<DownloadTask>();
		downloadTaskQueue = new ArrayList<DownloadTask>();
		this.downloadStore = downloadStore;
		this.context = context;
		TelephonyManager tm = (TelephonyManager) getInstance().context
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();

		DisplayMetrics dm = DownloadEngine.getInstance().context.getResources()
				.getDisplayMetrics();
		// Joins width and height with an underscore, so 1080 by 1920 gives 1080_1920.
		screenResolution = dm.widthPixels + "_" + dm.heightPixels;
		// A null config from the store makes applyConfig throw, and init stops before any thread
		// starts.
		EngineConfig config = downloadStore.getConfig();
		applyConfig(config);
		if (appArgs == null) {
			appArgs = new JSONObject();
			appArgs.put("product_id", "");
			appArgs.put("channel", "");
			appArgs.put("sub_channel", "");
		}

		// The host app's versionCode, stored as a string.
		appArgs.put("ver", ""
				+ context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode);
		String oem = null;
		try {
			// getString throws when the key is missing, which leaves oem null so it is set to an
			// empty string below.
			oem = appArgs.getString("oem");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (oem == null) {
			appArgs.put("oem", "");
		}

		appArgs.put("mbl", Build.VERSION.RELEASE);
		appArgs.put("device_identifier", deviceId);
		appArgs.put("ua", Build.MODEL);
		appArgs.put("resolution", screenResolution);
		EngineConstants.appArgs = appArgs;
		Logger2.debug(logTag, "appArgs:" + appArgs.toString());

		// Registration runs on its own thread, so init does not wait for it.
		new EngineInitThread(this).start();
		startThreads();
	}

	/**
	 * Builds a DownloadInfo and appends it to the queue; a null url or path throws an undeclared
	 * exception. A blank file name becomes the text after the last slash, so a url ending /a/b.apk
	 * gives b.apk. A url ending in a slash gives an empty name, which addDownloadTask2 then
	 * replaces.
	 */
	public void download(String url, String targetPath, String fileName) {
		if ((url == null) || (targetPath == null)) {
			Logger2.error(logTag,
					"Wrong parameters ,can't execute the download task,url:"
							+ url + ",targetPath:" + targetPath + ",fileName:"
							+ fileName);
			throw sneakyThrow(new Exception());
		}

		DownloadInfo info = new DownloadInfo();
		info.url = url;
		info.destination = targetPath;
		info.fileName = fileName;
		if ((fileName == null) || (fileName.equals(""))) {
			info.fileName = info.url.substring(info.url.lastIndexOf("/") + 1,
					info.url.length());
		}
		Logger2.debug(logTag, "Perpare to download only by url,ur:" + info.url
				+ ",path:" + info.destination + ",fileName:" + info.fileName);
		addDownloadTask2(info, APPEND_INDEX);
	}

	/**
	 * Passes straight through to HttpUtils; the engine adds nothing around the call.
	 */
	public byte[] executeGet(HttpGet httpGet) {
		return HttpUtils.getBytes(httpGet);
	}

	public byte[] executePost(HttpPost httpPost, List content) {
		return HttpUtils.postBytes(httpPost, content);
	}

	/**
	 * Wakes QueueThread without changing runningTaskNumber, so it rechecks the slot limit, for
	 * example after maxConcurrentTasks was raised.
	 */
	public void notifyEngine() {
		Logger2.debug(logTag, "notify Engine,current max task number is:"
				+ maxConcurrentTasks);
		synchronized (this.maxDownloadTaskLock) {
			this.maxDownloadTaskLock.notifyAll();
		}
	}

	/**
	 * Marks the task paused, pauses it in the engine, then deletes the file and its .cfg side
	 * file. A failed pause is only logged, so the files are deleted even when no task was found.
	 * destination is joined to fileName with no separator, so it must end in one.
	 */
	public synchronized void deleteTask(DownloadInfo downInfo) {
		Logger2.debug(logTag, "try to delte the downloadTask in engine.");
		try {
			downInfo.state = STATE_PAUSED;
			pauseTask(downInfo);

		} catch (Exception e) {
			Logger2.error(logTag, "The downloadTask maybe has been paused before.");
			e.printStackTrace();
		}
		try {
			FileUtils.deleteFile(downInfo.destination + downInfo.fileName);
			FileUtils.deleteFile(downInfo.destination + downInfo.fileName
					+ ".cfg");
		} catch (Exception e) {
			Logger2.error(logTag, "Failed to delete downloadTask,e:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Clears running so both worker threads leave their loops at their next check. Then it cancels
	 * every queued and started task and saves all their records in one saveTasks call. Queued
	 * tasks always become paused. Started ones become paused only if downloading or preparing, so
	 * finished and failed states are saved as they are. Errors are logged, not thrown.
	 */
	public void stop() {

		try {
			Logger2.debug(logTag, "begin to stop engine...");
			running = false;
			List<DownloadInfo> tmp = new ArrayList<DownloadInfo>();
			for (int i = 0; i < downloadTaskQueue.size(); i++) {
				((DownloadTask) downloadTaskQueue.get(i)).onCancel();
				((DownloadTask) downloadTaskQueue.get(i)).downloadInfo.state = STATE_PAUSED;
				((DownloadTask) downloadTaskQueue.get(i)).downloadInfo.stopTime = System
						.currentTimeMillis();
				tmp.add(((DownloadTask) downloadTaskQueue.get(i)).downloadInfo);
			}
			for (int i = 0; i < downloadingList.size(); i++) {
				((DownloadTask) downloadingList.get(i)).onCancel();
				if (((DownloadTask) downloadingList.get(i)).downloadInfo.state == STATE_DOWNLOADING
						|| ((DownloadTask) downloadingList.get(i)).downloadInfo.state == STATE_PREPARING) {
					((DownloadTask) downloadingList.get(i)).downloadInfo.state = STATE_PAUSED;
					((DownloadTask) downloadingList.get(i)).downloadInfo.stopTime = System
							.currentTimeMillis();
				}
				tmp.add(((DownloadTask) downloadingList.get(i)).downloadInfo);
			}
			downloadStore.saveTasks(tmp);
			instance = null;
			Logger2.debug(logTag, "successful to stop engine...");
		} catch (Exception e) {
			Logger2.error(logTag, "failed to stop engine.e:" + e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Frees one slot, never dropping below zero, and wakes QueueThread so the next queued task can
	 * start.
	 */
	public void onTaskFinished() {
		Logger2.debug(logTag,
				"engine try to synchronize the maxDownloadTaskLock-lock.");
		try {
			synchronized (this.maxDownloadTaskLock) {
				Logger2.debug(logTag,
						"engine successful to synchronize the maxDownloadTaskLock-lock.");
				this.runningTaskNumber -= 1;
				if (this.runningTaskNumber < 0) {
					this.runningTaskNumber = 0;
				}
				this.maxDownloadTaskLock.notifyAll();
				Logger2.debug(
						logTag,
						"Notify the thread in maxDownloadTaskLoack!currentRunningTaskNumber--:"
								+ this.runningTaskNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.error(logTag,
					"Error,when notify engine task finish,e:" + e.toString());
		}

	}

	/**
	 * Returns only the queued tasks' DownloadInfo, not the started ones. It returns null, not an
	 * empty list, when the queue is empty or not yet created.
	 */
	public List getTaskInfos() {
		List result = null;
		if ((this.downloadTaskQueue != null)
				&& (this.downloadTaskQueue.size() > 0)) {
			result = new ArrayList();
			for (int i = 0; i < this.downloadTaskQueue.size(); i++) {
				if (((DownloadTask) this.downloadTaskQueue.get(i)).downloadInfo != null) {
					result.add(((DownloadTask) this.downloadTaskQueue.get(i)).downloadInfo);
				}
			}
		}

		return result;
	}

	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable passes unchanged. The RuntimeException return
		// type lets callers write throw sneakyThrow(...) so the compiler sees the branch end.
		throw (T) thrown;
	}

}
