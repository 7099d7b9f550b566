/*
 * Re-routes MyActivity's shop and share hooks to onShopClicked and onShareClicked, whose defaults
 * run MyActivity's own behaviour.
 */
package com.syvitra.wiss;

/**
 * Base of the result screens: MyActivity's shop and share buttons, under the names the result
 * screens call and override.
 */
public class MyResultActivity extends MyActivity {

	/** The buttons are bound when the layout is set (MyActivity.onContentChanged). */
	protected void setupCommonViews() {
	}

	/** Opens the shop; subclasses add their statistics. */
	protected void onShopClicked() {
		// super.onShopStats calls MyActivity's version directly, so the override below never loops
		// back here.
		super.onShopStats();
	}

	/** Shares the game; subclasses add their statistics. */
	protected void onShareClicked() {
		super.onShareStats();
	}

	@Override
	protected void onShopStats() {
		onShopClicked();
	}

	@Override
	protected void onShareStats() {
		onShareClicked();
	}
}
