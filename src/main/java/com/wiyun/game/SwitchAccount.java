/*
 * Shows the accounts bound to this device as a list and lets the user log in as one of them, sign
 * in with another existing account, or create a new one. The list starts from the "bound_users"
 * intent extra and then grows when the getBoundUsers request started in onPrepareLoad answers;
 * onEvent only uses type-3 events that carry that request's id. Tapping a row locks the main
 * panel, shows progress and calls ApiClient.login. A successful type-6 event sets loggedIn, and
 * only after that does a type-19 result post RefreshAccountsTask. With the force flag set and no
 * accounts listed, one full back press cancels the login.
 */
package com.wiyun.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;

import java.util.ArrayList;
import java.util.List;

public class SwitchAccount extends BaseListActivity {
    /**
     * Set from ApiClient.getBoundUsers in onPrepareLoad; type-3 events whose requestId differs are
     * ignored, so answers to other requests never reach this list.
     */
    private long requestId;

    @Override
    protected int getItemCount() {
        // Relies on initData having created accounts; any call before that would find the field
        // null.
        return accounts.size();
    }

    @Override
    protected boolean isListEmpty() {
        return accounts.isEmpty();
    }

    // every row is an account row
    @Override
    protected int getItemType(int position) {
        // 13 must match the holder type set in getAccountView and the cases in getView and
        // onListItemClick; if it changes in only one place, getView throws for every row.
        return 13;
    }

