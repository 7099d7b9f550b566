/*
 * Dialog that loads a web page into a WebView inside its layout and closes from its close image or
 * from a touch outside.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

class ActivityDialog extends Dialog {

	final DrawActivity activity;

	public ActivityDialog(DrawActivity activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout);
		setCanceledOnTouchOutside(true);
		
		WebView contentView = (WebView) findViewById(R.id.activity_content);
		// The page is fetched each time the dialog is created, and ActivityDialogClickListener
		// builds a new dialog on every click.
		contentView.loadUrl("http://www.quizgame.example/huodong.htm");
		ImageView closeButton = (ImageView) findViewById(R.id.activity_close);
		closeButton.setOnClickListener(new ActivityDialogDismissListener(this));
	}

}
