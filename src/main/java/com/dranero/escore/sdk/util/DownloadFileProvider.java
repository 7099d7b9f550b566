/*
 * Lets the installer read downloaded app files through content Uris. getUri writes only the file
 * name into a Uri under the app's package name plus .escore.downloads. openFile resolves that name
 * against ImageCache's cache folder. Query, insert, delete and update do nothing.
 */
package com.dranero.escore.sdk.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the downloaded app files to the installer as content: Uris (a file: Uri may not leave the
 * app), read only, from the SDK's download folder.
 */
public class DownloadFileProvider extends ContentProvider {

	static Uri getUri(Context context, File file) {
		// Uri.encode escapes the name, e.g. a space becomes %20. getLastPathSegment in openFile
		// decodes it again.
		return Uri.parse("content://" + context.getPackageName() + ".escore.downloads/" + Uri.encode(file.getName()));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(ImageCache.getCacheDir(getContext()), uri.getLastPathSegment());
		// The requested mode is ignored and the file always opens read only; a missing file makes
		// open throw FileNotFoundException.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri reports the APK type, whatever file it names.
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		// Returning true reports a successful start; there is nothing to set up.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
