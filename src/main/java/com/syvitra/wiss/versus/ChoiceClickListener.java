/*
 * Handles a tap on one preset phrase in the popup: it closes the popup, shows the phrase locally
 * as a custom toast, and sends the same phrase to the opponent through GameNetworkManager.
 */
package com.syvitra.wiss.versus;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitra.wiss.R;

class ChoiceClickListener implements View.OnClickListener {

	private final OpponentAnswerAdapter answerAdapter;
	private final int index;

	ChoiceClickListener(OpponentAnswerAdapter adapter, int position) {
		answerAdapter = adapter;
		index = position;
	}

	@Override
	public void onClick(View v) {
		answerAdapter.pkActivity.menuPopup.dismiss();
		Toast toast = new Toast(answerAdapter.pkActivity.getApplicationContext());
		View view = View.inflate(answerAdapter.pkActivity, R.layout.layout_img_tip, null);
		TextView tip = (TextView) view.findViewById(R.id.boom_tip);
		tip.setText(answerAdapter.pkActivity.phrases[index]);
		// The toast sits 10 px from the left edge, and the exit button frame's measured height is
		// used as the y offset, so it appears just below that frame.
		toast.setGravity(Gravity.TOP | Gravity.LEFT, 10, answerAdapter.pkActivity.exitButtonFrame.getHeight());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
		GameNetworkManager.getInstance().sendMessage(answerAdapter.pkActivity.phrases[index]);
	}
}
