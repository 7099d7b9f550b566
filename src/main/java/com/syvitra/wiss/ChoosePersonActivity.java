/*
 * Runs the quiz screen, paced by a countdown timer for each turn. startChallenger loads one
 * challenger's questions. nextQuestion advances the index and starts a new 10 s timer. Taps, the
 * timer and the wrong-answer handler all lead back into passTurn or the tip dialog. The
 * per-question flags are package-private and shared with the helper listener, timer and handler
 * classes, which receive this activity. Every path that ends a turn cancels the timer first,
 * because nextQuestion replaces countDownTimer without cancelling it.
 */
package com.syvitra.wiss;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;

/**
 * Normal mode: the player against the ten challengers (owners 0 to 9) of one programme date. With
 * each challenger the turns alternate over his questions, his on the even indexes and the player's
 * on the odd ones; the challenger misses his last question, so the player who answers all his own
 * beats him.
 */
public class ChoosePersonActivity extends MyActivity implements View.OnClickListener {
	/**
	 * With the 50 ms tick passed in nextQuestion, a turn is 200 ticks.
	 */
	private static final long TURN_MILLIS = 10000;

	Context context;
	String date, correctAnswer;
	/**
	 * questionIndex points into questions. optionIndex is the current challenger, 0 to 9, passed
	 * as the owner to getQuestions.
	 */
	int questionIndex, optionIndex, rightCount, screenWidth;
	/**
	 * nextQuestion resets timeoutHandled, lifelineUsed and dialogShown for each question;
	 * optionsEnabled is true only on the player's turns.
	 */
	boolean finished, paused, dialogShown, lifelineUsed, timeoutHandled, lastQuestionShown,
			optionsEnabled, avatarsVisible;
	View optionA, optionB, optionC, optionD, selectedOption, mianButton, quButton,
			leftAvatar, leftAvatarFrame, rightAvatar, rightAvatarFrame;
	ViewGroup leftOptionsLayout, rightOptionsLayout;
	TextView leftAvatarLabel, rightAvatarLabel, quCountText, mianCountText;
	CountdownTimer countDownTimer;
	Animation slideOutAnimation, slideBackAnimation, fadeInAnimation, slideLeftAnimation,
			slideRightAnimation;
	/**
	 * Receives message 102 half a second after a wrong tap; onDestroy removes any pending one.
	 */
	Handler handler = new WrongAnswerHandler(this);

