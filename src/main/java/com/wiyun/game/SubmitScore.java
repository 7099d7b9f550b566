/*
 * Shows the player's name, portrait and formatted pending score, submits that score once the
 * screen is ready, and shows the number returned in the reply. loadArguments reads the
 * PendingScore and registers the event listener and the image receiver before bindViews fills the
 * views. onPostCreate sends the submit request, and onEvent acts only on the reply with that
 * request's id. Portrait downloads arrive as broadcasts that update portraitView through
 * bitmapCache, and onDestroy removes the listener and receiver and stops the downloader.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.model.json.Leaderboard;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class SubmitScore extends Activity implements View.OnClickListener, EventListener {
	
	/**
	 * Read from the pending_score extra. bindViews, onPostCreate and the leaderboard button all
	 * read its fields, so the extra must be present.
	 */
	private PendingScore pendingScore;
	protected Map bitmapCache;
	
	private TextView usernameText;
	private TextView scoreText;
	TextView rankText;
	View progressPanel;
	ImageView portraitView;
	ViewGroup mainPanel;
	
	/**
	 * Id of the submit request; events with any other id are ignored.
	 */
	private long requestId;
	
	private void loadArguments() {
		Intent intent = getIntent();
		pendingScore = (PendingScore) intent.getSerializableExtra("pending_score");
		
		ImageDownloader.start(getFilesDir());
		bitmapCache = new HashMap();
		
		EventManager.getInstance().addListener(this);
		
		IntentFilter filter = new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED");
		registerReceiver(imageReceiver, filter);
	}
	
	private void bindViews() {
		progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
		mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
		portraitView = (ImageView) findViewById(ResourceIds.getId("wy_iv_portrait"));
		usernameText = (TextView) findViewById(ResourceIds.getId("wy_tv_username"));
		scoreText = (TextView) findViewById(ResourceIds.getId("wy_tv_score"));
		rankText = (TextView) findViewById(ResourceIds.getId("wy_tv_rank"));
		
		usernameText.setText(WiGame.getMyName());
		// Without a cached leaderboard, or for a board that is not in time format, the raw score
		// is shown.
		Leaderboard board = ModelCache.getLeaderboard(pendingScore.leaderboardId);
		if (board != null) {
			if (board.isTimeFormat()) {
				// the score is a time in milliseconds
				int secs = (int) (pendingScore.score / 1000);
				int mins = secs / 60;
				secs = secs % 60;
				int millis = (int) (pendingScore.score % 1000);
				// Milliseconds are shown only when non-zero, and minutes only when non-zero. For
				// example, 125034 gives 2:05.034, 90000 gives 1:30, 45000 gives 45 and 7250 gives
				// 7.250.
				if (millis == 0) {
					if (mins == 0) {
						scoreText.setText(String.valueOf(secs));
					} else {
						scoreText.setText(String.format("%d:%02d", mins, secs));
					}
				} else {
					if (mins == 0) {
						scoreText.setText(String.format("%d.%03d", secs, pendingScore.score % 1000));
					} else {
						scoreText.setText(String.format("%d:%02d.%03d", mins, secs, pendingScore.score % 1000));
					}
				}
			} else {
				scoreText.setText(String.valueOf(pendingScore.score));
			}
		} else {
			scoreText.setText(String.valueOf(pendingScore.score));
		}
		
		UserProfile profile = WiGame.getMyInfo();
		// The key is p_ followed by the user id, the same prefix the image receiver looks for when
		// a download finishes.
		portraitView.setImageBitmap(ScreenshotBitmaps.getPortrait(bitmapCache,
				false,
				ScreenshotBitmaps.buildKey("p_", profile.getId()),
				profile.getAvatarUrl(),
				profile.getGender()));
		
		((Button) findViewById(ResourceIds.getId("wy_b_close"))).setOnClickListener(this);
		((Button) findViewById(ResourceIds.getId("wy_b_open_leaderboard"))).setOnClickListener(this);
	}

	private BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			final Bundle extras = intent.getExtras();
			// Broadcasts without extras are dropped.
			if (extras == null) {
				return;
			}
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					String iconId = extras.getString("icon_id");
					Object data = extras.get("icon_data");

					// Only portrait keys are handled. The id after p_ selects the current user or
					// a cached user, and nothing changes when neither is found.
					if (iconId.startsWith("p_")) {
						String userId = iconId.substring(2);
						boolean isMe = TextUtils.equals(userId, WiGame.getMyInfo().getId());
						UserProfile u = (isMe ? WiGame.getMyInfo() : null);
						if (u != null || (u = ModelCache.getUser(userId)) != null) {
							portraitView.setImageBitmap(ScreenshotBitmaps.cachePortrait(SubmitScore.this, bitmapCache, isMe, iconId, data, u.getAvatarUrl(), u.getGender()));
						}
					}
				}
			});
		}
	};
	
	/**
	 * Recycles each live bitmap and empties the map.
	 */
	private void clearBitmapCache() {
		if (bitmapCache != null) {
			for (Bitmap bmp : (Collection<Bitmap>) bitmapCache.values()) {
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			bitmapCache.clear();
		}
	}
	
	@Override
	public void onEvent(final Event e) {
		switch (e.type) {
		case 17:
			if (e.requestId == requestId) {
				// Marks the matching reply as handled whether it failed or not.
				e.unhandled = false;
				if (e.failed) {
					runOnUiThread(new Runnable() {
						
						public void run() {
							progressPanel.setVisibility(View.GONE);
							ScreenshotBitmaps.enableChildren(mainPanel);
							Toast.makeText(SubmitScore.this, ResourceIds.getStringId("wy_toast_submit_score_to_cloud_failed"), Toast.LENGTH_LONG).show();
						}
					});
				} else {
					// A totalCount of 0 hides the rank text; any other value is shown as is in
					// rankText.
					if (e.totalCount == 0) {
						runOnUiThread(new Runnable() {
							
							public void run() {
								progressPanel.setVisibility(View.GONE);
								ScreenshotBitmaps.enableChildren(mainPanel);
								rankText.setVisibility(View.GONE);
							}
						});
						break;
					} else {
						runOnUiThread(new Runnable() {
	
							public void run() {
								progressPanel.setVisibility(View.GONE);
								ScreenshotBitmaps.enableChildren(mainPanel);
								rankText.setText(String.valueOf(e.totalCount));
							}
						});
					}
				}
			}
			break;
		}
	}
	
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getId("wy_b_close")) {
			finish();
		} else if (id == ResourceIds.getId("wy_b_open_leaderboard")) {
			// Opens the leaderboard the score was submitted to, then closes this screen.
			WiGame.openLeaderboard(pendingScore.leaderboardId);
			finish();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayout("wy_activity_submit_score"));
		
		loadArguments();
		bindViews();
	}

	protected void onDestroy() {
		EventManager.getInstance().removeListener(this);
		unregisterReceiver(imageReceiver);
		ImageDownloader.stop();
		// Clearing the image first keeps the view from holding a bitmap that clearBitmapCache
		// recycles next.
		portraitView.setImageBitmap(null);
		clearBitmapCache();
		
		super.onDestroy();
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		progressPanel.setVisibility(View.VISIBLE);
		ScreenshotBitmaps.disableChildren(mainPanel);
		
		// Sent after onCreate, so the listener is already registered; the panel stays disabled
		// until onEvent handles the reply.
		requestId = ApiClient.submitScore(pendingScore.leaderboardId,
				pendingScore.score,
				pendingScore.blob,
				pendingScore.latitude,
				pendingScore.longitude,
				pendingScore.timestamp);
	}
}
