/*
 * Finds the user-installed apps, leaving out system packages and this app itself. It then drops
 * those that InstalledAppDb already records, and it can turn such a list into a JSON array string.
 * getFilteredApps drives the flow: getUserInstalledPackages selects the packages, getInstalledApps
 * turns each into an AppPackageInfo with its label and version, and each result is checked against
 * the database. toJsonString keeps only the app name and package name of each entry.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.download.net.Logger2;
import com.dranero.escore.sdk.db.InstalledAppDb;
import com.dranero.escore.sdk.data.AppPackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListUtils {
    
    /**
     * Returns null for a null or empty list and when any put fails, so the string "[]" is never
     * produced. Elements must be AppPackageInfo or the cast throws. Two apps give a two-element
     * array of {appName, packageName} objects.
     */
    public static String toJsonString(List list) {
        String appListJsonString = null;

        if(list != null && list.size() > 0){
            JSONArray appListJson = new JSONArray();
            try {
                for(int i=0;i<list.size();i++) {
                    AppPackageInfo appInfo = (AppPackageInfo)list.get(i);
                    JSONObject appInfoJson = new JSONObject();
                    appInfoJson.put("appName", appInfo.appName);
                    appInfoJson.put("packageName", appInfo.packageName);
                    appListJson.put(appInfoJson);
                }
                
                appListJsonString = appListJson.toString();
                
            } catch (JSONException e) {
                Logger2.debug("[ERR]", "NeedSaveInstalledApkToJson: " + e);
                appListJsonString = null;
            }
        }

        return appListJsonString;
    }

    /**
     * Returns an empty list, never null, when nothing is installed or every app is already
     * recorded.
     */
    public static List getFilteredApps(Context context) {
        List appList = getInstalledApps(context);
        List unrecordedAppList = new ArrayList();
        
        // One database helper is created per call and shared by all the lookups in the loop.
        InstalledAppDb aDb = new InstalledAppDb(context);
        
        if(appList != null && appList.size() > 0) {
            for(int i=0;i<appList.size();i++) {
                AppPackageInfo appInfo = (AppPackageInfo)appList.get(i);
                if(InstalledAppDb.isAppNotRecorded(aDb, appInfo.appName, appInfo.packageName)) {
                    unrecordedAppList.add(appInfo);
                }
            }
        }
        
        return unrecordedAppList;
    }

    private static List getInstalledApps(Context context) {
        List installedApps = new ArrayList();
        
        // Any exception, including one from the package scan, ends the loop and returns the apps
        // built up to that point.
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageList = getUserInstalledPackages(context);
            for(int i=0;i<packageList.size();i++) {
                AppPackageInfo appInfo = new AppPackageInfo();
                PackageInfo pInfo = (PackageInfo)packageList.get(i);
                appInfo.packageName = pInfo.packageName;
                appInfo.appVersionName = pInfo.versionName;
                appInfo.appVersionCode = pInfo.versionCode;
                // The name is the label the PackageManager resolves for the application, not the
                // package name.
                appInfo.appName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
                installedApps.add(appInfo);
            }
        } catch (Exception e) {
           Logger2.debug("[ERR]", "getAllInstalledApkList: " + e);
        }
        
        return installedApps;
    }

    /**
     * A package is kept only when FLAG_SYSTEM is clear and its name differs, ignoring case, from
     * this app's own package. For a system app the AND yields a nonzero value, the <= 0 test
     * fails, and the package is skipped.
     */
    private static List getUserInstalledPackages(Context context) {
        List packageList = new ArrayList();
        
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for basic package info only, which is enough for the name, the versions and
        // applicationInfo.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for(int i=0;i<packageInfos.size();i++) {
            PackageInfo pInfo = (PackageInfo)packageInfos.get(i);
            if((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0 && !pInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                packageList.add(pInfo);
            }
        }
        return packageList;
    }
    
}
