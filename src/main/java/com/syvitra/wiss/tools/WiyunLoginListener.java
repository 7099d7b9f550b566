/*
 * Reacts to WiGame login callbacks: a failure is ignored, and a success starts a background task
 * that calls UserManager.loginUser unless UserManager already reports a login.
 */
package com.syvitra.wiss.tools;

import android.content.Context;
import android.util.Log;

import com.wiyun.game.WiGameLoginClient;

public class WiyunLoginListener implements WiGameLoginClient
{
    Context context;

    public WiyunLoginListener(Context context)
    {
        this.context = context;
    }

    public void wyLogInFailed()
    {
    }

    public void wyLoggedIn(String paramString)
    {
        Log.v("xiaoming", "wyLoggedIn: " + UserManager.getInstance().isLoggedIn());
        if (!UserManager.getInstance().isLoggedIn())
        {
            // The task reads this listener's context from its background thread.
            WiyunLoginTask localWiyunLoginTask = new WiyunLoginTask(this);
            localWiyunLoginTask.execute((String[]) null);
        }
    }
}
