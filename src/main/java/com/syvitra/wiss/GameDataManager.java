/*
 * Holds the player's counters in one process-wide instance backed by the default
 * SharedPreferences: gold, two props, PK tickets, scores, PK stats, last login day and mission
 * progress. init must run first; it sets mSharedPreferences and loads each value from an
 * AES-encrypted decimal string, with encrypted defaults for missing keys. Gold is written back on
 * each change. The other setters change memory only and are saved when serializeAll runs.
 * getFromOld imports plain values stored under different keys.
 */
package com.syvitra.wiss;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.tools.AESEncryptor;

public class GameDataManager {
	/**
	 * Created on first getInstance call; unusable until init has set the preferences.
	 */
	private static GameDataManager mInstance = null;
	private SharedPreferences mSharedPreferences;

	// generic
	private int mGold;

	// prop
	private int mMian;
	private int mQu;

	// pk ticket
	private int mPkTicket;

	// score
	private int mScoreNormal;
	private int mScoreInfinite;
	private int mScoreTime;
	private int mScorePk;

	// pk
	private int mPkAll;
	private int mPkWin;
	private int mPkRunaway;

	// login
	private String mLoginLastday;

	// mission
	private int mMissionLocalLevel;
	private int mMissionPkLevel;
	private int mMissionShare;

	private GameDataManager() {
	}

	public static GameDataManager getInstance() {
		if (mInstance == null) {
			mInstance = new GameDataManager();
		}
		return mInstance;
	}

