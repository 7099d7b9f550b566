/*
 * Handles the remove-wrong item button during a match. It caps tries at three per game, spends one
 * item from PlayerData, tells the server with a Qu UseItem, dims options, refreshes the count and
 * disables the button.
 */
package com.syvitra.wiss.versus;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.tools.SoundManager;

class RemoveWrongClickListener implements View.OnClickListener {

	private final PkActivity pkActivity;

	RemoveWrongClickListener(PkActivity activity) {
		pkActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// reserveCount 0, 1 and 2 allow a try; at 3 the tap only shows the limit toast.
		if (pkActivity.reserveCount >= 3) {
			Toast.makeText(pkActivity, "一局内最多只能使用3次去错哦~", Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(pkActivity.getApplicationContext());
			if (PlayerData.getInstance().spendQu(1)) {
				SoundManager.getInstance().playItemSound();
				GameNetworkManager.getInstance().sendUseItem("Qu");
				pkActivity.dimRandomOptions();
				pkActivity.pkCountText.setText("x " + PlayerData.getInstance().getQuCount());
				pkActivity.pkCountLayout.setEnabled(false);
				// Lifetime use counter kept in default preferences; only the totals 5, 10 and 20
				// trigger a WiGame.unlockAchievement call, each exactly once.
				int model = sharedPref.getInt("quused", 0) + 1;
				switch (model) {
				case 5:
					WiGame.unlockAchievement("44fc7e2eef869931");
					break;
				case 10:
					WiGame.unlockAchievement("d17da5343ae82de5");
					break;
				case 20:
					WiGame.unlockAchievement("f46e9a8963d7dc1c");
					break;
				default:
					break;
				}
				sharedPref.edit().putInt("quused", model).commit();
			} else {
				pkActivity.showChallengeDialog("哎呀，去错权用完了~");
			}
			// This counts every try past the cap check, including ones where spendQu fails, so
			// three tries of either kind reach the limit.
			pkActivity.reserveCount++;
		}
	}
}
