/*
 * Base class for one download. It holds the DownloadInfo, the file store, the per-block progress
 * list and the .cfg file where writeCfg saves that list as JSON. onDownloadFinish and
 * onDownloadError share the finished flag under the object lock, so only the first of them
 * notifies the engine and the store. On finish, the cfg file is deleted and the temp file may be
 * renamed to a redirect name. The store is then told, a qda file is parsed, and for plain
 * downloads an Md5CheckThread reports the file's MD5.
 */
package com.download.task;

import android.text.TextUtils;

import com.download.net.DownloadEngine;
import com.download.net.EngineConstants;
import com.download.net.FileUtils;
import com.download.net.Logger2;
import com.download.net.P2spClient;
import com.download.net.QdaParser;
import com.download.net.RandomAccessStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DownloadTask {
	public DownloadInfo downloadInfo;
	public RandomAccessStore fileStore;
	public boolean isMp2sp = false;
	public boolean finished;
	public File cfgFile;
	public double smoothedRate = 0;
	/**
	 * Each entry is {start, end, state, currentBytes}, in the order writeCfg stores them.
	 */
	public ArrayList<long[]> blockList = null;
	public File tempFile;
	public boolean is1000chi = false;
	public static final String CFG_SUFFIX = ".cfg";
	/**
	 * When isMp2sp is true, writeCfg records urls[1] as each block's url.
	 */
	public String[] urls = null;

	public void onStart() {
	}

	public synchronized void onDownloadFinish(final DownloadInfo downloadInfo) {
		try {
			// The cfg file is deleted before the finished check, so this step runs even on a
			// repeated call.
			FileUtils.deleteFile(cfgFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag,
					"downloadFinish delete cfgFile error:" + e.toString());
		}
		try {
			if (!finished) {
				finished = true;
				DownloadEngine.getInstance().onTaskFinished();
				try {
					downloadInfo.state = EngineConstants.STATE_FINISHED;
					downloadInfo.finishTime = System.currentTimeMillis();
					downloadInfo.percentage = 1.0;
					// Bytes per second over active time, that is, elapsed ms minus ms spent
					// stopped. Example: 5,000,000 bytes over 12,000 ms with 2,000 ms stopped gives
					// 5,000,000 * 1000 / 10,000 = 500,000 B/s. This is double arithmetic, so a
					// zero denominator yields Infinity or NaN rather than an exception.
					double average = (downloadInfo.currentBytes * 1000.0)
							/ (downloadInfo.finishTime - downloadInfo.startTime - downloadInfo.stopMillis);
					downloadInfo.averageRate = average;
					if (downloadInfo.redirectFileName != null) {
						downloadInfo.fileName = downloadInfo.redirectFileName;
						File redirectTarget = new File(downloadInfo.destination
								+ downloadInfo.fileName);
						// The redirect name is accepted only if its canonical path stays inside
						// destination and the rename succeeds. A name such as "../x.apk" or a
						// failed rename falls back to "file" + current millis + the original
						// extension, as in "file<millis>.apk".
						if (!isInsideFolder(redirectTarget, downloadInfo.destination)
								|| !tempFile.renameTo(redirectTarget)) {
							// keep the extension, if the name has one
							String baseName = new File(downloadInfo.fileName).getName();
							int dotIndex = baseName.lastIndexOf(".");
							String defaultfileName = "file"
									+ System.currentTimeMillis()
									+ (dotIndex >= 0 ? baseName.substring(
											dotIndex,
											baseName.length()) : "");
							Logger2.error(EngineConstants.logTag,
									"the redirect name is illegal,modify it:"
											+ downloadInfo.fileName + " to:"
											+ defaultfileName);
							downloadInfo.fileName = defaultfileName;
							tempFile.renameTo(new File(downloadInfo.destination
									+ defaultfileName));
						}
					}
					DownloadEngine.getInstance().downloadStore.onFinish(downloadInfo);
				} catch (Exception e) {
					e.printStackTrace();
					Logger2.error(EngineConstants.logTag,
							"Exception when notifyDownloadFinish to UI,e:"
									+ e.toString());
				}

				// Uses fileName after any rename above, so the parsed path matches the final file.
				if (P2spClient.isQdaFile(downloadInfo.fileName)) {
					String qdaFile = downloadInfo.destination
							+ downloadInfo.fileName;
					QdaParser parser = new QdaParser(qdaFile,
							downloadInfo.imageUrl);
					DownloadEngine.getInstance().downloadStore.onQdaParsed(
							parser.items, parser.selection);
				}

				// MD5 reporting is skipped for isMp2sp and is1000chi tasks; the hashing runs on
				// its own thread, outside this lock.
				if (!isMp2sp && !is1000chi) {
					new Md5CheckThread(this, downloadInfo.destination
							+ downloadInfo.fileName, downloadInfo.url,
							downloadInfo.totalBytes).start();

				}
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag,
					"Exception when notifyDownloadFinish ,e:" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * errorReason 0 is reported as code 0 (network). Reason 1 is mapped by the file's state: a
	 * missing file gives 1, no free space gives 2, and otherwise -1. Any other reason gives -1.
	 */
	public synchronized void onDownloadError(DownloadInfo downloadInfo,
			int errorReason) {
		try {
			if (!finished) {
				finished = true;
				// onCancel does nothing in this class; a subclass can override it so its work
				// stops before the engine is told.
				onCancel();
				DownloadEngine.getInstance().onTaskFinished();
				downloadInfo.state = EngineConstants.STATE_FAILED;
				switch (errorReason) {
				case 0:
					Logger2.error(EngineConstants.logTag,
							"net connection error,notify UI.");
					DownloadEngine.getInstance().downloadStore.onError(downloadInfo,
							0);
					break;
				case 1:
					File file = new File(downloadInfo.destination
							+ downloadInfo.fileName);
					if (!file.exists())
					{
						Logger2.error(EngineConstants.logTag,
								"File has been deleted,notify UI.");
						DownloadEngine.getInstance().downloadStore.onError(
								downloadInfo, 1);

					} else {
						if (P2spClient.getFreeSpace() <= 0) {
							Logger2.error(EngineConstants.logTag,
									"Disk is full,notify UI.");
							DownloadEngine.getInstance().downloadStore.onError(
									downloadInfo, 2);
						} else {
							DownloadEngine.getInstance().downloadStore.onError(
									downloadInfo, -1);
						}
					}
					break;
				default:
					Logger2.error(EngineConstants.logTag,
							"unknowError,notify UI.");
					DownloadEngine.getInstance().downloadStore.onError(downloadInfo,
							-1);
				}
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag,
					"Exception when notifyDownloadError to UI,e:"
							+ e.toString());
			e.printStackTrace();
		}
	}

	public void onCancel() {

	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and the trailing separator keeps "/dl" from
	 * matching "/dl2/x"; any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File file, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rewrites the whole cfg file as one JSON object holding the two resource flags, blockNum, and
	 * one entry per block with url, start, end, state and current bytes. Nothing is written when
	 * blockList is null or empty.
	 */
	public synchronized void writeCfg() {
		try {
			if (blockList == null)
				return;
			int size = blockList.size();
			if (size > 0) {
				JSONObject object = new JSONObject();
				JSONArray blockArray = new JSONArray();
				for (int i = 0; i < size; i++) {
					JSONObject innerObject = new JSONObject();
					if (isMp2sp)
						innerObject.put("url", urls[1]);
					else
						innerObject.put("url", downloadInfo.url);
					long block[] = (long[]) blockList.get(i);
					innerObject.put("blockStart", block[0]);
					innerObject.put("blockEnd", block[1]);
					innerObject.put("blockState", block[2]);
					innerObject.put("blockCurrentBytes", block[3]);
					blockArray.put(innerObject);
				}
				object.put("is1000chiRes", is1000chi);
				object.put("isMp2spRes", isMp2sp);
				object.put("blockNum", size);
				object.put("blockInfo", blockArray);
				String response = object.toString();
				Logger2.debug(EngineConstants.logTag,
						"write blockinfo to cfg:" + response);
				if (!TextUtils.isEmpty(response))
					FileUtils.writeFile(cfgFile, response);
			} else {
				Logger2.debug(EngineConstants.logTag,
						"try to write enpty blockinfo to cfg");
			}
		} catch (Exception e) {
			Logger2.error(EngineConstants.logTag,
					"Error,when write cfgFile, e:" + e.toString());
			e.printStackTrace();
		}
	}
}
