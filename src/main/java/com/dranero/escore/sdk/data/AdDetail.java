/*
 * Plain data holder read by DetailView: first to third sit beside the icon, and fourth, sixth and
 * seventh sit below the screenshots.
 */
package com.dranero.escore.sdk.data;

import java.util.List;

/**
 * 应用详情: the detail lines, icon and screenshots of an app ad.
 */
public class AdDetail {
	public String iconUrl;
	public String first;
	public String second;
	public String third;
	public String fourth;
	public String sixth;
	public String seventh;
	public List<String> pictureUrls;
}
