/*
 * Confirm-button handler reached through PkActivityHandler: pauses the activity's turn timer,
 * finishes the activity and clears the network manager's game listener.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PkActivityHandler handler;

    ExitConfirmListener(PkActivityHandler hd) {
        handler = hd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // turnTimer may not exist yet, so it is checked before pausing.
        if (handler.activity.turnTimer != null) {
            handler.activity.turnTimer.pause();
        }
        handler.activity.finish();

        GameNetworkManager.getInstance().setGameListener(null);
    }
};
