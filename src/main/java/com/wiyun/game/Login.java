/*
 * Runs the nickname sign-up screen, where the user picks a gender, one of five portraits and a
 * nickname, then drives registration, login and avatar upload from the events that follow.
 * readExtras registers this activity with EventManager for both events and results, and onDestroy
 * removes it. Submit calls ApiClient.register. A successful type-1 event supplies a user id that
 * goes to ApiClient.login. A successful type-6 event sets loginDone and uploads either the gallery
 * bitmap or an encoded built-in drawable. A type-19 result then finishes the activity. The guest
 * button and the back key register a guest, finish, or cancel the login, depending on the intent
 * flags.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResultListener;

import java.io.File;

public class Login extends Activity implements View.OnClickListener, ResultListener,
    EventListener {
  /**
   * Marker moved under the selected portrait by changing its left margin in selectPortrait.
   */
  private View hookIcon;
  private ImageButton portrait1;
  private ImageButton portrait2;
  private ImageButton portrait3;
  private ImageButton portrait4;
  private ImageButton portrait5;
  private EditText usernameInput;
  private Button maleButton;
  /**
   * Set from the "no_guest" extra. Together with forceLogin it hides the guest button and decides
   * what the back key does.
   */
  private boolean noGuest;
  private Button femaleButton;

  /**
   * Left package-visible and handed to ErrorNotifier together with mainPanel when an event fails.
   */
  View progressPanel;
  private View indicator;
  ViewGroup mainPanel;

  /**
   * Ranges from 1 to 5 and starts at 1 in readExtras. A value of 5 means customPortrait is
   * uploaded instead of a built-in drawable.
   */
  private int portraitIndex;
  private String userId;
  /**
   * Becomes true only after a successful type-6 event. Until then, type-19 results are ignored.
   */
  private boolean loginDone;
  private boolean forceLogin;
  private boolean promptBinding;

  /**
   * Full-size bitmap returned by the image picker. The activity owns it and recycles it when it is
   * replaced, after its bytes are taken for upload, and in onDestroy.
   */
  private Bitmap customPortrait;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(WiGame.screenOrientation);
    
    // requestWindowFeature has to run before setContentView, because Android rejects window
    // features once content has been added.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(ResourceIds.getLayoutId("wy_activity_login"));

    // Must run before bindViews, which reads forceLogin and noGuest to decide whether the guest
    // button is visible.
    readExtras();
    bindViews();
  }

  @Override
  protected void onDestroy() {
    if (customPortrait != null) {
      customPortrait.recycle();
      customPortrait = null;
    }

    // Login implements both listener interfaces, so it was added twice. Each cast selects the
    // registration that is being removed.
    EventManager.getInstance().removeListener((EventListener) this);
    EventManager.getInstance().removeListener((ResultListener) this);

    super.onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Runs after onCreate. The config is fetched only when it is missing or empty.
    if (WiGame.serverConfig == null || WiGame.serverConfig.isEmpty()) {
      ApiClient.fetchServerConfig();
    }
  }

  private void readExtras() {
    Intent intent = getIntent();
    forceLogin = intent.getBooleanExtra("force", false);
    noGuest = intent.getBooleanExtra("no_guest", false);
    promptBinding = intent.getBooleanExtra("prompt_binding", false);
    portraitIndex = 1;

    EventManager.getInstance().addListener((EventListener) this);
    EventManager.getInstance().addListener((ResultListener) this);
  }

  private void selectPortrait(int index) {
    portraitIndex = index;

    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hookIcon
        .getLayoutParams();
    // Margin is 40 + (index - 1) * 50 dp, converted to pixels. For example, index 3 gives 140 dp,
    // which is 280 px at density 2.0.
    lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
        40 + (portraitIndex - 1) * 50, getResources().getDisplayMetrics());
    // Changing the layout params alone does not relayout the view, so requestLayout applies the
    // new margin.
    hookIcon.requestLayout();

    // the fifth portrait is picked from the gallery
    if (index == 5) {
      try {
        // The result comes back through onActivityResult with request code 1, which loads or
        // resets customPortrait.
        startActivityForResult(ScreenshotBitmaps.createPickImageIntent(256, 256, 1, 1, null), 1);
      } catch (ActivityNotFoundException e) {
        Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_image_gallery"),
            Toast.LENGTH_SHORT).show();
      }
    }
  }

  private void bindViews() {
    maleButton = (Button) findViewById(ResourceIds.getViewId("wy_b_male"));
    femaleButton = (Button) findViewById(ResourceIds.getViewId("wy_b_female"));
    progressPanel = findViewById(ResourceIds.getViewId("wy_ll_progress_panel"));
    mainPanel = (ViewGroup) findViewById(ResourceIds.getViewId("wy_ll_main_panel"));
    usernameInput = (EditText) findViewById(ResourceIds.getViewId("wy_et_username"));
    indicator = findViewById(ResourceIds.getViewId("wy_iv_indicator"));
    hookIcon = findViewById(ResourceIds.getViewId("wy_iv_hook"));

    portrait1 = (ImageButton) findViewById(ResourceIds.getViewId("wy_ib_portrait_1"));
    portrait2 = (ImageButton) findViewById(ResourceIds.getViewId("wy_ib_portrait_2"));
    portrait3 = (ImageButton) findViewById(ResourceIds.getViewId("wy_ib_portrait_3"));
    portrait4 = (ImageButton) findViewById(ResourceIds.getViewId("wy_ib_portrait_4"));
    portrait5 = (ImageButton) findViewById(ResourceIds.getViewId("wy_ib_portrait_5"));
    portrait1.setOnClickListener(this);
    portrait2.setOnClickListener(this);
    portrait3.setOnClickListener(this);
    portrait4.setOnClickListener(this);
    portrait5.setOnClickListener(this);

    // Male is selected by default. Later code sends "M" or "F" to register based only on
    // maleButton.isSelected().
    maleButton.setSelected(true);
    maleButton.setOnClickListener(this);
    femaleButton = (Button) findViewById(ResourceIds.getViewId("wy_b_female"));
    femaleButton.setOnClickListener(this);

    Button guestButton = (Button) findViewById(ResourceIds.getViewId("wy_b_guest"));
    guestButton.setOnClickListener(this);
    // Guests are not offered when the login is forced or the caller passed no_guest.
    guestButton.setVisibility(forceLogin || noGuest ? View.GONE : View.VISIBLE);

    Button submitButton = (Button) findViewById(ResourceIds.getViewId("wy_b_submit"));
    submitButton.setOnClickListener(this);

    Button useBoundAccountBtn = (Button) findViewById(ResourceIds
        .getViewId("wy_b_use_bound_account"));
    useBoundAccountBtn.setOnClickListener(this);
  }

  @Override
  public void onResult(Event e) {
    switch (e.type) {
      // Ignored until loginDone is set, so a type-19 result that arrives before this activity's
      // own login completes does not close it.
      case 19: {
        if (loginDone) {
          // When binding is requested and the account is unbound, AccountRetrieval takes over with
          // process_pending, and WiGame.finishLogin is not called here.
          if (promptBinding && !WiGame.getMyInfo().isBound()) {
            Intent intent = new Intent(this, AccountRetrieval.class);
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
  }

  @Override
  public void onEvent(Event e) {
    switch (e.type) {
      case 1: {
        if (e.failed) {
          // ErrorNotifier goes through runOnUiThread so it touches the panels on the UI thread,
          // whatever thread delivered the event.
          runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, e));
        } else {
          // On success, e.data is cast to the user id string. The id is kept and used to start the
          // login.
          userId = (String) e.data;
          ApiClient.login(userId);
        }
        break;
      }
      case 6: {
        if (e.failed) {
          runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, e));
        } else {
          // Set before the upload starts, so the following type-19 result is allowed to finish the
          // activity.
          loginDone = true;
          if (portraitIndex == 5) {
            // The bytes are taken before the bitmap is recycled. After this point customPortrait
            // is null and cannot be uploaded again.
            byte[] data = ScreenshotBitmaps.bitmapToBytes(customPortrait);
            customPortrait.recycle();
            customPortrait = null;
            ApiClient.uploadAvatar(data);
          } else {
            // The key depends on gender and index. For example, female with index 2 gives
            // "wy_portrait_female_2", which is read as a resource and encoded for
            // setBuiltinAvatar.
            String portraitKey = maleButton.isSelected() ? String
                .format("wy_portrait_male_%d", portraitIndex) : String
                .format("wy_portrait_female_%d", portraitIndex);
            int res = ResourceIds.getDrawableId(portraitKey);
            String portraitStr = ScreenshotBitmaps.encode(ScreenshotBitmaps.readResource(this, res));
            ApiClient.setBuiltinAvatar(portraitStr);
          }
        }
        // Cleared on both success and failure.
        e.propagating = false;
        break;
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    switch (requestCode) {
      case 1: {
        // On cancel, an earlier custom bitmap stays selected. Without one, the selection falls
        // back to portrait 1, so index 5 is not left with nothing to upload.
        if (resultCode != RESULT_OK) {
          if (customPortrait == null) {
            selectPortrait(1);
          }
          break;
        }

        Bundle extras = data.getExtras();
        if (extras != null) {
          // The previous bitmap is recycled before a new one replaces it.
          if (customPortrait != null) {
            customPortrait.recycle();
            customPortrait = null;
          }

          // Thumbnail side is 36 dp in pixels. For example, at density 1.5 it is 54 px.
          int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
              36f, getResources().getDisplayMetrics());
          // The picker may return the bitmap inline under "data". Otherwise it is decoded from the
          // file named by "filePath".
          customPortrait = extras.getParcelable("data");
          if (customPortrait == null) {
            String filePath = extras.getString("filePath");
            if (!TextUtils.isEmpty(filePath)) {
              try {
                customPortrait = BitmapFactory.decodeFile(filePath);
              } catch (java.lang.OutOfMemoryError oom) {

              } finally {
                // The picked file is deleted in finally, whether decoding succeeded or not.
                File f = new File(filePath);
                if (f != null) {
                  f.delete();
                }
              }
            }
          }
          if (customPortrait != null) {
            // Only a scaled copy is shown on the button. The full customPortrait is kept for
            // upload.
            Bitmap scaled = ScreenshotBitmaps.scaleBitmap(customPortrait, w, w);
            portrait5.setImageBitmap(scaled);
          }
        }
        // no image came back: the fifth portrait has nothing to upload
        if (customPortrait == null) {
          selectPortrait(1);
        }

        break;
      }
      default: {
        super.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onClick(View v) {
    // View ids come from ResourceIds at run time and are not compile-time constants, so a chain of
    // if/else comparisons is used instead of a switch.
    int viewId = v.getId();

    if (viewId == ResourceIds.getViewId("wy_b_male")) {
      maleButton.setSelected(true);
      femaleButton.setSelected(false);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator
          .getLayoutParams();
      // The gender indicator sits at -20 dp for male and at 70 dp for female.
      lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          -20, getResources().getDisplayMetrics());
      indicator.requestLayout();

      // Only portraits 1 to 4 change with gender. Portrait 5 keeps the custom image.
      portrait1.setImageResource(ResourceIds.getDrawableId("wy_portrait_male_1"));
      portrait2.setImageResource(ResourceIds.getDrawableId("wy_portrait_male_2"));
      portrait3.setImageResource(ResourceIds.getDrawableId("wy_portrait_male_3"));
      portrait4.setImageResource(ResourceIds.getDrawableId("wy_portrait_male_4"));
    } else if (viewId == ResourceIds.getViewId("wy_b_female")) {
      maleButton.setSelected(false);
      femaleButton.setSelected(true);

      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator
          .getLayoutParams();
      lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          70, getResources().getDisplayMetrics());
      indicator.requestLayout();

      portrait1.setImageResource(ResourceIds.getDrawableId("wy_portrait_female_1"));
      portrait2.setImageResource(ResourceIds.getDrawableId("wy_portrait_female_2"));
      portrait3.setImageResource(ResourceIds.getDrawableId("wy_portrait_female_3"));
      portrait4.setImageResource(ResourceIds.getDrawableId("wy_portrait_female_4"));
    } else if (viewId == ResourceIds.getViewId("wy_b_guest")) {
      // Guest registration uses an empty name and "M". The activity finishes at once instead of
      // waiting for any event.
      ApiClient.register("", "M", true);
      finish();
    } else if (viewId == ResourceIds.getViewId("wy_b_submit")) {
      // The name is trimmed, so a whitespace-only nickname is rejected like an empty one.
      String username = usernameInput.getText().toString().trim();
      if (TextUtils.isEmpty(username)) {
        Toast.makeText(this, ResourceIds.getStringId("wy_toast_nickname_cannot_be_empty"),
            Toast.LENGTH_SHORT).show();
      } else {
        // Progress is shown and input is disabled while registration is in flight. The event
        // handlers take over from here.
        progressPanel.setVisibility(View.VISIBLE);
        ScreenshotBitmaps.disableViews(mainPanel);
        ApiClient.register(username, maleButton.isSelected() ? "M" : "F", false);
      }
    } else if (viewId == ResourceIds.getViewId("wy_b_use_bound_account")) {
      // The launch flags are forwarded so UseAnotherAccount can apply the same rules, and
      // from_login marks where it was started from.
      Intent i = new Intent(this, UseAnotherAccount.class);
      i.putExtra("from_login", true);
      i.putExtra("force", forceLogin);
      i.putExtra("no_guest", noGuest);
      i.putExtra("prompt_binding", promptBinding);
      startActivity(i);
      finish();
    } else if (viewId == ResourceIds.getViewId("wy_ib_portrait_1")) {
      selectPortrait(1);
    } else if (viewId == ResourceIds.getViewId("wy_ib_portrait_2")) {
      selectPortrait(2);
    } else if (viewId == ResourceIds.getViewId("wy_ib_portrait_3")) {
      selectPortrait(3);
    } else if (viewId == ResourceIds.getViewId("wy_ib_portrait_4")) {
      selectPortrait(4);
    } else if (viewId == ResourceIds.getViewId("wy_ib_portrait_5")) {
      selectPortrait(5);
    }
  }

  /**
   * Set on the first back key-down, so that key-up acts only for a press this activity saw begin.
   */
  private boolean backPressed;

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The initial press is consumed. Auto-repeat events fall through to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      backPressed = true;
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && backPressed) {
      backPressed = false;
      // A forced login is cancelled. Otherwise the user is registered as a guest unless noGuest is
      // set, and either way the activity finishes.
      if (forceLogin) {
        finish();
        WiGame.cancelLogin();
      } else {
        if (!noGuest) {
          ApiClient.register("", "M", true);
          finish();
        } else {
          finish();
        }
      }
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public boolean onSearchRequested() {
    // Returning false keeps the search key from opening search over this screen.
    return false;
  }
}
