/*
 * When binding was asked for and the player has no bound account, it opens AccountRetrieval with
 * process_pending, so the held-back sign-in is finished there. Otherwise finishLogin tells the
 * login client now. Either way SwitchAccount closes.
 */
package com.wiyun.game;

import android.content.Intent;

/**
 * Signed in with the tapped account: the sign-in ends (after binding, when that is asked and the
 * account has none) and the list closes.
 */
class RefreshAccountsTask implements Runnable {
	private final SwitchAccount owner;

	RefreshAccountsTask(SwitchAccount owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.promptBinding && !WiGame.getMyInfo().isBound()) {
			Intent intent = new Intent(owner, AccountRetrieval.class);
			intent.putExtra("process_pending", true);
			owner.startActivity(intent);
		} else {
			WiGame.finishLogin();
		}
		owner.finish();
	}
}
