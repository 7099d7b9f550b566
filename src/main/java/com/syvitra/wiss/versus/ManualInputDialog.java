/*
 * Themed dialog for typing a custom chat message. Tapping outside dismisses it, the cancel button
 * only closes it, and the send button passes the text field to SendMessageClickListener.
 */
package com.syvitra.wiss.versus;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.syvitra.wiss.R;

class ManualInputDialog extends Dialog {

	/**
	 * Game screen read by the send handler for its toast context and the exit-frame offset.
	 */
	final PkActivity pkActivity;

	public ManualInputDialog(PkActivity activity, Context context, int theme) {
		super(context, theme);
		pkActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_msg_dialog);
		setCanceledOnTouchOutside(true);
		
		// The views exist only after setContentView, so these lookups must follow it.
		final EditText input = (EditText) findViewById(R.id.edit_input);
		Button cancel = (Button) findViewById(R.id.input_msg_dialog_cancel);
		Button send = (Button) findViewById(R.id.input_msg_dialog_send);
		cancel.setOnClickListener(new CancelClickListener(this));
		send.setOnClickListener(new SendMessageClickListener(this, input));
	}
}
