/*
 * Counts starts and stops so several screens share one worker thread. The first start creates the
 * worker and the last stop shuts it down. download skips keys already pending, uses a file named
 * from the URL's hash before going to the network, and stores what it fetched. It then broadcasts
 * the bytes from the main thread through WiGame's handler.
 */
package com.wiyun.game;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the images the screens show (a portrait is "p_" and the user's id) on its own thread
 * while a screen has it started, keeps them as files in the folder it was started with, and
 * broadcasts each as IMAGE_DOWNLOADED with its key ("icon_id") and its bytes ("icon_data").
 */
public class ImageDownloader {
	public static final String ACTION_IMAGE_DOWNLOADED = "com.wiyun.game.IMAGE_DOWNLOADED";

	/**
	 * Open starts; the worker exists only while this is above zero.
	 */
	private static int starts;
	/**
	 * Each start overwrites it, so files go to the folder of the latest start.
	 */
	private static File folder;
	private static ExecutorService worker;
	/** the keys being downloaded */
	private static final Set<String> pending = new HashSet<String>();

	/** Each start is ended by a stop; the downloader runs while one is open. */
	public static synchronized void start(File dir) {
		folder = dir;
		// Only the step from 0 to 1 creates the thread; a second screen's start just counts to 2.
		if (starts++ == 0) {
			worker = Executors.newSingleThreadExecutor();
		}
	}

	public static synchronized void stop() {
		// Only the last stop shuts the worker down, interrupting any download in flight. It also
		// forgets pending keys, so they can be queued again after a restart.
		if (--starts == 0) {
			worker.shutdownNow();
			worker = null;
			pending.clear();
		}
	}

	/** Queues the image at url under key; nothing while the downloader is stopped. */
	static synchronized void download(final String key, final String url) {
		// add returns false for a key already queued, so repeated getView calls for one portrait
		// queue it once.
		if (worker == null || url == null || url.length() == 0 || !pending.add(key)) {
			return;
		}
		// The name depends on the URL alone. The same image under two keys is fetched once, and a
		// changed URL gets a new file.
		final File file = new File(folder, "wy_image_" + Integer.toHexString(url.hashCode()));
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final byte[] data = file.exists() ? read(file) : ApiClient.download(url);
				// A file that already existed is not written again.
				if (data != null && !file.exists()) {
					write(file, data);
				}
				// Taken under the class lock, as in download, because this runs on the worker
				// thread. A failed download also frees the key, so a later call can retry.
				synchronized (ImageDownloader.class) {
					pending.remove(key);
				}
				if (data != null) {
					// A failed download (null data) broadcasts nothing. Successful ones are sent
					// from the main thread via WiGame's handler.
					WiGame.getHandler().post(new Runnable() {
						@Override
						public void run() {
							ResourceIds.context.sendBroadcast(new Intent(ACTION_IMAGE_DOWNLOADED).putExtra("icon_id", key)
									.putExtra("icon_data", data));
						}
					});
				}
			}
		});
	}

	private static byte[] read(File file) {
		try {
			// readAll closes the stream; a read error gives null, and the caller then downloads
			// from the URL.
			return ScreenshotBitmaps.readAll(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	private static void write(File file, byte[] data) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// not kept: it is downloaded again next time
		}
	}
}
