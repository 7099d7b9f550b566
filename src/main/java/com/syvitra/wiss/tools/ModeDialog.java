/*
 * Shows a dialog that lets the player pick one of three play modes. Each option plays a click
 * sound, records a MobclickAgent event, opens that mode's activity and closes the dialog. The
 * sound setting from MusicManager is read once in onCreate, so the choice to load the click sound
 * is fixed for the life of the dialog.
 */
package com.syvitra.wiss.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.syvitra.wiss.ChooseDateActivity;
import com.syvitra.wiss.InfiniteActivity;
import com.syvitra.wiss.R;
import com.syvitra.wiss.TimeActivity;

public class ModeDialog extends Dialog {
	private Context mContext;
	/**
	 * Stays null when sound was off at creation time. Each click handler checks this before
	 * playing.
	 */
	private SoundPool mSoundPool;
	private int mSoundClick;

	public ModeDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_mode);
		setCanceledOnTouchOutside(true);

		// The dialog uses its own single-stream pool rather than MusicManager's, so it can still
		// play a click after MusicManager has released its pool.
		if (MusicManager.getInstance().isSoundOn()) {
			mSoundPool = new SoundPool(1,AudioManager.STREAM_MUSIC,5);
			mSoundClick = mSoundPool.load(mContext, R.raw.click, 0);		
			// Makes the volume keys adjust the music stream while the dialog is shown, matching
			// the stream the click plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

		ImageView mode_infinite = (ImageView)findViewById(R.id.mode_infinite);
		mode_infinite.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mSoundPool != null)
					mSoundPool.play(mSoundClick, 1, 1, 0, 0, 1);
				MobclickAgent.onEvent(mContext, "mode_infinite");
				mContext.startActivity(new Intent(mContext,InfiniteActivity.class));
				// cancel runs after startActivity, so the dialog closes as the chosen mode opens.
				// The context must be able to start activities.
				cancel();
				
			}
			
		});
		
		ImageView mode_normal = (ImageView)findViewById(R.id.mode_normal);
		mode_normal.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mSoundPool != null)
					mSoundPool.play(mSoundClick, 1, 1, 0, 0, 1);
				MobclickAgent.onEvent(mContext, "mode_normal");
				mContext.startActivity(new Intent(mContext,ChooseDateActivity.class));
				cancel();
			}
			
		});
		
		ImageView mode_time = (ImageView)findViewById(R.id.mode_time);
		mode_time.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mSoundPool != null)
					mSoundPool.play(mSoundClick, 1, 1, 0, 0, 1);
				MobclickAgent.onEvent(mContext, "mode_time");
				mContext.startActivity(new Intent(mContext,TimeActivity.class));
				cancel();
			}
			
		});
	}
	

}
