/*
 * Starts FullImageGallery's footer fades. Messages with a code other than 1 or 2 are ignored.
 */
package com.wiyun.game;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Fades FullImageGallery's controls: message 1 hides them, message 2 shows them again.
 */
class HideControlsHandler extends Handler {
	private final FullImageGallery owner;

	HideControlsHandler(FullImageGallery owner) {
		// The main looper makes handleMessage run on the UI thread, where animations must start,
		// whichever thread sends the message.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// the screen is gone once its animations are
		if (owner.fadeOut == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				// Reset before the fade-out starts, so the flag reads false from here until
				// something sets it again.
				owner.animationEnded = false;
				owner.footer.startAnimation(owner.fadeOut);
				break;
			case 2:
				owner.footer.startAnimation(owner.fadeIn);
				break;
		}
	}
}
