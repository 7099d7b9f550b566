package com.wiyun.game;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The social-game SDK's facade.
 */
public class WiGame {

	private static WiGameLoginClient loginClient;

	public static void setLoginClient(WiGameLoginClient client) {
		loginClient = client;
	}

	public static boolean isLoggedIn() {
		return false;
	}

	public static void showLogin() {
	}

	public static String getMyId() {
		return null;
	}

	public static String getMyName() {
		return null;
	}

	public static Bitmap getMyPortrait() {
		return null;
	}

	public static void unlockAchievement(String achievementId) {
	}

	public static void submitScore(String leaderboardId, int score, byte[] blob, boolean showUI) {
	}

	public static void openLeaderboards() {
	}

	public static void openLeaderboard(String leaderboardId) {
	}

	public static void openAchievements() {
	}

	public static void openForum() {
	}

	public static void openDashboard() {
	}

	public static void openPlacement(Activity activity, String placement) {
	}
}
