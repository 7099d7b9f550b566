/*
 * Handler for running away from a match. It pauses the turn timer if there is one, spends gold and
 * two PkTickets, sends a "RunAway" end and a disconnect, finishes the activity, clears the game
 * listener and counts the run-away in PlayerData.
 */
package com.syvitra.wiss.versus;

import android.content.DialogInterface;

import com.syvitra.wiss.PlayerData;

class RunAwayDialogListener implements DialogInterface.OnClickListener {
    final PkActivity activity;

    RunAwayDialogListener(PkActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.turnTimer != null) {
            activity.turnTimer.pause();
        }

        // The gold cost is twice the multiple: with a multiple of 50, 100 gold is spent, against
        // the 50 that QuitDialogListener2 adds.
        PlayerData.getInstance().spendGold(GameNetworkManager.getInstance().getMultiple() * 2);

        PlayerData.getInstance().spendPkTicket(2);

        GameNetworkManager.getInstance().sendEnd("RunAway");
        GameNetworkManager.getInstance().sendDisconnect();
        activity.finish();
        GameNetworkManager.getInstance().setGameListener(null);

        PlayerData.getInstance().incrementPkRunaway();
    }
};
