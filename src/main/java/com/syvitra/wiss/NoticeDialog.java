/*
 * Popup with close and draw image buttons and a text view, built on a Dialog with the caller's
 * theme. onCreate inflates noticedialog, lets a touch outside cancel it, and wires the close
 * button to NoticeCloseClickListener and the draw button to NoticeDrawClickListener.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Notice popup. The text must be set through setNoticeText before show(), because onCreate reads it
 * once.
 */
class NoticeDialog extends Dialog {
	/**
	 * Kept so that NoticeDrawClickListener can start DrawActivity from the home activity.
	 */
	final HomeActivity homeActivity;
	private String text;

	public void setNoticeText(String t) {
		text = t;
	}

	public NoticeDialog(HomeActivity ha, Context context, int theme) {
		super(context, theme);
		homeActivity = ha;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noticedialog);
		setCanceledOnTouchOutside(true);

		ImageView closeButton = (ImageView) findViewById(R.id.nClose);
		closeButton
				.setOnClickListener(new NoticeCloseClickListener(this));

		ImageView drawButton = (ImageView) findViewById(R.id.nDraw);
		drawButton
				.setOnClickListener(new NoticeDrawClickListener(this));

		TextView nText = (TextView) findViewById(R.id.nText);
		nText.setText(text);

	}
}
