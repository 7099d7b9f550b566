/*
 * Handles the last popup row: it closes the phrase popup and opens the free-text ManualInputDialog
 * over the game activity with the CorrectAnimalDialog theme.
 */
package com.syvitra.wiss.versus;

import android.view.View;

import com.syvitra.wiss.R;

class ManualInputClickListener implements View.OnClickListener {

	private final OpponentAnswerAdapter answerAdapter;

	ManualInputClickListener(OpponentAnswerAdapter adapter) {
		answerAdapter = adapter;
	}

	@Override
	public void onClick(View v) {
		answerAdapter.pkActivity.menuPopup.dismiss();
		new ManualInputDialog(answerAdapter.pkActivity, answerAdapter.pkActivity, R.style.CorrectAnimalDialog)
				.show();
	}
}
