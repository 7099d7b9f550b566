/*
 * Mutable, serializable record of one download: its identity, source URLs, target folder and file
 * name, state, timing, byte counts and rates, and a JSON string of extra attributes. All fields
 * are public and are read and written directly.
 */
package com.download.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.download.net.EngineConstants;
import com.download.net.Logger2;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class DownloadInfo implements Serializable, Cloneable
{
  private static final long serialVersionUID = 1L;
  public String resType;
  public String type;
  public String mimeType;
  public long downloadId;
  public String name;
  public String fileName;
  public String registerId;
  public String resourceId;
  public String packageName;
  public String imageUrl;
  public String url;
  public String downloadUrl;
  public boolean useP2sp;
  public String destination;
  public int state;
  public long startTime;
  public long finishTime;
  public long totalBytes;
  public String user_agent;
  public long currentBytes;
  public double percentage;
  public double averageRate;
  public double rate;
  public String blockInfo;
  public Context context;
  public boolean isFirst = true;
  public boolean isReady = false;
  public Bitmap imageData = null;
  public Boolean hasOperate = false;
  public long downloadedInGap = 0;
  public long stopMillis = 0;
  public String userName;
  public String passWord;
  public boolean isNewTask = true;
  public String redirectFileName;

  /**
   * Set when the object is built, by either constructor.
   */
  public long createTime = System.currentTimeMillis();
  public String extendAttr;
  
  /**
   * Only mName is checked: when it is null the exception is created, caught and printed, and every
   * field keeps its default. Otherwise destination gets a trailing separator, so destination +
   * fileName forms a path; for example, "/sdcard/dl" becomes "/sdcard/dl/".
   */
  public DownloadInfo(String mName, String mFileName, String mUrl, String mImageUrl, String mDestination)
  {
    if (mName == null)
      try {
		  throw new Exception("mUrl and mDestination should not be null");
	} catch (Exception e) {
		e.printStackTrace();
	}
    else
    {
      this.name = mName;
      this.fileName = mFileName;
      this.url = mUrl;
      this.imageUrl = mImageUrl;
      if (mDestination.endsWith(File.separator))
        this.destination = mDestination;
      else
        this.destination = (mDestination + File.separator);
    }
  }

  public DownloadInfo() {
  }
  
  /**
   * Parses extendAttr on every call and returns the value for key, or null when extendAttr can't
   * be parsed or the key is absent; nothing is cached.
   */
  public Object getExtend(String key)
  {
    Object obj = null;
    try {
    	JSONObject extend = new JSONObject(extendAttr);
    	obj = extend.get(key);
	} catch (Exception e) {
		e.printStackTrace();
	}
    return obj;
  }
  
  /**
   * Adds or replaces key in the JSON held by extendAttr. If extendAttr can't be parsed, its old
   * content is dropped and a new object holding only this key is stored. Returns false only when
   * even that put fails; JSONObject.put rejects a NaN number, for example.
   */
  public boolean putExtend(String key,Object value)
  {
	  try {
		JSONObject extend = new JSONObject(extendAttr);
		extend.put(key, value);
		extendAttr = extend.toString();
	} catch (Exception e) {
		e.printStackTrace();
		JSONObject extend = new JSONObject();
		try {
			extend.put(key, value);
			extendAttr = extend.toString();
		} catch (Exception e2) {
			e2.printStackTrace();
			Logger2.error(EngineConstants.logTag, "updateExtend attr:"+key+"value:"+value.toString()+"e："+e.toString());
			return false;
		}
	}
	return true;
  }

  /**
   * Shallow copy: the Context, Bitmap and Boolean references are shared with the original.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  public String toString()
  {
    return "DownloadInfo [downloadedInGap=" + this.downloadedInGap + ", hasOperate=" + this.hasOperate + ", isFirst=" + this.isFirst + ", isReady=" + this.isReady + ", mAverageRate=" + this.averageRate + ", mBlock=" + this.blockSize + ", mBlockInfo=" + this.blockInfo + ", mContext=" + this.context + ", mCurrentBytes=" + this.currentBytes + ", mDestination=" + this.destination + ", mFileName=" + this.fileName + ", mFinishTime=" + this.finishTime + ", mId=" + this.downloadId + ", mImageData=" + this.imageData + ", mImageUrl=" + this.imageUrl + ", mIsNewTask=" + this.isNewTask + ", mMimeType=" + this.mimeType + ", mName=" + this.name + ", mPassWord=" + this.passWord + ", mPercentage=" + this.percentage + ", mProtocol=" + this.protocol + ", mRate=" + this.rate + ", mRedirectFileName=" + this.redirectFileName + ", mResType=" + this.resType + ", mStartTime=" + this.startTime + ", mState=" + this.state + ", mStopTime=" + this.stopTime + ", mStopmillis=" + this.stopMillis + ", mTotalBytes=" + this.totalBytes + ", mUrl=" + this.url + ", mUserAgent=" + this.user_agent + ", mUserName=" + this.userName + ", packageName=" + this.packageName + ", regeistID=" + this.registerId + ", resourceID=" + this.resourceId + ", score=" + this.score + ", type=" + this.type +", extendAttr"+this.extendAttr+", taskPostion=" + this.taskPosition + "]";
  }

  public int protocol;
  public int blockCount = 1;
  public int blockSize = 1;
  public long stopTime;
  public int taskPosition;
  public int score = 0;
}
