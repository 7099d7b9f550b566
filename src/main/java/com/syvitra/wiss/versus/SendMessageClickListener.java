/*
 * Send button of the manual input dialog. It reads the text and closes the dialog; non-empty text
 * is shown locally as a toast below the exit button and sent through GameNetworkManager, while
 * empty text only gets a warning toast.
 */
package com.syvitra.wiss.versus;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitra.wiss.R;

class SendMessageClickListener implements View.OnClickListener {

	private final EditText input;
	private final ManualInputDialog dialog;

	SendMessageClickListener(ManualInputDialog inputDialog, EditText editText) {
		dialog = inputDialog;
		input = editText;
	}

	@Override
	public void onClick(View v) {
		String message = input.getText().toString();
		dialog.dismiss();
		// Only zero length counts as empty, so text made of spaces is sent as is.
		if (message.length() > 0) {
			Toast toast = new Toast(dialog.pkActivity.getApplicationContext());
			View view = View.inflate(dialog.pkActivity, R.layout.layout_img_tip, null);
			TextView tip = (TextView) view.findViewById(R.id.boom_tip);
			tip.setText(message);
			toast.setGravity(Gravity.TOP | Gravity.LEFT, 10, dialog.pkActivity.exitButtonFrame.getHeight());
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();

			GameNetworkManager.getInstance().sendMessage(message);
		} else {
			Toast.makeText(dialog.pkActivity, "消息不能为空哦~", Toast.LENGTH_SHORT).show();
		}
	}

}
