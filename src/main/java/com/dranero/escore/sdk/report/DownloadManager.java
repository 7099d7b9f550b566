/*
 * Central control of ad downloads and installs. handleTask picks the action from an AdItem's state
 * (0 not downloaded, 1 downloading, 2 downloaded, 3 installed, as the case labels say). It can
 * report to the single static Handler, open or install the app, or prepare and queue a new
 * download. Handler messages carry a state code in what and the id under mId. Running downloads
 * are tracked in AdCache.taskMap, keyed by the id as a string and holding each item's
 * DownloadThread; CancelTask and ReceiveInstalledTask read and remove those entries on their own
 * threads.
 */
package com.dranero.escore.sdk.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.download.net.DownloadEngine;
import com.download.net.FileUtils;
import com.download.net.Logger2;
import com.download.task.DownloadInfo;
import com.dranero.escore.core.AdCache;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.FileUtil;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.PackageUtils;
import com.dranero.escore.sdk.util.StorageUtil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {

	public static DownloadManager instance = null;
	
	public static Handler handler = null;
	
	private DownloadManager() {
		
	}
	
	/**
	 * Each call replaces the shared handler, so only the last caller receives messages. Passing
	 * null silences all of them, since every sender checks for null first.
	 */
	public static DownloadManager getInstance(Handler obj){
		if(instance == null)
			instance = new DownloadManager();
		
		instance.setHandler(obj);
		
		return instance; 
	}
	
	/**
	 * The list is locked while it is scanned. mId is compared with id.intValue(), so a long mId
	 * outside int range, such as 4294967301, never matches. Returns the first match or null.
	 */
	public static AdItem findTaskById(long mId, List targetList) {

		synchronized(targetList) {
			Iterator taskIterator = targetList.iterator();
			while (taskIterator.hasNext()) {
				AdItem task = (AdItem) taskIterator.next();

				if (mId == task.id.intValue())
					return task;
			}

			return null;

		}
		
	}
	
	/**
	 * Works in two passes. First every thread's running flag is cleared so its progress loop
	 * stops. Then, for each key, the notification with that id and the one with the negated id are
	 * both cancelled. The finally block clears the map even if a key fails to parse as an int.
	 */
	public static void cancelAllTasks() {

		if (AdCache.taskMap != null) {
			try {

				Enumeration iterator = AdCache.taskMap.keys();
				while (iterator.hasMoreElements()) {
					String key = (String) iterator.nextElement();
					DownloadThread localNoticeThread = (DownloadThread) AdCache.taskMap.get(key);
					localNoticeThread.running = false;
				}

				Iterator localIterator = (AdCache.taskMap.keySet()).iterator();
				while (localIterator.hasNext()) {
					String key = (String) localIterator.next();
					AdCache.notificationManager
							.cancel(Integer.parseInt(key));
					AdCache.notificationManager.cancel(-Integer
							.parseInt(key));
				}
			} catch (Exception localException) {
				Logger2.debug("初始化未完成, 请稍候!", "notifyClear: " + localException.toString());
			} finally {
				AdCache.taskMap.clear();
			}
		}
	}
	
	public static void cancelTaskAsync(int taskId) {
		new Thread(new CancelTask(taskId)).start();
    }

	/**
	 * Sends what 2 and then finishes the matching thread. That thread's chmod, report and install
	 * steps run on the caller's thread.
	 */
	public static void notifyTaskChanged(long mId){
        if(handler != null){
        	Message msg = Message.obtain();
        	msg.what = 2;//下载取消
        	Bundle data = new Bundle();
        	data.putLong("mId", mId);
        	msg.setData(data);
        	handler.sendMessage(msg);
        }
		finishTaskById(String.valueOf(mId));
    }
	
	public static void receiveInstalledApp(Context context, String name) {
		new Thread(new ReceiveInstalledTask(name, context)).start();
	}


	@SuppressWarnings("all")
	public static void deleteDownloadTask(DownloadInfo downloadInfo) {
	
		try {
			DownloadEngine.getInstance().deleteTask(downloadInfo);
			FileUtils.deleteFile(downloadInfo.destination + downloadInfo.fileName);
		} catch (Exception e) {
			Logger2.debug("初始化未完成, 请稍候!", "deleteDownloadingTask: " + e.toString());
		}
		
	}

    /**
     * finish runs while the taskMap lock is held, so it waits for ReceiveInstalledTask, which
     * holds the same lock during its scan.
     */
    public static void finishTaskById(String taskId) {
    	
    	synchronized (AdCache.taskMap) {
    		DownloadThread thread = (DownloadThread) AdCache.taskMap.get(taskId);
    		if (thread != null)
    	    {	
    			thread.finish();
    	    }
    	}
    	
    }
    

	/**
	 * The thread is registered before it starts, so a cancel or install receipt arriving right
	 * after already finds it.
	 */
	public static void startDownloadThread(Context context, AdItem image) {
		DownloadThread thread = new DownloadThread(context, image);
		AdCache.taskMap.put(String.valueOf(image.id), thread);
		thread.start();
	}
	
	private void setHandler(Handler obj){
		// handler is static, so writing through instance sets the one value shared by all callers.
		instance.handler = obj;
	}
	
	public static boolean installIfDownloaded(Context context, AdItem image) {
		
		// Returns false when the item has no downloadInfo yet, or when FileUtil.openFile fails for
		// destination plus fileName.
		if(image.downloadInfo != null && FileUtil.openFile(context, image.downloadInfo.destination + image.downloadInfo.fileName))
			return true;
		else
			return false;
	}
	
	public static boolean openInstalledApp(Context context, AdItem image) {
		
		boolean result = false;
		// The item becomes state 3 only when the package actually opens.
		if(PackageUtils.openPackage(context, image.packageName)){
			image.state = 3;
			result = true;
		}
		return result;
	}
	
	/**
	 * A fresh DownloadInfo replaces any left from an earlier attempt, and the file goes to the
	 * image cache directory.
	 */
	private static AdItem prepareTask(Context context, AdItem image){
		image.downloadInfo = new DownloadInfo();
		image.downloadInfo.downloadId = image.id;
		image.downloadInfo.url = image.resourceUrl;
		image.downloadInfo.fileName = image.fileName;
		image.downloadInfo.name = image.title;
		image.downloadInfo.destination = ImageCache.getCacheDir(context);
		return image;
	}
	
	private boolean addDownloadTask(Context context, AdItem image) {
		
		boolean result = false;
		
		try {
			if(image != null){
				
				if(checkNetworkAndSpace(context, image)){
					
					// A thread already in taskMap means this id is being downloaded, so the method
					// returns false and starts no second download.
					if(AdCache.taskMap.get(String.valueOf(image.id)) == null) {
						
						// State 1 is set before the handler message and the worker start, so a
						// repeated tap reaches the downloading branch of handleTask.
						image.state = 1;
						
						Toast.makeText(context, image.title + SdkConfig.texts.prepareDownloadText, Toast.LENGTH_LONG).show();
				        if(handler != null){
				        	Message msg = Message.obtain();
				        	msg.what = 1;//开始下载
				        	Bundle data = new Bundle();
				        	data.putLong("mId", image.id);
				        	msg.setData(data);
				        	handler.sendMessage(msg);
				        }
						startAddDownloadThread(context, image);
						result = true;
					}
					
				}
			}
		} catch (Exception ex) {
			Logger2.debug("[ERR]", "addDownloadTask: " + ex);
		}
		
		return result;
		 
	}
	
	@SuppressWarnings("all")
	private static void startAddDownloadThread(Context context, AdItem image) {
    	new Thread(new AddDownloadTask(image, context)).start();
    }


	/**
	 * 下载前检测
	 */
	private static boolean checkNetworkAndSpace(Context context, AdItem image) {
		boolean result = false;
		if(AppConfig.isNetworkAvailable(context)) {
			// Free space must be strictly greater than resourceSize. An item whose size equals the
			// free space is refused with the storage-full toast.
			if(StorageUtil.getAvailableSpace(ImageCache.isExternalStorageMounted()) >  image.resourceSize)
				result = true;
			else
				Toast.makeText(context, SdkConfig.texts.storageFullText, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "当前网络不可用, 请检查网络!", Toast.LENGTH_LONG).show();
		}
		return result;
	}
	
	@SuppressWarnings("all")
	public boolean handleTask(Context context, AdItem task){
		boolean result = false;
		
		switch(task.state){
			case 1://下载中
				if(handler != null){
		        	Message msg = Message.obtain();
		        	msg.what = 1;//下载中
		        	Bundle data = new Bundle();
		        	data.putLong("mId", task.id);
		        	msg.setData(data);
		        	handler.sendMessage(msg);
		        }
		        Toast.makeText(context, SdkConfig.texts.downloadingText, Toast.LENGTH_LONG).show();
				break;
			
			case 3://已安装
				
				if(handler != null){
		        	Message msg = Message.obtain();
		        	msg.what = 3;//已安装
		        	Bundle data = new Bundle();
		        	data.putLong("mId", task.id);
		        	msg.setData(data);
		        	handler.sendMessage(msg);
		        }
				
		        openInstalledApp(context, task);
				break;
			
			// If the downloaded file can't be opened, the stale entry is removed. Control then
			// falls through to default, so the item is prepared and queued again like a new one.
			case 2://已下载未安装: 再次安装, 文件不在时重新下载
				if(installIfDownloaded(context, task))
					break;
				AdCache.taskMap.remove(String.valueOf(task.id));
			// State 0 and any unknown state start a new download. result is true only when
			// addDownloadTask queued it.
			default:
				result = addDownloadTask(context, prepareTask(context, task));
				break;
		
		}
		
		return result;
	}
}
