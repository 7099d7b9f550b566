/*
 * Runs one networked duel screen. onCreate binds views and items, becomes GameNetworkManager's
 * listener and posts message 103 to PkActivityHandler, through which most of the game then runs.
 * Network callbacks become handler messages (104 answer, 105 end, 106 chat) or posted runnables,
 * so their work runs on the handler's thread. Each question starts with showNextQuestion and a
 * RoundTimer; a turn closes in onMyTurnEnd or onOpponentTurnEnd, which either animate toward the
 * next turn or, in phase 2, send this side's totals. showResult waits until this side has ended
 * and the opponent's game-over has arrived, in either order.
 */
package com.syvitra.wiss.versus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.WiGame;
import com.syvitra.wiss.MyActivity;
import com.syvitra.wiss.PlayerData;
import com.syvitra.wiss.R;
import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.CountdownTimer;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.NetworkInfoHelper;
import com.syvitra.wiss.tools.SoundManager;

import java.util.ArrayList;

/**
 * The duel against a player: both sides get the same questions from the server and answer them in
 * turns; a miss (wrong answer or time out) costs a life, and the side that loses its lives loses
 * the match. Answers, items and chat go through GameNetworkManager.
 */
public class PkActivity extends MyActivity implements GameEventListener {

	/**
	 * Milliseconds per turn; PkRobotActivity uses it too.
	 */
	static final long TURN_MILLIS = 10000L;
	/**
	 * Misses each side can take; also the length of each lives array.
	 */
	static final int LIVES = 3;

	Handler handler = new PkActivityHandler(this);
	/** One-based number of the question on screen. */
	int questionIndex;
	/**
	 * Recreated for each question; answering or using an item cancels it.
	 */
	CountdownTimer turnTimer;
	/**
	 * The right option's letter ("a" to "d"), compared with the letter bound to each option view.
	 */
	String correctAnswer;
	TextView answerOptionA, answerOptionB, answerOptionC, answerOptionD;
	/**
	 * The option showing the right answer, as returned by showQuestion; it is highlighted after a
	 * wrong answer or a Mian.
	 */
	View correctOptionView;
	View exitButtonFrame;
	boolean isMyTurn;
	TextView myTimeText, opponentTimeText;
	boolean turnEnded;
	/** 1 while the opponent's clock has run out, 2 once one side has no lives left. */
	int gamePhase;
	Dialog waitingDialog;
	String[] phrases;
	PopupWindow menuPopup;
	/** The opponent's avatar. */
	ImageView opponentAvatarImage;
	int myCorrectCount, myHitCount;
	float myTotalTime;
	/**
	 * resultPending is set once this side has sent its game-over; with opponentOver it decides
	 * which path calls showResult.
	 */
	boolean iWon, resultPending;
	Intent resultIntent;
	View myInfoLayout, opponentInfoLayout;
	int screenWidth;
	TranslateAnimation pulseAnim, shakeAnim;
	boolean timeAnimReady;
	Animation resultFadeAnim, opponentTimeSlideAnim, myTimeSlideAnim;
	View myArrowView, myIconView, opponentArrowView, opponentIconView;
	int reserveCount;
	TextView pkCountText;
	View pkCountLayout;

	/**
	 * Grows at the end through onMoreQuestions.
	 */
	private ArrayList questions;
	private TextView questionText, mianCountText;
	private View mianLayout;
	private ImageView resultView;
	private View[] myLives, opponentLives;
	private Animation turnAnim;
	/**
	 * mianCount counts Mian uses this match, at most 3; batter is the current run of right
	 * answers, maxBatter the best run.
	 */
	private int opponentHitCount, mianCount, batter, maxBatter;
	private boolean opponentOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		GameNetworkManager manager = GameNetworkManager.getInstance();
		// Who answers the first question comes from the manager.
		isMyTurn = manager.isMyTurn();
		// The question ids arrive in the intent under "questionList".
		questions = QuestionRepository.getInstance().getQuestionsByIds(getIntent().getIntArrayExtra("questionList"));
		resultIntent = new Intent(this, PkResultActivity.class);
		phrases = NetworkInfoHelper.getInstance().getMessages();

