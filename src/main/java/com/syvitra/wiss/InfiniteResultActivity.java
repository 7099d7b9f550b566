/*
 * Shows the round's right answers, taken from the "right" extra (0 if absent), and the best
 * infinite score. The round is stored as the new best when it beats the old one.
 */
package com.syvitra.wiss;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Result of the infinite mode: this round's right answers and the best kept.
 */
public class InfiniteResultActivity extends MyResultActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infinite_result);
		int right = getIntent().getIntExtra("right", 0);

		((TextView) findViewById(R.id.infinite_result_score_now)).setText("" + right);
		// The comparison is strictly greater, so a tie sets no record: with a best of 12 and 12
		// right, 12 stays and the badge keeps its layout visibility.
		if (right > PlayerData.getInstance().getScoreInfinite()) {
			PlayerData.getInstance().setScoreInfinite(right);
			findViewById(R.id.infinite_result_new_record).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.infinite_result_score_best))
				.setText("" + PlayerData.getInstance().getScoreInfinite());
		setupCommonViews();
	}
}
