/*
 * Give-up handler: pauses the turn timer if there is one, tells the server the game ended,
 * disconnects, finishes the activity and clears the game listener.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

class GiveUpDialogListener implements DialogInterface.OnClickListener {
    final PkActivity activity;

    GiveUpDialogListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.turnTimer != null) {
            activity.turnTimer.pause();
        }

        // The "Normal" end notice goes out before the disconnect; RunAwayDialogListener sends
        // "RunAway" instead.
        GameNetworkManager.getInstance().sendEnd("Normal");
        GameNetworkManager.getInstance().sendDisconnect();
        activity.finish();
        GameNetworkManager.getInstance().setGameListener(null);
    }
};