		exitButtonFrame = findViewById(R.id.pk_top);
		ImageView myHead = (ImageView) findViewById(R.id.pk_my_head);
		myHead.setImageBitmap(WiGame.getMyPortrait());
		myHead.setOnClickListener(new ToggleDropdownListener(this));
		((TextView) findViewById(R.id.pk_my_name)).setText(WiGame.getMyName());
		opponentAvatarImage = (ImageView) findViewById(R.id.pk_opponent_head);
		((TextView) findViewById(R.id.pk_opponent_name)).setText(manager.getOpponentName());
		// The opponent's avatar is fetched by a background task.
		new BitmapLoadTask(this).execute(manager.getOpponentAvatar());
		myLives = lives(this, R.id.pk_you_blood_1, R.id.pk_you_blood_2, R.id.pk_you_blood_3);
		opponentLives = lives(this, R.id.pk_opponent_blood_1, R.id.pk_opponent_blood_2, R.id.pk_opponent_blood_3);

		myInfoLayout = findViewById(R.id.pk_time_layout);
		myTimeText = (TextView) findViewById(R.id.pk_time);
		myIconView = findViewById(R.id.pk_time_left);
		myArrowView = findViewById(R.id.pk_time_right);
		opponentInfoLayout = findViewById(R.id.pk_time_layout2);
		opponentTimeText = (TextView) findViewById(R.id.pk_time2);
		opponentIconView = findViewById(R.id.pk_time_left2);
		opponentArrowView = findViewById(R.id.pk_time_right2);
		// Only the side whose turn it is shows its time panel.
		myInfoLayout.setVisibility(isMyTurn ? View.VISIBLE : View.INVISIBLE);
		opponentInfoLayout.setVisibility(isMyTurn ? View.INVISIBLE : View.VISIBLE);