    /**
     * Raw list of UserProfile objects, filled from the intent extra in initData and from
     * successful type-3 events.
     */
    private List accounts;
    /**
     * These three flags come from readIntentExtras (false when absent) and are passed on unchanged
     * to Login and UseAnotherAccount.
     */
    boolean enableForce;
    boolean noGuest;
    boolean promptBinding;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayout("wy_activity_switch_account");
    }

    @Override
    protected boolean useListLayout() {
        return true;
    }

    @Override
    protected boolean showsFooter() {
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();

        // A fresh list on every initData call; an absent or empty "bound_users" extra leaves it
        // empty, which together with force turns on the back-key cancel path.
        accounts = new ArrayList<UserProfile>();
        final ArrayList<UserProfile> extra = getIntent().getParcelableArrayListExtra("bound_users");
        if (extra != null && !extra.isEmpty()) {
            accounts.addAll(extra);
        }
    }

    protected Object getItem(int position) {
        return accounts.get(position);
    }

    private View getAccountView(View convertView, ViewGroup parent, final UserProfile item) {
        // A recycled row is reused only if its holder is tagged 13; otherwise a new row is
        // inflated and its views are looked up once and cached in the holder.
        if (convertView == null || ((ListItemHolder) convertView.getTag()).type != 13) {
            convertView = LayoutInflater.from(this).inflate(ResourceIds.getLayout("wy_list_item_account"), null);

            ListItemHolder holder = new ListItemHolder();
            holder.type = 13;
            holder.nameText = (TextView) convertView.findViewById(ResourceIds.getId("wy_tv_name"));
            holder.hintText = (TextView) convertView.findViewById(ResourceIds.getId("wy_tv_hint"));
            holder.honorText = (TextView) convertView.findViewById(ResourceIds.getId("wy_tv_honor"));
            holder.portrait = (ImageView) convertView.findViewById(ResourceIds.getId("wy_iv_portrait"));

            convertView.setTag(holder);
        }

        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        holder.nameText.setText(item.getName());
        // TextUtils.isEmpty covers both null and "", so a user with no last-played value gets no
        // hint line at all rather than an empty formatted label.
        if (TextUtils.isEmpty(item.getLastPlayed())) {
            holder.hintText.setVisibility(View.GONE);
        } else {
            holder.hintText.setVisibility(View.VISIBLE);
            holder.hintText.setText(String.format(ResourceIds.getString("wy_label_last_played_x"),
                    item.getLastPlayed()));
        }
        holder.honorText.setText(String.valueOf(item.getPoints()));
        // The portrait key is "p_" plus the user id, the same key scheme UserMap uses for its
        // markers, and the lookup goes through this list's bitmapCache.
        holder.portrait.setImageBitmap(ScreenshotBitmaps.getImage(bitmapCache, false,
                ScreenshotBitmaps.makeKey("p_", item.getId()), item.getAvatarUrl(), item.getGender()));

        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected View getView(int type, int position, View convertView, ViewGroup parent) {
        switch (type) {
            case 13:
                return getAccountView(convertView, parent, (UserProfile) getItem(position));
        }
        // Reached for any type other than 13.
        throw new IllegalArgumentException("unknown tag");
    }

    @Override
    protected boolean showsHeader() {
        return false;
    }

    @Override
    protected void bindButtons() {
        ((Button) findViewById(ResourceIds.getId("wy_b_use_bound_account"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_cancel"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_new_account"))).setOnClickListener(this);
    }

    ViewGroup mainPanel;
    View progressPanel;
    private TextView progressHint;

    @Override
    protected void bindViews() {
        super.bindViews();

        this.mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
        this.progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        this.progressHint = (TextView) findViewById(ResourceIds.getId("wy_tv_progress_hint"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.getId("wy_b_use_bound_account")) {
            // from_login false makes UseAnotherAccount come back to this activity, with
            // WiGame.boundUsers, when it is cancelled.
            Intent i = new Intent(this, UseAnotherAccount.class);
            i.putExtra("from_login", false);
            i.putExtra("force", enableForce);
            i.putExtra("no_guest", noGuest);
            i.putExtra("prompt_binding", promptBinding);
            startActivity(i);
            // This activity leaves the stack here; UseAnotherAccount's returnToPrevious starts it
            // again if needed.
            finish();
        } else if (id == ResourceIds.getId("wy_b_cancel")) {
            WiGame.cancelLogin();
            finish();
        } else if (id == ResourceIds.getId("wy_b_new_account")) {
            Intent i = new Intent(this, Login.class);
            i.putExtra("force", enableForce);
            i.putExtra("prompt_binding", promptBinding);
            i.putExtra("no_guest", noGuest);
            startActivity(i);
            finish();
        }
    }

    private boolean backPressed;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check single back pressed to finish
        if (accounts.isEmpty() && enableForce && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first key-down of a back press is consumed, and only when no account is
            // listed and force is set, so the default handling does not finish the activity;
            // onKeyUp completes the action.
            backPressed = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (accounts.isEmpty() && enableForce && keyCode == KeyEvent.KEYCODE_BACK
                && backPressed) {
            backPressed = false;
            // The login is cancelled and the activity finished before onForcedLoginCancelled is
            // called.
            WiGame.cancelLogin();
            finish();

            WiGame.onForcedLoginCancelled();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        final int type = getItemType(position);
        switch (type) {
            case 13:
                // The form stays locked with the logging-in hint until an ErrorNotifier reports a
                // failed login.
                ScreenshotBitmaps.lockPanel(mainPanel);
                progressPanel.setVisibility(View.VISIBLE);
                progressHint.setText(ResourceIds.getStringId("wy_progress_logging_in"));

                ApiClient.login(((UserProfile) getItem(position)).getId());
                break;
        }
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            case 3:
                // A matched answer has three outcomes: failure goes to ErrorNotifier with both
                // panels, String data posts ShowNoAccountTask, and anything else is treated as a
                // list of accounts.
                if (event.requestId == requestId) {
                    if (event.failed) {
                        runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                    } else if (event.data instanceof String) {
                        runOnUiThread(new ShowNoAccountTask(this));
                    } else {
                        @SuppressWarnings("unchecked")
                        List list = (List) event.data;
                        // New accounts are appended after any already taken from the intent extra;
                        // the UI task posted next shows them.
                        accounts.addAll(list);

                        runOnUiThread(new UpdateAccountListTask(this));
                    }
                }
                break;
            case 6:
                if (event.failed) {
                    runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                } else {
                    loggedIn = true;
                }
                // Cleared on every type-6 event, failed or not.
                event.propagating = false;
                break;
        }
    }

    @Override
    public void onResult(Event event) {
        switch (event.type) {
            case 19:
                // Only acts after a successful type-6 event has set loggedIn; before that, type-19
                // results are ignored.
                if (loggedIn) {
                    runOnUiThread(new RefreshAccountsTask(this));
                }
                break;
        }
    }

    private boolean loggedIn;

    @Override
    protected void onPrepareLoad() {
        ScreenshotBitmaps.lockPanel(mainPanel);

        progressPanel.setVisibility(View.VISIBLE);
        progressHint.setText(ResourceIds.getStringId("wy_progress_checking_account"));
        // requestId is set here, so type-3 events are only accepted after onPrepareLoad has run.
        requestId = ApiClient.getBoundUsers();
    }

    @Override
    protected void readIntentExtras(Intent extras) {
        super.readIntentExtras(extras);
        enableForce = extras.getBooleanExtra("force", false);
        noGuest = extras.getBooleanExtra("no_guest", false);
        promptBinding = extras.getBooleanExtra("prompt_binding", false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts loading auth methods only when none are loaded yet; UseAnotherAccount builds its
        // sign-in buttons from WiGame.authMethods.
        if (WiGame.authMethods == null || WiGame.authMethods.isEmpty()) {
            ApiClient.getAuthMethods();
        }
    }

}
