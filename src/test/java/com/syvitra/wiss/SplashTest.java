/*
 * Robolectric tests of the splash start-up. Each test begins from GameStart.freshProcess, builds
 * SplashActivity and polls with GameStart.waitFor. One test checks that a first install shows the
 * gift dialog and grants its items. It also checks that a later start goes straight to
 * HomeActivity and keeps the gold. Another checks that a preference marking the gift as taken
 * skips it. A third checks that the update feed fetched at start adds a programme row to the
 * common database and its questions to the question database.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.syvitra.wiss.database.AppDatabases;
import com.syvitra.wiss.database.QuestionRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(host.HostRunner.class)
public class SplashTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = GameStart.freshProcess();
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void freshInstallGetsTheGiftOnceAndReachesHome() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GameStart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog gift = ShadowDialog.getLatestDialog();
		assertEquals("游戏奖励", ((TextView) gift.findViewById(R.id.dialogTitle)).getText().toString());
		// A fresh install grants 50 gold and 5 of each of the three counters before the dialog is
		// closed.
		PlayerData data = PlayerData.getInstance();
		assertEquals(50, data.getGold());
		assertEquals(5, data.getMianCount());
		assertEquals(5, data.getQuCount());
		assertEquals(5, data.getPkTicket());

		gift.findViewById(R.id.positiveButton).performClick();
		// The splash finishes and starts home only after the positive button is pressed.
		GameStart.waitFor(() -> splash.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

		// the next start: no gift, home after the splash, the gold kept
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A one-element array lets the lambda keep the intent it took, since
		// getNextStartedActivity removes it from the queue.
		Intent[] home = new Intent[1];
		GameStart.waitFor(() -> (home[0] = nextStarted()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		// The same dialog object as before means the second start opened no new dialog.
		assertSame(gift, ShadowDialog.getLatestDialog());
		assertEquals(50, PlayerData.getInstance().getGold());
	}

	@Test
	public void upgradeWithTheGiftTakenGoesHomeWithoutIt() throws Exception {
		// Marking the gift as already taken means no gold is granted, so the balance stays at 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_time_gift", false).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent[] home = new Intent[1];
		GameStart.waitFor(() -> (home[0] = nextStarted()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		assertEquals(0, PlayerData.getInstance().getGold());
	}

	@Test
	public void updateFeedAddsTheNewProgrammeWithItsQuestions() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		GameStart.waitFor(() -> DatabaseUtils.queryNumEntries(common(), "programmelist", "date = ?", new String[] { "20130112" }) == 1);
		GameStart.waitFor(() -> DatabaseUtils.queryNumEntries(questions(), "question", "date = ?", new String[] { "20130112" }) == 50);
		// Four programme rows in all after the update, the new one among them.
		assertEquals(4, DatabaseUtils.queryNumEntries(common(), "programmelist"));
		// The 50 new questions are spread evenly, 5 for each of the 10 owners.
		for (int owner = 0; owner < 10; owner++) {
			assertEquals(5, DatabaseUtils.queryNumEntries(questions(), "question", "date = ? and owner = ?",
					new String[] { "20130112", "" + owner }));
		}
		assertEquals(200, DatabaseUtils.queryNumEntries(questions(), "question"));
		// With ids counted from 1, a largest id equal to the count of 200 shows the import left no
		// gaps in the ids.
		assertEquals(200, DatabaseUtils.longForQuery(questions(), "select max(_id) from question", null));

		// a programme whose questions can't be had is not stored, so the next update tries it again
		QuestionRepository.getInstance().importQuestions(
				"{\"jiemu\":[{\"value\":\"1\",\"date\":\"20130113\",\"url\":\"http://updates.example/updateandroid/20130113.txt\"}]}");
		assertEquals(0, DatabaseUtils.queryNumEntries(common(), "programmelist", "date = ?", new String[] { "20130113" }));
	}

	private static SQLiteDatabase common() {
		return AppDatabases.getInstance().getCommonDatabase();
	}

	private static SQLiteDatabase questions() {
		return AppDatabases.getInstance().getQuestionDatabase();
	}
}
