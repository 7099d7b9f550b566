/*
 * Callbacks for rematch events that GameNetworkManager raises from server messages and its
 * timeout.
 */
package com.syvitra.wiss.versus;

public interface AgainListener {
	
	public void onAgain(int multiple);

	public void onCancel();
	
	public void onAgainEnd();
}
