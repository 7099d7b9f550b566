/*
 * Handles a tap on the dialog's timed-mode choice: plays the click sound, records a "mode_time"
 * analytics event, opens TimeActivity and closes the dialog.
 */
package com.syvitra.wiss.tools;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.TimeActivity;

class ModeTimeClickListener implements View.OnClickListener
{
    final SoundDialog dialog;

    ModeTimeClickListener(SoundDialog soundDialog)
    {
        dialog = soundDialog;
    }

    public void onClick(View view)
    {
        // The play arguments are full left and right volume, priority 0, no loop and normal rate.
        if (dialog.soundPool != null)
        {
            dialog.soundPool.play(dialog.clickSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
        }
        com.umeng.analytics.MobclickAgent.onEvent(dialog.context, "mode_time");
        Intent intent = new Intent(dialog.context, TimeActivity.class);
        dialog.context.startActivity(intent);
        dialog.cancel();
    }
}
