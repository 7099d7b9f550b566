/*
 * An Android screen where the user writes a new topic, a reply, an activity post or feedback,
 * chosen by the post_mode intent extra, and may attach one picture, smileys and their location.
 * onCreate reads the extras, then sets up views for that mode. The picture comes back through
 * onActivityResult, from the gallery crop or from a camera capture followed by a crop, and is kept
 * as a full bitmap plus a small thumbnail. Posting validates the text, disables the form and calls
 * ApiClient; the outcome arrives later through onEvent from EventManager, which this screen joins
 * on create and leaves in onDestroy. One TextWatcher on both inputs removes a whole bracketed tag
 * when its closing bracket is deleted.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.io.File;

/**
 * The activity for users to compose a new topic, to reply a topic or to send feedback.
 * <br/>
 * 用于用户编写一条新话题、回复一条话题或发送反馈的界面
 *
 */
public class ComposeTopic extends Activity implements TextWatcher, View.OnClickListener, View.OnTouchListener, EventListener {
    private String appId;
    /**
     * Selects title, layout and which ApiClient call is used: 1 topic, 2 reply, 3 activity, 4
     * feedback; the extra defaults to 1.
     */
    int postMode;
    String topicId;

    /**
     * Shown while a post is in flight and handed to ErrorNotifier on failure.
     */
    View progressPanel;

    /**
     * Text put before the typed content, only in modes 2 and 4, when posting.
     */
    private String prefill;

    private EditText titleInput, contentInput;
    private TextView titleView, hintView;
    private TableLayout smileyPanel;
    private ImageView pictureView;

    /**
     * File Uri of the pending camera shot; it lives from the camera click until the crop result,
     * when its file is deleted and the field cleared.
     */
    private Uri photoUri;
    /**
     * Full picture that is encoded and sent with the post; thumbnail is its scaled copy for
     * display. Both are recycled in onDestroy.
     */
    private Bitmap originalBitmap;
    private Bitmap thumbnail;

    private String title;

    ViewGroup mainPanel;

    /**
     * Smiley names in resource order; position i matches drawable wy_smily_(i+1) and button id
     * 10000+i.
     */
    private String[] smileyNames;
    /**
     * Position of a deleted ']' noted by beforeTextChanged and used by afterTextChanged on the
     * same edit.
     */
    private int bracketIndex;
    private boolean deleteSmileyPending;

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Must run before bindViews, which reads postMode, title and smileyNames set here. Registers
     * this screen for post events; onDestroy removes it.
     */
    private void readIntentExtras() {
        Intent i = getIntent();
        this.appId = i.getStringExtra("app_id");
        this.postMode = i.getIntExtra("post_mode", 1);
        this.topicId = i.getStringExtra("topic_id");
        this.prefill = i.getStringExtra("prefill");
        this.title = i.getStringExtra("title");

        this.smileyNames = getResources().getStringArray(ResourceIds.getArrayId("wy_smily_array"));

        EventManager.getInstance().addPostListener(this);
    }

