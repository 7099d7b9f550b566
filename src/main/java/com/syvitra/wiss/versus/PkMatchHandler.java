package com.syvitra.wiss.versus;

import android.os.Handler;
import android.os.Message;

/**
 * Message 101 calls bootstrap.releaseExternalResources() on the owner. Other codes are ignored.
 */
class PkMatchHandler extends Handler {
	final NetworkClient owner;
	
	PkMatchHandler(NetworkClient v) {
		owner = v;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 101:
			owner.bootstrap.releaseExternalResources();
			break;
		}
	}
}
