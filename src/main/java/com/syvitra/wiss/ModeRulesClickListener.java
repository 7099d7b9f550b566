/*
 * Handles the rules button on the mode screen: it plays the click sound, then shows a SoundDialog
 * with the Theme_dialog style over ChooseModeActivity.
 */
package com.syvitra.wiss;

import android.view.View;

import com.syvitra.wiss.tools.SoundDialog;
import com.syvitra.wiss.tools.SoundManager;

/**
 * PK规则查看按钮监听器
 *
 */
class ModeRulesClickListener implements View.OnClickListener {
    final ChooseModeActivity activity;

    ModeRulesClickListener(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().playClick();
        new SoundDialog(this.activity, R.style.Theme_dialog).show();
    }
}
