/*
 * Lets the player pick a new avatar from the camera or the gallery, crop it to 256x256 at a 1:1
 * ratio, preview it and upload it. A camera capture (request 2) writes to a temporary file whose
 * Uri is then passed to a crop request (request 1). The gallery button starts request 1 directly.
 * Request 1's result fills the portrait bitmap and the preview, and upload sends its bytes through
 * ApiClient.uploadAvatar. The upload result arrives as event type 23: failure goes to
 * ErrorNotifier and success to FinishNotifier, both on the UI thread. The activity owns the bitmap
 * and recycles it in onDestroy.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.io.File;

public class ChangeMyPortrait extends Activity implements View.OnClickListener, EventListener {
    private ImageView portraitView;
    private TextView hintView;
    private View progressPanel;
    private ViewGroup mainPanel;
    /**
     * Stays null until a crop result yields a bitmap; upload refuses to run while it is null.
     */
    private Bitmap portrait;
    /**
     * Temporary camera output file; set when the camera is started and deleted and cleared once
     * the crop result comes back.
     */
    private Uri cameraUri;

    private void registerListener() {
        EventManager.getInstance().addListener(this);
    }

    private void initViews() {
        hintView = (TextView) findViewById(ResourceIds.getId("wy_tv_hint"));
        portraitView = (ImageView) findViewById(ResourceIds.getId("wy_iv_portrait"));
        progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
        mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));

        ((Button) findViewById(ResourceIds.getId("wy_b_cancel"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_b_upload"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_camera"))).setOnClickListener(this);
        ((ImageButton) findViewById(ResourceIds.getId("wy_ib_images"))).setOnClickListener(this);
    }

    @Override
    public void onEvent(Event event) {
        switch (event.type) {
            // Only event type 23 is handled; the failure branch gets both panels so the locked
            // form can be dealt with.
            case 23:
                if (event.failed) {
                    runOnUiThread(new ErrorNotifier(this, progressPanel, mainPanel, event));
                } else {
                    runOnUiThread(new FinishNotifier(this));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // Photo taken by the camera, crop it next
                if (resultCode == RESULT_OK) {
                    // Crops the captured file with the same size and ratio as the gallery path and
                    // reuses request 1, so both paths end in the same branch.
                    startActivityForResult(ScreenshotBitmaps.createCropIntent(256, 256, 1, 1, cameraUri), 1);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop result may carry the bitmap directly in "data"; if not, a
                        // "filePath" extra is decoded instead.
                        portrait = extras.getParcelable("data");
                        if (portrait == null) {
                            final String filePath = extras.getString("filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                try {
                                    // An OutOfMemoryError while decoding is swallowed, which
                                    // leaves portrait null and the hint still showing.
                                    portrait = BitmapFactory.decodeFile(filePath);
                                } catch (OutOfMemoryError ignored) {
                                } finally {
                                    // The file is deleted in finally, so it is removed whether or
                                    // not decoding worked.
                                    final File file = new File(filePath);
                                    if (file != null) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                        // The preview is swapped in only when a bitmap was obtained; otherwise the
                        // previous hint or image stays.
                        if (portrait != null) {
                            hintView.setVisibility(View.INVISIBLE);
                            portraitView.setVisibility(View.VISIBLE);
                            portraitView.setImageBitmap(portrait);
                            portraitView.requestLayout();
                        }
                    }
                }
                // Runs for any request 1 result, including cancel, so the camera file is removed
                // after cropping; on the gallery path cameraUri is null and this is skipped.
                if (cameraUri != null) {
                    final File f = new File(cameraUri.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                    cameraUri = null;
                }
                break;
            default:
                // Request codes other than 1 and 2 go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.getId("wy_b_upload")) {
            if (portrait == null) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_please_select_portrait"), Toast.LENGTH_SHORT).show();
            } else {
                final byte[] bytes = ScreenshotBitmaps.bitmapToBytes(portrait);
                // If conversion yields null, nothing is sent and the UI is not locked.
                if (bytes != null) {
                    progressPanel.setVisibility(View.VISIBLE);
                    ScreenshotBitmaps.disableViews(mainPanel);
                    ApiClient.uploadAvatar(bytes);
                }
            }
        } else if (id == ResourceIds.getId("wy_b_cancel")) {
            finish();
        } else if (id == ResourceIds.getId("wy_ib_camera")) {
            try {
                // The current time in milliseconds gives each capture a new file name in external
                // storage.
                cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "pic_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));

                startActivityForResult(ScreenshotBitmaps.createCaptureIntent(cameraUri), 2);
            } catch (ActivityNotFoundException e) {
                // Shown when no activity on the device can handle the capture intent.
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_camera"), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ResourceIds.getId("wy_ib_images")) {
            try {
                // Starts the crop directly with no source Uri and the same 256x256, 1:1 settings
                // as the camera path.
                startActivityForResult(ScreenshotBitmaps.createCropIntent(256, 256, 1, 1, null), 1);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_no_image_gallery"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full screen follows WiGame.fullScreen, while the title bar is always removed before
        // setContentView.
        if (WiGame.fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(ResourceIds.getLayout("wy_activity_change_my_portrait"));
        registerListener();
        initViews();
    }

    @Override
    protected void onDestroy() {
        EventManager.getInstance().removeListener(this);
        if (portrait != null) {
            // Frees the bitmap's pixel memory now instead of waiting for garbage collection.
            portrait.recycle();
            portrait = null;
        }
        super.onDestroy();
    }
}
