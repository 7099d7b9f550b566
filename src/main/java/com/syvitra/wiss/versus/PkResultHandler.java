/*
 * Main-thread handler for the result screen. Code 201 opens a non-cancelable rematch dialog for
 * the opponent's bet. Codes 202 and 203 both show the escaped-opponent dialog.
 */
package com.syvitra.wiss.versus;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.syvitra.wiss.tools.DialogBuilder;

class PkResultHandler extends Handler {
	final PkResultActivity activity;
	
	PkResultHandler(PkResultActivity v) {
		activity = v;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch(msg.what) {
		case 201:
			{
				//弹出再战一局 对话框
				int bet = msg.arg1;
				Log.v("zhangsan","jieshou:"+bet);
				// The stake for an all-in bet is the smaller gold total; for example, myGold 300
				// and opponentGold 120 give 120.
				int perGold = (activity.myGold>activity.opponentGold) ? activity.opponentGold : activity.myGold;
				
				String message = "";
				// Bets of 2, 5 and 10 show bet*10 coins, so 5 shows 50; any other value shows the
				// all-in text with perGold.
				if (bet!=2&&bet!=5&&bet!=10) {
					message = "对手十分不服，已经疯了，全押了"+ perGold + "个金币，" + "\n" +
					 		"提出再战一局，你敢接受吗？";
				} else {
					message = "对手表示相当不服，押注"+ bet*10 + "个金币，" + "\n" +
							"提出再战一局，你敢接受吗？";
				}
				
				new DialogBuilder(activity)
					.setTitle("再战一局")
					.setMessage(message)
					.setPositiveButton("接受", new PkResultAcceptRematchListener(this, bet))
					.setNeutralButton("拒绝", new PkResultRefuseRematchListener(this))
					.setCancelable(false)
					.setOnKeyListener(new PkResultRematchKeyListener(this))
					.create()
					.show();
			}
			break;
		case 202:
			activity.showOpponentEscapedDialog();
			break;
		case 203:
			activity.showOpponentEscapedDialog();
			break;
		}
	}
}
