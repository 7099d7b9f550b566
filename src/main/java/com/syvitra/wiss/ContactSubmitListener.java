/*
 * Submits the contact form. It checks the network, requires both nickname and phone to be
 * non-empty, sends them through LotteryApi, and reports each outcome with a toast.
 */
package com.syvitra.wiss;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitra.wiss.tools.LotteryApi;
import com.syvitra.wiss.tools.Utils;

class ContactSubmitListener implements View.OnClickListener {
	
	/**
	 * Both fields are the contact form's text views, handed in by RecordDialog.
	 */
	private final TextView nicknameView;
	private final TextView phoneView;
	final RecordDialog dialog;
	
	ContactSubmitListener(RecordDialog dialog, TextView nicknameView, TextView phoneView) {
		super();
		this.dialog = dialog;
		this.nicknameView = nicknameView;
		this.phoneView = phoneView;
	}

	@Override
	public void onClick(View v) {
		// With no network nothing is sent, and a toast asks the user to try again when online.
		boolean networkAvailable = Utils.isNetworkAvailable(dialog.context);
		if (networkAvailable) {
			// Each field only needs one character, so text of spaces alone still passes.
			if (nicknameView.getText().length() != 0 && phoneView.getText().length() != 0) {
				// The dialog closes with the success toast only when the server took the fields.
				if (!LotteryApi.getInstance().updateUserInfo(nicknameView.getText().toString(), phoneView.getText().toString())) {
					// On failure the contact dialog stays open with the same input, so the user
					// can submit again.
					Toast.makeText(dialog.context, "提交失败，请稍后再试~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (dialog.contactDialog != null) {
					dialog.contactDialog.dismiss();
				}
				Toast.makeText(dialog.context, "提交成功，请耐心等待我们的客服人员联系您~", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(dialog.context, "亲，昵称和手机号码不能为空哦~", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(dialog.context, "有网时才能提交哦~", Toast.LENGTH_SHORT).show();
		}
	}

}
