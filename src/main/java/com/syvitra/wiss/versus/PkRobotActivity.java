/*
 * Runs the duel against a robot on the same layout with several of PkActivity's helpers and no
 * network; questions come from QuestionRepository ten at a time. onCreate picks one of two robots
 * at random, binds options, items and animations to listener classes and posts message 103 to
 * PkRobotHandler. loadNextQuestion alternates turns and starts a PkRobotCountDownTimer. A turn
 * closes through updatePlayerTime or updateOpponentTime, whose animation listeners carry on.
 * recordHit counts misses and, at three on one side, sets finished so no further turn animation
 * starts, and plays the result.
 */
package com.syvitra.wiss.versus;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.MyActivity;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;
import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;

import java.util.ArrayList;
import java.util.Random;

/**
 * The duel against the robot, played like PkActivity on local questions: the player starts, and on
 * its turns the robot answers after a random time (PkRobotCountDownTimer).
 */
public class PkRobotActivity extends MyActivity {

	/**
	 * The name at index i goes with the avatar chosen when opponentAvatarIndex is i.
	 */
	private static final String[] ROBOT_NAMES = { "七头怪", "雷人侠" };

	CountdownTimer countdownTimer;
	Handler handler = new PkRobotHandler(this);
	/** One-based number of the question on screen. */
	int questionIndex;
	String correctAnswer;
	TextView optionA, optionB, optionC, optionD;
	View correctOptionView;
	/**
	 * playerTurn starts true, so the player answers the first question.
	 */
	boolean playerTurn = true, answered, roundEnded, animating, playerWon;
	/**
	 * Redrawn from 0 to 39 for each question.
	 */
	int targetSeconds;
	Random random = new Random();
	int screenWidth;
	View playerPanel, opponentPanel;
	TextView playerTimeText, opponentTimeText;
	View playerBadge, opponentBadge, playerIcon, opponentIcon;
	Animation bounceAnim, opponentSlideAnim, playerSlideAnim;
	TranslateAnimation leftShakeAnim, rightShakeAnim;
	/** The Mian item's count and button. */
	TextView coinCountText;
	View coinLayout;
	/** The Qu item's count and button. */
	TextView ticketCountText;
	View ticketLayout;
	int rightCount, opponentRightCount, playerHitCount, opponentHitCount;
	int opponentAvatarIndex;
	TextView nicknameText;
	/**
	 * Seconds summed over each side's own turns.
	 */
	float playerTotalTime, opponentTotalTime;

	/**
	 * Starts empty and is filled ten at a time by loadNextQuestion.
	 */
	private ArrayList questions = new ArrayList();
	private TextView questionText;
	private ImageView resultView;
	private View[] playerLives, opponentLives;
	private Animation compressAnim;
	private boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		((ImageView) findViewById(R.id.pk_my_head)).setImageBitmap(WiGame.getMyPortrait());
		((TextView) findViewById(R.id.pk_my_name)).setText(WiGame.getMyName());
		// 0 or 1; it picks both the avatar and the name.
		opponentAvatarIndex = random.nextInt(2);
		((ImageView) findViewById(R.id.pk_opponent_head))
				.setImageResource(opponentAvatarIndex == 1 ? R.drawable.rapeman : R.drawable.sevenheads);
		nicknameText = (TextView) findViewById(R.id.pk_opponent_name);
		nicknameText.setText(ROBOT_NAMES[opponentAvatarIndex]);
		playerLives = PkActivity.lives(this, R.id.pk_you_blood_1, R.id.pk_you_blood_2, R.id.pk_you_blood_3);
		opponentLives = PkActivity.lives(this, R.id.pk_opponent_blood_1, R.id.pk_opponent_blood_2, R.id.pk_opponent_blood_3);

		playerPanel = findViewById(R.id.pk_time_layout);
		playerTimeText = (TextView) findViewById(R.id.pk_time);
		playerIcon = findViewById(R.id.pk_time_left);
		playerBadge = findViewById(R.id.pk_time_right);
		opponentPanel = findViewById(R.id.pk_time_layout2);
		opponentTimeText = (TextView) findViewById(R.id.pk_time2);
		opponentIcon = findViewById(R.id.pk_time_left2);
		opponentBadge = findViewById(R.id.pk_time_right2);
		// The player goes first, so only the player's time panel shows.
		opponentPanel.setVisibility(View.INVISIBLE);

		questionText = (TextView) findViewById(R.id.pk_question);
		optionA = (TextView) findViewById(R.id.pk_answer_a);
		optionA.setOnClickListener(new OptionAClickListener2(this));
		optionB = (TextView) findViewById(R.id.pk_answer_b);
		optionB.setOnClickListener(new OptionBClickListener2(this));
		optionC = (TextView) findViewById(R.id.pk_answer_c);
		optionC.setOnClickListener(new OptionCClickListener2(this));
		optionD = (TextView) findViewById(R.id.pk_answer_d);
		optionD.setOnClickListener(new OptionDClickListener2(this));
		coinLayout = findViewById(R.id.pk_mian);
		coinCountText = (TextView) findViewById(R.id.pk_mian_text);
		coinCountText.setText("x " + PlayerData.getInstance().getMianCount());
		coinLayout.setOnClickListener(new MianClickListener(this));
		ticketLayout = findViewById(R.id.pk_qu);
		ticketCountText = (TextView) findViewById(R.id.pk_qu_text);
		ticketCountText.setText("x " + PlayerData.getInstance().getQuCount());
		ticketLayout.setOnClickListener(new QuClickListener(this));
		View wiyun = findViewById(R.id.pk_wiyun);
		// The pk_wiyun button is made visible on this screen.
		wiyun.setVisibility(View.VISIBLE);
		wiyun.setOnClickListener(new PkRobotWiyunClickListener(this));
		resultView = (ImageView) findViewById(R.id.pk_result);
		resultView.setOnClickListener(new PkRobotNoopClickListener(this));

