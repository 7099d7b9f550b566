package com.syvitra.wiss.versus;

/**
 * Matching-screen callbacks: a player or robot match started, or a timeout cancelled matching.
 */
public interface MatchStateListener {
	
	public void onMatchStarted();
	
	public void onCancel();
}
