/*
 * Runs purchase-flow steps on its own HandlerThread. Requests reach g_2 through the handler from
 * a_5(), and each step posts its outcome to the callback handler set with a(Handler), with the b_2
 * dispatcher in obj. The steps cover initialisation (what 0), a query (what d.X), the check logged
 * as checkAuth and an order request (what 2), a further step (what 3) and a bare check (what 4).
 * Steps share their status through PurchaseCode's static code.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import mm.purchasesdk.a.b;
import mm.purchasesdk.c.j;
import mm.purchasesdk.k.d;
import mm.purchasesdk.k.e;

/**
 * 支付业务逻辑处理线程
 * 处理结果通过回调 Handler 统一转发出去
 */

public class f_2 extends HandlerThread {

	/**
	 * Request handler on this thread's looper, made by init(); b_3 is the callback target and must
	 * be set before any step runs, because every step posts to it.
	 */
	Handler a_3;
	Handler b_3;
	static boolean c = false;
	/**
	 * Shared static instance, created on first use by either check step and returned by the static
	 * a().
	 */
	private static mm.purchasesdk.b.a_2 a = null;

	public f_2(String name) {

		super(name);
	}

	private int a(b_2 dispatcher) {

		// 这里处理认证
		if (a == null)
		{
			a = new mm.purchasesdk.b.a_2();
		}

		// A null result and a true result both post the current status code unchanged; only false
		// first forces it to 240.
		Boolean ret = b.a(a);

		if (ret == null)
		{
			mm.purchasesdk.k.e.e("TaskThread",
					"AuthManager checkAuth ret = null." + "code="
							+ PurchaseCode.getStatusCode());
			Message msgCallback = this.b_3.obtainMessage();
			msgCallback.what = 2;
			msgCallback.arg1 = PurchaseCode.getStatusCode();
			msgCallback.obj = dispatcher;
			msgCallback.sendToTarget();
		} else if (ret.booleanValue())
		{
			mm.purchasesdk.k.e.c("TaskThread",
					"AuthManager checkAuth ret = "
							+ PurchaseCode.getStatusCode());
			Message msgCallback = this.b_3.obtainMessage();
			msgCallback.what = 2;
			msgCallback.arg1 = PurchaseCode.getStatusCode();
			msgCallback.obj = dispatcher;
			msgCallback.sendToTarget();
		} else
		{
			PurchaseCode.setStatusCode(240);
			Message msgCallback = this.b_3.obtainMessage();
			msgCallback.what = 2;
			msgCallback.arg1 = PurchaseCode.getStatusCode();
			msgCallback.obj = dispatcher;
			msgCallback.sendToTarget();
		}

		// Always 104; c(b_2) ignores it.
		return 104;
	}

	public static mm.purchasesdk.b.a_2 a() {

		return a;
	}

	final void a_3(b_2 dispatcher)
	{
		// 这里处理初始化
		e.c("TaskThread", "init() called");
		// Each stage runs only if the one before returned 0; the first non-zero code, or else the
		// final sync or protect result, is posted once as what 0.
		int initResult = e_2.c(d.getContext());
		if (initResult != 0)
		{
			b(dispatcher, initResult);

		} else
		{
			int checkResult = mm.purchasesdk.e.b.e();
			if (checkResult != 0)
			{
				b(dispatcher, checkResult);

			} else
			{
				if (d.g())
				{
					int synchronizeResult = j.b(dispatcher);
					d.R(mm.purchasesdk.e.b.a().a.Y);
					b(dispatcher, synchronizeResult);
				} else
				{
					int ProtectResult = j.d();
					d.R(mm.purchasesdk.e.b.a().a.Y);
					b(dispatcher, ProtectResult);
				}
			}
		}
	}

	final void a(b_2 dispatcher, Bundle TaskParam) {

		// 这里处理支付请求
		int ret = mm.purchasesdk.b.b.a(a, TaskParam);
		PurchaseCode.setStatusCode(ret);

		// On 104 the status becomes 102, and the order ID, days left and type are read from the
		// same bundle, which is also attached to the reply.
		if (ret == 104)
		{
			PurchaseCode.setStatusCode(102);
			String OrderID = TaskParam.getString("OrderId");
			String LeftDay = TaskParam.getString("LeftDay");
			String OrderType = TaskParam.getString("OrderType");
			d.T(OrderID);
			d.b(LeftDay);
			d.y(OrderType);
			Message msgCallback = this.b_3.obtainMessage();
			msgCallback.what = 2;
			msgCallback.arg1 = 102;
			msgCallback.obj = dispatcher;
			msgCallback.setData(TaskParam);
			msgCallback.sendToTarget();
		} else
		{
			e.e("TaskThread", " order fail =" + ret);
			Message msgCallback = this.b_3.obtainMessage();
			msgCallback.what = 2;
			msgCallback.arg1 = PurchaseCode.getStatusCode();
			msgCallback.obj = dispatcher;
			msgCallback.sendToTarget();
		}
	}

	public static boolean a_4() {

		return c;
	}

	final void b(b_2 dispatcher)
	{
		// 这里处理信息查询的流程
		int ret = mm.purchasesdk.h.a_2.f();
		e.c("TaskThread", "query code=" + ret);

		if (ret != 0)
		{
			// A non-zero result posts the status code rather than ret; success posts 101.
			c(dispatcher, PurchaseCode.getStatusCode());
		} else
		{
			PurchaseCode.setStatusCode(101);
			c(dispatcher, 101);
		}
	}

	private void b(b_2 dispatcher, int initResult) {

		Message msgCallback = this.b_3.obtainMessage();
		msgCallback.what = 0;
		msgCallback.arg1 = initResult;
		msgCallback.obj = dispatcher;
		msgCallback.sendToTarget();
	}

	final void c(b_2 dispatcher)
	{
		a(dispatcher);
	}

	private void c(b_2 dispatcher, int queryResult) {

		Message msgCallback = this.b_3.obtainMessage();
		msgCallback.what = d.X;
		msgCallback.arg1 = queryResult;
		msgCallback.obj = dispatcher;
		msgCallback.sendToTarget();
	}

	final void d(b_2 dispatcher)
	{
		int ret = new mm.purchasesdk.j.a_2().h();
		PurchaseCode.setStatusCode(ret);
		Message msgCallback = this.b_3.obtainMessage();
		msgCallback.what = 3;
		msgCallback.arg1 = ret;
		msgCallback.obj = dispatcher;
		msgCallback.sendToTarget();
	}

	final void e(b_2 dispatcher)
	{
		if (a == null)
		{
			a = new mm.purchasesdk.b.a_2();
		}
		Boolean ret = b.a(a);
		if (ret != null && !ret.booleanValue())
		{
			PurchaseCode.setStatusCode(240);
		}
		Message msgCallback = b_3.obtainMessage();
		// No dispatcher is attached here, so obj is null in this reply.
		msgCallback.what = 4;
		msgCallback.arg1 = PurchaseCode.getStatusCode();
		msgCallback.sendToTarget();
	}

	public Handler a_5() {

		// init() calls getLooper(), so the thread must already be started; the handler is created
		// once, on first request.
		if (a_3 == null)
		{
			init();
		}
		return a_3;
	}

	public void a(Handler callback) {

		this.b_3 = callback;
	}

	public void init() {

		a_3 = new g_2(this, getLooper());
	}
}
