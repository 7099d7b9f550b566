/*
 * Calls UserManager.loginUser with the owning listener's context on the AsyncTask background
 * thread; the input strings are ignored and the result is always null.
 */
package com.syvitra.wiss.tools;

import android.os.AsyncTask;

class WiyunLoginTask extends AsyncTask<String, Void, String>
{
    final WiyunLoginListener owner;

    WiyunLoginTask(WiyunLoginListener paramWiyunLoginListener)
    {
        super();
        owner = paramWiyunLoginListener;
    }

    protected String loginInBackground(String... paramArrayOfString)
    {
        UserManager.getInstance().loginUser(owner.context);
        return null;
    }

    @Override
    protected String doInBackground(String... paramArrayOfString)
    {
        return loginInBackground(paramArrayOfString);
    }
}
