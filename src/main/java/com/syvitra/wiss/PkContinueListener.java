/*
 * Button from PkModeClickListener's zero-gold dialog that still starts PkMatchActivity, the same
 * screen a player with gold reaches directly.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvitra.wiss.versus.PkMatchActivity;

/**
 * 点击继续PK时的回调
 *
 */
class PkContinueListener implements DialogInterface.OnClickListener {

    final PkModeClickListener outer;

    PkContinueListener(PkModeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outer.activity.startActivity(new Intent(this.outer.activity, PkMatchActivity.class));
    }

}
