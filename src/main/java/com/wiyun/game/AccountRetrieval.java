/*
 * Lets the current player bind a username or email address to the account and set a password. The
 * form is built from WiGame.getMyInfo(), and the old-password field is shown only when the profile
 * already has a usable password. Submit checks the fields in order, shows the progress panel,
 * disables the main panel and calls ApiClient.retrieveAccount. The result comes back later through
 * EventManager as event type 25: success updates the local profile and closes the screen, failure
 * leaves the form open. The "process_pending" extra makes both exits run
 * WiGame.processPendingOperations, and "force" hides Skip and swallows the back key.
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
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.codec.Md5Utils;

public class AccountRetrieval extends Activity implements View.OnClickListener, EventListener {
    /**
     * From the "process_pending" extra; when true, both ways out (successful submit and Skip) call
     * processPendingOperations before finish.
     */
    private boolean processPending;
    /**
     * From the "force" extra; hides the Skip button and makes the back key do nothing.
     */
    private boolean forced;
    /**
     * Set only on the first back key down while forced, so that onKeyUp consumes exactly the
     * matching release.
     */
    private boolean backKeyHeld;

    private EditText usernameInput;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Not private, and passed with progressPanel to ErrorNotifier when the request fails.
     */
    ViewGroup mainPanel;
    View progressPanel;

    private void registerListener() {
        EventManager.getInstance().addListener(this);
    }

    /**
     * Must run after setContentView and after onCreate has read forced, because the Skip button's
     * visibility depends on it.
     */
    private void initViews() {
        mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        usernameInput = (EditText) findViewById(ResourceIds.getId("wy_et_username"));
        oldPasswordInput = (EditText) findViewById(ResourceIds.getId("wy_et_old_password"));
        newPasswordInput = (EditText) findViewById(ResourceIds.getId("wy_et_new_password"));
        confirmPasswordInput = (EditText) findViewById(ResourceIds.getId("wy_et_confirm_password"));

        UserProfile me = WiGame.getMyInfo();
        // Reads the profile flag that onEvent sets to true on success, so the next time this
        // screen opens it asks for the old password and the label switches from the plain password
        // text to the new-password text.
        oldPasswordInput.setVisibility(me.getHasUsablePassword() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(ResourceIds.getId("wy_tv_old_password"))).setVisibility(me.getHasUsablePassword() ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(ResourceIds.getId("wy_tv_new_password"))).setText(me.getHasUsablePassword() ? ResourceIds.getStringId("wy_label_new_password_colon") : ResourceIds.getStringId("wy_label_password_colon"));
        // Prefills the username from the headline first, then the tagline; onEvent stores
        // non-email names as headline and email names as tagline.
        if (!TextUtils.isEmpty(me.getHeadline())) {
            usernameInput.setText(me.getHeadline());
        } else if (!TextUtils.isEmpty(me.getTagline())) {
            usernameInput.setText(me.getTagline());
        }

        ((Button) findViewById(ResourceIds.getId("wy_b_submit"))).setOnClickListener(this);
        Button b = (Button) findViewById(ResourceIds.getId("wy_b_skip"));
        b.setOnClickListener(this);
        // While forced there is no Skip button, so leaving the screen means submitting
        // successfully.
        b.setVisibility(!forced ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent(Event event) {
        // Only event type 25 is handled; every other event type is ignored.
        switch (event.type) {
            case 25:
                if (event.failed) {
                    // the form stays open to try again
                    runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                    break;
                } else {
                    UserProfile me = WiGame.getMyInfo();
                    String username = usernameInput.getText().toString().trim();
                    boolean isEmail = username.indexOf('@') != -1;
                    if (isEmail) {
                        me.setTagline(username);
                    } else {
                        me.setHeadline(username);
                    }
                    // Marks the password as set before reloading the user with ApiClient.loadUser,
                    // so the local profile is up to date even before the reload returns.
                    me.setHasUsablePassword(true);
                    ApiClient.loadUser(WiGame.getMyId());
                }
                if (processPending) {
                    WiGame.processPendingOperations();
                }
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Checks run in order and the first failure shows a toast and sends nothing: empty name,
        // then an '@' name that fails isValidEmail, then an empty old password (only when one
        // exists), then empty new or confirm password, then a mismatch.
        if (id == ResourceIds.getId("wy_b_submit")) {
            // Only the username is trimmed; spaces in the password fields are kept and compared as
            // typed.
            String username = usernameInput.getText().toString().trim();
            boolean isEmail = username.indexOf('@') != -1;
            String oldPassword = oldPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            if (TextUtils.isEmpty(username)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_please_input_bound_info"), Toast.LENGTH_SHORT).show();
            } else if (isEmail && !ScreenshotBitmaps.isValidEmail(username)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_email_is_invalid"), Toast.LENGTH_SHORT).show();
            } else if (WiGame.getMyInfo().getHasUsablePassword() && TextUtils.isEmpty(oldPassword)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_old_password_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(newPassword)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_new_password_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_confirm_password_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            } else if (!newPassword.equals(confirmPassword)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_two_passwords_not_match"), Toast.LENGTH_SHORT).show();
            } else {
                // The UI is locked before the request is sent so the form cannot be submitted
                // twice while waiting for event type 25.
                progressPanel.setVisibility(View.VISIBLE);
                ScreenshotBitmaps.disableViews(mainPanel);
                // The name goes in the first slot with null in the second when it contains '@',
                // and the other way round otherwise; both passwords are encoded and then
                // MD5-hashed, including the old one when its field is hidden.
                ApiClient.retrieveAccount(isEmail ? username : null, isEmail ? null : username, Md5Utils.md5String(ScreenshotBitmaps.encode(oldPassword)), Md5Utils.md5String(ScreenshotBitmaps.encode(newPassword)));
            }
        } else if (id == ResourceIds.getId("wy_b_skip")) {
            // Skip leaves the same way as a successful submit, minus the profile update.
            if (processPending) {
                WiGame.processPendingOperations();
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras default to false when the caller leaves them out.
        processPending = intent.getBooleanExtra("process_pending", false);
        forced = intent.getBooleanExtra("force", false);
        setRequestedOrientation(WiGame.screenOrientation);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceIds.getLayout("wy_activity_account_retrieval"));
        // The listener is registered before any request can be sent and stays registered until
        // onDestroy.
        registerListener();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so that EventManager no longer calls onEvent on a destroyed activity.
        EventManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed;
        // When forced, the back key must not close this screen
        if (forced && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // A repeat count of 0 means the first press; auto-repeats fall through to super, which
            // still never closes here because the first press was consumed.
            backKeyHeld = true;
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processed;
        // The release is consumed only when the press was recorded, which keeps the down and up
        // events paired.
        if (forced && keyCode == KeyEvent.KEYCODE_BACK && backKeyHeld) {
            backKeyHeld = false;
            processed = true;
        } else {
            processed = super.onKeyUp(keyCode, event);
        }

        return processed;
    }
}
