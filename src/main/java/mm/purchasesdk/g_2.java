/*
 * Request handler on the f_2 thread: takes the b_2 dispatcher from obj and runs the f_2 step
 * chosen by what.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.k.e;

class g_2 extends Handler {

	final f_2 b;

	g_2(f_2 thread, Looper looper) {

		super(looper);
		b = thread;
	}

	public void handleMessage(Message msg) {

		b_2 dispatcher = (b_2) msg.obj;
		e.c("TaskThread", "ReqHandler Handler id:"
				+ Thread.currentThread().getId());
		e.c("TaskThread", "ReqHandler Handler name:"
				+ Thread.currentThread().getName());

		// Cleared on every message and set again only for the order branch below.
		f_2.c = false;

		switch (msg.what)
		{
		case 0:
			b.a_3(dispatcher);
			break;

		case 1:
			b.b(dispatcher);
			break;

		case 2:
		{
			int state = msg.arg1;
			Bundle bundleAuth = msg.getData();
			// arg1 picks the step: 0 runs c(), 2 runs the query, and any other value runs an order
			// request with the message's bundle.
			if (state == 0)
			{
				b.c(dispatcher);
			} else if (state == 2)
			{
				b.b(dispatcher);
			} else
			{
				f_2.c = true;
				b.a(dispatcher, bundleAuth);
			}
		}
			break;

		case 3:
			b.d(dispatcher);
			break;

		case 4:
			b.e(dispatcher);
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
