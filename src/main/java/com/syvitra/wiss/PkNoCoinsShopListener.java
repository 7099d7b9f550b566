/*
 * Get-coins button in the zero-gold dialog. It opens ShopActivity from the outer listener's
 * activity with the extra open set to 3, which the ticket-exchange path does not pass.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * PK时提示没有足够金币跳转至商店的监听器类
 *
 */
class PkNoCoinsShopListener implements android.content.DialogInterface.OnClickListener {

    final PkModeClickListener outer;

    PkNoCoinsShopListener(PkModeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.outer.activity, ShopActivity.class);
        intent.putExtra("open", 3);
        this.outer.activity.startActivity(intent);
    }
}
