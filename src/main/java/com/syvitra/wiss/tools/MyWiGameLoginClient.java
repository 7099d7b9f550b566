/*
 * Reacts to WiGame login callbacks. After a successful login it runs AccountManager.login on a
 * background AsyncTask, because that call does network IO, and it skips this when an account login
 * has already succeeded.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.wiyun.game.WiGameLoginClient;

public class MyWiGameLoginClient implements WiGameLoginClient {
	private Context mContext;
	public MyWiGameLoginClient(Context context) {
		mContext = context;
	}

	@Override
	public void wyLoggedIn(String uid) {
		Log.v("wiss_debug", "wyLoggedIn: " + AccountManager.getInstance().isLogin());

		if (!AccountManager.getInstance().isLogin()) {
			LoginTask task = new LoginTask();
			task.execute(null);
		}
	}
	@Override
	public void wyLogInFailed() {
		
		
	}
	
	/**
	 * doInBackground ignores its arguments and the login result, and always returns null.
	 */
	private class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... arg0) {
			AccountManager.getInstance().login(mContext);
			return null;
		}
		
	}
	
}
