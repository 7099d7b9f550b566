/*
 * Handles the PK button on the mode screen. After a click sound it checks network, then login,
 * then tickets, then gold, and starts PkMatchActivity directly when all four pass. A failed check
 * leads to its own outcome: a long toast when there is no network, the WiGame login when not
 * logged in, a dialog offering ticket exchange when there are no tickets, or a dialog offering
 * coins or continuing anyway when there is no gold. Each dialog button is a separate listener that
 * keeps this object as outer to reach the activity.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syvitra.wiss.versus.PkMatchActivity;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.tools.Utils;

/**
 * PK按钮点击监听
 *
 */
class PkModeClickListener implements View.OnClickListener {
    /**
     * Dialog button listeners reach this activity through outer.activity.
     */
    final ChooseModeActivity activity;

    PkModeClickListener(ChooseModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 播放click音乐文件
        SoundManager.getInstance().playClick();
        // 判断网络可用时 PK
        if (Utils.isNetworkAvailable(this.activity)) {
            if (com.wiyun.game.WiGame.isLoggedIn()) {
                // Tickets are checked before gold, so a player with neither sees only the ticket
                // dialog.
                if (PlayerData.getInstance().getPkTicket() > 0) {
                    if (PlayerData.getInstance().getGold() > 0) {
                        this.activity.startActivity(new Intent(this.activity, PkMatchActivity.class));
                    } else {
                        // Continuing from here still opens the match with zero gold, and the coin
                        // button opens the shop with open set to 3.
                        new DialogBuilder(this.activity).setTitle("温馨小提示").setMessage("亲，您老已经破产了，金币为0，将无法押注哦~")
                                .setPositiveButton("获取金币", new PkNoCoinsShopListener(this))
                                .setNeutralButton("继续对战", new PkContinueListener(this)).create().show();
                    }
                } else {
                    new DialogBuilder(this.activity).setTitle("温馨小提示").setMessage("亲，已没有PK劵了，无法再快速对战了")
                            .setPositiveButton("取消", new PkCancelListener(this)).setNeutralButton("兑换门票", new PkExchangeTicketListener(this))
                            .create().show();
                }
            } else {
                com.wiyun.game.WiGame.showLogin(); // 微云提示用户登陆
            }
        } else {
            Toast.makeText(this.activity, "您处于断网状态，亲", Toast.LENGTH_LONG).show();
        }
    }
}
