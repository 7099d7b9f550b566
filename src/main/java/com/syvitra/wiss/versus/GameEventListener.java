/*
 * Callbacks for the in-game screen. GameNetworkManager raises them for server messages and
 * timeouts, and when this listener is set it takes precedence over the rematch and match
 * listeners.
 */
package com.syvitra.wiss.versus;

public interface GameEventListener {
	
	public void onTimeout();
	
	public void onGameOver(int passCount, int rightCount, int totalScore, double speed, int score);
	
	public void onUseItem(String data, String target);
	
	public void onAnswer(String data, boolean isMyTurn, int answerIndex);
	
	public void onMoreQuestions(int []data);
	
	public void onTurnTimeout();
	
	public void onEnd();
}
