/*
 * Runs the infinite quiz mode. showNextQuestion shows the next of 100 random questions and starts
 * a fresh ten-second CountdownTimer for it. A right answer is counted and the next question
 * follows at once. A wrong answer marks the chosen and the right options and posts message 102 to
 * InfiniteHandler half a second later. A time-out opens the rescue dialog. The dialogs, their
 * listeners and onResume share the flags timeUp, wrongAnswer, dialogShowing and
 * pausedInBackground; onResume reads them to decide whether to resume the timer or end the round
 * through showResultOverlay.
 */
package com.syvitra.wiss;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;

/**
 * Infinite mode: random questions, ten seconds each, until the first wrong answer or time-out.
 */
public class InfiniteActivity extends MyActivity implements View.OnClickListener {
	/**
	 * Time allowed for one question, in milliseconds; the timer ticks every 50 ms.
	 */
	private static final long QUESTION_MILLIS = 10000;

	/**
	 * dialogShowing is set whenever a dialog pauses the question. pausedInBackground is set in
	 * onPause and cleared in onResume. timeUp is set when the question timer runs out.
	 */
	boolean dialogShowing, timeUp, wrongAnswer, pausedInBackground;
	CountdownTimer timer;
	int totalCorrect;
	TextView reviveCount;
	View reviveButton;
	Handler handler = new InfiniteHandler(this);

	private ArrayList questions;
	/**
	 * Starts at -1 so the first showNextQuestion shows index 0.
	 */
	private int questionIndex = -1;
	View correctView;
	private View[] options;
	private TextView questionView, timeView, scoreView, toastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);
		questionView = (TextView) findViewById(R.id.time_question);
		options = new View[] { findViewById(R.id.time_answer_a), findViewById(R.id.time_answer_b),
				findViewById(R.id.time_answer_c), findViewById(R.id.time_answer_d) };
		for (View option : options) {
			option.setOnClickListener(this);
		}
		findViewById(R.id.time_mian).setVisibility(View.GONE);
		reviveButton = findViewById(R.id.time_qu);
		reviveCount = (TextView) findViewById(R.id.time_qu_text);
		timeView = (TextView) findViewById(R.id.time_time);
		scoreView = (TextView) findViewById(R.id.time_score);
		toastView = (TextView) findViewById(R.id.time_toast_text);
		reviveButton.setOnClickListener(new InfiniteUseClickListener(this));
		reviveCount.setText("x " + PlayerData.getInstance().getQuCount());

		if (SoundManager.getInstance().isMusicEnabled()) {
			mediaPlayer = SoundManager.getInstance().getGameMusic(getApplicationContext());
		}
		questions = QuestionRepository.getInstance().getRandomQuestions(100);
		showNextQuestion();
	}

	private void showNextQuestion() {
		questionIndex++;
		// The modulo wraps the index, so the 101st question repeats the first one; the list must
		// hold at least one question.
		QuestionItem item = (QuestionItem) questions.get(questionIndex % questions.size());
		// showQuestion passes enabled = true, which re-enables the four options that onClick
		// disabled.
		correctView = showQuestion(item, questionView, R.drawable.selector_answer_bg, true, options);
		reviveButton.setEnabled(true);
		// Each question gets a new timer; onClick cancels the previous one before this runs.
		timer = new CountdownTimer(QUESTION_MILLIS, 50) {
			@Override
			public void onTick(long millisLeft, int progress) {
				// Shows seconds and hundredths: 7350 ms left gives 7350 / 1000 = 7 and 350 / 10 =
				// 35, printed as "07:35".
				timeView.setText(String.format("%02d:%02d", millisLeft / 1000, millisLeft % 1000 / 10));
			}

			@Override
			public void onFinish() {
				timeUp = true;
				timeView.setText("00:00");
				showRescueDialog("哎呀，时间到了");
			}
		};
		timer.start();
	}

	@Override
	public void onClick(View v) {
		// The timer is cancelled first so it cannot finish and open the rescue dialog while the
		// answer is handled. Disabling every option blocks a second tap.
		timer.cancel();
		for (View option : options) {
			option.setEnabled(false);
		}
		if (v == correctView) {
			v.setBackgroundResource(R.drawable.right);
			SoundManager.getInstance().playCorrect();
			totalCorrect++;
			scoreView.setText("" + totalCorrect);
			showNextQuestion();
		} else {
			v.setBackgroundResource(R.drawable.wrong);
			correctView.setBackgroundResource(R.drawable.right);
			SoundManager.getInstance().playWrong();
			// The half-second delay leaves the marked options on screen before message 102 reaches
			// the handler.
			handler.sendEmptyMessageDelayed(102, 500);
		}
	}

	/** Shakes two of the wrong options and takes them out of play. */
	void shakeWrongOptions() {
		// Moves 10 px to the right and back; CycleInterpolator(3) repeats that three times within
		// the 500 ms.
		Animation shake = new TranslateAnimation(0, 10, 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(3));
		// twoWrongOptions removes correctView before picking, so the right option stays in play.
		for (View option : twoWrongOptions(correctView, options)) {
			option.setBackgroundResource(R.drawable.wrong);
			option.setEnabled(false);
			option.startAnimation(shake);
		}
	}

	/** A tip that pauses the question until it is closed. */
	void showMessageDialog(String message) {
		// Pausing rather than cancelling keeps the time left, so the question can continue from
		// where it stopped.
		timer.pause();
		// While this flag is set, onResume leaves the timer alone.
		dialogShowing = true;
		new DialogBuilder(this).setTitle("提示").setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new InfiniteRetryClickListener(this)).create().show();
	}

	/** Pauses the question and offers to go on, to stop or to visit the shop. */
	void showRescueDialog(String message) {
		timer.pause();
		dialogShowing = true;
		// setCancelable(false) stops Back and outside touches from closing the dialog without a
		// choice. Keys that reach the dialog go to InfiniteKeyListener.
		new DialogBuilder(this).setTitle("提示").setMessage(message).setCancelable(false)
				.setPositiveButton("继续", new InfiniteRetryClickListener(this))
				.setNegativeButton("退出", new InfiniteExitClickListener(this))
				.setNeutralButton("商店", new InfiniteShopClickListener(this))
				.setOnKeyListener(new InfiniteKeyListener(this)).create().show();
	}

	/** The round is over: a last animation leads to the result. */
	void showResultOverlay() {
		// Cancels the timer and drops any pending message 102 so neither acts once the round is
		// over.
		timer.cancel();
		handler.removeMessages(102);
		for (View option : options) {
			option.setEnabled(false);
		}
		reviveButton.setEnabled(false);
		toastView.setText("挑战结束");
		toastView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.challenge_result);
		animation.setAnimationListener(new InfiniteAnimationListener(this));
		toastView.startAnimation(animation);
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; it pauses the question behind the rescue dialog.
		showRescueDialog("确定要退出吗？");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag tells onResume that the screen really went to the background.
		timer.pause();
		pausedInBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the shop, from another application or from a covering screen
		if (pausedInBackground && !dialogShowing) {
			// A time-out or wrong answer recorded while the screen was away ends the round here
			// instead of resuming the timer.
			if (timeUp || wrongAnswer) {
				showResultOverlay();
			} else {
				timer.resume();
			}
		}
		// Cleared on every resume, so a later resume without a pause changes nothing.
		pausedInBackground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the timer and removing message 102 keeps late callbacks from reaching a
		// destroyed screen.
		timer.cancel();
		handler.removeMessages(102);
	}
}
