/*
 * Signs in through the wiyun SDK's login screen with a WiyunLoginListener attached, then waits for
 * the quiz server's id to appear in default preferences. That id must match the uid held by
 * GameNetworkManager, and UserManager must report a login. After the id is removed, a direct
 * loginUser call must find the same registered user and write the id back.
 */
package com.syvitra.wiss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.syvitra.wiss.tools.UserManager;
import com.syvitra.wiss.tools.WiyunLoginListener;
import com.syvitra.wiss.versus.GameNetworkManager;
import com.wiyun.game.Login;
import com.wiyun.game.ResourceIds;
import com.wiyun.game.WiGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(host.HostRunner.class)
public class LoginBridgeTest {

	@Test
	public void sdkSignInRegistersAndLogsIntoTheQuizServer() throws Exception {
		Application app = GameStart.freshProcess();
		((XqmApplication) app).initSdks();
		// The listener is set before the login screen is built and submitted, so it receives the
		// sign-in.
		WiGame.setLoginClient(new WiyunLoginListener(app));
		ActivityController<Login> screen = Robolectric.buildActivity(Login.class).setup();
		Login login = screen.get();
		((EditText) login.findViewById(ResourceIds.getId("wy_et_username"))).setText("答题王");
		login.findViewById(ResourceIds.getId("wy_b_submit")).performClick();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The id appears only after background registration and login, so the test polls the
		// preference.
		GameStart.waitFor(() -> prefs.getString("id", null) != null);
		String id = prefs.getString("id", null);
		assertTrue(UserManager.getInstance().isLoggedIn());
		assertEquals(id, GameNetworkManager.getInstance().getUid());
		// the sign-in screen stops listening to the SDK's events
		screen.destroy();

		// the next login finds the registered user under the same id
		prefs.edit().remove("id").commit();
		// With the stored id removed, loginUser still succeeds and writes the same id, showing the
		// account is found rather than registered again.
		assertTrue(UserManager.getInstance().loginUser(app));
		assertEquals(id, prefs.getString("id", null));
	}
}
