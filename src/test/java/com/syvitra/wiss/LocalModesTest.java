/*
 * Checks the offline quiz modes: mode choice, season and day unlocking, challenger play with its
 * gold and coupon reward, timed and infinite runs with their best scores, the props, and random
 * question picks. Set-up starts a fresh process and inflates question.zip into the question
 * database path. It then inits the databases and repository and merges programmes, so every test
 * starts from the shipped data. idleUntil advances the main looper in 100 ms steps until a
 * condition holds. openDialog, message and nextStarted read the latest open dialog, its text and
 * the next launched intent.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionItem;
import com.syvitra.wiss.database.QuestionRepository;
import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.versus.CouponDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import java.util.zip.InflaterInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(host.HostRunner.class)
public class LocalModesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		// a fresh process after the first run's set-up: question.db unpacked, its programmes merged
		app = GameStart.freshProcess();
		File db = app.getDatabasePath(AppDatabases.QUESTION_DB_NAME);
		db.getParentFile().mkdirs();
		// The asset is read as a deflate stream, not as a zip archive. It is written straight into
		// the database file and replaces any copy an earlier test left.
		try (InputStream in = new InflaterInputStream(app.getAssets().open("question.zip"))) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The database file is in place before AppDatabases opens it, and the repository is
		// initialised before programmes are merged into it.
		AppDatabases.getInstance().init(app);
		QuestionRepository.getInstance().init(app);
		QuestionRepository.getInstance().mergeProgrammes();
		SoundManager.getInstance().loadSounds(app);
	}

	private static void idleUntil(BooleanSupplier done) {
		// At most 1000 rounds of 100 ms, about 100 seconds of looper time, then the assertion
		// fails if the condition is still false. No real sleep is taken, so only main-looper work
		// advances.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	private static Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no dialog has been shown or the latest one is dismissed, so callers
		// can assert that nothing is open.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
	}

	private static Intent nextStarted(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next launch
		// in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private int programmeColumn(String date, String column) {
		// Reads one integer column of the programmelist row for a date; the date must have a row
		// for getInt to return a value.
		Cursor c = AppDatabases.getInstance().getCommonDatabase().query("programmelist",
				new String[] { column }, "date = ?", new String[] { date }, null, null, null);
		c.moveToFirst();
		int value = c.getInt(0);
		c.close();
		return value;
	}

	@Test
	public void modeDialogLeadsToTheThreeModes() {
		Activity choose = Robolectric.buildActivity(ChooseModeActivity.class).setup().get();
		int[] buttons = { R.id.dizzy_button, R.id.versus_button, R.id.infinite_button };
		Class<?>[] modes = { ChooseDateActivity.class, TimeActivity.class, InfiniteActivity.class };
		for (int i = 0; i < 3; i++) {
			// The graded button reopens the mode dialog each round. Each choice must launch its
			// screen and leave no dialog open.
			choose.findViewById(R.id.btn_mode_graded).performClick();
			openDialog().findViewById(buttons[i]).performClick();
			nextStarted(choose, modes[i]);
			assertEquals(null, openDialog());
		}
	}

	/** The first page (a grid) of the pager in the holder. */
	private static GridView firstPage(ViewGroup holder) {
		// The holder's first child is the pager and the pager's first child is the first grid
		// page.
		return (GridView) ((ViewGroup) holder.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void unlockedDayOfAnUnlockedSeasonOpensItsChallengers() {
		ChooseDateActivity activity = Robolectric.buildActivity(ChooseDateActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView seasons = firstPage(activity.dateScreenHolder);
		// 201203 is unlocked, 201204 locked
		seasons.performItemClick(seasons.getChildAt(0), 0, 0);
		// folderOpen is set at once, but the folder layout becomes visible only later, hence the
		// idleUntil.
		assertTrue(activity.folderOpen);
		idleUntil(() -> activity.folderLayout.getVisibility() == View.VISIBLE);
		GridView days = firstPage((ViewGroup) activity.findViewById(R.id.day_screen_holder));
		// Idling lets the day grid lay out its children before getChildAt reads them.
		shadowOf(Looper.getMainLooper()).idle();
		// Day 1 is locked, so clicking it starts nothing; day 0 opens ChoosePersonActivity
		// carrying its date.
		days.performItemClick(days.getChildAt(1), 1, 0);
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		days.performItemClick(days.getChildAt(0), 0, 0);
		assertEquals("20120303", nextStarted(activity, ChoosePersonActivity.class).getStringExtra("date"));
	}

	/** Plays one challenger: answers right on every own turn until he misses his last question. */
	private static void beatChallenger(ChoosePersonActivity activity) {
		// Each round waits until either the options are enabled for the player's turn or the break
		// layout shows between challengers. The break ends the loop; otherwise selectedOption,
		// which the test uses as the right answer, is clicked.
		while (true) {
			idleUntil(() -> activity.optionsEnabled && activity.optionA.isEnabled()
					|| activity.findViewById(R.id.break_layout).getVisibility() == View.VISIBLE);
			if (activity.findViewById(R.id.break_layout).getVisibility() == View.VISIBLE) {
				return;
			}
			activity.selectedOption.performClick();
		}
	}

	@Test
	public void winningAProgrammeUnlocksTheNextAndAddsGold() {
		// the shipped data starts at the first season
		assertEquals(1, QuestionRepository.getInstance().getSeasonProgress());
		Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("date", "20120303");
		ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class, intent)
				.setup().get();
		// Beats three challengers, pressing the break screen's continue button after each.
		for (int i = 0; i < 3; i++) {
			beatChallenger(activity);
			activity.findViewById(R.id.break_continue).performClick();
		}
		// the fourth challenger wins: a wrong answer, then give up
		idleUntil(() -> activity.optionsEnabled && activity.optionA.isEnabled());
		// Picks whichever of A and B is not the right option, so the answer is wrong.
		View wrong = activity.selectedOption == activity.optionA ? activity.optionB : activity.optionA;
		wrong.performClick();
		idleUntil(() -> openDialog() != null);
		assertEquals("哎呀，答错了", message(openDialog()));
		// The negative button gives up, which finishes the screen and launches the result screen.
		openDialog().findViewById(R.id.negativeButton).performClick();
		idleUntil(activity::isFinishing);

		Intent result = nextStarted(activity, NormalResultActivity.class);
		// Three challengers beaten give count 3 and six right answers in all. The played date's
		// progress becomes 3, the next programme's state 1, and the one after stays 0.
		assertEquals(3, result.getIntExtra("count", 0));
		assertEquals(6, result.getIntExtra("rightCounts", 0));
		assertEquals(3, programmeColumn("20120303", "progress"));
		assertEquals(1, programmeColumn("20120310", "state"));
		assertEquals(0, programmeColumn("20120407", "state"));

		int gold = PlayerData.getInstance().getGold();
		Robolectric.buildActivity(NormalResultActivity.class, result).setup();
		// Building the result screen from its intent is what adds the 3 gold.
		assertEquals(gold + 3, PlayerData.getInstance().getGold());
		// the first win of the day: its reward opens the coupon page
		openDialog().findViewById(R.id.neutralButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CouponDialog);
	}

	@Test
	public void timedModeCountsRightWrongAndScoreAndKeepsTheBest() {
		TimeActivity activity = Robolectric.buildActivity(TimeActivity.class).setup().get();
		// Two right answers then one wrong end the run, giving right 2, wrong 1 and score 20.
		activity.correctView.performClick();
		activity.correctView.performClick();
		(activity.correctView == activity.optionAView ? activity.optionBView : activity.optionAView)
				.performClick();
		idleUntil(activity::isFinishing);
		Intent result = nextStarted(activity, TimeResultActivity.class);
		assertEquals(2, result.getIntExtra("right", 0));
		assertEquals(1, result.getIntExtra("wrong", 0));
		assertEquals(20, result.getIntExtra("score", 0));

		// The best timed score is set below 20 so the result raises it. A later result of 5 must
		// leave it at 20, and the best field shows 20.
		PlayerData.getInstance().setScoreTime(10);
		Robolectric.buildActivity(TimeResultActivity.class, result).setup();
		assertEquals(20, PlayerData.getInstance().getScoreTime());
		Activity worse = Robolectric.buildActivity(TimeResultActivity.class,
				new Intent(result).putExtra("score", 5)).setup().get();
		assertEquals(20, PlayerData.getInstance().getScoreTime());
		assertEquals("20", ((TextView) worse.findViewById(R.id.time_result_score_best)).getText().toString());
	}

	@Test
	public void clocksGoOnAfterAScreenThatOnlyPausedThem() {
		ActivityController<TimeActivity> timed = Robolectric.buildActivity(TimeActivity.class).setup();
		// A pause and resume must not stop the clocks: the timed screen still finishes on its own
		// and the infinite screen still shows its dialog.
		timed.pause().resume();
		idleUntil(timed.get()::isFinishing);
		Robolectric.buildActivity(InfiniteActivity.class).setup().pause().resume();
		idleUntil(() -> openDialog() != null);
	}

	@Test
	public void infiniteModeClockReadsZeroWhenTimeIsUp() {
		InfiniteActivity activity = Robolectric.buildActivity(InfiniteActivity.class).setup().get();
		// Nothing is clicked, so the only dialog comes from time running out, and the clock text
		// must read zero.
		idleUntil(() -> openDialog() != null);
		assertEquals("哎呀，时间到了", message(openDialog()));
		assertEquals("00:00", ((TextView) activity.findViewById(R.id.time_time)).getText().toString());
	}

	@Test
	public void infiniteModeEndsOnAWrongAnswerWithTheRescueDialog() {
		InfiniteActivity activity = Robolectric.buildActivity(InfiniteActivity.class).setup().get();
		activity.correctView.performClick();
		activity.correctView.performClick();
		View a = activity.findViewById(R.id.time_answer_a);
		(activity.correctView == a ? activity.findViewById(R.id.time_answer_b) : a).performClick();
		idleUntil(() -> openDialog() != null);
		assertEquals("哎呀，答错了", message(openDialog()));
		// The positive button leads on to the result screen, which carries the two right answers.
		openDialog().findViewById(R.id.positiveButton).performClick();
		idleUntil(activity::isFinishing);
		Intent result = nextStarted(activity, InfiniteResultActivity.class);
		assertEquals(2, result.getIntExtra("right", 0));

		// With the best set to 1, the two right answers are a new record, so the marker shows; a
		// later result of 1 leaves the best at 2.
		PlayerData.getInstance().setScoreInfinite(1);
		Activity best = Robolectric.buildActivity(InfiniteResultActivity.class, result).setup().get();
		assertEquals(2, PlayerData.getInstance().getScoreInfinite());
		assertEquals(View.VISIBLE, best.findViewById(R.id.infinite_result_new_record).getVisibility());
		Robolectric.buildActivity(InfiniteResultActivity.class, new Intent(result).putExtra("right", 1)).setup();
		assertEquals(2, PlayerData.getInstance().getScoreInfinite());
	}

	@Test
	public void noMianLeftGivesTheTipAndQuRemovesTwoWrongOptions() {
		Intent intent = new Intent(app, ChoosePersonActivity.class).putExtra("date", "20120303");
		ChoosePersonActivity activity = Robolectric.buildActivity(ChoosePersonActivity.class, intent)
				.setup().get();
		idleUntil(() -> activity.optionsEnabled && activity.optionA.isEnabled());
		// Spending the whole count leaves none, so the mian button must show its dialog and keep
		// the options enabled.
		PlayerData.getInstance().spendMian(PlayerData.getInstance().getMianCount());
		activity.mianButton.performClick();
		assertEquals("哎呀，免答权用完了~", message(openDialog()));
		assertTrue(activity.optionsEnabled);
		openDialog().findViewById(R.id.positiveButton).performClick();

		// Adding one guarantees a qu to spend. The click must use exactly one and hide two
		// options, leaving two shown, one of them the right answer.
		PlayerData.getInstance().addQu(1);
		int qu = PlayerData.getInstance().getQuCount();
		activity.quButton.performClick();
		assertEquals(qu - 1, PlayerData.getInstance().getQuCount());
		int shown = 0;
		for (View option : new View[] { activity.optionA, activity.optionB, activity.optionC, activity.optionD }) {
			shown += option.getVisibility() == View.VISIBLE ? 1 : 0;
		}
		assertEquals(2, shown);
		assertEquals(View.VISIBLE, activity.selectedOption.getVisibility());
	}

	@Test
	public void randomQuestionsAreDistinct() {
		// Questions are compared by their text joined with all four options, so 150 distinct keys
		// from 150 picks means no duplicates.
		ArrayList questions = QuestionRepository.getInstance().getRandomQuestions(150);
		HashSet<String> texts = new HashSet<String>();
		for (Object question : questions) {
			QuestionItem item = (QuestionItem) question;
			texts.add(item.question + item.optionA + item.optionB + item.optionC + item.optionD);
		}
		assertEquals(150, texts.size());
	}
}
