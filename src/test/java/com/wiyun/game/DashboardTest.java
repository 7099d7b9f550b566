/*
 * Drives WiGame's dashboard, score and achievement flows against the servers started by
 * StubServers, with a guest signed in before each test. Screens opens the activities the SDK
 * starts. page reads what the dashboard's WebView loaded by fetching its last URL again and
 * stripping the markup, since the shadow WebView renders nothing. Sign-ins are recorded through
 * SignInTest.recordSignIns, and newGuest waits for their count to grow.
 */
package com.wiyun.game;

import static com.wiyun.game.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.TextView;

import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Scores, achievements and the dashboard's pages against the SDK server's stand-in, for a signed-in player.
 */
@RunWith(host.HostRunner.class)
public class DashboardTest {
	@Rule
	public final Screens screens = new Screens();
	/**
	 * Grows as sign-ins complete; newGuest compares its size before and after.
	 */
	private List<String> signedIn;
	private Application app;

	@Before
	public void signIn() throws Exception {
		stubs.StubServers.start();
		app = RuntimeEnvironment.getApplication();
		WiGame.init(app);
		signedIn = SignInTest.recordSignIns();
		newGuest();
	}

	@Test
	public void submittedScoreComesBackWithItsRankAndShowsOnTheLeaderboardPage() throws Exception {
		String first = WiGame.getMyName();
		// The first guest's score is the higher, so the second guest, submitting 1 less, ranks 2.
		WiGame.submitScore("6bbc2e35390d2002", 2000000000, null, false);
		newGuest();
		// Only this submission passes true. The first, with false, must start no screen, or
		// getNextStartedActivity would return that one instead of SubmitScore.
		WiGame.submitScore("6bbc2e35390d2002", 1999999999, null, true);

		SubmitScore screen = screens.open(SubmitScore.class, shadowOf(app).getNextStartedActivity());
		TextView rank = (TextView) screen.findViewById(ResourceIds.getId("wy_tv_rank"));
		// The rank fills in once the server's reply arrives.
		waitFor(() -> rank.getText().length() > 0);
		assertEquals("2", rank.getText().toString());
		assertEquals("1999999999", ((TextView) screen.findViewById(ResourceIds.getId("wy_tv_score"))).getText()
				.toString());

		screen.findViewById(ResourceIds.getId("wy_b_open_leaderboard")).performClick();
		String page = page(screens.open(Home.class, shadowOf(app).getNextStartedActivity()));
		// The leaderboard page lists the first guest at rank 1, then the second player's own rank
		// and score.
		assertTrue(page, page.contains("第 1 名 " + first + " 2000000000 分"));
		assertTrue(page, page.contains("我的排名：第 2 名（1999999999 分）"));
	}

	@Test
	public void achievementIsSentOnceAndListed() throws Exception {
		List<Object> sent = new ArrayList<>();
		// Collects the extra of every type 44 event, one per unlock sent to the server.
		EventListener listener = e -> {
			if (e.type == 44) {
				sent.add(e.extra);
			}
		};
		// EventManager is shared, so the listener is removed in finally to keep it out of later
		// tests.
		EventManager.getInstance().addPostListener(listener);
		try {
			WiGame.unlockAchievement("44fc7e2eef869931");
			// The repeated unlock is not sent again, so its id appears once in the list.
			WiGame.unlockAchievement("44fc7e2eef869931");
			// one the server doesn't know is refused, so it is not kept as sent
			WiGame.unlockAchievement("0000000000000000");
			// The refusal must be back before the second unlock of the same id, which is then sent
			// again.
			waitFor(() -> sent.contains("0000000000000000"));
			WiGame.unlockAchievement("0000000000000000");
			WiGame.unlockAchievement("5439134c769e4ea2");
			waitFor(() -> sent.contains("5439134c769e4ea2"));
		} finally {
			EventManager.getInstance().removePostListener(listener);
		}
		assertEquals(List.of("44fc7e2eef869931", "0000000000000000", "0000000000000000", "5439134c769e4ea2"), sent);
		// Two toasts, matching the two achievements the page lists as unlocked; the latest names
		// the last one.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("解锁成就：起死回生", ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds
				.getId("wy_tv_toast"))).getText().toString());

		WiGame.openAchievements();
		String page = page(screens.open(Home.class, shadowOf(app).getNextStartedActivity()));
		assertTrue(page, page.contains("已解锁 2/41"));
		assertTrue(page, page.contains("去错新手：累计使用去错 5 次（已解锁）"));
	}

	@Test
	public void dashboardOpensOnThePageAsked() throws Exception {
		WiGame.openLeaderboards();
		Home home = screens.open(Home.class, shadowOf(app).getNextStartedActivity());
		// Each open shows the dashboard on its page, whose name the text begins with.
		assertTrue(page(home).startsWith("排行榜"));
		WiGame.openAchievements();
		assertTrue(page(screens.open(Home.class, shadowOf(app).getNextStartedActivity())).startsWith("成就"));
		WiGame.openForum();
		assertTrue(page(screens.open(Home.class, shadowOf(app).getNextStartedActivity())).startsWith("论坛"));

		// the header's game button: the game's own page
		home.findViewById(ResourceIds.getId("wy_b_game")).performClick();
		assertTrue(page(home).contains(WiGame.getMyName()));
		WiGame.openPlacement(home, "PK结算标题头下的广告");
		// The placement's screen is started from home, so it is read from home's shadow.
		assertTrue(page(screens.open(Home.class, shadowOf(home).getNextStartedActivity())).contains("PK结算标题头下的广告"));
	}

	/** A new guest account, signed in. */
	private void newGuest() throws Exception {
		int before = signedIn.size();
		// Registers a new account and waits until the recorded sign-ins grow past the count taken
		// before.
		ApiClient.register("", "M", true);
		waitFor(() -> signedIn.size() > before);
	}

	/** The browser's part: the text of the page the dashboard loaded. */
	private static String page(Home home) throws Exception {
		WebView web = (WebView) home.findViewById(ResourceIds.getId("wy_wv_web"));
		String html = EntityUtils.toString(HttpClients.createDefault().execute(new HttpGet(shadowOf(web)
				.getLastLoadedUrl())).getEntity(), "UTF-8");
		// The title is removed first, so the text starts with the page's body, as the startsWith
		// checks on page names need.
		return html.replaceAll("<title>.*</title>", "").replaceAll("<[^>]*>", "");
	}
}
