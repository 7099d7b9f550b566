/*
 * Drives the SDK's sign-in screens under Robolectric, with each test acting as a new device.
 * start() starts the stub servers, clears the cached bound accounts, sets WiGame up and installs a
 * login client that records every sign-in. Each test opens screens itself from the intents the
 * previous screen started, types into their fields and clicks their buttons. It then polls with
 * waitFor until the recorded sign-ins or the player's details change. SocialScreensTest also uses
 * the static helpers recordSignIns, call and waitFor; call sends an ApiClient request and returns
 * the event that answers it.
 */
package com.wiyun.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.wiyun.game.codec.Md5Utils;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in screens against the SDK server's stand-in: each test is a new device.
 */
@RunWith(host.HostRunner.class)
public class SignInTest {
	@Rule
	public final Screens screens = new Screens();
	/**
	 * Filled by the login client that start() installs: one entry per sign-in, in the order WiGame
	 * reports them, holding the id or null for a failure.
	 */
	private List<String> signedIn;
	private Application app;

	@Before
	public void start() throws Exception {
		stubs.StubServers.start();
		app = RuntimeEnvironment.getApplication();
		// a new device: no account of an earlier test's is cached as bound here
		WiGame.boundUsers = null;
		WiGame.init(app);
		// A new list for each test, so the sizes checked below count only this test's sign-ins.
		signedIn = recordSignIns();
	}

	@Test
	public void newAccountMadeOnLoginIsSignedIn() throws Exception {
		WiGame.showLogin();
		// Robolectric records the activity that showLogin starts but does not open it, so the test
		// takes the intent from the application and opens the screen itself.
		SwitchAccount accounts = screens.open(SwitchAccount.class, shadowOf(app).getNextStartedActivity());
		// no account is bound to this new device yet: the list hands over to a new account
		Login login = screens.open(Login.class, next(accounts));
		((EditText) login.findViewById(ResourceIds.getId("wy_et_username"))).setText("小明");
		// Chooses the female gender, which is read back below as "F".
		login.findViewById(ResourceIds.getId("wy_b_female")).performClick();
		login.findViewById(ResourceIds.getId("wy_b_submit")).performClick();

		// The sign-in is answered off the main thread, so the test polls until the client has been
		// told once.
		waitFor(() -> signedIn.size() == 1);
		assertEquals(WiGame.getMyId(), signedIn.get(0));
		assertEquals("小明", WiGame.getMyName());
		assertEquals("F", WiGame.getMyInfo().getGender());
		assertTrue(login.isFinishing());
		// the built-in portrait is uploaded and becomes the player's
		waitFor(() -> WiGame.getMyInfo().getAvatarUrl().length() > 0);
	}

