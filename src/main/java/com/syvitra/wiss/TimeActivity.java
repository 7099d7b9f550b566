/*
 * Runs the timed mode. onCreate binds the four options and the hint and bonus buttons to their
 * listener classes, loads 100 random questions and starts one 60-second TimeCountDownTimer for the
 * whole round. showNextQuestion keeps the right letter in answer and the right option in
 * correctView for the listeners to compare against. The package-visible methods update the shared
 * counters, score and views. Dialogs and onPause pause the round timer, and onResume resumes it
 * only when no dialog is showing.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;

/**
 * Timed mode: as many random questions as the player can answer in one minute; each right answer
 * scores ten.
 */
public class TimeActivity extends MyActivity {
	/**
	 * One timer covers the whole round; questions have no limit of their own.
	 */
	private static final long ROUND_MILLIS = 60000;

	/**
	 * Letter of the current right option, copied from the question's rightAnswer.
	 */
	String answer;
	View optionAView, optionBView, optionCView, optionDView, correctView, hintLayout, bonusLayout;
	Handler handler = new TimeHandler(this);
	CountdownTimer countDownTimer;
	TextView timerView, hintCountView, skipCountView;
	int correctCount, wrongCount, score;

	private ArrayList questions;
	/**
	 * Starts at -1 so the first showNextQuestion shows index 0.
	 */
	private int questionIndex = -1;
	private TextView questionView, scoreView, toastView;
	private Dialog dialog;
	private boolean pausedInBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time);
		questionView = (TextView) findViewById(R.id.time_question);
		optionAView = findViewById(R.id.time_answer_a);
		optionBView = findViewById(R.id.time_answer_b);
		optionCView = findViewById(R.id.time_answer_c);
		optionDView = findViewById(R.id.time_answer_d);
		hintLayout = findViewById(R.id.time_mian);
		hintCountView = (TextView) findViewById(R.id.time_mian_text);
		bonusLayout = findViewById(R.id.time_qu);
		skipCountView = (TextView) findViewById(R.id.time_qu_text);
		timerView = (TextView) findViewById(R.id.time_time);
		scoreView = (TextView) findViewById(R.id.time_score);
		toastView = (TextView) findViewById(R.id.time_toast_text);

		optionAView.setOnClickListener(new TimeOptionAListener(this));
		optionBView.setOnClickListener(new TimeOptionBListener(this));
		optionCView.setOnClickListener(new TimeOptionCListener(this));
		optionDView.setOnClickListener(new TimeOptionDListener(this));
		hintLayout.setOnClickListener(new TimeHintClickListener(this));
		bonusLayout.setOnClickListener(new ReviveTimeClickListener(this));
		hintCountView.setText("x " + PlayerData.getInstance().getMianCount());
		skipCountView.setText("x " + PlayerData.getInstance().getQuCount());

		if (SoundManager.getInstance().isMusicEnabled()) {
			mediaPlayer = SoundManager.getInstance().getGameMusic(getApplicationContext());
		}
		questions = QuestionRepository.getInstance().getRandomQuestions(100);
		showNextQuestion();
		// The timer is built after the first question is shown. It is set by the end of onCreate,
		// before onPause or any dialog can use it.
		countDownTimer = new TimeCountDownTimer(this, ROUND_MILLIS, 50);
		countDownTimer.start();
	}

	void showNextQuestion() {
		questionIndex++;
		// The modulo wraps after 100 questions, so the 101st repeats the first; the list must not
		// be empty.
		QuestionItem item = (QuestionItem) questions.get(questionIndex % questions.size());
		answer = item.rightAnswer;
		correctView = showQuestion(item, questionView, R.drawable.selector_answer_bg, true, optionAView,
				optionBView, optionCView, optionDView);
		// Hint and bonus are re-enabled for each new question, after showTimeoutFeedback or a
		// listener may have disabled them.
		hintLayout.setEnabled(true);
		bonusLayout.setEnabled(true);
	}

	void disableOptions() {
		for (View option : new View[] { optionAView, optionBView, optionCView, optionDView }) {
			option.setEnabled(false);
		}
	}

	void onCorrectAnswer() {
		correctCount++;
		// Ten points per right answer: 7 right gives 70.
		score += 10;
		scoreView.setText("" + score);
	}

	void onWrongAnswer() {
		// Wrong answers are only counted; the score is unchanged.
		wrongCount++;
	}

	/** Marks two of the wrong options and takes them out of play. */
	void highlightWrongOptions() {
		// twoWrongOptions removes correctView first, so the right answer and one wrong option stay
		// selectable.
		for (View option : twoWrongOptions(correctView, optionAView, optionBView, optionCView, optionDView)) {
			option.setBackgroundResource(R.drawable.wrong);
			option.setEnabled(false);
		}
	}

	/** The minute is over: a last animation leads to the result. */
	void showTimeoutFeedback() {
		// Drops any pending message 102 so it cannot act after the minute is over.
		handler.removeMessages(102);
		disableOptions();
		hintLayout.setEnabled(false);
		bonusLayout.setEnabled(false);
		timerView.setText("00:00");
		toastView.setText("时间到");
		toastView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.challenge_result);
		animation.setAnimationListener(new TimeToResultListener(this));
		toastView.startAnimation(animation);
	}

	void showTipDialog(String message) {
		// Pausing keeps the time left. The dialog is stored in the field so onResume can see
		// whether it is still showing.
		countDownTimer.pause();
		// setCancelable(false) makes the player pick a button; keys that reach the dialog go to
		// TimeKeyListener.
		dialog = new DialogBuilder(this).setTitle("提示").setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new TimeDialogClickListener(this))
				.setNeutralButton("商店", new TimeShopClickListener(this))
				.setOnKeyListener(new TimeKeyListener(this)).create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back pauses the round and asks first. This dialog replaces any earlier one in the field
		// that onResume checks.
		countDownTimer.pause();
		dialog = new DialogBuilder(this).setTitle("提示").setMessage("确定要退出吗？").setCancelable(false)
				.setPositiveButton("退出", new TimeFinishClickListener(this))
				.setNegativeButton("继续", new TimeDialogDismissListener(this))
				.setOnKeyListener(new TimeSearchKeyListener(this)).create();
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag tells onResume the screen really went to the background.
		countDownTimer.pause();
		pausedInBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// back from the shop, from another application or from a covering screen; a dialog still open resumes it itself
		if (pausedInBackground && (dialog == null || !dialog.isShowing())) {
			countDownTimer.resume();
		}
		pausedInBackground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing message 102 keeps callbacks from reaching a destroyed
		// screen.
		countDownTimer.cancel();
		handler.removeMessages(102);
	}
}
