/*
 * Launches the system installer for a downloaded APK through DownloadFileProvider's content Uri.
 */
package com.dranero.escore.sdk.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class FileUtil {

	/**
	 * Offers to install the downloaded app file.
	 * @return false when the file isn't there
	 */
	public static boolean openFile(Context context, String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(DownloadFileProvider.getUri(context, file), "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start it, and the read grant lets the installer
		// open the Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
		return true;
	}
}
