/*
 * When a wheel stops scrolling, ends the draw. It clears spinning, pauses the countdown, charges
 * 50 gold, shows the new balance, and opens a dialog with the drawn number.
 */
package com.syvitra.wiss;

import android.util.Log;

import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.OnWheelScrollListener;
import com.syvitra.wiss.tools.WheelView;

class DrawScrollListener implements OnWheelScrollListener {
	
	final DrawActivity activity;
	
	DrawScrollListener(DrawActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		Log.v("quizlog","onScrollingFinished:" + activity.pendingValue);
		activity.spinning = false;
		if (activity.countDownTimer != null) {
			activity.countDownTimer.pause();
		}
		// Gold is charged only here, after the wheels have stopped, while DrawButtonClickListener
		// only checks that enough is left.
		PlayerData.getInstance().spendGold(50);
		activity.scoreText.setText(PlayerData.getInstance().getGold() + "");
		new DialogBuilder(activity)
		.setTitle("温馨小提示")
		.setMessage("您抽到的号码为：" + activity.pendingValue + "，明天别忘了\n来查看中奖情况哦，抽奖次数越多，中奖\n概率越大，祝你赢得大奖~")
		.setPositiveButton("我知道了", new DrawPrizeDialogListener(this))
		.create()
		.show();
	}

}
