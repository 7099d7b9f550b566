/*
 * Quit-confirm handler: pauses the turn timer if there is one, sends a "Normal" end and a
 * disconnect, finishes the activity and clears the game listener. It then adds gold equal to the
 * network manager's multiple and spends one PkTicket.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

import com.syvitra.wiss.PlayerData;

class QuitDialogListener2 implements DialogInterface.OnClickListener {
    final PkActivity activity;

    QuitDialogListener2(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.turnTimer != null) {
            activity.turnTimer.pause();
        }

        GameNetworkManager.getInstance().sendEnd("Normal");
        GameNetworkManager.getInstance().sendDisconnect();
        activity.finish();
        GameNetworkManager.getInstance().setGameListener(null);

        // finish() only asks for the activity to close, so the gold and ticket updates after it
        // still run.
        PlayerData.getInstance().addGold(GameNetworkManager.getInstance().getMultiple());
        PlayerData.getInstance().spendPkTicket(1);
    }
};