		questionText = (TextView) findViewById(R.id.pk_question);
		answerOptionA = option(R.id.pk_answer_a, "a");
		answerOptionB = option(R.id.pk_answer_b, "b");
		answerOptionC = option(R.id.pk_answer_c, "c");
		answerOptionD = option(R.id.pk_answer_d, "d");
		mianLayout = findViewById(R.id.pk_mian);
		mianCountText = (TextView) findViewById(R.id.pk_mian_text);
		mianCountText.setText("x " + PlayerData.getInstance().getMianCount());
		mianLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useMian();
			}
		});
		pkCountLayout = findViewById(R.id.pk_qu);
		pkCountText = (TextView) findViewById(R.id.pk_qu_text);
		pkCountText.setText("x " + PlayerData.getInstance().getQuCount());
		pkCountLayout.setOnClickListener(new RemoveWrongClickListener(this));
		resultView = (ImageView) findViewById(R.id.pk_result);
		resultView.setOnClickListener(new NoOpClickListener2(this));

		turnAnim = AnimationUtils.loadAnimation(this, R.anim.time_text_compress);
		turnAnim.setAnimationListener(new TurnAnimListener(this));
		resultFadeAnim = AnimationUtils.loadAnimation(this, R.anim.time_text_stretch);
		resultFadeAnim.setAnimationListener(new SwapVisibilityListener(this));
		opponentTimeSlideAnim = AnimationUtils.loadAnimation(this, R.anim.time_slide_right);
		myTimeSlideAnim = AnimationUtils.loadAnimation(this, R.anim.time_slide_left);

		ListView menu = new ListView(this);
		menu.setAdapter(new OpponentAnswerAdapter(this));
		// The popup is half the screen wide.
		menuPopup = new PopupWindow(menu, screenWidth / 2, LayoutParams.WRAP_CONTENT);
		// Shown while waiting on the opponent and dismissed when the opponent's turn ends.
		waitingDialog = new DialogBuilder(this).setTitle("贴心小提示").setMessage("网络不稳定时，请耐心等待")
				.setPositiveButton("离开", new QuitDialogListener2(this))
				.setNeutralButton("留下来", new IgnoreDialogListener(this))
				.setCancelable(false).create();

		manager.setGameListener(this);
		// The first question is shown from the handler, which also lets the queued messages after
		// AllReady through.
		handler.sendEmptyMessage(103);
	}

	/**
	 * Looks the views up in the given order; the view at index k is hidden at the (k + 1)th miss.
	 */
	static View[] lives(Activity activity, int... ids) {
		View[] views = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			views[i] = activity.findViewById(ids[i]);
		}
		return views;
	}

	private TextView option(int id, final String answer) {
		TextView view = (TextView) findViewById(id);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clock stops and the options and both items are locked before the answer is
				// judged, so a second tap cannot answer twice.
				turnTimer.cancel();
				turnEnded = true;
				disableOptions();
				if (answer.equals(correctAnswer)) {
					v.setBackgroundResource(R.drawable.answerbgcorrect);
					SoundManager.getInstance().playCorrectSound();
					countRight();
					// The answer goes out with "true" and the one-based question number, and the
					// turn ends at once.
					GameNetworkManager.getInstance().sendAnswer(answer, "true", questionIndex);
					onMyTurnEnd();
				} else {
					v.setBackgroundResource(R.drawable.answerbgwrong);
					SoundManager.getInstance().playWrongSound();
					correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
					// The right option is shown in green and message 102 follows half a second
					// later, so the highlight is seen first; onMyTurnEnd is not called on this
					// path.
					handler.sendEmptyMessageDelayed(102, 500L);
					GameNetworkManager.getInstance().sendAnswer(answer, "false", questionIndex);
				}
			}
		});
		return view;
	}

	private void disableOptions() {
		for (View view : new View[] { answerOptionA, answerOptionB, answerOptionC, answerOptionD, mianLayout, pkCountLayout }) {
			view.setEnabled(false);
		}
	}

	private void countRight() {
		myCorrectCount++;
		// Pre-increment: a run of 3 followed by a right answer makes batter 4 and raises maxBatter
		// to 4 if it was lower.
		maxBatter = Math.max(maxBatter, ++batter);
	}

	/** Fades out two wrong options. */
	static void dimWrongOptions(Context context, View correct, View... options) {
		// Each chosen option is also disabled so it cannot be tapped while it fades.
		for (View option : twoWrongOptions(correct, options)) {
			option.setEnabled(false);
			option.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wrong_gone));
		}
	}

	void showNextQuestion() {
		// The first question goes to whoever AllReady named; after that the turn alternates.
		if (questionIndex > 0) {
			isMyTurn = !isMyTurn;
		}
		// Read, then incremented, so questionIndex becomes the one-based number of the question
		// now shown.
		QuestionItem item = (QuestionItem) questions.get(questionIndex++);
		correctAnswer = item.rightAnswer;
		correctOptionView = showQuestion(item, questionText, R.drawable.answerbg, isMyTurn, answerOptionA,
				answerOptionB, answerOptionC, answerOptionD);
		// The items work only on this side's turn.
		mianLayout.setEnabled(isMyTurn);
		pkCountLayout.setEnabled(isMyTurn);
		turnEnded = false;
		// A fresh 10-second timer for each question, ticking every 50 ms.
		turnTimer = new RoundTimer(this, TURN_MILLIS, 50L);
		turnTimer.start();
	}

	void dimRandomOptions() {
		dimWrongOptions(this, correctOptionView, answerOptionA, answerOptionB, answerOptionC, answerOptionD);
	}

	/** A miss: true for mine, false for the opponent's. */
	void onRoundResult(boolean mine) {
		if (mine) {
			// A miss of mine breaks the run of right answers.
			batter = 0;
			myLives[myHitCount++].setVisibility(View.INVISIBLE);
		} else {
			opponentLives[opponentHitCount++].setVisibility(View.INVISIBLE);
		}
		// At three misses on either side the game enters phase 2; this side wins only when the
		// opponent has three.
		if (myHitCount == LIVES || opponentHitCount == LIVES) {
			gamePhase = 2;
			iWon = opponentHitCount == LIVES;
		}
	}

	void onMyTurnEnd() {
		turnTimer.cancel();
		disableOptions();
		// Only this side's turns are timed: a turn of 3250 ms adds 3.25 seconds.
		myTotalTime += turnTimer.getElapsedMillis() / 1000f;
		endTurn(myTimeText);
	}

	void onOpponentTurnEnd() {
		turnTimer.cancel();
		waitingDialog.dismiss();
		endTurn(opponentTimeText);
	}

	private void endTurn(TextView timeText) {
		if (gamePhase == 2) {
			resultPending = true;
			GameNetworkManager.getInstance().sendGameOver(PlayerData.getInstance().getGold(), myCorrectCount,
					myCorrectCount, PlayerData.getInstance().getScorePk(), maxBatter,
					myTotalTime / (myCorrectCount + myHitCount));
			// If the opponent's game-over came first, the result shows now; otherwise onGameOver
			// shows it.
			if (opponentOver) {
				showResult();
			}
		} else {
			// Any phase other than 2 is reset to 0 before the next turn.
			gamePhase = 0;
			timeAnimReady = true;
			// turnAnim's listener carries on from here.
			timeText.startAnimation(turnAnim);
		}
	}

	/** Both sides are over: the win or loss shows, then ResultAnimationListener opens the result. */
	private void showResult() {
		resultView.setImageResource(iWon ? R.drawable.pk_result_win : R.drawable.pk_result_fail);
		resultView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.challenge_result);
		animation.setAnimationListener(new ResultAnimationListener(this));
		resultView.startAnimation(animation);
	}

	private void useMian() {
		// The count rises before the purchase check, so a failed attempt also uses one of the
		// three.
		if (mianCount >= 3) {
			Toast.makeText(this, "一局内最多只能使用3次免答哦~", Toast.LENGTH_SHORT).show();
			return;
		}
		mianCount++;
		// On success the Mian counts as a right answer in every way: the run, the "mian" answer
		// sent as right, and the end of the turn.
		if (PlayerData.getInstance().spendMian(1)) {
			turnTimer.cancel();
			turnEnded = true;
			disableOptions();
			correctOptionView.setBackgroundResource(R.drawable.answerbgcorrect);
			SoundManager.getInstance().playMianSound();
			countRight();
			GameNetworkManager.getInstance().sendUseItem("Mian");
			GameNetworkManager.getInstance().sendAnswer("mian", "true", questionIndex);
			onMyTurnEnd();
			mianCountText.setText("x " + PlayerData.getInstance().getMianCount());
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// A lifetime count across matches in the default preferences; the achievements unlock
			// at exactly 3, 6 and 10 uses.
			int used = settings.getInt("mianused", 0) + 1;
			if (used == 3) {
				WiGame.unlockAchievement("87ed8e69a60372c3");
			} else if (used == 6) {
				WiGame.unlockAchievement("8848b1ef4b23f3ea");
			} else if (used == 10) {
				WiGame.unlockAchievement("e029670cc31ce11f");
			}
			settings.edit().putInt("mianused", used).commit();
		} else {
			showChallengeDialog("哎呀，免答权用完了~");
		}
	}

	void showChallengeDialog(String message) {
		new DialogBuilder(this).setTitle("温馨小提示").setMessage(message)
				.setPositiveButton("免费领取", new ShopDialogListener(this))
				.setNeutralButton("取消", new DismissDialogListener(this))
				.setOnKeyListener(new DialogKeyConsumeListener(this)).create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly: it asks first and returns true to consume the
		// key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			new DialogBuilder(this).setTitle("贴心小提示").setMessage("逃跑至少会扣除双倍金币和PK劵")
					.setPositiveButton("离开", new RunAwayDialogListener(this))
					.setNeutralButton("留下来", new CancelDialogListener(this))
					.setCancelable(false).setOnKeyListener(new CancelExitListener(this)).create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTimeout() {
		new DialogBuilder(this).setTitle("贴心小提示").setMessage("亲，断网了，悲剧")
				.setPositiveButton("确定", new GiveUpDialogListener(this))
				.setCancelable(false).setOnKeyListener(new DialogKeyConsumeListener(this)).create().show();
	}

	@Override
	public void onGameOver(final int passCount, final int rightCount, final int totalScore, final double speed,
			final int score) {
		// Posted behind the opponent's last answer, which ends the game on this side too.
		handler.post(new Runnable() {
			// Stores the opponent's figures in resultIntent under the "his" keys; resultPending
			// tells whether this side has already ended and is waiting.
			public void run() {
				resultIntent.putExtra("passCount", passCount);
				resultIntent.putExtra("hisscore", score);
				resultIntent.putExtra("hisright", rightCount);
				resultIntent.putExtra("histotal", totalScore);
				resultIntent.putExtra("hisspeed", speed);
				opponentOver = true;
				if (resultPending) {
					showResult();
				}
			}
		});
	}

	@Override
	public void onUseItem(String data, String target) {
		// Only chat items are handled; their text goes to message 106 as its obj.
		if ("Msg".equals(data)) {
			handler.obtainMessage(106, target).sendToTarget();
		}
	}

	@Override
	public void onAnswer(String data, boolean isMyTurn, int answerIndex) {
		// The answer text and its question number travel in the message's Bundle.
		Message msg = handler.obtainMessage(104);
		msg.getData().putString("answer", data);
		msg.getData().putInt("order", answerIndex);
		handler.sendMessage(msg);
	}

	@Override
	public void onMoreQuestions(int[] data) {
		// New questions are appended, so they follow the ones already loaded.
		questions.addAll(QuestionRepository.getInstance().getQuestionsByIds(data));
	}

	@Override
	public void onTurnTimeout() {
	}

	@Override
	public void onEnd() {
		handler.sendEmptyMessage(105);
	}
}
