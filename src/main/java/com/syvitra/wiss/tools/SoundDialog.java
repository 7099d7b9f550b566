/*
 * Mode-selection dialog. onCreate shows the mode_select layout, prepares a click sound when sound
 * is on, and wires three image buttons to listeners. Each listener is given this dialog and reads
 * its package-private context, soundPool and clickSoundId fields.
 */
package com.syvitra.wiss.tools;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.ImageView;

import com.syvitra.wiss.R;

public class SoundDialog extends Dialog {

    Context context;
    SoundPool soundPool;
    int clickSoundId;
    
    public SoundDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode_select);
        
        setCanceledOnTouchOutside(true);

        // When sound is disabled the pool stays null, and InfiniteModeListener checks for that
        // before playing. The pool holds one stream, and the volume keys adjust the music stream
        // while the dialog has focus.
        if (SoundManager.getInstance().isEnabled()) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
            clickSoundId = soundPool.load(context, R.raw.click, 0);
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        ((ImageView) findViewById(R.id.infinite_button))
                .setOnClickListener(new InfiniteModeListener(this));
        ((ImageView) findViewById(R.id.dizzy_button))
                .setOnClickListener(new ModeNormalClickListener(this));
        ((ImageView) findViewById(R.id.versus_button))
                .setOnClickListener(new ModeTimeClickListener(this));
    }

}
