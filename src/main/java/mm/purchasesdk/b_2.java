/*
 * Relays purchase-flow results to an OnPurchaseListener. a(int) and a(HashMap) store the code and
 * parameters that a() later reports, and a(int, HashMap) stores the parameters and hands both
 * Handlers and itself to u.a(). Init and query results are logged, followed by d.unlock(), and
 * then forwarded.
 */
package mm.purchasesdk;

import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.k.d;
import mm.purchasesdk.k.e;
import mm.purchasesdk.ui.u;
import mm.purchasesdk.ui.y;

/**
 * 支付事件分发类
 * 将各类处理结果统一回调给 OnPurchaseListener
 */
public class b_2 {

	private OnPurchaseListener a_4 = null;

	private Handler a_5 = null;
	private Handler b_4 = null;

	private int a = 0;
	private HashMap a_3 = null;
	private static int b = 0;

	public b_2(OnPurchaseListener listener, Handler inHandler,
			Handler outHandler) {
		this.a_4 = listener;
		this.a_5 = inHandler;
		this.b_4 = outHandler;
	}

	public void a() {

		e.e("onBillingfinish", "code=" + a + "."
				+ PurchaseCode.getReason(a));
		u.a().s();
		d.unlock();
		y.t();
		// Reports the code last given to a(int), or 0 if none was given.
		a_4.onBillingFinish(a, a_3);
	}

	public void a(int mode) {

		a = mode;
	}

	public void a(int type, HashMap paramsThread) {

		e.e("onDialogShow", "code=" + type + "." + d.G());
		a_3 = paramsThread;
		if (type == 102 && d.G().equals("3"))
		{

			u.a().a(type, d.A(), this, a_5,
					b_4, paramsThread);
		} else
		{
			if (type == 101)
			{
				// Type 101 is passed on as 102, while type 102 takes the first branch only when
				// d.G() returns "3".
				type = 102;
			}
			u.a().a(type, this, a_5, b_4,
					paramsThread);
		}
	}

	public void a(HashMap pl) {
		a_3 = pl;
	}

	public void b(int state) {
		b_2.b = state;
	}

	public void onAfterApply() {
		a_4.onAfterApply();
	}

	public void onBeforeApply() {
		a_4.onBeforeApply();
	}

	public void onInitFinish(int code)
	{
		e.e("onInitFinish", "code=" + code + "." + PurchaseCode.getReason(code));
		d.unlock();
		a_4.onInitFinish(code);
	}

	public void onQueryFinish(int code, HashMap values)
	{
		e.e("onQueryFinish", "code=" + code + "." + PurchaseCode.getReason(code));
		d.unlock();
		a_4.onQueryFinish(code, values);
		// Clears the static state that b(int) sets, which every instance shares.
		b_2.b = 0;
	}
}
