/*
 * Handles the infinite-mode button of SoundDialog. It plays the click sound if the dialog loaded
 * one, records an analytics event through MobclickAgent, starts InfiniteActivity from the dialog's
 * context and then cancels the dialog.
 */
package com.syvitra.wiss.tools;

import android.content.Intent;
import android.view.View;

import com.syvitra.wiss.InfiniteActivity;

class InfiniteModeListener implements View.OnClickListener {

    final SoundDialog dialog;

    InfiniteModeListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // soundPool exists only when sound was enabled at the time the dialog was created.
        if (dialog.soundPool != null) {
            dialog.soundPool
                    .play(dialog.clickSoundId, 1f, 1f, 0, 0, 1f);
        }
        com.umeng.analytics.MobclickAgent.onEvent(dialog.context, "mode_infinite");

        Intent intent = new Intent(dialog.context, InfiniteActivity.class);
        dialog.context.startActivity(intent);
        dialog.cancel();
    }
}
