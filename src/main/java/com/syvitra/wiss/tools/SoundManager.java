/*
 * Holds the app's audio in one lazily created instance: three looping MediaPlayers for home, game
 * and menu music, each built on first request, and a SoundPool of short effects filled by
 * loadSounds. The music and sound switches are read from default shared preferences in loadSounds
 * and written back, with the media volume, in saveAndRelease, which also frees every player and
 * the pool. Effect methods play only while the sound switch is on, and each aliased play name
 * forwards to one of them.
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

public class SoundManager
{
    /**
     * Created on the first getInstance call and then shared; nothing here resets it, so its state
     * persists from screen to screen.
     */
    private static SoundManager instance = null;
    private int clickSoundId;
    private int selectSoundId;
    private int confirmSoundId;
    private int backSoundId;
    private int alertSoundId;
    private int swipeSoundId;
    private int errorSoundId;
    private int rightSoundId;
    private int wrongSoundId;
    private int mianSoundId;
    private int quSoundId;
    /**
     * Stored and persisted only; no player getter here checks it before handing out music.
     */
    private boolean musicEnabled;
    private boolean soundEnabled;
    private MediaPlayer homeMusic = null;
    private MediaPlayer gameMusic = null;
    private MediaPlayer menuMusic = null;
    private SoundPool soundPool = null;

    private SoundManager()
    {
    }

    public static SoundManager getInstance()
    {
        if (instance == null)
        {
            instance = new SoundManager();
        }
        return instance;
    }

    public boolean isMusicEnabled()
    {
        return musicEnabled;
    }

    public boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    public boolean isEnabled()
    {
        return soundEnabled;
    }

    /** The looping music of the menu screens, shared with home. */
    public MediaPlayer getPlayer(Context paramContext)
    {
        return getHomeMusic(paramContext);
    }

    /**
     * Returns the same shared home player as getPlayer; a new player is created only when none
     * exists.
     */
    public MediaPlayer createMusicPlayer(Context paramContext)
    {
        return getHomeMusic(paramContext);
    }

    /** The looping music of the PK match screen. */
    public MediaPlayer createMediaPlayer(Context paramContext)
    {
        return getGameMusic(paramContext);
    }

    /** Pauses whichever music is playing. */
    public void stop()
    {
        // Players are paused rather than stopped, so a later start() resumes where they left off;
        // null or idle players are skipped.
        for (MediaPlayer player : new MediaPlayer[] { homeMusic, gameMusic, menuMusic })
        {
            if (player != null && player.isPlaying())
                player.pause();
        }
    }

    public MediaPlayer getGameMusic(Context paramContext)
    {
        // Built once from R.raw.game and kept until saveAndRelease nulls it, so repeated calls
        // return the same looping player.
        if (gameMusic == null)
        {
            gameMusic = MediaPlayer.create(paramContext, R.raw.game);
            gameMusic.setLooping(true);
        }
        return gameMusic;
    }

    public MediaPlayer getHomeMusic(Context paramContext)
    {
        // Logs the current player on every request; it is null before the first call and after a
        // release.
        Log.v("xiaoming", "mHomeMusic:" + homeMusic);
        if (homeMusic == null)
        {
            homeMusic = MediaPlayer.create(paramContext, R.raw.huanguf);
            homeMusic.setLooping(true);
        }
        return homeMusic;
    }

    public MediaPlayer getMenuMusic(Context paramContext)
    {
        if (menuMusic == null)
        {
            menuMusic = MediaPlayer.create(paramContext, R.raw.menu);
            menuMusic.setLooping(true);
        }
        return menuMusic;
    }

    public void loadSounds(Context paramContext)
    {
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        musicEnabled = localSharedPreferences.getBoolean("music", true);
        soundEnabled = localSharedPreferences.getBoolean("sound", true);
        // Up to 7 effects can sound at once on the media stream, the same stream whose volume
        // saveAndRelease stores.
        soundPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 5);
        // Each load gets priority 0, and its returned ID is kept for play; loading is
        // asynchronous, so a play issued right after may be silent.
        clickSoundId = soundPool.load(paramContext, R.raw.click, 0);
        selectSoundId = soundPool.load(paramContext, R.raw.select, 0);
        confirmSoundId = soundPool.load(paramContext, R.raw.confirm, 0);
        backSoundId = soundPool.load(paramContext, R.raw.back, 0);
        alertSoundId = soundPool.load(paramContext, R.raw.alert, 0);
        swipeSoundId = soundPool.load(paramContext, R.raw.swipe, 0);
        errorSoundId = soundPool.load(paramContext, R.raw.error, 0);
        rightSoundId = soundPool.load(paramContext, R.raw.right, 0);
        wrongSoundId = soundPool.load(paramContext, R.raw.wrong, 0);
        mianSoundId = soundPool.load(paramContext, R.raw.mian, 0);
        quSoundId = soundPool.load(paramContext, R.raw.qu, 0);
    }

    public void playAlert()
    {
        // Every play method needs loadSounds to have run, because soundPool is null before it and
        // after saveAndRelease.
        if (soundEnabled)
            soundPool.play(alertSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playBack()
    {
        if (soundEnabled)
            soundPool.play(backSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playClick()
    {
        if (soundEnabled)
            soundPool.play(clickSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    /**
     * Alias of playClick; the other ...Sound and item names below forward to one base method in
     * the same way.
     */
    public void playClickSound()
    {
        playClick();
    }

    /** The right-answer sound. */
    public void playCorrect()
    {
        if (soundEnabled)
            soundPool.play(rightSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playCorrectSound()
    {
        playCorrect();
    }

    /** The wrong-answer sound. */
    public void playWrong()
    {
        if (soundEnabled)
            soundPool.play(wrongSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playWrongSound()
    {
        playWrong();
    }

    /** The sound of the skip item ("mian"). */
    public void playSkip()
    {
        if (soundEnabled)
            soundPool.play(mianSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playSkipSound()
    {
        playSkip();
    }

    public void playMianSound()
    {
        playSkip();
    }

    /** The sound of the remove-wrong-answers item ("qu"). */
    public void playQuSound()
    {
        if (soundEnabled)
            soundPool.play(quSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    /**
     * This method and the three after it all play the quSoundId sample through playQuSound.
     */
    public void playEliminateSound()
    {
        playQuSound();
    }

    public void playItemSound()
    {
        playQuSound();
    }

    public void playUseItem()
    {
        playQuSound();
    }

    public void playEffect()
    {
        playQuSound();
    }

    public void playConfirm()
    {
        if (soundEnabled)
            soundPool.play(confirmSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playError()
    {
        if (soundEnabled)
            soundPool.play(errorSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playSelect()
    {
        if (soundEnabled)
            soundPool.play(selectSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void playSwipe()
    {
        if (soundEnabled)
            soundPool.play(swipeSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
    }

    public void saveAndRelease(Context paramContext)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Each write commits synchronously, so the flags are stored before the players below are
        // released.
        sp.edit().putBoolean("music", musicEnabled).commit();
        // remember the media volume while any audio is enabled
        if (musicEnabled || soundEnabled)
        {
            AudioManager localAudioManager = (AudioManager)paramContext.getSystemService(Context.AUDIO_SERVICE);
            // The current media-stream volume is saved as "vol"; when both switches are off it is
            // not written, and any earlier value stays.
            int i = localAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            sp.edit().putInt("vol", i).commit();
        }

        sp.edit().putBoolean("sound",soundEnabled).commit();

        // Each released player is nulled so the getters build a fresh one on the next request;
        // loadSounds must run again before any effect plays.
        if (homeMusic != null)
        {
            homeMusic.release();
            homeMusic = null;
        }
        if (gameMusic != null)
        {
            gameMusic.release();
            gameMusic = null;
        }
        if (menuMusic != null)
        {
            menuMusic.release();
            menuMusic = null;
        }
        if (soundPool != null)
        {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Changes only the in-memory flag, which reaches preferences at the next saveAndRelease.
     */
    public void setMusicEnabled(boolean paramBoolean)
    {
        musicEnabled = paramBoolean;
    }

    public void setSoundEnabled(boolean paramBoolean)
    {
        soundEnabled = paramBoolean;
    }
}
