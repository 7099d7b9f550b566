/*
 * Crops an image to a given aspect and size and returns it as a JPEG file in the cache. With a
 * data URI the crop runs at once. Otherwise the gallery is asked for an image, and
 * onActivityResult crops the one picked or just closes. crop reads the output size and aspect from
 * the launching intent, cuts the largest centred region at that aspect, scales it and sets the
 * file path as the result before finishing.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The crop screen, in its plainest form: the image at the intent's data, or with none one picked
 * from the gallery first, is cut about its centre to the aspect aspectX:aspectY and scaled to
 * outputX by outputY. The result's extra "filePath" names the JPEG file that holds it; the caller
 * deletes it.
 */
public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getData() != null) {
			crop(getIntent().getData());
		} else if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
			} catch (ActivityNotFoundException e) {
				// No app can pick an image: the user is told and the screen closes with no result.
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_image_gallery"), Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty pick closes the screen with the default RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			crop(data.getData());
		} else {
			finish();
		}
	}

	private void crop(Uri source) {
		Intent intent = getIntent();
		// With no extras the output is 256 by 256 at 1:1.
		int width = intent.getIntExtra("outputX", 256);
		int height = intent.getIntExtra("outputY", 256);
		int aspectX = intent.getIntExtra("aspectX", 1);
		int aspectY = intent.getIntExtra("aspectY", 1);
		try {
			InputStream in = getContentResolver().openInputStream(source);
			Bitmap image;
			try {
				// decodeStream gives null for data it cannot decode; then no result is set.
				image = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (image != null) {
				// the largest part of the image at the aspect, about its centre
				int w = Math.min(image.getWidth(), image.getHeight() * aspectX / aspectY);
				// h follows from w; for an 800x600 image at 16:9, w = min(800, 600*16/9 = 1066) =
				// 800 and h = 800*9/16 = 450.
				int h = w * aspectY / aspectX;
				// Halving the leftover centres the cut: that 800x450 region starts at (0, 75).
				Bitmap cut = Bitmap.createBitmap(image, (image.getWidth() - w) / 2, (image.getHeight() - h) / 2, w, h);
				// The time in the name keeps successive crops apart; the file stays until the
				// caller deletes it.
				File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				try {
					// Scaling to outputX by outputY ignores the cut's aspect, so a size that
					// differs from aspectX:aspectY stretches the image.
					Bitmap.createScaledBitmap(cut, width, height, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
				} finally {
					out.close();
				}
				setResult(RESULT_OK, new Intent().putExtra("filePath", file.getAbsolutePath()));
			}
		} catch (IOException e) {
			// an image that cannot be read gives no result
		}
		// Runs on every path; a result exists only if the file was fully written.
		finish();
	}
}