		compressAnim = AnimationUtils.loadAnimation(this, R.anim.time_text_compress);
		compressAnim.setAnimationListener(new PkRobotSlideAnimationListener(this));
		bounceAnim = AnimationUtils.loadAnimation(this, R.anim.time_text_stretch);
		bounceAnim.setAnimationListener(new PkRobotFlipEndListener(this));
		opponentSlideAnim = AnimationUtils.loadAnimation(this, R.anim.time_slide_right);
		opponentSlideAnim.setAnimationListener(new RobotSlideEndListener(this));
		playerSlideAnim = AnimationUtils.loadAnimation(this, R.anim.time_slide_left);
		playerSlideAnim.setAnimationListener(new PkRobotBlinkEndListener(this));

		handler.sendEmptyMessage(103);
	}

	void disableOptions() {
		for (View view : new View[] { optionA, optionB, optionC, optionD, coinLayout, ticketLayout }) {
			view.setEnabled(false);
		}
	}

	/** A right answer of the player. */
	void countRight() {
		rightCount++;
	}

	void updatePlayerTime() {
		// A turn of 4200 ms adds 4.2 seconds to this side's total.
		playerTotalTime += countdownTimer.getElapsedMillis() / 1000f;
		endTurn(playerTimeText, playerIcon, playerBadge);
	}

	void updateOpponentTime() {
		opponentTotalTime += countdownTimer.getElapsedMillis() / 1000f;
		endTurn(opponentTimeText, opponentIcon, opponentBadge);
	}

	/** The time text folds with its icon and badge; the slide and flip listeners go on from there. */
	private void endTurn(View timeText, View icon, View badge) {
		// The options are locked even after the match is over.
		disableOptions();
		// Once the match is finished, the turn-change animations are skipped.
		if (!finished) {
			animating = true;
			// animating is raised before the text, icon and badge animations start together.
			timeText.startAnimation(compressAnim);
			icon.startAnimation(opponentSlideAnim);
			badge.startAnimation(playerSlideAnim);
		}
	}

	/** A miss: true for the player's, false for the robot's. */
	void recordHit(boolean player) {
		if (player) {
			// The hit count indexes the lives array, hiding one view per miss.
			playerLives[playerHitCount++].setVisibility(View.INVISIBLE);
		} else {
			opponentLives[opponentHitCount++].setVisibility(View.INVISIBLE);
		}
		if (playerHitCount == PkActivity.LIVES || opponentHitCount == PkActivity.LIVES) {
			finished = true;
			// The timer is cancelled so no further turn ends by time.
			countdownTimer.cancel();
			// The player wins only when the robot has three misses.
			playerWon = opponentHitCount == PkActivity.LIVES;
			resultView.setImageResource(playerWon ? R.drawable.pk_result_win : R.drawable.pk_result_fail);
			resultView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.challenge_result);
			animation.setAnimationListener(new ResultAnimEndListener(this));
			resultView.startAnimation(animation);
		}
	}

	void loadNextQuestion() {
		// The player answers first; after that the turn alternates.
		if (questionIndex > 0) {
			playerTurn = !playerTurn;
		}
		// When every loaded question is used, ten random ones are appended: the first call loads
		// 10 and the eleventh question loads 10 more.
		if (questionIndex == questions.size()) {
			questions.addAll(QuestionRepository.getInstance().getRandomQuestions(10));
		}
		// Read, then incremented, so questionIndex becomes the one-based number shown.
		QuestionItem item = (QuestionItem) questions.get(questionIndex++);
		correctAnswer = item.rightAnswer;
		correctOptionView = showQuestion(item, questionText, R.drawable.answerbg, playerTurn, optionA, optionB, optionC,
				optionD);
		coinLayout.setEnabled(playerTurn);
		ticketLayout.setEnabled(playerTurn);
		answered = false;
		roundEnded = false;
		targetSeconds = random.nextInt(40);
		// A fresh 10-second timer for each question, ticking every 50 ms.
		countdownTimer = new PkRobotCountDownTimer(this, PkActivity.TURN_MILLIS, 50L);
		countdownTimer.start();
	}

	void animateOtherOptions() {
		// Uses PkActivity's helper to fade two wrong options.
		PkActivity.dimWrongOptions(this, correctOptionView, optionA, optionB, optionC, optionD);
	}

	void showMessage(String message) {
		new DialogBuilder(this).setTitle("温馨小提示").setMessage(message)
				.setPositiveButton("免费领取", new PkRobotShopClickListener(this))
				.setNeutralButton("取消", new PkRobotNoopDialogListener(this))
				.setOnKeyListener(new PkRobotBackKeyListener(this)).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks before leaving and returns true to consume the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			new DialogBuilder(this).setTitle("贴心小提示").setMessage("亲，真的要逃跑吗？")
					.setPositiveButton("离开", new PkRobotRunAwayClickListener(this))
					.setNeutralButton("留下来", new PkRobotNoopDialogListener2(this))
					.setCancelable(false).setOnKeyListener(new PkRobotBackKeyListener2(this)).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
