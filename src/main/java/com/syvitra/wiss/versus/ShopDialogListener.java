/*
 * Dialog button handler that opens ShopActivity over the PkActivity. The match activity is not
 * finished here, so leaving the shop returns to it.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;
import android.content.Intent;

import com.syvitra.wiss.ShopActivity;

class ShopDialogListener implements DialogInterface.OnClickListener {
    final PkActivity activity;

    ShopDialogListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, ShopActivity.class));
    }
};