	@Test
	public void galleryPortraitIsUploadedForTheNewAccount() throws Exception {
		Login login = screens.open(Login.class, new Intent(app, Login.class));
		// Clicking this portrait button and then handing onActivityResult a 64 by 64 red bitmap
		// under "data" with request code 1 plays the part of a picture picked in the gallery.
		login.findViewById(ResourceIds.getId("wy_ib_portrait_5")).performClick();
		Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		login.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		((EditText) login.findViewById(ResourceIds.getId("wy_et_username"))).setText("画家");
		login.findViewById(ResourceIds.getId("wy_b_submit")).performClick();

		// Both the sign-in and the portrait upload must be done before the avatar URL can be
		// fetched.
		waitFor(() -> signedIn.size() == 1 && WiGame.getMyInfo().getAvatarUrl().length() > 0);
		byte[] uploaded = ApiClient.download(WiGame.getMyInfo().getAvatarUrl());
		// The stored image decodes back to the 64-pixel width of the bitmap picked.
		assertEquals(64, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
	}

	@Test
	public void guestIsSignedInAfterLoginCloses() throws Exception {
		Login login = screens.open(Login.class, new Intent(app, Login.class));
		login.findViewById(ResourceIds.getId("wy_b_guest")).performClick();
		// The guest button closes Login at once, before any reply arrives; the sign-in itself is
		// checked only afterwards.
		assertTrue(login.isFinishing());

		waitFor(() -> signedIn.size() == 1);
		assertEquals(WiGame.getMyId(), signedIn.get(0));
		assertTrue(WiGame.getMyName().startsWith("游客"));
	}

	@Test
	public void forcedSignInCannotBeLeftWithBackForAGuest() throws Exception {
		Intent intent = new Intent(app, SwitchAccount.class).putExtra("force", true);
		SwitchAccount accounts = screens.open(SwitchAccount.class, intent);
		Login login = screens.open(Login.class, next(accounts));
		back(login);
		// no guest account: the sign-in is cancelled
		assertTrue(login.isFinishing());
		// wyLogInFailed adds null, so a single cancelled sign-in reads as a list holding one null.
		assertEquals(Collections.singletonList(null), signedIn);

		AccountRetrieval binding = screens.open(AccountRetrieval.class, new Intent(app, AccountRetrieval.class)
				.putExtra("force", true));
		back(binding);
		// With force set, back leaves the binding screen open.
		assertFalse(binding.isFinishing());
	}

	@Test
	public void switchAccountListsTheBoundAccountAndSignsInWithIt() throws Exception {
		// call waits for the event of type 1 that answers this request; its data is the new
		// account's id, the one the list below must show.
		String id = (String) call(1, () -> ApiClient.register("老王", "M", false)).data;

		Intent intent = new Intent(app, SwitchAccount.class);
		SwitchAccount accounts = screens.open(SwitchAccount.class, intent);
		ListView list = accounts.getListView();
		// The list fills from a server reply, hence the wait for its one row.
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Without a layout the ListView has no child views, and performItemClick needs the view at
		// position 0.
		list.layout(0, 0, 480, 800);
		shadowOf(list).performItemClick(0);

		waitFor(() -> signedIn.size() == 1);
		assertEquals(id, signedIn.get(0));
		assertEquals("老王", WiGame.getMyName());
		assertTrue(accounts.isFinishing());

		// an account made since: the list opened after the sign-in asks the server again
		call(1, () -> ApiClient.register("小红", "F", false));
		WiGame.showLogin();
		ListView again = screens.open(SwitchAccount.class, shadowOf(app).getNextStartedActivity()).getListView();
		// Two rows: the earlier account and the one just registered.
		waitFor(() -> again.getAdapter().getCount() == 2);
	}

	@Test
	public void useAnotherAccountChecksThePassword() throws Exception {
		// Signs a new account in and binds this email and password to it.
		String id = accountWithEmail("a@example.com", "secret");

		UseAnotherAccount screen = screens.open(UseAnotherAccount.class, new Intent(app, UseAnotherAccount.class));
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_username"))).setText("a@example.com");
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_password"))).setText("wrong");
		screen.findViewById(ResourceIds.getId("wy_b_submit")).performClick();
		// View.VISIBLE is 0, so this waits for the progress panel to hide, which means the wrong
		// password has been answered.
		waitFor(() -> screen.findViewById(ResourceIds.getId("wy_ll_progress_panel")).getVisibility() != 0);
		assertFalse(screen.isFinishing());
		// No sign-in was reported for the failed check.
		assertTrue(signedIn.isEmpty());

		((EditText) screen.findViewById(ResourceIds.getId("wy_et_password"))).setText("secret");
		screen.findViewById(ResourceIds.getId("wy_b_submit")).performClick();
		waitFor(() -> signedIn.size() == 1);
		assertEquals(id, signedIn.get(0));
		// An account signed in by email and password reads as bound.
		assertTrue(WiGame.getMyInfo().isBound());
	}

	@Test
	public void accountRetrievalBindsAnEmail() throws Exception {
		// Passing nulls skips the binding, so the account starts unbound.
		String id = accountWithEmail(null, null);
		assertFalse(WiGame.getMyInfo().isBound());

		AccountRetrieval screen = screens.open(AccountRetrieval.class, new Intent(app, AccountRetrieval.class));
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_username"))).setText("b@example.com");
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_new_password"))).setText("pw");
		((EditText) screen.findViewById(ResourceIds.getId("wy_et_confirm_password"))).setText("pw");
		screen.findViewById(ResourceIds.getId("wy_b_submit")).performClick();
		// The screen closes once the server has accepted the binding.
		waitFor(screen::isFinishing);
		// The bound email shows up as the player's tagline.
		assertEquals("b@example.com", WiGame.getMyInfo().getTagline());

		// the bound email and password now sign the account in
		Event verified = call(5, () -> ApiClient.verifyAccount("b@example.com", null, Md5Utils.md5(ScreenshotBitmaps
				.encode("pw"))));
		// verifyAccount answers with the profile of the account that owns the email, which must be
		// the one made above.
		assertEquals(id, ((UserProfile) verified.data).getId());
	}

	@Test
	public void socialNetworkPageSignsItsAccountIn() throws Exception {
		// The type and login extras choose the sina page in sign-in mode.
		OAuth oauth = screens.open(OAuth.class, new Intent(app, OAuth.class).putExtra("type", "sina").putExtra("login", true));
		WebView web = (WebView) oauth.findViewById(ResourceIds.getId("wy_webview"));
		// Waits until the screen has asked the WebView to load its page; Robolectric only records
		// the URL and loads nothing.
		waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

		// the browser's part: the page's form is sent, and its answer calls the bridge
		HttpPost form = new HttpPost(shadowOf(web).getLastLoadedUrl());
		form.setEntity(new UrlEncodedFormEntity(Collections.singletonList(new BasicNameValuePair("name", "weibo_li")),
				"UTF-8"));
		String page = EntityUtils.toString(HttpClients.createDefault().execute(form).getEntity(), "UTF-8");
		// Pulls the path and the third argument out of the page's script call to ajax with
		// /doneauth.
		Matcher call = Pattern.compile("ajax\\('(/doneauth)', null, '([^']*)'").matcher(page);
		// The page is passed as the failure message, so a missing call shows what came back.
		assertTrue(page, call.find());
		// Calls the screen's bridge method directly, with the values the page would have passed in
		// a browser.
		oauth.ajax(call.group(1), null, call.group(2), null);

		waitFor(() -> signedIn.size() == 1);
		assertEquals("weibo_li", WiGame.getMyName());
		assertTrue(oauth.isFinishing());
	}

	/** A new account signed in on this device, with an email and password bound when given. */
	private String accountWithEmail(String email, String password) throws Exception {
		// Registers an account with no points and signs it in, so it replaces whoever was signed
		// in before.
		String id = SocialScreensTest.signIn("阿明", 0);
		if (email != null) {
			// The binding hashes the encoded password with md5String, and event type 25 answers
			// it.
			Event bound = call(25, () -> ApiClient.retrieveAccount(email, null, null, Md5Utils
					.md5String(ScreenshotBitmaps.encode(password))));
			assertFalse(bound.failed);
		}
		return id;
	}

	/**
	 * Sends both the key-down and the key-up, so a screen that handles back on either one sees it.
	 */
	private static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private Intent next(Activity from) throws Exception {
		// peek leaves the intent in place while polling; get then takes it, so the next call sees
		// only later starts.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The sign-ins WiGame tells its login client of from now on: the id signed in, null for one that failed. */
	static List<String> recordSignIns() {
		List<String> signedIn = new ArrayList<>();
		WiGame.setLoginClient(new WiGameLoginClient() {
			@Override
			public void wyLoggedIn(String uid) {
				signedIn.add(uid);
			}

			@Override
			public void wyLogInFailed() {
				signedIn.add(null);
			}
		});
		return signedIn;
	}

	/** Sends a request and waits for its reply, as the last listener sees it. */
	static Event call(int type, Callable<Long> request) throws Exception {
		List<Event> got = new ArrayList<>();
		// Keeps only events of the awaited type; the match on request id comes later.
		EventListener listener = e -> {
			if (e.type == type) {
				got.add(e);
			}
		};
		// The listener is added before the request is sent, so a reply that comes back at once is
		// not missed.
		EventManager.getInstance().addPostListener(listener);
		try {
			long id = request.call();
			// Several requests of one type may be in flight, so the reply is picked by the id the
			// request returned.
			waitFor(() -> got.stream().anyMatch(e -> e.requestId == id));
			return got.stream().filter(e -> e.requestId == id).findFirst().get();
		} finally {
			// Removed even when the wait times out, so listeners from earlier calls don't keep
			// collecting.
			EventManager.getInstance().removePostListener(listener);
		}
	}

	/**
	 * Polls the condition for up to 10 seconds and throws an AssertionError after that. Between
	 * tries it runs the main looper's pending work, so callbacks posted by background replies get
	 * delivered.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs what the main thread has queued, then gives background threads 20 ms.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs whatever was posted as the condition became true, so later assertions
		// see a settled UI; when the condition is true at the first check, this is the only idle.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
