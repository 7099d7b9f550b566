/*
 * Shows the timed round's right, wrong and score from the intent extras, each 0 when absent. The
 * score is stored as the new best when it beats the kept one, and it is always submitted to the
 * WiGame leaderboard named by LEADERBOARD_TIME. It also binds the again and rank buttons and sets
 * up the reward image's frame animation.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Result of the timed mode: this round's right, wrong and score, and the best score kept.
 */
public class TimeResultActivity extends MyResultActivity {
	private static final String LEADERBOARD_TIME = "6bbc2e35390d2002";

	AnimationDrawable rewardAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_result);
		Intent intent = getIntent();
		int right = intent.getIntExtra("right", 0);
		int wrong = intent.getIntExtra("wrong", 0);
		int score = intent.getIntExtra("score", 0);

		((TextView) findViewById(R.id.time_result_right_now)).setText("" + right);
		((TextView) findViewById(R.id.time_result_wrong_now)).setText("" + wrong);
		((TextView) findViewById(R.id.time_result_score_now)).setText("" + score);
		// The comparison is strictly greater, so a tie sets no record: with a best of 120, a score
		// of 130 stores 130 and shows the badge, while 120 leaves it.
		if (score > PlayerData.getInstance().getScoreTime()) {
			PlayerData.getInstance().setScoreTime(score);
			findViewById(R.id.time_result_new_record).setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.time_result_score_best))
				.setText("" + PlayerData.getInstance().getScoreTime());
		// Submitted every round, record or not, with the round's score rather than the best.
		com.wiyun.game.WiGame.submitScore(LEADERBOARD_TIME, score, null, false);

		findViewById(R.id.time_result_again).setOnClickListener(new TimeResultAgainListener(this));
		findViewById(R.id.time_result_rank).setOnClickListener(new TimeResultRankListener(this));
		ImageView reward = (ImageView) findViewById(R.id.time_result_reward);
		reward.setBackgroundResource(R.drawable.zsxq_animationlist);
		// The background is read back as an AnimationDrawable; the cast holds only while
		// zsxq_animationlist is an animation-list drawable.
		rewardAnimation = (AnimationDrawable) reward.getBackground();
		// The pre-draw listener is attached before the first draw, so it runs once the image is
		// about to appear.
		reward.getViewTreeObserver().addOnPreDrawListener(new TimeResultPreDrawListener(this));
		setupCommonViews();
	}
}
