/*
 * Plain holder for an app's package name, display name, version name and version code, with
 * toString printing all four fields.
 */
package com.dranero.escore.sdk.data;

/**
 * 应用程序包信息
 */
public class AppPackageInfo{
	public String packageName;
	public String appName;
	public String appVersionName;
	public int appVersionCode;
		
	@Override
	public String toString() {
		return "AppPackageInfo [packageName=" + packageName + ", appName="
				+ appName + ", appVersionName=" + appVersionName
				+ ", appVersionCode=" + appVersionCode + "]";
	}

}
