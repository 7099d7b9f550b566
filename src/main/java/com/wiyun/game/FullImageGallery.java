/*
 * Shows a list of Screenshot objects from the intent as full-screen pages of a Workspace, one page
 * per screenshot, opening at the "start" index. Each inflated panel carries its Screenshot as a
 * tag and is stored in panels under a key built from "bscr_" and the big image reference;
 * onPostCreate then loads one bitmap per panel into bitmaps and shows the wy_panel view only where
 * no bitmap came back. setUp registers a receiver for IMAGE_DOWNLOADED broadcasts that onDestroy
 * unregisters, and touches reschedule the delayed hideHandler messages. Bitmaps are recycled when
 * the activity is destroyed.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.wiyun.game.model.json.Screenshot;
import com.wiyun.game.widget.CellLayout;
import com.wiyun.game.widget.Workspace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FullImageGallery extends Activity implements View.OnClickListener, View.OnLongClickListener,
        Animation.AnimationListener {
    private void readIntentExtras() {
        Intent intent = getIntent();
        screenshots = (List) intent.getSerializableExtra("screenshots");
        startIndex = intent.getIntExtra("start", 0);
    }

    /**
     * Must run before bindViews, which reads screenshots and fills panels. Both fades last 300 ms
     * and keep their end alpha, and only fadeIn has a listener, so in this class only its end sets
     * animationEnded back to true.
     */
    private void setUp() {
        readIntentExtras();

        panels = new HashMap();
        bitmaps = new HashMap();
        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setFillAfter(true);
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(this);

        ImageDownloader.start(getFilesDir());
        IntentFilter filter = new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED");
        registerReceiver(downloadReceiver, filter);
    }

    private void bindViews() {
        workspace = (Workspace) findViewById(ResourceIds.getId("wy_workspace"));
        footer = findViewById(ResourceIds.getId("wy_ll_footer"));

        // Starts in the finished state and schedules message 1 for 3000 ms, dropping any copy
        // already queued so only one is pending.
        animationEnded = true;
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessageDelayed(1, 3000l);

        // One screen per screenshot; the workspace already has one.
        int count = screenshots.size();
        // Adds count - 1 screens: with 3 screenshots size runs 2, 1, so two are added; with 0 or 1
        // none are. The next loop assumes the screen count then equals the list size.
        for (int i = 0, size = count - 1; size > 0; ++i, --size) {
            workspace.addScreen();
        }

        LayoutInflater li = LayoutInflater.from(this);
        count = workspace.getScreenCount();
        for (int i = 0; i < count; ++i) {
            String blobKey;
            View panel = li.inflate(ResourceIds.getLayout("wy_view_full_image_panel"), null);
            CellLayout cell = workspace.getScreenAt(i);
            cell.setOnLongClickListener(this);
            cell.addView(panel);
            Screenshot screenshot = (Screenshot) screenshots.get(i);
            panel.setTag(screenshot);
            // Screenshots sharing the same big image produce the same key, so only the last such
            // panel stays in panels and gets a bitmap in onPostCreate.
            blobKey = ScreenshotBitmaps.buildKey("bscr_", screenshot.getBig());
            panels.put(blobKey, panel);
        }

        workspace.setCurrentScreen(startIndex);

        Button b = (Button) findViewById(ResourceIds.getId("wy_b_back"));
        b.setOnClickListener(this);
        Button prev = (Button) findViewById(ResourceIds.getId("wy_b_prev"));
        prev.setOnClickListener(this);
        Button next = (Button) findViewById(ResourceIds.getId("wy_b_next"));
        next.setOnClickListener(this);
        // With at most one screenshot there is nowhere to page to, so both arrows are hidden but
        // still take up space.
        if (screenshots.size() <= 1) {
            prev.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Skips null and already recycled entries, then clears the map so no recycled bitmap stays
     * reachable through it.
     */
    private void recycleBitmaps() {
        Iterator<Bitmap> iter = bitmaps.values().iterator();
        while (iter.hasNext()) {
            Bitmap b = iter.next();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // While an animation is running, the footer animation is cleared and pending messages
            // 1 and 2 are replaced by message 2 at once and message 1 after 3000 ms; otherwise
            // only message 1 is pushed back to 3000 ms. The event is always passed on.
            if (!animationEnded) {
                footer.clearAnimation();
                hideHandler.removeMessages(2);
                hideHandler.removeMessages(1);
                hideHandler.sendEmptyMessage(2);
                hideHandler.sendEmptyMessageDelayed(1, 3000l);
            } else {
                hideHandler.removeMessages(1);
                hideHandler.sendEmptyMessageDelayed(1, 3000l);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationEnded = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.getId("wy_b_back")) {
            finish();
        } else if (id == ResourceIds.getId("wy_b_prev")) {
            // A false return from the workspace, when no move is made, shows a toast instead.
            if (!workspace.scrollToPrevious(false)) {
                Toast.makeText(this, ResourceIds.getString("wy_toast_already_first"), Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (id == ResourceIds.getId("wy_b_next")) {
            if (!workspace.scrollToNext(false)) {
                Toast.makeText(this, ResourceIds.getString("wy_toast_already_last"), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceIds.getLayout("wy_activity_full_image_gallery"));

        setUp();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here because setUp registered it; the bitmaps are recycled
        // only after the workspace is released and the receiver removed.
        workspace.release();

        fadeIn = null;
        fadeOut = null;

        unregisterReceiver(downloadReceiver);

        WiGame.cleanUp();

        recycleBitmaps();

        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Iterator<Map.Entry<String, View>> iter = panels.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, View> next = iter.next();
            View panel = next.getValue();
            Screenshot screenshot = (Screenshot) panel.getTag();
            ImageView imageView = (ImageView) panel.findViewById(ResourceIds.getId("wy_image"));
            // Runs after onCreate has built every panel, so each entry already has its Screenshot
            // tag and image view.
            Bitmap bitmap = ScreenshotBitmaps.loadBitmap(bitmaps, false, "bscr_", screenshot.getBig(),
                    screenshot.getBig());
            imageView.setImageBitmap(bitmap);
            panel.findViewById(ResourceIds.getId("wy_panel")).setVisibility(
                    bitmap == null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening search over the gallery.
        return false;
    }

    private List screenshots;
    private int startIndex;
    Map panels;
    Map bitmaps;
    private Workspace workspace;
    Animation fadeOut;
    Animation fadeIn;
    boolean animationEnded;
    View footer;
    private Handler hideHandler = new HideControlsHandler(this);
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
}
