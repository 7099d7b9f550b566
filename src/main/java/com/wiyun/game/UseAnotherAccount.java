/*
 * Lets the user sign in with an existing account, given as a user name or email plus a password,
 * or through one of the methods in WiGame.authMethods. Submitting checks the input, locks the form
 * and calls ApiClient.verifyAccount. A successful type-5 event then calls ApiClient.login with the
 * returned user id, and a successful type-6 event sets loggedIn. The next type-19 result either
 * opens AccountRetrieval or calls WiGame.finishLogin, and then finishes. Cancel, or back when
 * force is set, restarts Login or SwitchAccount according to from_login.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.codec.Md5Utils;
import com.wiyun.game.model.json.AuthMethod;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResultListener;

import java.util.ArrayList;

public class UseAnotherAccount extends Activity implements View.OnClickListener, ResultListener,
        EventListener {
    private EditText usernameInput;
    private EditText passwordInput;
    private LinearLayout snsPanel;
    private TextView hintText;
    private boolean fromLogin;
    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen orientation and the no-title feature are set before setContentView;
        // requestWindowFeature has to come before the content is set.
        setRequestedOrientation(WiGame.screenOrientation);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceIds.getLayout("wy_activity_use_another_account"));

        // readExtras also registers this activity as a pre and post event listener; onDestroy
        // removes both.
        readExtras();
        bindViews();
    }

    private void readExtras() {
        final Intent i = getIntent();
        fromLogin = i.getBooleanExtra("from_login", false);
        force = i.getBooleanExtra("force", false);
        noGuest = i.getBooleanExtra("no_guest", false);
        promptBinding = i.getBooleanExtra("prompt_binding", false);

        EventManager.getInstance().addPostListener(this);
        EventManager.getInstance().addPreListener(this);
    }

    private void bindViews() {
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
        usernameInput = (EditText) findViewById(ResourceIds.getId("wy_et_username"));
        passwordInput = (EditText) findViewById(ResourceIds.getId("wy_et_password"));
        snsPanel = (LinearLayout) findViewById(ResourceIds.getId("wy_ll_sns_panel"));
        hintText = (TextView) findViewById(ResourceIds.getId("wy_tv_hint"));

        ((Button) findViewById(ResourceIds.getId("wy_b_cancel"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_submit"))).setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    final void addSnsButtons() {
        // With no methods loaded, nothing is added and the hint text stays visible.
        if (WiGame.authMethods == null || WiGame.authMethods.isEmpty()) {
            return;
        }

        // The hint is hidden as soon as at least one button will be added.
        hintText.setVisibility(View.GONE);

        int i = 0;
        for (AuthMethod method : (ArrayList<AuthMethod>) WiGame.authMethods) {
            final ImageButton b = new ImageButton(this);
            b.setBackgroundResource(ResourceIds.getDrawable("wy_sns_button_bg"));

            final String type = method.getType();
            // Each known type string picks its own drawable; any other type still gets a button
            // with the background, an id and a click listener, but no image.
            if ("sina".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_sina"));
            } else if ("qq".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_qq"));
            } else if ("sohu".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_sohu"));
            } else if ("renren".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_renren"));
            } else if ("kaixin".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_kaixin"));
            } else if ("douban".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_douban"));
            } else if ("139".equals(type)) {
                b.setImageResource(ResourceIds.getDrawable("wy_sns_139"));
            }

            // button ids start at 10000 so clicks map back to the method index
            b.setId(10000 + i++);
            b.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every button gets the same weight of 1.
            layoutParams.weight = 1f;
            this.snsPanel.addView(b, layoutParams);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Buttons are built here, after bindViews has found snsPanel.
        addSnsButtons();
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removePostListener(this);
        EventManager.getInstance().removePreListener(this);

        super.onDestroy();
    }

    View progressPanel;
    ViewGroup mainPanel;
    private boolean loggedIn;
    private boolean noGuest;
    private boolean promptBinding;

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.getId("wy_b_submit")) {
            final String account = usernameInput.getText().toString().trim();
            boolean isEmail = account.indexOf('@') != -1;
            String password = passwordInput.getText().toString().trim();

            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_please_input_bound_info"), Toast.LENGTH_SHORT)
                        .show();
            } else if (isEmail && !ScreenshotBitmaps.isValidEmail(account)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_email_is_invalid"), Toast.LENGTH_SHORT)
                        .show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_password_cannot_be_empty"),
                        Toast.LENGTH_SHORT).show();
            } else {
                progressPanel.setVisibility(View.VISIBLE);
                ScreenshotBitmaps.lockPanel(mainPanel);

                // Exactly one of email and user name is non-null; the trimmed password is encoded
                // and then MD5-hashed before it is sent.
                ApiClient.verifyAccount(isEmail ? account : null, isEmail ? null : account,
                        Md5Utils.md5(ScreenshotBitmaps.encode(password)));
            }

        } else if (id == ResourceIds.getId("wy_b_cancel")) {
            returnToPrevious();
            finish();
        } else if (id >= 10000) {
            int i = id - 10000;
            final AuthMethod method = (AuthMethod) WiGame.authMethods.get(i);

            // OAuth receives all the flags plus from_use_another_account, and this activity
            // finishes.
            final Intent intent = new Intent(this, OAuth.class);
            intent.putExtra("type", method.getType());
            intent.putExtra("login", true);
            intent.putExtra("prompt_binding", promptBinding);
            intent.putExtra("from_login", fromLogin);
            intent.putExtra("force", force);
            intent.putExtra("no_guest", noGuest);
            intent.putExtra("from_use_another_account", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening search on this screen.
        return false;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case 5:
                if (event.failed) {
                    runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                } else {
                    // On success the progress panel stays visible while the login for the verified
                    // user's id runs.
                    ApiClient.login(((UserProfile) event.data).getId());
                }
                break;
            case 6:
                if (event.failed) {
                    runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                } else {
                    loggedIn = true;
                }
                event.propagating = false;
                break;
            // Propagation is stopped for every type-97 event; the toast is shown only when it did
            // not fail.
            case 97:
                event.propagating = false;

                if (!event.failed) {
                    runOnUiThread(new ShowToastTask(this));
                }
                break;
        }
    }

    @Override
    public void onResult(Event event) {
        switch (event.type) {
            case 19:
                if (loggedIn) {
                    // With promptBinding set and the signed-in user not bound, AccountRetrieval
                    // opens with process_pending; otherwise the login is completed. In both cases
                    // this activity then finishes.
                    if (promptBinding && !WiGame.getMyInfo().isBound()) {
                        final Intent intent = new Intent(this, AccountRetrieval.class);
                        intent.putExtra("process_pending", true);
                        startActivity(intent);
                    } else {
                        WiGame.finishLogin();
                    }

                    finish();
                }
                break;
        }
    }

    private boolean backPressed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check single back pressed to finish
        if (force && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // When force is set, back is consumed on key-down so the default handling doesn't
            // close the activity; key-up then returns to the previous screen.
            backPressed = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (force && keyCode == KeyEvent.KEYCODE_BACK
                && backPressed) {
            backPressed = false;

            // Return to previous activity
            returnToPrevious();
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void returnToPrevious() {
        // from_login chooses between Login and SwitchAccount; CLEAR_TOP removes any activities
        // above an existing instance of the target.
        Intent i = new Intent(this, fromLogin ? Login.class : SwitchAccount.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Bound users are only passed to SwitchAccount, which reads "bound_users" in initData.
        if (!fromLogin && WiGame.boundUsers != null) {
            i.putExtra("bound_users", WiGame.boundUsers);
        }
        i.putExtra("force", force);
        i.putExtra("no_guest", noGuest);
        i.putExtra("prompt_binding", promptBinding);
        startActivity(i);
    }
}
