/*
 * Exchange-ticket button in the no-tickets dialog. It opens ShopActivity from the outer listener's
 * activity with no extras, unlike the zero-gold path, which passes open=3.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 点击兑换门票时的监听器
 *
 */
class PkExchangeTicketListener implements DialogInterface.OnClickListener {

    final PkModeClickListener outer;

    PkExchangeTicketListener(PkModeClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outer.activity.startActivity(new Intent(this.outer.activity, ShopActivity.class));
    }

}