    private void bindViews() {
        titleInput = (EditText) findViewById(ResourceIds.getId("wy_et_title"));
        titleView = (TextView) findViewById(ResourceIds.getId("wy_tv_title"));
        hintView = (TextView) findViewById(ResourceIds.getId("wy_tv_hint"));
        contentInput = (EditText) findViewById(ResourceIds.getId("wy_et_content"));
        pictureView = (ImageView) findViewById(ResourceIds.getId("wy_iv_picture"));
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
        smileyPanel = (TableLayout) findViewById(ResourceIds.getId("wy_tl_smily_panel"));

        // post modes: 1 topic, 2 reply, 3 activity, 4 feedback
        switch (postMode) {
        case 1:
            titleView.setText(ResourceIds.getStringId("wy_title_compose_topic"));
            break;

        case 2:
            titleView.setText(ResourceIds.getStringId("wy_title_reply_topic"));
            hintView.setText(this.title);
            break;

        case 3:
            titleView.setText(ResourceIds.getStringId("wy_title_compose_activity"));
            break;

        case 4:
            titleView.setText(ResourceIds.getStringId("wy_title_send_feedback"));
            hintView.setText(ResourceIds.getStringId("wy_label_send_feedback_hint"));
            break;
        }

        // Only a new topic has its own title field; every other mode shows the hint line, which
        // modes 2 and 4 fill above and mode 3 leaves with the layout's own text.
        this.titleInput.setVisibility(this.postMode == 1 ? View.VISIBLE : View.GONE);
        this.hintView.setVisibility(this.postMode != 1 ? View.VISIBLE : View.GONE);

        ((Button) findViewById(ResourceIds.getId("wy_b_cancel"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_post"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_camera"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_images"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_smily"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_my_location"))).setOnClickListener(this);
        // Both inputs share the same watcher, so the tag removal works in the title too, and the
        // same touch handler hides the smiley panel.
        this.contentInput.addTextChangedListener(this);
        this.contentInput.setOnTouchListener(this);
        this.titleInput.addTextChangedListener(this);
        this.titleInput.setOnTouchListener(this);

        buildSmileyPanel();
    }

    /**
     * Rows hold up to 5 smiley buttons, each except the fifth followed by a 2px vertical
     * separator, so a full row has 5+4=9 cells. A horizontal separator row is added only between
     * rows, never after the last. With 12 smileys this makes rows of 5, 5 and 2 with two separator
     * rows.
     */
    private void buildSmileyPanel() {
        int index = 0;
        TableRow row = null;
        final int NUM_IN_ROW = 5;
        while (index < smileyNames.length) {
            row = new TableRow(this);
            smileyPanel.addView(row);

            for (int j = 0; j < NUM_IN_ROW && index < smileyNames.length; j++) {
                ImageButton ib = new ImageButton(this);
                ib.setBackgroundResource(ResourceIds.getDrawableId("wy_smily_bg"));
                ib.setImageResource(ResourceIds.getDrawableId(String.format("wy_smily_%d", index + 1)));
                // Offsetting by 10000 lets onClick tell smiley buttons from layout views and get
                // back the index as id-10000.
                ib.setId(10000 + index);
                ib.setOnClickListener(this);
                row.addView(ib);

                if (j < NUM_IN_ROW - 1) {
                    ImageView sep2 = new ImageView(this);
                    sep2.setImageResource(ResourceIds.getDrawableId("wy_separator_v_style1"));
                    sep2.setScaleType(ImageView.ScaleType.FIT_XY);
                    row.addView(sep2, new TableRow.LayoutParams(2, ViewGroup.LayoutParams.FILL_PARENT));
                }

                index++;
            }

            if (index < smileyNames.length) {
                TableRow row2 = new TableRow(this);
                smileyPanel.addView(row2);
                ImageView sep1 = new ImageView(this);
                sep1.setImageResource(ResourceIds.getDrawableId("wy_separator_h_style1"));
                sep1.setScaleType(ImageView.ScaleType.FIT_XY);
                TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2);
                // Spans all 9 cells of a full row so the line runs the whole width.
                lp.span = 9;
                row2.addView(sep1, lp);
            }
        }
    }

    /**
     * Called before the edit with the old text: count chars at start are replaced by after new
     * ones. Only a one-char deletion (count 1, after 0) of a ']' arms the pending tag removal; any
     * other edit disarms it.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (s.length() > start && s.charAt(start) == ']') {
            if (count == 1 && after == 0) {
                deleteSmileyPending = true;
                bracketIndex = start;
            } else {
                deleteSmileyPending = false;
            }
        } else {
            deleteSmileyPending = false;
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example: in "hi[smile]" deleting ']' at 8 leaves "hi[smile"; lastIndexOf('[', 7) is 2, and
     * delete(2, 8) leaves "hi". The search finds the nearest '[' before the bracket, so a location
     * tag is removed the same way. With no '[' before it, only the ']' is gone.
     */
    public void afterTextChanged(Editable s) {
        if (deleteSmileyPending) {
            // Cleared before s.delete, which fires the watcher again, so one armed deletion is
            // acted on at most once.
            deleteSmileyPending = false;
            String str = s.toString();
            // look for the opening bracket of the smiley whose closing bracket was removed
            int lastIndexOfLeftBracket = str.lastIndexOf('[', bracketIndex - 1);
            if (lastIndexOfLeftBracket != -1) {
                s.delete(lastIndexOfLeftBracket, bracketIndex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (WiGame.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(ResourceIds.getLayoutId("wy_activity_compose_topic"));

        readIntentExtras();
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is a pick-and-crop result, started from the gallery button or after a camera
        // shot; request 2 is the camera capture.
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                // The crop may return the picture inline under "data" or as a file under
                // "filePath"; the file is decoded and then deleted in the finally block either
                // way.
                Bundle b = data.getExtras();
                if (b != null) {
                    originalBitmap = b.getParcelable("data");

                    if (originalBitmap == null) {
                        String path = b.getString("filePath");
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                originalBitmap = BitmapFactory.decodeFile(path);
                            } catch (OutOfMemoryError e) {
                            } finally {
                                File f = new File(path);
                                if (f != null) {
                                    f.delete();
                                }
                            }
                        }
                    }

                    if (originalBitmap != null) {
                        // 32dp in pixels for this screen, e.g. 48px at density 1.5; the thumbnail
                        // is scaled into that square.
                        final int thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources()
                                .getDisplayMetrics());
                        thumbnail = ScreenshotBitmaps.scaleBitmap(originalBitmap, thumbnailSize, thumbnailSize);
                        pictureView.setVisibility(View.VISIBLE);
                        pictureView.setImageBitmap(thumbnail);
                        pictureView.requestLayout();
                    }
                }
            }

            // Runs whatever the crop result, so the camera file never outlives the crop, even when
            // the user cancels it.
            if (photoUri != null) {
                File f = new File(photoUri.getPath());
                if (f.exists()) {
                    f.delete();
                }
                photoUri = null;
            }
            break;

        case 2:
            if (resultCode == RESULT_OK) {
                // Crops the captured file and routes the result to request 1, where photoUri's
                // file is then removed.
                Intent i = ScreenshotBitmaps.createCropIntent(320, 480, 2, 3, photoUri);
                startActivityForResult(i, 1);
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Content is checked first for every mode; the title is required only for a new topic.
        // Both are trimmed, so whitespace-only text counts as empty.
        if (id == ResourceIds.getId("wy_b_post")) {
            String content = this.contentInput.getText().toString().trim();
            String title = this.titleInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_content_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            } else if (postMode == 1 && TextUtils.isEmpty(title)) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_title_cannot_be_empty"), Toast.LENGTH_SHORT).show();
            } else {
                // The form stays disabled with the progress panel shown until onEvent reports the
                // result.
                progressPanel.setVisibility(View.VISIBLE);

                ScreenshotBitmaps.disableViews(this.mainPanel);

                switch (this.postMode) {
                case 1:
                    ApiClient.postTopic(this.appId, title, content, ScreenshotBitmaps.encodeBitmap(originalBitmap));
                    break;

                case 2:
                // Feedback is sent through the same reply call as a topic reply, using topicId.
                case 4:
                    if (!TextUtils.isEmpty(prefill)) {
                        content = prefill + content;
                    }
                    ApiClient.replyTopic(this.appId, this.topicId, content, ScreenshotBitmaps.encodeBitmap(originalBitmap));
                    break;

                case 3:
                    ApiClient.postActivity(content, ScreenshotBitmaps.encodeBitmap(originalBitmap));
                    break;
                }
            }

        } else if (id == ResourceIds.getId("wy_b_cancel")) {
            hideKeyboard();
            finish();

        } else if (id == ResourceIds.getId("wy_ib_camera")) {
            try {
                File dir = Environment.getExternalStorageDirectory();
                // The name carries the current time in milliseconds, so each shot gets a fresh
                // file in external storage.
                File f = new File(dir, "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                photoUri = Uri.fromFile(f);

                Intent i = ScreenshotBitmaps.createCaptureIntent(photoUri);
                startActivityForResult(i, 2);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_camera"), Toast.LENGTH_SHORT).show();
            }

        } else if (id == ResourceIds.getId("wy_ib_images")) {
            try {
                // photoUri stays null here, so the cleanup at the end of request 1 does nothing
                // for gallery picks.
                Intent i = ScreenshotBitmaps.createCropIntent(320, 320, 1, 1, null);
                startActivityForResult(i, 1);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_image_gallery"), Toast.LENGTH_SHORT).show();
            }

        } else if (id == ResourceIds.getId("wy_ib_smily")) {
            // Toggles the panel; showing it also hides the keyboard, and touching an input hides
            // the panel again, so the two do not share the screen.
            if (smileyPanel.getVisibility() == View.VISIBLE) {
                smileyPanel.setVisibility(View.GONE);
            } else {
                smileyPanel.setVisibility(View.VISIBLE);
                hideKeyboard();
            }

        } else if (id == ResourceIds.getId("wy_ib_my_location")) {
            if (LocationHelper.hasLocation()) {
                // A blank line separates the location from any text already typed.
                if (contentInput.getText().length() > 0) {
                    contentInput.append("\n\n");
                }

                contentInput.append(ResourceIds.getString("wy_label_my_location_is_colon"));
                // Written as a bracketed tag, so the watcher deletes it whole when its ']' is
                // removed.
                contentInput.append(" [location=");

                contentInput.append(String.valueOf(WiGame.getLatitude()));
                contentInput.append(",");
                contentInput.append(String.valueOf(WiGame.getLongitude()));

                contentInput.append("]");
            } else {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_my_location"), Toast.LENGTH_SHORT).show();
            }

        } else if (id >= 10000) {
            // smiley buttons carry ids starting at 10000
            int index = contentInput.getSelectionEnd();
            StringBuffer sb = new StringBuffer();
            sb.append("[").append(smileyNames[id - 10000]).append("]");
            contentInput.getEditableText().insert(index, sb.toString());
        }
    }

    /**
     * Pairs with addPostListener in readIntentExtras, so the manager holds no reference to a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        if (thumbnail != null && !thumbnail.isRecycled()) {
            thumbnail.recycle();
            thumbnail = null;
        }

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
        }

        EventManager.getInstance().removePostListener(this);

        super.onDestroy();
    }

    /**
     * Reacts only to event types 60, 63 and 65 and ignores the rest. View work goes through
     * runOnUiThread because views may only be touched on the UI thread.
     */
    public void onEvent(Event event) {
        switch (event.type) {
        case 60:
        case 63:
        case 65:
            if (event.failed) {
                runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
            } else {
                runOnUiThread(new ResultNotifier(this));
            }
            break;
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the EditText still moves focus and cursor
     * after the panel is hidden.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (v == contentInput || v == titleInput) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                smileyPanel.setVisibility(View.GONE);
                break;
            }
        }
        return false;
    }
}