	/**
	 * Uses the application context, so holding the preferences does not keep the caller's context
	 * alive.
	 */
	public void init(Context context) {
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		try {
			// Only this counter defaults to 2 when its key is absent. When the key exists, the "0"
			// fallback is never used.
			if (mSharedPreferences.contains("mMissionLocalLevel")) {
				mMissionLocalLevel = Integer
						.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
								mSharedPreferences.getString(
										"mMissionLocalLevel", "0")));
			} else {
				mMissionLocalLevel = 2;
			}
			// With no "mGold" key, decrypting the encrypted "1" gives stored gold 1, which is
			// visible gold 0.
			mGold = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mGold", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "1"))));
			mMian = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mMian", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mQu = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mQu", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mPkTicket = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mPkTicket", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mScoreNormal = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mScoreNormal", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mScoreInfinite = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mScoreInfinite", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mScoreTime = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mScoreTime", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mScorePk = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mScorePk", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mPkAll = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mPkAll", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mPkWin = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mPkWin", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mPkRunaway = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mPkRunaway", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			// Kept as the decrypted string, not parsed; the default is "0".
			mLoginLastday = AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mLoginLastday", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0")));
			mMissionPkLevel = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mMissionPkLevel", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
			mMissionShare = Integer.parseInt(AESEncryptor.decrypt("AES_KEY_PLACEHOLDER",
					mSharedPreferences.getString("mMissionShare", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", "0"))));
		} catch (NumberFormatException e) {
			// Any failure skips every key after the failing one, and those keep their earlier
			// values. On a fresh instance that is 0, which for gold means getGold returns -1.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.v("dbg", "mGold:"+mGold + " mMian:"+ mMian + " mQu:"+mQu + " mPkTicket:"+mPkTicket + " mScoreNormal:"+mScoreNormal + " mScoreInfinite:"+mScoreInfinite + 
				" mScoreTime:"+mScoreTime + " mScorePk:"+mScorePk + " mPkAll:"+mPkAll + " mPkWin:"+mPkWin 
				+ " mPkRunaway:"+mPkRunaway + " mLoginLastday:"+mLoginLastday + " mMissionLocallevel:"+mMissionLocalLevel + 
				" mMissionPkLevel:"+mMissionPkLevel);
	}

	/**
	 * Needs init to have run, because it reads mSharedPreferences. mian and qu are capped at 500:
	 * a stored 750 becomes 500. Nothing is written back here, so a later serializeAll is needed to
	 * keep the imported values.
	 */
	public void getFromOld(Context context) {
		if (mSharedPreferences.getInt("mian", 0) > 500) {
			mMian = 500;
		} else {
			mMian = mSharedPreferences.getInt("mian", 0);
		}

		if (mSharedPreferences.getInt("qu", 0) > 500) {
			mQu = 500;
		} else {
			mQu = mSharedPreferences.getInt("qu", 0);
		}

		mScoreNormal = mSharedPreferences.getInt("score", 0);
		mScoreInfinite = mSharedPreferences.getInt("infinite_score", 0);
		mScoreTime = mSharedPreferences.getInt("time_score", 0);
		mScorePk = mSharedPreferences.getInt("pk_score", 0);
		mLoginLastday = mSharedPreferences.getString("lastDay", "0");
	}

	/**
	 * Each key is committed on its own. An exception stops at that key, and keys written before it
	 * stay saved.
	 */
	public void serializeAll(Context context) {
		try {
			mSharedPreferences.edit()
					.putString("mGold", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mGold+""))
					.commit();
			mSharedPreferences.edit()
					.putString("mMian", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mMian+""))
					.commit();
			mSharedPreferences.edit()
					.putString("mQu", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mQu+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mPkTicket",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mPkTicket+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mScoreNormal",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mScoreNormal+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString(
							"mScoreInfinite",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mScoreInfinite+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mScoreTime",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mScoreTime+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mScorePk",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mScorePk+"")).commit();
			mSharedPreferences
					.edit()
					.putString("mPkAll",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mPkAll+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mPkWin",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mPkWin+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mPkRunaway",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mPkRunaway+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mLoginLastday",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mLoginLastday+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mMissionLocalLevel",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mMissionLocalLevel+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mMissionPkLevel",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mMissionPkLevel+""))
					.commit();
			mSharedPreferences
					.edit()
					.putString("mMissionShare",
							AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mMissionShare+""))
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getGold() {
		return mGold -1 ;
	}

	/**
	 * Writes through at once. A failed write is ignored and leaves the in-memory value already
	 * increased.
	 */
	public void addGold(int count) {
		mGold += count;
		try {
			mSharedPreferences
					.edit()
					.putString("mGold", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mGold+""))
					.commit();
		} catch (Exception e) {
		}
	}

	/**
	 * For example, stored gold 11 (visible 10) with count 10 leaves 1, visible 0, and returns
	 * true. With count 11 it fails and resets stored gold to 1, which is visible 0. That reset is
	 * in memory only until the next gold write or serializeAll.
	 */
	public boolean consumeGold(int count) {
		if (mGold - 1 >= count) {
			mGold -= count;
			try {
				mSharedPreferences
						.edit()
						.putString("mGold", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mGold + ""))
						.commit();
			} catch (Exception e) {
			}
			return true;
		} else {
			mGold = 1;
			return false;
		}
	}
	
	/**
	 * Same check and write as consumeGold, but a failed attempt leaves the balance unchanged.
	 */
	public boolean tryConsumeGold(int count) {
		if (mGold - 1 >= count) {
			mGold -= count;
			try {
				mSharedPreferences
						.edit()
						.putString("mGold", AESEncryptor.encrypt("AES_KEY_PLACEHOLDER", mGold + ""))
						.commit();
			} catch (Exception e) {
			}
			return true;
		} else {
			return false;
		}
	}

	public int getMian() {
		return mMian;
	}

	/**
	 * Changes memory only; saved on serializeAll.
	 */
	public void addMian(int count) {
		mMian += count;
	}

	/**
	 * When short, nothing is taken and the count stays as it was.
	 */
	public boolean consumeMian(int count) {
		if (mMian >= count) {
			mMian -= count;
			return true;
		} else {
			return false;
		}
	}

	public int getQu() {
		return mQu;
	}

	public void addQu(int count) {
		mQu += count;
	}

	public boolean consumeQu(int count) {
		if (mQu >= count) {
			mQu -= count;
			return true;
		} else {
			return false;
		}
	}

	public int getPkTicket() {
		return mPkTicket;
	}

	public void addPkTicket(int count) {
		mPkTicket += count;
	}

	/**
	 * Unlike consumeMian and consumeQu, a failed attempt drops the tickets to 0.
	 */
	public boolean consumePkTicket(int count) {
		if (mPkTicket >= count) {
			mPkTicket -= count;
			return true;
		} else {
			mPkTicket = 0;
			return false;
		}
	}

	public int getScoreNormal() {
		return mScoreNormal;
	}

	public void addScoreNormal(int count) {
		mScoreNormal += count;
	}

	public int getScoreInfinite() {
		return mScoreInfinite;
	}

	/**
	 * Overwrites rather than keeping the higher score.
	 */
	public void setScoreInfinite(int score) {
		mScoreInfinite = score;
	}

	public int getScoreTime() {
		return mScoreTime;
	}

	public void setScoreTime(int score) {
		mScoreTime = score;
	}

	public int getScorePk() {
		return mScorePk;
	}

	public void addScorePk(int count) {
		mScorePk += count;
	}

	public int getPkAll() {
		return mPkAll;
	}

	public void addPkAll() {
		mPkAll += 1;
	}

	public int getPkWin() {
		return mPkWin;
	}

	public void addPkWin() {
		mPkWin += 1;
	}

	public int getPkRunaway() {
		return mPkRunaway;
	}

	public void addPkRunaway() {
		mPkRunaway += 1;
	}

	public String getLoginLastday() {
		return mLoginLastday;
	}

	public void setLoginLastday(String day) {
		mLoginLastday = day;
	}

	public int getMissionLocalLevel() {
		return mMissionLocalLevel;
	}

	public void addMissionLocalLevel() {
		mMissionLocalLevel += 1;
	}

	public int getMissionPkLevel() {
		return mMissionPkLevel;
	}

	public void addMissionPkLevel() {
		mMissionPkLevel += 1;
	}

	public int getMissionShare() {
		return mMissionShare;
	}

	/**
	 * A one-way flag set to 1; nothing here clears it.
	 */
	public void finishMissionShare() {
		mMissionShare = 1;
	}
}
