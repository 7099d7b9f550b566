/*
 * Mutable holder with public fields and no logic; the views read adType and state to choose what a
 * tap does and what a button says.
 */
package com.dranero.escore.sdk.data;

import com.download.task.DownloadInfo;

/**
 * 广告项: one entry of the ad server's ad list, with its download state.
 */
public class AdItem {
	/**
	 * Boxed, so it can be null; ConnectTask unboxes it with intValue.
	 */
	public Integer id;
	public int advId;
	/** bytes */
	public int resourceSize;
	public String title;
	/** the app file to download */
	public String resourceUrl;
	public String fileName;
	public String packageName;
	public int pageType;
	/** seconds between banner refreshes */
	public int interval;
	public String adImageUrl;
	public int adImageWidth;
	public int adImageHeight;
	/** the web page of a web ad */
	public String adUrl;
	/** 0 app (detail and download), 1 web page, other: overlay with a download button */
	public int adType;
	public ResourceInfo general;
	/** 0 none, 1 downloading, 2 downloaded, 3 installed */
	public int state;
	public DownloadInfo downloadInfo;
}
