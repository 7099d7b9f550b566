/*
 * Checks whether a package is present and launches an app by its package name; both methods report
 * failure as false instead of throwing.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.download.net.Logger2;

public class PackageUtils {
    
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so the
            // check can return true for them. An unknown package throws NameNotFoundException,
            // which is caught below and gives false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if(info != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
            isInstalled = false;
            Logger2.debug("[ERR]", "isInstalled: " + e);
        }
        
        return isInstalled;
    }
    
    public static boolean openPackage(Context context, String packageName) {
        boolean opened = false;
        try {
            Intent intent = new Intent();
            // The new Intent is replaced at once. getLaunchIntentForPackage returns null when the
            // package has no launcher activity, which leaves opened false.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if(intent != null) {
                // NEW_TASK is needed because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires that flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                opened = true;
            }
        } catch(Exception e) {
            opened = false;
            Logger2.debug("[ERR]", "openPackage: " + e);
        }
        return opened;
    }
    
}
