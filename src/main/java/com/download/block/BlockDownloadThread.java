/*
 * Downloads one byte range of a shared task into a random-access file on its own thread, saving
 * progress so a later run can resume. Each range is a four-slot array from task.blockList: start
 * offset, end offset, a state flag where 2 marks it finished, and bytes written so far. The array
 * is copied back to blockList and the config file as it changes. In callback mode the thread
 * requests the whole URL without a Range header and receives onFileSize and onRedirect through
 * HttpUtils. It uses them to size the file, have the task split it into blocks, and start one
 * thread per further block. Otherwise it requests only the bytes from start plus written to end. A
 * thread that ends without being stopped checks whether the whole task is complete and either
 * reports the finish or, if the file is short, restarts with one block.
 */
package com.download.block;

import android.text.TextUtils;

import com.download.net.EngineConstants;
import com.download.net.FileUtils;
import com.download.net.HttpUtils;
import com.download.net.Logger2;
import com.download.net.P2spClient;
import com.download.net.RandomAccessStore;
import com.download.net.DownloadListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BlockDownloadThread extends Thread implements DownloadListener {

	/**
	 * Shared with the sibling threads started in run, so its blockList, downloadInfo and files are
	 * read and written from several threads.
	 */
	final FileDownloadTask task;
	
	//线程编号
	private int blockIndex;
	
	//该线程的需要下载文件的地址
	private String url;
	
	//该线程是否能使用回调的形式去读写数据
	private boolean useCallback;
	
	//该线程需要下载的块
	private long blockInfo[] = null;
	
	//文件输出流
	private RandomAccessStore fileStore = null;
	
	//当前线程是否已停止
	private boolean stopped = false; 
	
	/**
	 * In callback mode blockInfo stays null here, because the block list is only built once
	 * onFileSize reports a size; other threads load their range at once.
	 */
	public BlockDownloadThread(FileDownloadTask task, RandomAccessStore fileStore, int blockIndex, String url, boolean useCallback) {
		this.task = task;
		this.blockIndex = blockIndex;
		this.url = url;
		this.useCallback = useCallback;
		this.fileStore = fileStore;
		if(!useCallback) {
			try{
				initBlockInfo();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads this thread's range and, if it is already done, marks the thread stopped so run does
	 * nothing. Example: range 0..99 with 100 bytes written counts as done even when the flag is
	 * not 2, and the record is corrected to flag 2 and exactly 100 bytes.
	 */
	private void initBlockInfo(){
		//限定要下载的范围：blockInfo[0]左边界，blockInfo[1]右边界，block[2]当前块是否下完，block[3]当前块已下载字节数
		blockInfo = task.blockList.get(blockIndex);
		//线程当前的块是否下载完了
		if((blockInfo[3] >= (blockInfo[1] - blockInfo[0] + 1)) || blockInfo[2] == 2){
			Logger2.debug(EngineConstants.logTag,"initBlockInfo blockIndex:"+blockIndex+" is finished");
			//该块确实下完了，但是记录的状态不对
			if(blockInfo[3] != (blockInfo[1] - blockInfo[0] + 1) || blockInfo[2] != 2){
				blockInfo[2] = 2;
				blockInfo[3] = blockInfo[1] - blockInfo[0] + 1;
				task.blockList.set(blockIndex, blockInfo);
			}
			//判断任务是否完成
			boolean isTaskComplete = task.isComplete();
			// Only a task reporting complete ends the download. The one exception is a
			// complete task whose file is still short, which means data was lost.
			if(isTaskComplete){
				// A complete block list with a shorter temp file means the byte counts do not
				// match the data. When activateBlock returns true, this thread wipes the file and
				// restarts with one block covering 0..totalBytes-1; otherwise it just stops.
				if(task.tempFile.length() < task.downloadInfo.totalBytes){
					Logger2.error(EngineConstants.logTag, "initBlockInfo,length is lower than TotalBytes,fileName:" + task.downloadInfo.fileName);
					//整个文件无法下载完整了，删除掉临时文件并重新开始下载
					if(task.activateBlock(blockIndex)){
						FileUtils.deleteFile(task.tempFile.getAbsolutePath());
						task.blockList.clear();
						task.blockList.add(new long[]{ 0, task.downloadInfo.totalBytes - 1 , 0, 0});
						task.writeCfg();
						// Set before onStart so the stopDownload call below skips saving this
						// thread's old range over the fresh one-block list.
						stopped = true;
						task.onStart();
					}else{
						stopDownload();
						return; 
					}
				}else{
					//回调通知上一层此文件下载完成
					Logger2.debug(EngineConstants.logTag,"initBlockInfo downloadFinish fileName："+task.downloadInfo.fileName +" blockIndex:"+blockIndex);
					task.onDownloadFinish(task.downloadInfo);
				}
			}
			stopDownload();
			return;
		}
		
	}
	
	/**
	 * Only the first call saves the current range into blockList and writes the config; later
	 * calls save nothing, and so does a call before blockInfo is loaded. It only sets the flag,
	 * which run checks between reads.
	 */
	public void stopDownload(){
		try{
			if(!stopped){
				stopped = true;
				if(blockInfo!= null){
					task.blockList.set(blockIndex, blockInfo);
					task.writeCfg();
					Logger2.debug(EngineConstants.logTag, "stopDownload index:"+blockIndex+" block start:"+blockInfo[0] + ",end:" +blockInfo[1] + ",download:"+blockInfo[3]+",current:"+task.downloadInfo.currentBytes);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag, "unExcept stopDownload error:"+e.toString());
		}
	}

	@Override
	public void onFileSize(long fileSize,boolean isRangeSupport) {
		// Alternate addresses are only requested when debugEnabled is set, the task has not
		// switched yet, and P2spClient does not know the host.
		if(EngineConstants.debugEnabled && !task.isMp2sp && !P2spClient.isKnownHost(task.downloadInfo.downloadUrl)){
			Logger2.debug(EngineConstants.logTag, "target url is not in Filter,prepare to request p2sp url.");
			try {
				task.urls = P2spClient.getFastUrls(task.downloadInfo.downloadUrl, 5000);
				Logger2.debug(EngineConstants.logTag, "p2sp getFastUrl:" + task.urls[0]);
			}catch (Exception e) {
				e.printStackTrace();
				Logger2.error(EngineConstants.logTag, "getFastUrl error:" + e.toString());
			}
			// Switching needs at least two addresses. The first becomes the download URL, the size
			// and block list are reset, and the temp and config files are deleted. The task is
			// then restarted and this thread returns without using the reported size.
			if(!task.isMp2sp && task.urls != null && task.urls.length >= 2 && !TextUtils.isEmpty(task.urls[0])){
				Logger2.debug(EngineConstants.logTag, "use  p2sp address to download all tasks");
				if(task.activateBlock(blockIndex)){
					try {
						Logger2.debug(EngineConstants.logTag, "begin to redownload, use  p2sp url:" + task.downloadInfo.downloadUrl);
						task.isMp2sp = true;
						task.downloadInfo.downloadUrl = task.urls[0];
						task.downloadInfo.useP2sp = true;
						//文件的大小重置为0
						task.downloadInfo.totalBytes = 0;
						task.blockList.clear();
						stopDownload();
						task.tempFile.delete();
						task.cfgFile.delete();
					}catch (Exception e) {
						e.printStackTrace();
						Logger2.debug(EngineConstants.logTag, "unExcept error when FileSizeCallback e:" + e.toString());
					}
					task.onStart(); //当前线程停下主体任务以后，重新start主体任务
					return;
				}else{
					stopDownload();
					return;
				}
			}
		}
		// With a known size the task splits it into blocks, and this thread then reloads its own
		// block, which a saved config may already show as finished.
		if(fileSize > 0){
			task.downloadInfo.totalBytes = fileSize;
			//根据策略重新计算下载块个数
			task.calculateBlockNum(fileSize,isRangeSupport);
			//根据文件size大小更新该线程的blockInfo
			initBlockInfo();
			if(blockInfo != null){
				task.blockList.set(blockIndex, blockInfo);
				task.writeCfg();
			}
		}else{
			// No size given: one block up to the largest end, cut to the bytes read when the reply ends.
			task.calculateBlockNum(Long.MAX_VALUE, false);
			initBlockInfo();
		}
	}

	@Override
	public void onRedirect(String redirectUrl) {
		// Block threads started later in run read this URL from downloadInfo; this thread's own
		// url field keeps the old value.
		task.downloadInfo.downloadUrl = redirectUrl;
		task.downloadInfo.redirectFileName = P2spClient.getFileName(redirectUrl);
		Logger2.error(EngineConstants.logTag, "fileName:" + task.downloadInfo.fileName +" get redirectUrl:" + redirectUrl + ",prepare to set the redirectFileName");
	}

	@Override
	public void run() {
		if(!stopped){
			try{
				Logger2.debug(EngineConstants.logTag,"start downLoadblock :"+blockIndex+" mFileName:"+task.downloadInfo.fileName);
				DefaultHttpClient httpClient = new DefaultHttpClient(); 
				HttpGet httpRequest;
				//url中包含非法字符时，重新拼接url
				try{
					// HttpGet throws on a URI it cannot parse. The fallback rebuilds the address
					// from scheme, host, port and a form-encoded path with slashes restored, so
					// query and fragment are dropped. For example, the path /a b/c.apk becomes
					// /a+b/c.apk.
					httpRequest = new HttpGet(url.replace(" ", "%20"));
				}catch(Exception e){
					URL mURL = new URL(url);
					String scheme = mURL.getProtocol();
					String host = mURL.getHost();
					int port = mURL.getPort();
					String uri = URLEncoder.encode(mURL.getPath()).replace("%2F", "/");
					String newUrl = scheme + "://" + host + ((port != -1) ? ":" + port : "")  + uri;//修正下url里非法字符
					httpRequest = new HttpGet(newUrl);
					e.printStackTrace();
					Logger2.error(EngineConstants.logTag, "BlockDownloadThread HttpGet url is　illegal ,modify the url to" + url +",e:"+e.toString());

				}
				// Resume point is start plus bytes already written; it stays 0 in callback mode.
				long currentBytePos = 0;
				if(!useCallback){
					try{
						//设置从服务器下载文件的下载范围
						currentBytePos = blockInfo[0] +  blockInfo[3];
					}catch(Exception e){
						e.printStackTrace();
						//防止原来使用断点下载的地方出现异常，这时应修改useCallback以保证不出现该错误
						useCallback = true;
						Logger2.error(EngineConstants.logTag, "Error,When set range in block downloading process ,may be blockInfo is null:"+e.toString());
						
					}
				}
				HttpEntity entity = null;
				InputStream inputStream = null;
				if(useCallback){
					entity = HttpUtils.requestEntity(httpClient, httpRequest, this);
					inputStream = HttpUtils.getEntityStream(entity);
				}else{
					// Requests only the remaining bytes. Example: range 1000..1999 with 200 bytes
					// written sends bytes=1200-1999.
					httpRequest.setHeader("RANGE", "bytes=" + currentBytePos + "-" + blockInfo[1]);
					entity = HttpUtils.requestEntity(httpClient, httpRequest, null);
					inputStream = HttpUtils.getEntityStream(entity);
				}

				
				// A body longer than the bytes still wanted means the server ignored the Range
				// header and sent the whole file. The range is widened to the entire file and
				// callback mode is turned off, so no sibling threads are started. If activateBlock
				// returns true, this thread continues as block 0 using that block's array;
				// otherwise it stops.
				if(!stopped && entity != null &&  entity.getContentLength() > (blockInfo[1] - currentBytePos + 1)){
					Logger2.error(EngineConstants.logTag,"the server not support breakpoint,fileName:"+task.downloadInfo.fileName + " currentByte:"+task.downloadInfo.currentBytes+" download size:"+blockInfo[3] + "contentLength:" + entity.getContentLength());
					useCallback = false;
					blockInfo[0] = 0;
					blockInfo[3] = 0;
					blockInfo[1] = task.downloadInfo.totalBytes - 1;
					if(!task.activateBlock(blockIndex)){
						stopDownload();
						return;
					}else{
						//改为从第一块开始下载
						blockIndex = 0;
						blockInfo = task.blockList.get(0);
					}
				
				}
				if(!stopped && inputStream != null){
					Logger2.debug(EngineConstants.logTag,"begin download blockIndex:"+blockIndex+"fileName:"+task.downloadInfo.fileName+" currentByte:"+task.downloadInfo.currentBytes+" block start:"+blockInfo[0] + ",end:" +blockInfo[1] + ",download:"+blockInfo[3]);
					try{
						// Only a callback thread whose onFileSize produced several blocks starts
						// threads, one for each block from index 1 up. All of them write through
						// the same fileStore.
						if(useCallback && task.blockList.size() > 1){
							int blockListSize = task.blockList.size();
							//启动其余块的下载线程
							for(int i=1 ; i < blockListSize;i++){
								BlockDownloadThread mBlockDownloadThread = new BlockDownloadThread(task, fileStore, i, task.downloadInfo.downloadUrl, false);
								task.blockThreads.add(mBlockDownloadThread);
								mBlockDownloadThread.start();
							}
						}
						byte[] data = new byte[ EngineConstants.BUFFER_SIZE ];
						int len = 0;
						
						Logger2.debug(EngineConstants.logTag,"begin to start blockIndex:"+blockIndex+"filename:"+task.downloadInfo.fileName+" download complete blockInfo[3]："+blockInfo[3]);
						while((len = inputStream.read(data, 0, data.length)) > 0){
							if(stopped)
								break;
							//写数据
							int length = fileStore.writeAt(data, 0, len, blockInfo[3] + blockInfo[0]);
						    if(length!=-1){
						    	// downloadedInGap counts bytes written since its last reset
						    	// elsewhere, for speed, while currentBytes below is the overall
						    	// progress.
						    	task.downloadInfo.downloadedInGap += length;//已下载速度计算
					    		//更新该线程块的下载情况供初始化当前任务时判别任务是否完成
								blockInfo[3] += length;
								long downloadedBytes = task.getDownloadedBytes();
								// currentBytes grows only while it does not exceed the sum from
								// getDownloadedBytes, which keeps it from running ahead of the
								// per-block totals.
								if(task.downloadInfo.currentBytes <= downloadedBytes){
									task.downloadInfo.currentBytes += length;
								}
								// Storing after each chunk lets stopDownload or the final save
								// below write up-to-date progress.
								task.blockList.set(blockIndex, blockInfo);
						    }else{
						    	Logger2.error(EngineConstants.logTag,task.logTag+" Failed to write into local file,maybe some issues from storage device.");
						    	throw new IOException();
						    }
							
						}
						if(!stopped && useCallback && entity.getContentLength() <= 0){
							// Example: 5000 bytes read with no content length gives end 4999 and
							// totalBytes 5000, turning the open-ended block into an exact one.
							blockInfo[1] = blockInfo[3] - 1;
							task.downloadInfo.totalBytes = blockInfo[3];
						}
						// Caps the count at the block size and sets the flag to 2, so
						// initBlockInfo treats the block as done on a resume.
						if(!stopped && blockInfo[3] >= (blockInfo[1] - blockInfo[0] + 1)){
							blockInfo[2] = 2;
							blockInfo[3] = blockInfo[1] - blockInfo[0] + 1;
						}
						HttpUtils.consumeEntity(entity);
						//正常结束时不关闭httpClient
						httpClient = null;
					}catch(SocketTimeoutException e){
						//下载数据时发生超时
						Logger2.error(EngineConstants.logTag, task.logTag + "SocketTimeoutException in HttpDownlod process," + e.toString());
						if(!stopped){
							// Error codes used in this method: 0 for socket timeouts, socket
							// errors and a missing stream, 1 for other IO failures, -1 for
							// anything else. A stopped thread only logs and falls through.
							task.onDownloadError(task.downloadInfo,0);
							return;
						}else{
							e.printStackTrace();
						}
					}catch(SocketException e){
						//下载数据时发生错误
						Logger2.error(EngineConstants.logTag, task.logTag + "SocketException in HttpDownlod process," + e.toString());
						if(!stopped){
							task.onDownloadError(task.downloadInfo,0);
							return;
						}else{
							e.printStackTrace();
						}
					}catch(IOException e){
						//下载数据时发生IO错误
						Logger2.error(EngineConstants.logTag, task.logTag + "IOException in HttpDownlod process," + e.toString());
						if(!stopped){
							task.onDownloadError(task.downloadInfo,1);
							return;
						}else{
							e.printStackTrace();
						}
					}catch(Exception e){
						//其他未知异常情况
						Logger2.error(EngineConstants.logTag, task.logTag + "Exception in HttpDownlod process," + e.toString());
						if(!stopped){
							task.onDownloadError(task.downloadInfo,-1);
							return;
						}else {
							e.printStackTrace();
						}
					}finally{
						if(inputStream != null){
							try{
								inputStream.close();
							}catch(Exception e){
								Logger2.error(EngineConstants.logTag,task.logTag + "Exception in Closing inputstream from server," + e.toString());
								e.printStackTrace();
							}
						}
						if(httpClient != null){
							try{
								httpClient.getConnectionManager().shutdown();
							}catch(Exception e){
								Logger2.error(EngineConstants.logTag,"Exception when close httpClient,e:"+e.toString());
								e.printStackTrace();
							}
						}
					}
				}else{
					//状态中断或获取不到输入流时都会至此
					Logger2.error(EngineConstants.logTag,task.logTag+"HttpDownload failed!can't get the inputStream from the Server:"+task.downloadInfo.downloadUrl);
					if(!stopped){
						task.onDownloadError(task.downloadInfo,0);
						return;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				Logger2.error(EngineConstants.logTag, "unExcept BlockDownload error:"+e.toString());
				//未知异常也要将异常回调至上一层
				if(!stopped){
					task.onDownloadError(task.downloadInfo,-1);
					return;
				}
			}
				
		}
		
		try{
			if(!stopped){
				//该块下载过程结束，状态1重置为0
				if(blockInfo!= null){
					if(blockInfo[2] == 1)
						blockInfo[2] = 0;
					Logger2.debug(EngineConstants.logTag,"after downLoadblock :"+blockIndex+" mFileName:"+task.downloadInfo.fileName + " blockInfo[3]:" + blockInfo[3]);
					task.blockList.set(blockIndex, blockInfo);
				}
				// Every thread that ends without being stopped runs this check. A complete task
				// whose file is at least totalBytes long is reported as finished.
				boolean isTaskComplete = task.isComplete();
				if(isTaskComplete){
					Logger2.debug(EngineConstants.logTag, task.logTag + " Finish to download File,path:" + task.tempFile.getAbsolutePath());
					if(task.tempFile.length() >= task.downloadInfo.totalBytes){
						//回调通知上一层此文件下载完成
						Logger2.debug(EngineConstants.logTag,"downloadFinish fileName："+task.downloadInfo.fileName + " blockIndex:" + blockIndex);
						task.onDownloadFinish(task.downloadInfo);
						return;
					}else{
						Logger2.error(EngineConstants.logTag,"download complete,length is lower than TotalBytes,fileName:"+task.downloadInfo.fileName + " length:" + task.tempFile.length() + " mTotalBytes:"+task.downloadInfo.totalBytes);
						// Same recovery as in initBlockInfo: when activateBlock returns true, the
						// file is wiped and the task restarts with one block covering the whole
						// size.
						if(task.activateBlock(blockIndex)){
							FileUtils.deleteFile(task.tempFile.getAbsolutePath());
							task.blockList.clear();
							task.blockList.add(new long[]{ 0, task.downloadInfo.totalBytes - 1 , 0, 0});
							task.writeCfg();
							stopped = true;
							task.onStart();
						}else{
							stopDownload();
							return;
						}

					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag, "after block download check is complete error:"+e.toString());
		}
		try{
			// Skipped for a stopped thread, whose range was saved by stopDownload or must not
			// overwrite a block list rebuilt for a restart.
			if(!stopped && blockInfo!= null){
				task.blockList.set(blockIndex, blockInfo);
				task.writeCfg();
			}
		}catch(Exception e){
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag, "unExcept stopDownload error:"+e.toString());
		}
	}
	
}
