/*
 * Holds the player's currencies, mode scores, PK match tallies, mission progress and last login
 * day in one process-wide instance obtained through getInstance. load fills the fields from
 * default shared preferences, where each value is kept as a StringCipher-encrypted string, and
 * save writes them back the same way. loadLegacy instead reads older plain int and string keys.
 * The add, spend, increment and set methods change only the in-memory fields, so nothing persists
 * until save runs.
 */
package com.syvitra.wiss;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.tools.StringCipher;

public class PlayerData {

	/**
	 * Created lazily by getInstance and shared for the whole process, so every screen sees the
	 * same balances.
	 */
	private static PlayerData instance = null;

	private int mMissionLocalLevel; // 本地模式，过关打怪的关卡数
	private int mMissionPkLevel; // PK模式，过关打怪的关卡数
	private int mMissionShare; // 每日分享，任务完成标志;
	
	private int mGold = 0; // Count of Gold
	private int mMian; // Count of Mian
	private int mQu; // Count of Qu
	private int mPkTicket; // Count of Pk Ticket
	private int mScoreNormal;
	private int mScoreInfinite;
	private int mScoreTime;
	private int mScorePk;

	private int mPkAll; // Count of All Pk Matches
	private int mPkWin; // Count of Win Pk Matches
	private int mPkRunaway; // Count of RunAway Pk Matches
	private String mLoginLastday;

	private PlayerData() {}

	public static PlayerData getInstance() {
		if (instance == null) {
			instance = new PlayerData();
		}
		return instance;
	}

	/**
	 * Adds without a bound; the add methods accept any int, negative values included.
	 */
	public void addGold(int value) {
		mGold += value;
	}

