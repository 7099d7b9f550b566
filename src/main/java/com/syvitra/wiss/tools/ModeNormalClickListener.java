/*
 * Handles a tap on the dialog's normal-mode choice: plays the click sound, records a "mode_normal"
 * analytics event, opens ChooseDateActivity and closes the dialog.
 */
package com.syvitra.wiss.tools;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.ChooseDateActivity;

class ModeNormalClickListener implements View.OnClickListener
{
    final SoundDialog dialog;

    ModeNormalClickListener(SoundDialog soundDialog)
    {
        dialog = soundDialog;
    }

    public void onClick(View view)
    {
        // The sound is skipped when the dialog holds no SoundPool; no sound-enabled setting is
        // checked here.
        if (dialog.soundPool != null)
        {
            dialog.soundPool.play(dialog.clickSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
        com.umeng.analytics.MobclickAgent.onEvent(dialog.context, "mode_normal");
        Intent intent = new Intent(dialog.context, ChooseDateActivity.class);
        dialog.context.startActivity(intent);
        dialog.cancel();
    }
}
