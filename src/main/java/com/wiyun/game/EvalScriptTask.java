/*
 * Loads the buffer's text into ChargeBuy's web view as a URL. The buffer is read only when the
 * task runs, so text appended after construction is included.
 */
package com.wiyun.game;

/**
 * Hands a script (a javascript: URL) to the top-up page.
 */
class EvalScriptTask implements Runnable {
	private final ChargeBuy activity;
	/**
	 * Held by reference and converted with toString at run time, not when the task is built.
	 */
	private final StringBuffer script;

	EvalScriptTask(ChargeBuy activity, StringBuffer script) {
		this.activity = activity;
		this.script = script;
	}

	@Override
	public void run() {
		activity.webView.loadUrl(script.toString());
	}
}
