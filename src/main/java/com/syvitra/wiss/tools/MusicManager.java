/*
 * Holds the app's sound settings, four looping background MediaPlayers and one SoundPool of short
 * effects for the whole process. init must run first: it reads the music and sound flags from
 * default preferences and loads the effects. The getters create each player on first use and cache
 * it. serializeIsMusicOn saves the flags and releases every player and the pool, so init is needed
 * again before the play methods.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.util.Log;

import com.syvitra.wiss.R;

public class MusicManager {

	/**
	 * Each player stays null until its getter first runs, and returns to null after
	 * serializeIsMusicOn.
	 */
	private MediaPlayer mHomeMusic = null;
	private MediaPlayer mTransitMusic = null;
	private MediaPlayer mPlayMusic = null;
	private MediaPlayer mResultMusic = null;
	
	private SoundPool mSound = null;
	/**
	 * Sample ids returned by SoundPool.load. They are valid only for the pool in mSound that
	 * produced them.
	 */
	private int mSoundClick,mSoundRight,mSoundWrong,mSound3,mSound5,mSoundMian,mSoundQu;

	private static MusicManager mMusicManager = null;

	private MusicManager() {
	}

	public static MusicManager getInstance() {
		if (mMusicManager == null) {
			mMusicManager = new MusicManager();
		}
		return mMusicManager;
	}
	
	private boolean isMusicOn;
	private boolean isSoundOn;
	
	public void init(Context context) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// Both flags default to true when no saved preference exists.
		isMusicOn = s.getBoolean("music", true);
		isSoundOn = s.getBoolean("sound", true);
		
		// Seven streams, one for each clip loaded below, so every effect can play at the same
		// time.
		mSound = new SoundPool(7,AudioManager.STREAM_MUSIC,5);
		mSoundClick = mSound.load(context, R.raw.click, 0);
		mSoundRight = mSound.load(context, R.raw.right, 0);
		mSoundWrong = mSound.load(context, R.raw.wrong, 0);
		mSound3 = mSound.load(context, R.raw.sanlian, 0);
		mSound5 = mSound.load(context, R.raw.liulian, 0);
		mSoundMian = mSound.load(context, R.raw.mian, 0);
		mSoundQu = mSound.load(context, R.raw.qu, 0);
	}
	
	/**
	 * Creates the player once and sets it to loop. Later calls return the same instance, until
	 * serializeIsMusicOn releases it. The isMusicOn flag is not checked here.
	 */
	public MediaPlayer getHomeMediaPlayer(Context context) {
		Log.v("wiss_debug","mHomeMusic:"+mHomeMusic);
		if (mHomeMusic == null) {
			mHomeMusic = MediaPlayer.create(context, R.raw.home);
			mHomeMusic.setLooping(true);
		}
		return mHomeMusic;
	}
	
	public MediaPlayer getResultMediaPlayer(Context context) {
		if (mResultMusic == null) {
			mResultMusic = MediaPlayer.create(context, R.raw.result);
			mResultMusic.setLooping(true);
		}
		return mResultMusic;
	}
	
	public MediaPlayer getTransitMediaPlayer(Context context) {
		if (mTransitMusic == null) {
			mTransitMusic = MediaPlayer.create(context, R.raw.tiaozhan);
			mTransitMusic.setLooping(true);
		}
		return mTransitMusic;
	}

	public MediaPlayer getPlayMediaPlayer(Context context) {
		if (mPlayMusic == null) {
			mPlayMusic = MediaPlayer.create(context, R.raw.dati);
			mPlayMusic.setLooping(true);
		}
		return mPlayMusic;
	}

	/**
	 * Each play method does nothing when sound is off, but it relies on init having filled mSound.
	 */
	public void playClick() {
		if (isSoundOn)
			mSound.play(mSoundClick, 1, 1, 0, 0, 1);
	}
	
	public void playRight() {
		if (isSoundOn)
			mSound.play(mSoundRight, 1, 1, 0, 0, 1);
	}
	
	public void playWrong() {
		if (isSoundOn)
			mSound.play(mSoundWrong, 1, 1, 0, 0, 1);
	}
	
	public void playMian() {
		if (isSoundOn)
			mSound.play(mSoundMian, 1, 1, 0, 0, 1);
	}
	
	public void playQu() {
		if (isSoundOn)
			mSound.play(mSoundQu, 1, 1, 0, 0, 1);
	}

	public void playSound3() {
		if (isSoundOn)
			mSound.play(mSound3, 1, 1, 0, 0, 1);
	}

	public void playSound5() {
		if (isSoundOn)
			mSound.play(mSound5, 1, 1, 0, 0, 1);
	}

	/**
	 * Changes only the value held in memory. Nothing is written to preferences until
	 * serializeIsMusicOn runs.
	 */
	public void setIsMusicOn(boolean isMusicOn) {
		this.isMusicOn = isMusicOn;
	}
	
	public boolean isMusicOn() {
		return isMusicOn;
	}
	
	public void setIsSoundOn(boolean isSoundOn) {
		this.isSoundOn = isSoundOn;
	}
	
	public boolean isSoundOn() {
		return isSoundOn;
	}
	
	/**
	 * Writes both flags, then releases all audio. Players are then rebuilt on the next getter
	 * call, and the effects pool only on the next init.
	 */
	public void serializeIsMusicOn(Context context) {
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		s.edit().putBoolean("music", isMusicOn).commit();
		// The current music-stream volume is saved as "vol" only when music or sound is on, so a
		// volume saved earlier is kept when both are off.
		if(isMusicOn || isSoundOn) {
			int vol = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
			s.edit().putInt("vol", vol).commit();
		}
		s.edit().putBoolean("sound", isSoundOn).commit();
		
		
		if (mHomeMusic != null) {
			mHomeMusic.release();
			mHomeMusic = null;
		}
		if (mTransitMusic != null) {
			mTransitMusic.release();
			mTransitMusic = null;
		}
		if (mPlayMusic != null) {
			mPlayMusic.release();
			mPlayMusic = null;
		}
		if (mResultMusic != null) {
			mResultMusic.release();
			mResultMusic = null;
		}
		if (mSound != null) {
			mSound.release();
			mSound = null;
		}
	}
}
