/*
 * Starts a payment for a WiCoins amount through a PaymentConfig client. onCreate reads the extras
 * and finishes early if button_id is empty; otherwise it creates the client. onPostCreate
 * initializes the client. An OK status hides both panels and starts the payment. A downloading
 * status hides only the continue panel and registers a DownloadPaymentCallback. Any other status
 * shows a toast and finishes. The continue button retries startPayment, and cancel finishes. A
 * result with request code 123 is mapped to a toast followed by finish. onDestroy removes the
 * listener and releases the client.
 */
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

import com.mironix.download.DownloadListener;
import com.mironix.download.InitStatus;
import com.mironix.download.ParamKey;
import com.mironix.download.PaymentConfig;
import com.mironix.download.PaymentOutcome;
import com.mironix.download.PaymentParamsFactory;
import com.mironix.download.PurchaseInfo;
import com.mironix.download.ResultCode;
import com.payment.sdk.api.internal.PaymentResults;

public class Mironix extends Activity implements View.OnClickListener {
	private String appSecret;
	private String buttonId;
	/**
	 * Parsed from the "wicoins" extra and used only to build the product name.
	 */
	private int wiCoins;
	private PaymentConfig paymentClient;

	View downloadPanel;
	View continuePanel;
	/**
	 * Assigned only in the downloading branch of onPostCreate, which is why onDestroy checks it
	 * before removing it.
	 */
	private DownloadListener downloadListener;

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
		// When the "app_sec" extra is missing or empty, the fixed fallback value is used.
		if (TextUtils.isEmpty(appSecret)) {
			appSecret = "APP_SECRET_PLACEHOLDER";
		}

		if (TextUtils.isEmpty(buttonId)) {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_cannot_use_mironix"), Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			// The client is created only when a button id is present.
			paymentClient = new PaymentConfig(this);
		}
	}

	private void startPayment() {
		PurchaseInfo purchaseInfo = PaymentParamsFactory.create(appSecret,
				buttonId);
		// MY_ID is the current user id and the current time in milliseconds, joined by a
		// semicolon. For example, user 42 at 1000 ms gives "42;1000".
		purchaseInfo.setParameter(ParamKey.MY_ID, new StringBuilder().append(
				WiGame.getMyId()).append(';').append(System.currentTimeMillis()).toString());
		// For example, 50 coins gives "50 WiCoins".
		purchaseInfo.setParameter(ParamKey.PRODUCT_NAME,
				String.format("%d WiCoins", wiCoins));
		purchaseInfo.setParameter(ParamKey.SERVICE_NAME, "WiGame");

		// If the client refuses to start, the user gets a toast and the activity closes.
		if (!paymentClient.startPayment(purchaseInfo)) {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_failed_to_start_mironix"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 123 is handled. Every other result only goes to super.
		if (requestCode == 123) {
			PaymentOutcome outcome = PaymentResults.handleActivityResult(
					requestCode, resultCode, data);
			ResultCode status = outcome.getStatus();
			outcome.getOrderId();
			outcome.getDescription();
			outcome.getAmount().doubleValue();
			outcome.getMerchantId();
			outcome.getReference();

			// Success and any status other than ERROR both show the "ongoing" toast and finish.
			// Only ERROR shows the failure message.
			if (ResultCode.SUCCESS.equals(status)) {
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_mironix_payment_is_ongoing"),
						Toast.LENGTH_SHORT).show();
				finish();
			} else if (ResultCode.ERROR.equals(status)) {
				outcome.getTimestamp();
				String errorReason = outcome.getCurrency();
				outcome.getCode();

				// The failure string resource is a format pattern. A null reason is passed as ""
				// so the text does not read "null".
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
		
		// The fullscreen flag and the title removal both happen before setContentView, as Android
		// requires.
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
		// The listener is removed before release, because release is followed by clearing
		// paymentClient.
		if (downloadListener != null) {
			paymentClient.removeListenerAsync(downloadListener);
		}
		if (paymentClient != null) {
			paymentClient.release();
			paymentClient = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Runs after onCreate, once bindViews has set the panels that each status branch changes.
		InitStatus status = paymentClient.initialize();
		if (status == InitStatus.OK) {
			downloadPanel.setVisibility(View.INVISIBLE);
			continuePanel.setVisibility(View.INVISIBLE);
			startPayment();
		} else if (status == InitStatus.MIRONIX_APP_DOWNLOADING) {
			continuePanel.setVisibility(View.INVISIBLE);

			downloadListener = new DownloadPaymentCallback(this);
			paymentClient.addListener(downloadListener);
		} else {
			Toast.makeText(this,
					ResourceIds.getStringId("wy_toast_mironix_initialization_failed"),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