	/**
	 * Each key holds an encrypted string that is decrypted with StringCipher and parsed to an int,
	 * except mLoginLastday, which stays as text. All reads run in order inside one try, so a
	 * failure at one key leaves that field and every later one at its prior value.
	 */
	public void load(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		try {			
			// Only the local mission level has a default of its own: with no stored key it starts
			// at 2. Every other missing key passes the string "0" through decrypt.
			if (prefs.contains("mMissionLocalLevel"))				
			     mMissionLocalLevel = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mMissionLocalLevel", "0")));
			else
				mMissionLocalLevel = 2;
			
			mGold = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mGold", "0")));
			
			mMian = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mMian", "0")));
			
			mQu = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mQu", "0")));
			
			mPkTicket = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mPkTicket", "0")));
			
			mScoreNormal = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mScoreNormal", "0")));
			
			mScoreInfinite = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mScoreInfinite", "0")));
			
			mScoreTime = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mScoreTime", "0")));
			
			mScorePk = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mScorePk", "0")));
			
			mPkAll = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mPkAll", "0")));
			
			mPkWin = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mPkWin", "0")));
			
			mPkRunaway = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mPkRunaway", "0")));
			
			mLoginLastday = StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mLoginLastday", "0"));
			
			mMissionPkLevel = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mMissionPkLevel", "0")));
			
			mMissionShare = Integer.parseInt(StringCipher.decrypt("CIPHER_KEY",
					prefs.getString("mMissionShare", "0")));

		} 
		catch(NumberFormatException e) {
			// Both catch branches only print the trace; load never reports a failure to its
			// caller.
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.v("devtag", "mGold:" + mGold + " mMian:" + mMian + " mQu:" + mQu + " mPkTicket:" + mPkTicket + 
				" mScoreNormal:" + mScoreNormal + " mScoreInfinite:" + mScoreInfinite + " mScoreTime:" + mScoreTime + 
				" mScorePk:" + mScorePk + " mPkAll:" + mPkAll + " mPkWin:" + mPkWin + " mPkRunaway:" + mPkRunaway + 
				" mLoginLastday:" + mLoginLastday + " mMissionLocallevel:" + mMissionLocalLevel + 
				" mMissionPkLevel:" + mMissionPkLevel);
	}

	public void setLoginLastDay(String day) {
		mLoginLastday = day;
	}

	public int getGold() {
		return mGold;
	}

	/**
	 * Reads the older unencrypted keys mian, qu, score, infinite_score, time_score, pk_score and
	 * lastDay; gold, the PK counters and the mission fields are left as they were. Mian and Qu are
	 * capped at 500: a stored qu of 800 loads as 500, and 300 loads as 300.
	 */
	public void loadLegacy(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		if (prefs.getInt("mian", 0) > 500)
			mMian = 500;
		else
			mMian = prefs.getInt("mian", 0);
		
		if (prefs.getInt("qu", 0) > 500)
			mQu = 500;
		else
			mQu = prefs.getInt("qu", 0);
		
		mScoreNormal = prefs.getInt("score", 0);

		mScoreInfinite = prefs.getInt("infinite_score", 0);

		mScoreTime = prefs.getInt("time_score", 0);

		mScorePk = prefs.getInt("pk_score", 0);

		mLoginLastday = prefs.getString("lastDay", "0");

	}

	/**
	 * Deducts and returns true when the balance covers the amount. When it does not, the balance
	 * is set to 0 and false is returned, so with 30 gold spendGold(50) leaves 0.
	 */
	public boolean spendGold(int value) {
		boolean bResult = false;
		if (mGold >= value) {
			mGold -= value;
			bResult = true;
		}
		else
			mGold = 0;

		return bResult;
	}

	public int getMianCount() {
		return mMian;
	}

	/**
	 * Writes every field as an encrypted string under its own key, each with a separate edit and
	 * commit. An exception partway leaves the earlier keys written and the later ones at their old
	 * stored values.
	 */
	public void save(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context.getApplicationContext());

		// Write values into local encrypted shared pref
		try {
			prefs.edit()
					.putString("mGold", StringCipher.encrypt("CIPHER_KEY", mGold + ""))
					.commit();
			prefs.edit()
					.putString("mMian", StringCipher.encrypt("CIPHER_KEY", mMian + ""))
					.commit();
			prefs.edit()
					.putString("mQu", StringCipher.encrypt("CIPHER_KEY", mQu + ""))
					.commit();
			prefs.edit()
					.putString("mPkTicket",
							StringCipher.encrypt("CIPHER_KEY", mPkTicket + "")).commit();
			prefs.edit()
					.putString("mScoreNormal",
							StringCipher.encrypt("CIPHER_KEY", mScoreNormal + ""))
					.commit();
			prefs.edit()
					.putString("mScoreInfinite",
							StringCipher.encrypt("CIPHER_KEY", mScoreInfinite + ""))
					.commit();
			prefs.edit()
					.putString("mScoreTime",
							StringCipher.encrypt("CIPHER_KEY", mScoreTime + ""))
					.commit();
			prefs.edit()
					.putString("mScorePk",
							StringCipher.encrypt("CIPHER_KEY", mScorePk + ""))
					.commit();
			prefs.edit()
					.putString("mPkAll",
							StringCipher.encrypt("CIPHER_KEY", mPkAll + "")).commit();
			prefs.edit()
					.putString("mPkWin",
							StringCipher.encrypt("CIPHER_KEY", mPkWin + "")).commit();
			prefs.edit()
					.putString("mPkRunaway",
							StringCipher.encrypt("CIPHER_KEY", mPkRunaway + ""))
					.commit();
			prefs.edit()
					.putString("mLoginLastday",
							StringCipher.encrypt("CIPHER_KEY", mLoginLastday + ""))
					.commit();
			prefs.edit().putString("mMissionLocalLevel", StringCipher.encrypt("CIPHER_KEY", mMissionLocalLevel + "")).commit();
			prefs.edit().putString("mMissionPkLevel", StringCipher.encrypt("CIPHER_KEY", mMissionPkLevel + "")).commit();
			prefs.edit().putString("mMissionShare", StringCipher.encrypt("CIPHER_KEY", mMissionShare + "")).commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works like spendGold, except that a short balance is left unchanged: with 30 gold,
	 * spendGoldStrict(50) returns false and 30 remains.
	 */
	public boolean spendGoldStrict(int value) {
		boolean bResult = false;
		if (mGold >= value) {
			mGold -= value;
			bResult = true;
		}
		return bResult;
	}

	public int getQuCount() {
		return mQu;
	}

	public void addMian(int value) {
		mMian += value;
	}

	public int getPkTicket() {
		return mPkTicket;
	}

	/**
	 * A short balance stays unchanged and the call returns false.
	 */
	public boolean spendMian(int value) {
		boolean bResult = false;

		if (mMian >= value) {
			mMian -= value;
			bResult = true;
		}

		return bResult;
	}

	public int getScoreNormal() {
		return mScoreNormal;
	}

	public void addQu(int value) {
		mQu += value;
	}

	public int getScoreInfinite() {
		return mScoreInfinite;
	}

	/**
	 * A short count stays unchanged. InfiniteUseClickListener uses the false result to show its
	 * out-of-items message.
	 */
	public boolean spendQu(int value) {
		boolean bResult = false;
		if (mQu >= value) {
			mQu -= value;
			bResult = true;
		}
		return bResult;
	}

	public int getScoreTime() {
		return mScoreTime;
	}

	public void addPkTicket(int value) {
		mPkTicket += value;
	}

	public int getScorePk() {
		return mScorePk;
	}

	/**
	 * Follows the same zeroing rule as spendGold: with 1 ticket, spendPkTicket(2) returns false
	 * and leaves 0.
	 */
	public boolean spendPkTicket(int value) {
		boolean bResult = false;
		if (mPkTicket >= value) {
			mPkTicket -= value;
			bResult = true;
		}
		else
			mPkTicket = 0;
		return bResult;
	}

	public int getPkAll() {
		return mPkAll;
	}

	public void addScoreNormal(int value) {
		mScoreNormal += value;
	}

	public void incrementPkAll() {
		mPkAll++;
	}

	/**
	 * Overwrites the stored score rather than adding to it, unlike addScoreNormal and addScorePk;
	 * no comparison with the old value happens here.
	 */
	public void setScoreInfinite(int score) {
		mScoreInfinite = score;
	}

	public int getPkWin() {
		return mPkWin;
	}

	/**
	 * Overwrites the stored score the same way setScoreInfinite does, without a comparison.
	 */
	public void setScoreTime(int score) {
		mScoreTime = score;
	}

	public void incrementPkWin() {
		mPkWin++;
	}

	public void addScorePk(int value) {
		mScorePk += value;
	}

	public int getPkRunaway() {
		return mPkRunaway;
	}

	public void incrementPkRunaway() {
		mPkRunaway++;
	}

	public String getLoginLastDay() {
		return mLoginLastday;
	}

	public int getMissionLocalLevel() {
		return mMissionLocalLevel;
	}

	public void incrementMissionLocalLevel() {
		mMissionLocalLevel++;
	}

	public int getMissionPkLevel() {
		return mMissionPkLevel;
	}

	public void incrementMissionPkLevel() {
		mMissionPkLevel++;
	}

	public int getMissionShare() {
		return mMissionShare;
	}

	/**
	 * mMissionShare acts as a 0/1 flag. Nothing here sets it back to 0; only load can bring in
	 * another stored value.
	 */
	public void completeMissionShare() {
		mMissionShare = 1;
	}
}
