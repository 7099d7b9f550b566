package com.wiyun.game;

import android.content.Intent;
import android.text.TextUtils;

import com.wiyun.game.codec.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads the images the screens show (portraits, screenshots), one at a time, and tells the
 * screens of each with the broadcast "com.wiyun.game.IMAGE_DOWNLOADED": extra icon_id is the
 * image's key in their caches, icon_data its bytes. Once started with a folder, the images are kept
 * there and read back from there.
 */
public class ImageDownloader {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "WiGame Image Downloader");
			t.setDaemon(true);
			return t;
		}
	});
	/** The keys of the images asked for and not downloaded yet. */
	private static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
	private static File dir;

	public static void start(File folder) {
		dir = folder;
	}

	/** Drops the downloads that have not begun. */
	public static void stop() {
		pending.clear();
	}

	/** Downloads the image at url, once while it is awaited, for the key. */
	static void request(final String key, final String url) {
		if (TextUtils.isEmpty(url) || !pending.add(key)) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				if (!pending.contains(key)) {
					return;
				}
				byte[] data = read(url);
				pending.remove(key);
				if (data != null) {
					Intent intent = new Intent("com.wiyun.game.IMAGE_DOWNLOADED");
					intent.putExtra("icon_id", key);
					intent.putExtra("icon_data", data);
					ResourceIds.context.sendBroadcast(intent);
				}
			}
		});
	}

	private static byte[] read(String url) {
		File file = dir == null ? null : new File(dir, Md5Utils.md5Text(url));
		try {
			if (file != null && file.exists()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				FileInputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				return out.toByteArray();
			}
			byte[] data = ApiClient.download(url);
			if (data != null && file != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
			return data;
		} catch (IOException e) {
			return null;
		}
	}
}
