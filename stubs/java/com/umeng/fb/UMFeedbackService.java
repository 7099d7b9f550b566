/*
 * Stand-in for the Umeng feedback library: a plain dialog whose text is kept in the app's
 * files (feedback.txt) instead of being sent to Umeng.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class UMFeedbackService {

	public static void openUmengFeedbackSDK(final Context context) {
		final EditText input = new EditText(context);
		new AlertDialog.Builder(context).setTitle("反馈").setView(input)
				.setPositiveButton("发送", (dialog, which) -> {
					try (FileOutputStream out = context.openFileOutput("feedback.txt", Context.MODE_APPEND)) {
						out.write((input.getText() + "\n").getBytes(StandardCharsets.UTF_8));
					} catch (Exception e) {
						android.util.Log.w("UMFeedbackService", e);
					}
				}).show();
	}
}
