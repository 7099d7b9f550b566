/*
 * Static helpers, several of them under two or three names for the same operation. The image
 * methods form one path. findImage checks the caller's cache, then the player's own portrait, and
 * queues an ImageDownloader download on a miss. getImage adds the gender's default portrait while
 * the download is waiting. cacheBitmap stores the broadcast bytes, after which the next lookup
 * hits.
 */
package com.wiyun.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The SDK's general helpers: text and bytes, images, picker intents and panels, under the names
 * the screens call.
 */
public class ScreenshotBitmaps {
	private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean isValidEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** 0 for text that is no number. */
	public static int parseInt(String s) {
		try {
			// trim lets " 42 " give 42. A null gives NullPointerException, and "4.2" or a number
			// past int range gives NumberFormatException; both are caught as RuntimeException.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The text's UTF-8 bytes. */
	public static byte[] encode(String s) {
		// Null stays null.
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	public static byte[] toBytes(String s) {
		return encode(s);
	}

	/** Bytes, such as an image, as Base64 text. */
	public static String encode(byte[] data) {
		// NO_WRAP leaves out the line breaks that Base64's default flags insert, so the text is
		// one line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String unescape(String s) {
		try {
			// "+" becomes a space and each %xx a byte read as UTF-8, so "a%20b+c" gives "a b c". A
			// malformed escape such as "%zz" throws IllegalArgumentException to the caller.
			return s == null ? null : URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String urlDecode(String s) {
		return unescape(s);
	}

	/** A JPEG of the bitmap, null for none. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is 90 of 100. JPEG has no alpha channel, so transparency is lost.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	public static byte[] encodeBitmap(Bitmap bitmap) {
		return bitmapToBytes(bitmap);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		// filter true smooths the scaled pixels; the source bitmap is left as it is.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The bytes of a resource's file, such as a built-in portrait's image. */
	public static byte[] readResource(Context context, int id) {
		try {
			// readAll closes the resource's stream; a read error gives null.
			return readAll(context.getResources().openRawResource(id));
		} catch (IOException e) {
			return null;
		}
	}

	/** All the stream's bytes; the stream is closed. */
	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			// read blocks until at least one byte arrives or returns -1 at the end, so the loop
			// stops only at end of stream. For example, 10000 bytes may come as 4096, 4096 and
			// 1808.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closed in finally, so a failing read still releases the stream.
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * The crop screen: the image at source, or with none one picked from the gallery, cut to the
	 * aspect and scaled to width by height; the result's extra "filePath" names its file.
	 */
	public static Intent createPickImageIntent(int width, int height, int aspectX, int aspectY, Uri source) {
		Intent intent = new Intent(ResourceIds.context, CropImage.class);
		intent.setData(source);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// outputX and outputY are the result's size in pixels. aspectX and aspectY set the crop
		// frame's shape, for example 1 and 1 for a square portrait.
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		return intent;
	}

	public static Intent createCropIntent(int width, int height, int aspectX, int aspectY, Uri source) {
		return createPickImageIntent(width, height, aspectX, aspectY, source);
	}

	/** Takes a photo into the file at output. */
	public static Intent createCaptureIntent(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full-size image to that Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	/** Locks a panel's controls while a request runs. */
	public static void disableViews(ViewGroup panel) {
		setChildrenEnabled(panel, false);
	}

	public static void disableChildren(ViewGroup panel) {
		disableViews(panel);
	}

	public static void lockPanel(ViewGroup panel) {
		disableViews(panel);
	}

	public static void enableChildren(ViewGroup panel) {
		setChildrenEnabled(panel, true);
	}

	private static void setChildrenEnabled(ViewGroup panel, boolean enabled) {
		// Depth first: each child is set, then its own children if it is a group, so nested
		// layouts are covered. The panel itself is not changed.
		for (int i = 0; i < panel.getChildCount(); i++) {
			panel.getChildAt(i).setEnabled(enabled);
			if (panel.getChildAt(i) instanceof ViewGroup) {
				setChildrenEnabled((ViewGroup) panel.getChildAt(i), enabled);
			}
		}
	}

	/** The key of an image in a bitmap cache, such as "p_" and a user id for a portrait. */
	public static String makeKey(String prefix, String id) {
		// Plain concatenation: "p_" and "123" give "p_123", and a null id gives "p_null".
		return prefix + id;
	}

	public static String buildKey(String prefix, String id) {
		return makeKey(prefix, id);
	}

	/**
	 * The image under key in the cache (which may be null), or the player's own portrait (isMe);
	 * until the one at url is there (the downloader, when started, fetches it), the default
	 * portrait for the gender ("F" or "M").
	 */
	public static Bitmap getImage(Map cache, boolean isMe, String key, String url, String gender) {
		// The default portrait is decoded again on every miss, not cached.
		Bitmap bitmap = findImage(cache, isMe, key, url);
		if (bitmap == null) {
			// Any gender other than exactly "F", null included, gets the male default.
			bitmap = BitmapFactory.decodeResource(ResourceIds.context.getResources(), ResourceIds
					.getDrawableId("F".equals(gender) ? "wy_default_avatar_female" : "wy_default_avatar_male"));
		}
		return bitmap;
	}

	public static Bitmap getPortrait(Map cache, boolean isMe, String key, String url, String gender) {
		return getImage(cache, isMe, key, url, gender);
	}

	/** Keeps a downloaded portrait (its bytes, as the downloader broadcasts them) in the cache; the image to show for it. */
	public static Bitmap cachePortrait(Context context, Map cache, boolean isMe, String key, Object data, String url,
			String gender) {
		Bitmap bitmap = cacheBitmap(context, cache, key, data);
		// Falls back with a null url, so failed bytes do not queue another download for the key.
		return bitmap != null ? bitmap : getImage(cache, isMe, key, null, gender);
	}

	/** The image under prefix and id in the cache, or null while the one at url downloads. */
	public static Bitmap loadBitmap(Map cache, boolean isMe, String prefix, String id, String url) {
		return findImage(cache, isMe, makeKey(prefix, id), url);
	}

	private static Bitmap findImage(Map cache, boolean isMe, String key, String url) {
		// A null cache is allowed, as getMyPortrait passes one; the lookup then misses.
		Bitmap bitmap = cache == null ? null : (Bitmap) cache.get(key);
		if (bitmap == null && isMe) {
			// The player's own portrait stays null until WiGame's download of it decodes.
			bitmap = WiGame.portrait;
		}
		if (bitmap == null) {
			// Queued once while pending; a null or empty url queues nothing.
			ImageDownloader.download(key, url);
		}
		return bitmap;
	}

	/** Puts a downloaded image, as the downloader broadcasts it, in the cache under its key; the image, null for none. */
	public static Bitmap cacheBitmap(Context context, Map cache, String key, Object data) {
		// ImageDownloader always broadcasts a byte array, so its extras pass this cast.
		byte[] bytes = (byte[]) data;
		Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// With a null cache the decoded image is still returned, just not kept.
		if (bitmap != null && cache != null) {
			cache.put(key, bitmap);
		}
		return bitmap;
	}
}
