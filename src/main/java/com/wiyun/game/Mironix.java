package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.b.a.a.b;
import com.b.a.a.c;
import com.b.a.a.d;

public class Mironix extends Activity implements View.OnClickListener {
	private String appSecret;
	private String buttonId;
	private int wiCoins;
	private d paymentClient;

	View downloadPanel;
	View continuePanel;
	private com.b.a.a.a_2 downloadListener;

	private void bindViews() {
		downloadPanel = findViewById(ResourceIds.getViewId("wy_ll_download_panel"));
		continuePanel = findViewById(ResourceIds.getViewId("wy_ll_continue_panel"));

		Button b = (Button) findViewById(ResourceIds.getViewId("wy_btn_cancel"));
		b.setOnClickListener(this);

		b = (Button) findViewById(ResourceIds.getViewId("wy_btn_continue"));
		b.setOnClickListener(this);
	}

	private void initFromIntent() {
		Intent intent = getIntent();

		wiCoins = ScreenshotBitmaps.parseInt(intent.getStringExtra("wicoins"));
		buttonId = intent.getStringExtra("button_id"); // required
		appSecret = intent.getStringExtra("app_sec");
		if (TextUtils.isEmpty(appSecret)) {
			appSecret = "APP_SECRET_PLACEHOLDER";
		}

		if (TextUtils.isEmpty(buttonId)) {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_cannot_use_mironix"), Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			paymentClient = new d(this);
		}
	}

	private void startPayment() {
		b purchaseInfo = com.b.a.a.p.a(appSecret,
				buttonId);
		purchaseInfo.a(com.b.a.a.s.b, new StringBuilder().append(
				WiGame.getMyId()).append(';').append(System.currentTimeMillis()).toString());
		purchaseInfo.a(com.b.a.a.s.c,
				String.format("%d WiCoins", wiCoins));
		purchaseInfo.a(com.b.a.a.s.d, "WiGame");

		if (!paymentClient.a(purchaseInfo)) {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_failed_to_start_mironix"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 123) {
			c outcome = com.b.a.a.a.d.a(
					requestCode, resultCode, data);
			com.b.a.a.r status = outcome.b();
			outcome.a();
			outcome.f();
			outcome.g().doubleValue();
			outcome.h();
			outcome.i();

			if (com.b.a.a.r.SUCCESS.equals(status)) {
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_mironix_payment_is_ongoing"),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (com.b.a.a.r.ERROR.equals(status)) {
				outcome.c();
				String errorReason = outcome.e();
				outcome.d();

				Toast.makeText(
						this,
						String.format(ResourceIds.getString("wy_toast_mironix_payment_failed"),
								errorReason == null ? "" : errorReason),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_mironix_payment_is_ongoing"),
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == ResourceIds.getViewId("wy_btn_cancel")) {
			finish();
		} else if (viewId == ResourceIds.getViewId("wy_btn_continue")) {
			startPayment();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (WiGame.fullScreen) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceIds.getLayoutId("wy_activity_mironix"));

		initFromIntent();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		if (downloadListener != null) {
			paymentClient.b(downloadListener);
		}
		if (paymentClient != null) {
			paymentClient.c();
			paymentClient = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		com.b.a.a.m status = paymentClient.b();
		if (status == com.b.a.a.m.OK) {
			downloadPanel.setVisibility(View.INVISIBLE);
			continuePanel.setVisibility(View.INVISIBLE);
			startPayment();
		} else if (status == com.b.a.a.m.MIRONIX_APP_DOWNLOADING) {
			continuePanel.setVisibility(View.INVISIBLE);

			downloadListener = new DownloadPaymentCallback(this);
			paymentClient.a(downloadListener);
		} else {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_mironix_initialization_failed"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
