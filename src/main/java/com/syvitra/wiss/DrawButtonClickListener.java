/*
 * Handles the draw button. It refuses while a draw is spinning and needs a network and a logged-in
 * player. It then either starts a draw or, when the player has less than 50 gold, offers a dialog
 * to get more.
 */
package com.syvitra.wiss;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.versus.GameNetworkManager;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.tools.Utils;

class DrawButtonClickListener implements View.OnClickListener {
	
	final DrawActivity activity;
	
	DrawButtonClickListener(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().playClickSound();
		// spinning stays true until DrawScrollListener or DrawHandler clears it, so any tap in
		// between only shows a toast.
		if (!activity.spinning) {
			boolean networkAvailable = Utils.isNetworkAvailable(activity);
			if (networkAvailable) {
				String uid = GameNetworkManager.getInstance().getUid();
				if (uid == null) {
					WiGame.showLogin();
				} else {
					com.umeng.analytics.MobclickAgent.onEvent(activity, "draw_draw_btn");
					// The 50 gold is only checked here; DrawScrollListener deducts it once the
					// wheels stop.
					if (PlayerData.getInstance().getGold() >= 50) {
						activity.spinning = true;
						// Cleared because DrawNumberTask appends the drawn number to it.
						activity.pendingValue = "";
						activity.stopWheel(R.id.wheel_1);
						activity.stopWheel(R.id.wheel_2);
						activity.stopWheel(R.id.wheel_3);
						activity.stopWheel(R.id.wheel_4);
						// The server request runs in the background, and startTimer is called next
						// so the countdown runs alongside it.
						new DrawNumberTask(activity).execute((String) null);
						activity.startTimer();
					} else {
						new DialogBuilder(activity)
						.setTitle("温馨小提示")
						.setMessage("亲，每次抽奖需要50金币，您老已经破产了~")
						.setPositiveButton("不要", new DrawCancelListener(this))
						.setNeutralButton("获取金币", new GetGoldListener(this))
						.create().show();
					}
				}
			} else {
				Toast.makeText(activity, "亲，需要联网才能参与抽奖哦~", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "亲，正在抽奖，不要着急哦~", Toast.LENGTH_SHORT).show();
		}
	}

}
