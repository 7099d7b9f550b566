/*
 * Downloads an image from the first URI on a background thread, then on the UI thread shows it as
 * the opponent's avatar and stores it in the shared GameNetworkManager.
 */
package com.syvitra.wiss.versus;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.syvitra.wiss.tools.HttpClientWrapper;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class BitmapLoadTask extends AsyncTask<String, String, String> {

	private Bitmap bitmap = null;
	private final PkActivity pkActivity;

	BitmapLoadTask(PkActivity activity) {
		pkActivity = activity;
	}

	@Override
	protected String doInBackground(String... uri) {
		HttpClientWrapper client = new HttpClientWrapper();
		byte[] imgByte;
		try {
			imgByte = client.downloadBytes(uri[0]);
			// If the download throws, the exception is only printed and bitmap stays null;
			// decodeByteArray also yields null for undecodable bytes, and onPostExecute then
			// passes null to both the view and the manager.
			bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		pkActivity.opponentAvatarImage.setImageBitmap(bitmap);
		GameNetworkManager.getInstance().setBitmap(bitmap);
	}
}
