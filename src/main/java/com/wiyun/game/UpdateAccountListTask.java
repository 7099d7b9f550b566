package com.wiyun.game;

import android.view.View;

/**
 * The bound accounts have come: the list shows them.
 */
class UpdateAccountListTask implements Runnable {
	private final SwitchAccount owner;

	UpdateAccountListTask(SwitchAccount owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressPanel.setVisibility(View.GONE);
		ScreenshotBitmaps.enableChildren(owner.mainPanel);
		owner.notifyListChanged();
	}
}
