/*
 * Stand-in for the billing SDK's public Purchase class (the SDK is not served by any registry).
 * init answers success (100); every order answers unpaid (103, never 102 or 104), on the main
 * thread. Only a test's own call to answerPaid(true) makes an order answer paid (102).
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {

	private static final Purchase instance = new Purchase();
	private static boolean paid;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: the answer of the orders that follow. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/**
	 * Empty here, as is setAppInfo: unlike the SDK, this stub keeps no app id or key, and init
	 * succeeds without them.
	 */
	public void enableCache(boolean cache) {
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(() -> listener.onInitFinish(100));
	}

	public String order(Context context, final String paycode, final OnPurchaseListener listener) {
		final HashMap<String, String> result = new HashMap<>();
		result.put("Paycode", paycode);
		final int code = paid ? 102 : 103;
		handler.post(() -> listener.onBillingFinish(code, result));
		return null;
	}
}