	/**
	 * A raw list from QuestionRepository; its items are cast to QuestionItem when used.
	 */
	private ArrayList questions;
	private TextView questionView, challengerName, breakText;
	private ImageView resultView;
	private View breakLayout, breakContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_person);
		context = this;
		// The date and optionIndex together pick the question set; a missing extra gives null.
		date = getIntent().getStringExtra("date");
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		questionView = (TextView) findViewById(R.id.question);
		optionA = findViewById(R.id.answer_a);
		optionB = findViewById(R.id.answer_b);
		optionC = findViewById(R.id.answer_c);
		optionD = findViewById(R.id.answer_d);
		mianButton = findViewById(R.id.mian);
		mianCountText = (TextView) findViewById(R.id.mian_text);
		quButton = findViewById(R.id.qu);
		quCountText = (TextView) findViewById(R.id.qu_text);
		leftOptionsLayout = (ViewGroup) findViewById(R.id.chanllenger);
		leftAvatarFrame = findViewById(R.id.chanllenger_frame);
		leftAvatar = findViewById(R.id.chanllenger_head);
		leftAvatarLabel = (TextView) findViewById(R.id.time_left);
		rightOptionsLayout = (ViewGroup) findViewById(R.id.computer);
		rightAvatarFrame = findViewById(R.id.computer_frame);
		rightAvatar = findViewById(R.id.computer_head);
		rightAvatarLabel = (TextView) findViewById(R.id.time_right);
		challengerName = (TextView) findViewById(R.id.computer_name);
		resultView = (ImageView) findViewById(R.id.result);
		breakLayout = findViewById(R.id.break_layout);
		breakText = (TextView) findViewById(R.id.break_text);
		breakContinue = findViewById(R.id.break_continue);

		// All four options share onClick, which tells right from wrong by comparing the tapped
		// view with selectedOption.
		for (View option : new View[] { optionA, optionB, optionC, optionD }) {
			option.setOnClickListener(this);
		}
		breakContinue.setOnClickListener(this);
		// A view with a click listener is clickable and takes the taps, so taps on the break
		// overlay never reach the options beneath it.
		breakLayout.setOnClickListener(new NoOpClickListener(this));
		mianButton.setOnClickListener(new MianQuanClickListener(this));
		quButton.setOnClickListener(new QuCuoQuanClickListener(this));
		mianCountText.setText("x " + PlayerData.getInstance().getMianCount());
		quCountText.setText("x " + PlayerData.getInstance().getQuCount());

		// Each animation lasts 300 ms. TranslateAnimation offsets are in pixels, so the slides
		// move 30 px in from the right and from the left.
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(300);
		fadeInAnimation.setAnimationListener(new SwapVisibilityListener(this));
		slideLeftAnimation = new TranslateAnimation(30, 0, 0, 0);
		slideLeftAnimation.setDuration(300);
		slideRightAnimation = new TranslateAnimation(-30, 0, 0, 0);
		slideRightAnimation.setDuration(300);

		// mediaPlayer belongs to MyActivity and is set only when music is enabled.
		if (SoundManager.getInstance().isMusicEnabled()) {
			mediaPlayer = SoundManager.getInstance().getGameMusic(getApplicationContext());
		}
		// Begins with challenger 0, since optionIndex starts at its default of 0.
		startChallenger();
	}

	/** Meets the challenger optionIndex; his first question is his own. */
	private void startChallenger() {
		questions = QuestionRepository.getInstance().getQuestions(date, optionIndex);
		challengerName.setText("第" + (optionIndex + 1) + "位挑战者");
		// -1, so the increment in nextQuestion lands on index 0, the challenger's question.
		questionIndex = -1;
		lastQuestionShown = false;
		nextQuestion();
	}

	void nextQuestion() {
		if (lastQuestionShown) {
			// the challenger has missed his last question
			finished = true;
			// finished true marks a win; onQuizFailed sets it false, and both end in
			// showChallengeResult.
			showChallengeResult(R.drawable.success);
			return;
		}
		questionIndex++;
		// Even indexes are the challenger's and odd ones the player's, so options and lifelines
		// are live only on odd indexes.
		optionsEnabled = questionIndex % 2 == 1;
		// Example: with 10 questions, index 8 is even and 8 >= 10 - 2, so it is marked as the last
		// shown. After that turn the next call declares the win, and index 9 is never shown. With
		// 9 questions, index 8 is also the last, since 8 >= 7 while 6 is not.
		lastQuestionShown = !optionsEnabled && questionIndex >= questions.size() - 2;
		timeoutHandled = false;
		lifelineUsed = false;
		dialogShown = false;

		QuestionItem item = (QuestionItem) questions.get(questionIndex);
		correctAnswer = item.rightAnswer;
		// showQuestion comes from MyActivity; its result, the view onClick counts as right, is
		// kept in selectedOption.
		selectedOption = showQuestion(item, questionView, R.drawable.selector_answer_bg, optionsEnabled, optionA,
				optionB, optionC, optionD);
		// Both lifelines follow optionsEnabled, so they work only on the player's turn.
		mianButton.setEnabled(optionsEnabled);
		quButton.setEnabled(optionsEnabled);
		// A new timer for every question, replacing the previous one, which the turn's end must
		// already have cancelled.
		countDownTimer = new ChoosePersonCountDownTimer(this, TURN_MILLIS, 50);
		countDownTimer.start();
	}

	@Override
	public void onClick(View v) {
		// The break's continue button returns before the timer handling below, since no turn runs
		// during the break.
		if (v == breakContinue) {
			breakLayout.setVisibility(View.GONE);
			startChallenger();
			return;
		}
		// The clock stops and all input locks first, so neither a second tap nor the timeout can
		// act on the same turn.
		countDownTimer.cancel();
		disableInput();
		if (v == selectedOption) {
			v.setBackgroundResource(R.drawable.right);
			SoundManager.getInstance().playCorrect();
			onCorrectStreak();
			slideOutAvatars();
		} else {
			v.setBackgroundResource(R.drawable.wrong);
			SoundManager.getInstance().playWrong();
			// selectedOption now holds the tapped wrong view. Message 102 reaches the handler
			// after 500 ms, so the red background shows first.
			selectedOption = v;
			handler.sendEmptyMessageDelayed(102, 500);
		}
	}

	/** The player's turn is over: the turn passes to the challenger. */
	void slideOutAvatars() {
		passTurn(leftAvatar);
	}

	/** The challenger's turn is over: the turn passes to the player. */
	void slideBackAvatars() {
		passTurn(rightAvatar);
	}

	private void disableInput() {
		for (View view : new View[] { optionA, optionB, optionC, optionD, mianButton, quButton }) {
			view.setEnabled(false);
		}
	}

	/**
	 * Cancels the timer and locks input, then fades the avatar from full to 0.3 alpha over 300 ms;
	 * SlideAnimationListener runs when the fade ends.
	 */
	private void passTurn(View avatar) {
		countDownTimer.cancel();
		disableInput();
		avatarsVisible = true;
		Animation fade = new AlphaAnimation(1, 0.3f);
		fade.setDuration(300);
		fade.setAnimationListener(new SlideAnimationListener(this));
		avatar.startAnimation(fade);
	}

	/** A right answer or a skip; the sound set has no streak sounds, so nothing more happens. */
	void onCorrectStreak() {
	}

	/** A wrong answer forgiven by two mian; as onCorrectStreak. */
	void onWrongStreak() {
	}

	/**
	 * finished false marks a loss; the timer is cancelled here too, since the wrong answer may
	 * come from a dialog rather than a tap.
	 */
	void onQuizFailed() {
		finished = false;
		countDownTimer.cancel();
		showChallengeResult(R.drawable.fail);
	}

	/**
	 * Win and loss share the same animation and differ only in the image;
	 * ChoosePersonResultListener runs when it ends.
	 */
	private void showChallengeResult(int image) {
		resultView.setImageResource(image);
		resultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.challenge_result);
		animation.setAnimationListener(new ChoosePersonResultListener(this));
		resultView.startAnimation(animation);
	}

	/** The break after a challenger is beaten. */
	void showResultView() {
		// optionIndex + 1 turns the 0-based challenger index into the ordinal shown, e.g. 0 shows
		// 第1位.
		resultView.setVisibility(View.GONE);
		breakText.setText("恭喜你击败了第" + (optionIndex + 1) + "位挑战者");
		breakLayout.setVisibility(View.VISIBLE);
	}

	/** Removes two of the wrong options. */
	void fadeOutWrongOptions() {
		for (View option : twoWrongOptions(selectedOption, optionA, optionB, optionC, optionD)) {
			option.startAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			// INVISIBLE rather than GONE keeps the remaining options in their places.
			option.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * After a wrong answer or the time running out the player may save himself with two mian or
	 * give up; any other tip only pauses the turn.
	 */
	void showTipDialog(String message) {
		// Pausing rather than cancelling lets the OK button resume the same turn with the time it
		// had left.
		paused = true;
		countDownTimer.pause();
		DialogBuilder builder = new DialogBuilder(this).setTitle("提示").setMessage(message)
				.setCancelable(false);
		// If dialogShown or lifelineUsed was set before the call, the dialog offers
		// save-or-give-up. Otherwise it offers only OK, which unpauses and resumes the timer.
		if (dialogShown || lifelineUsed) {
			builder.setPositiveButton("救我(免答x2)", new SaveMeListener(this))
					.setNegativeButton("放弃", new DismissPersonListener(this));
		} else {
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					paused = false;
					countDownTimer.resume();
				}
			});
		}
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer and drops any pending 102, so neither acts after the screen is gone.
		countDownTimer.cancel();
		handler.removeMessages(102);
	}
}
