/*
 * Receives button clicks from DialogFactory dialogs, keyed by the id each dialog was built with.
 */
package com.wiyun.game.proxy;

public interface DialogCallback {
	void onPositiveClick(int dialogId);
	
	void onNegativeClick(int dialogId);
}
