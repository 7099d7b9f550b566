/*
 * Downloads one file into a temporary file through a RandomAccessStore, dividing it into one to
 * three byte-range blocks that each get their own BlockDownloadThread. onStart resets block
 * activation, then prepareFiles either picks a unique name for a new task or restores blocks from
 * the JSON ".cfg" file, falling back to a reset. It then splits by size when the length is known,
 * opens the store, and starts the threads. Each block is a long[4] of start, end, state and
 * downloaded bytes. blockList, urls, fileStore and blockThreads are shared, and isComplete and
 * getDownloadedBytes read the shared blockList.
 */
package com.download.block;

import com.download.net.EngineConstants;
import com.download.net.FileUtils;
import com.download.net.Logger2;
import com.download.net.RandomAccessStore;
import com.download.task.DownloadInfo;
import com.download.task.DownloadTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileDownloadTask extends DownloadTask
{
	/**
	 * Holds the running BlockDownloadThread objects. It is cleared or created at each onStart, and
	 * activateBlock and onCancel walk it to stop threads.
	 */
	ArrayList blockThreads;
	String logTag = null;//Log前缀
	
	/**
	 * 构造函数
	 * @param downloadInfo 下载任务信息
	 */
	public FileDownloadTask(DownloadInfo downloadInfo)
	{
		this.downloadInfo = downloadInfo;
		if (downloadInfo.downloadUrl == null)
			downloadInfo.downloadUrl = downloadInfo.url;//当前使用的地址，重定向或p2sp时改变
		logTag = "[" + downloadInfo.fileName + "]";
		blockList = new ArrayList();
		tempFile = new File(downloadInfo.destination + downloadInfo.fileName);//下载的临时文件
		cfgFile = new File(downloadInfo.destination + downloadInfo.fileName + ".cfg");//配置文件
	}
	
	
	/**
	 * A negative value means no block has claimed the download yet; onStart puts it back to -1
	 * before any thread starts.
	 */
	private int startedIndex = -1;
	/**
	 * Synchronized so that only the first non-negative caller after a reset wins. For example,
	 * with three threads, if thread 1 calls first, startedIndex becomes 1, threads 0 and 2 are
	 * stopped and it returns true; a later call from thread 0 returns false.
	 */
	synchronized boolean activateBlock(int index) 
	{ 
		boolean success = false; 
		if (index < 0) 
		{        
			this.startedIndex = index;
			success = true; 
		}
		else if (startedIndex < 0) 
		{ 
			this.startedIndex = index;
			
			int blockThreadNum = blockThreads.size(); 
			for (int i=0;i<blockThreadNum;i++) 
			{ 
				if(i != index) 
				{
					//终止其他线程
					((BlockDownloadThread)blockThreads.get(i)).stopDownload();
				}
			} 
			success = true;             

			//只保留一个覆盖整个文件的分块
			if (blockList != null) 
			{  
				blockList.clear(); 
			} 
			else 
			{  
				blockList = new ArrayList();
			} 
			// The single replacement block covers the whole file with state 1 and zero bytes. For
			// example, totalBytes 1000 gives {0, 999, 1, 0}, so earlier per-block progress is
			// dropped.
			long[] block = new long[4];
			block[1]= downloadInfo.totalBytes - 1;
			block[2] = 1;
			blockList.add(block);
		} 
		return success; 
	} 
	
	/**
	 * 准备必要文件
	 */
	private void prepareFiles()
	{
		try 
		{
			// Clearing first ensures that a missing or corrupt config never leaves stale blocks
			// behind.
			if (blockList != null) 
			{
				blockList.clear();
			} 
			else 
			{ 
				blockList = new ArrayList(); 
			} 
			if (downloadInfo.isNewTask) 
			{ 
				if (tempFile.exists()) 
				{
					//如果文件已经存在,则获取一个新的文件名
					Logger2.debug(EngineConstants.logTag,"modifyFileName:" + downloadInfo.fileName);
					downloadInfo.fileName = FileUtils.makeUniqueName(downloadInfo.destination, downloadInfo.fileName);
					//重新生成文件
					tempFile = new File(downloadInfo.destination + downloadInfo.fileName);
					cfgFile = new File(downloadInfo.destination + downloadInfo.fileName + ".cfg");
				}
			} 
			else 
			{   
				if(tempFile.exists())
				{
					if(!loadConfig())
					{
						Logger2.error(EngineConstants.logTag,"the cfg file is not exist,download as new task.");
						//如果配置文件不存在或解析失败,分块信息丢失,则只能将该下载任务当作新任务
						resetTask();
					}
				}
				else
				{
					//不是新任务,但是无相关文件存在,只能作新任务
					Logger2.error(EngineConstants.logTag,"the data file is not exist,download as new task.");
					resetTask();
				}
			}
			// When totalBytes is not positive (unknown length), the list stays empty and onStart
			// starts a single thread with the last flag true.
			if(blockList.size() == 0 && downloadInfo.totalBytes > 0)
			{
				calculateBlockNum(downloadInfo.totalBytes, true);
			}
		} 
		catch(Exception e)
		{
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag,"unExcept splitBlock error:"+e.toString());
		} 
	}
	
	/**
	 * Only resets the state in memory; the existing temp and cfg files are left in place.
	 */
	private void resetTask()
	{
		blockList.clear();
		
		downloadInfo.isNewTask = true;
		downloadInfo.percentage = 0;
		downloadInfo.currentBytes = 0;
	}
	
	//=========================================================
	//读取配置文件
	//=========================================================
	private boolean loadConfig() 
	{ 
		// Any missing key, or a blockInfo array shorter than blockNum, throws and returns false.
		// In that case blockList may be partly filled, which the caller's resetTask then clears.
		boolean success = true; 
		
		if (cfgFile.exists()) 
		{ 
			try { 
				JSONObject jObject = new JSONObject(FileUtils.readFile(cfgFile));
				int blockNum = jObject.getInt("blockNum");

				// A count of zero or less is treated like a parse failure, so the task restarts as
				// new.
				if(blockNum <= 0)
				{
					throw new Exception("analyseCFG blockNum<=0");
				}

				is1000chi = jObject.getBoolean("is1000chiRes");
				isMp2sp = jObject.getBoolean("isMp2spRes");
				
				urls = new String[blockNum];
				
				JSONArray blockInfoArray = jObject.getJSONArray("blockInfo");
				
				if (blockList != null) 
				{ 
					blockList.clear(); 
				} 
				else 
				{ 
					blockList = new ArrayList();
				} 
				
				for(int i=0;i<blockNum;i++)
				{
					JSONObject blockObject = blockInfoArray.getJSONObject(i);
					
					urls[i] = blockObject.getString("url");
					blockList.add(
							new long[] 
					  	          {
					  	           blockObject.getLong("blockStart"),
					  	           blockObject.getLong("blockEnd"),
					  	           blockObject.getLong("blockState"),
					  	           blockObject.getLong("blockCurrentBytes")
					  	          });
				}
			} 
			catch(Exception e)
			{
				e.printStackTrace();
				Logger2.error(EngineConstants.logTag,"analyseCFG error:"+e.toString());
				success = false; 
			} 
		} 
		else 
		{ 
			success = false; 
		} 
		
		return success; 
	} 
	
	/**
	 * 计算分块数量
	 * @param totalSize 资源长度
	 * @param needSplit 是否可以分块
	 * @return 最终的分块数量
	 */
	public int calculateBlockNum(long totalSize,boolean needSplit)
	{ 
		// Sizes up to 1048576 get one block, sizes above 5242880 get three, and anything in
		// between gets two. When needSplit is false, it returns 1 with a single whole-file block.
		Logger2.debug(EngineConstants.logTag,"calculateBlockNum totalSize:"+totalSize);
		
		int blockNumber = 1;
		if (blockList != null) 
		{  
			blockList.clear(); //重新分块时，清空数组
		} 
		else 
		{  
			blockList = new ArrayList();
		} 
		
		if(!needSplit)
		{
			long[] block = new long[4];
			block[1] = totalSize - 1;
			blockList.add(block);
		}
		else
		{
			if(totalSize <= 1048576L)
			{
				blockNumber = 1;
			}
			else if(totalSize > 5242880L)
			{
				blockNumber = 3;
			}
			else
			{
				blockNumber = 2;
			}
			
			if(blockNumber > 1)
			{
				// For example, 6000000 bytes gives three blocks with an average of 2000000: [0,
				// 1999999], [2000000, 3999999] and [4000000, 5999999].
				long average_size = totalSize/blockNumber;//文件平均划分为blockNumber块的块大小
				
				for(int i=0;i<blockNumber-1;i++)
				{
					long[] block = new long[4];
					block[0] = i * average_size;
					block[1] = (i+1) * average_size - 1;
					
					blockList.add(block);
				}
				
				//最后一块
				long[] lastBlock = new long[4];
				lastBlock[0] = (blockNumber-1) * average_size;
				// The last block ends at totalSize-1 so it absorbs the division remainder. For
				// example, 3000001 bytes split in two gives [1500000, 3000000].
				lastBlock[1] = totalSize - 1;
				
				blockList.add(lastBlock);
			}
			else
			{
				long[] block = new long[4];
				block[1] = totalSize - 1;
				
				blockList.add(block);
			}
			Logger2.debug(EngineConstants.logTag,"After calculateBlockNum, the block number is:"+blockNumber);
		}
		return blockNumber;
	}
	
	/**
	 * 开始下载
	 */
	@Override
	public void onStart()
	{
		try 
		{
			Logger2.debug(EngineConstants.logTag,"start downLoadFile :"+downloadInfo.fileName+" url:"+downloadInfo.url);

			// Resetting to a negative value lets the first thread's activateBlock call in this run
			// succeed.
			activateBlock(-1);
			
			prepareFiles();
			
			if(downloadInfo.isNewTask)
			{
				downloadInfo.stopTime = 0;
				downloadInfo.startTime = System.currentTimeMillis();
				downloadInfo.isNewTask = false;
			}
			else if(downloadInfo.stopTime != 0)
			{
				long curTime = System.currentTimeMillis();
				if(curTime > downloadInfo.stopTime)
				{
					downloadInfo.stopMillis = downloadInfo.stopMillis + (curTime - downloadInfo.stopTime);
				}
				downloadInfo.stopTime = 0;
				Logger2.debug(EngineConstants.logTag,"downloadInfo.mStopmillis:"+downloadInfo.stopMillis);
			}
			
			if(blockThreads != null)
			{
				blockThreads.clear();
			}
			else
			{
				blockThreads = new ArrayList();
			}
			
			//打开下载的临时文件
			try
			{
				fileStore = new RandomAccessStore(tempFile.getAbsolutePath(), 0L);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				//文件名非法,修改
				int extIndex = downloadInfo.fileName.lastIndexOf(".");
				String new_fileName = "file"+System.currentTimeMillis()+(extIndex >= 0 ? downloadInfo.fileName.substring(extIndex, downloadInfo.fileName.length()) : "");
				Logger2.error(EngineConstants.logTag,"the file name is illegal,modify it:"+downloadInfo.fileName+" to:"+new_fileName);
				
				downloadInfo.fileName = new_fileName;
				//重新生成文件
				tempFile = new File(downloadInfo.destination + downloadInfo.fileName);
				cfgFile = new File(downloadInfo.destination + downloadInfo.fileName + ".cfg");
				
				fileStore = new RandomAccessStore(tempFile.getAbsolutePath(), 0L);
			}
			
			int size = blockList.size();
			// With an empty list (unknown length) the block flag is true; otherwise the thread
			// index equals the block index in blockList.
			if (size == 0) 
			{
				BlockDownloadThread blockDownloadThread = new BlockDownloadThread(this, fileStore, 0, downloadInfo.url,true);//启动线程
				blockThreads.add(blockDownloadThread);
				blockDownloadThread.start();
			}
			else if(size == 1)
			{
				BlockDownloadThread blockDownloadThread = new BlockDownloadThread(this, fileStore, 0, downloadInfo.url,false);//启动线程
				blockThreads.add(blockDownloadThread);
				blockDownloadThread.start();
			}
			else
			{
				for(int i = 0;i<size;i++)
				{
					BlockDownloadThread blockDownloadThread = new BlockDownloadThread(this, fileStore, i, downloadInfo.url,false);//启动线程
					blockThreads.add(blockDownloadThread);
					blockDownloadThread.start();

					//日志
					long[] block = (long[])(blockList.get(i));
					Logger2.debug(EngineConstants.logTag,"start download block index:"+i+"start"+block[0]+"end:"+block[1]+"satte:"+block[2]+"download:"+block[3]);
				}
			}

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag,"unExcept downLoadFile error:"+e.toString());
		} 
	}
	
	/**
	 * 停止下载
	 */
	@Override
	public void onCancel()
	{
		try
		{
			Logger2.debug(EngineConstants.logTag,"Stop task:"+downloadInfo.name+",id:"+downloadInfo.downloadId);
			// finished is set before the store is closed and the threads are stopped.
			finished = true;
			// The time is only recorded when zero, so repeated cancels keep the first pause moment
			// for the next onStart.
			if(downloadInfo.stopTime == 0)
			{
				downloadInfo.stopTime = System.currentTimeMillis();
			}
			try
			{
				if (fileStore != null)
				{ 
					fileStore.close();
					fileStore = null;
				} 
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			if (blockThreads != null && blockThreads.size() > 0) 
			{
				int size = blockThreads.size();
				for (int i = 0; i < size; i++) 
				{
					//停止每个下载线程
					((BlockDownloadThread)blockThreads.get(i)).stopDownload();
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logger2.error(EngineConstants.logTag,"unExcept error when stopTask e:"+e.toString());
		}
	}
	
	/**
	 * 任务是否完成
	 */
	public boolean isComplete()
	{
		// Returns true only when every block has state 2; a null or empty list also counts as
		// complete.
		boolean completed = true;
		if(blockList != null)
		{
			int size = blockList.size();
			if(size > 0)
			{
				for (int i = 0; i < size; i++) 
				{
					long[] block = (long[])blockList.get(i);
					if(block[2] != 2)
					{
						completed = false;
						break;
					}
				}
			}
		}
		return completed;
	}
	
	/**
	 * 获得已下载文件大小
	 */
	public long getDownloadedBytes()
	{
		// Sums the downloaded-bytes slot of each block, so after activateBlock replaces the list
		// only the single block's progress counts.
		long loadedBytes = 0;
		if(blockList != null)
		{
			int size = blockList.size();
			if(size > 0)
			{
				for (int i = 0; i < size; i++) 
				{
					long[] block = (long[])blockList.get(i);
					loadedBytes += block[3];
				} 
			}
		}
		
		return loadedBytes;
	}
}
