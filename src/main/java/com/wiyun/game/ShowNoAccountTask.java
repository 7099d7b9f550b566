/*
 * Opens Login with SwitchAccount's own flags for forced sign-in, no guest and prompting to bind.
 * The new account's sign-in keeps the same rules, and SwitchAccount then closes.
 */
package com.wiyun.game;

import android.content.Intent;

/**
 * No account is bound to this device: a new one is made on Login.
 */
class ShowNoAccountTask implements Runnable {
	private final SwitchAccount owner;

	ShowNoAccountTask(SwitchAccount owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent i = new Intent(owner, Login.class);
		i.putExtra("force", owner.enableForce);
		i.putExtra("no_guest", owner.noGuest);
		i.putExtra("prompt_binding", owner.promptBinding);
		owner.startActivity(i);
		owner.finish();
	}
}
