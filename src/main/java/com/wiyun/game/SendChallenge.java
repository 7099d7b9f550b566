/*
 * Lets the player pick opponents from three tabs and send them a challenge carrying the score, a
 * bet and the blob from the intent. onPostCreate requests the challenge definition; its reply
 * stores challengeConfig and requests friends. The neighbor and competitor tabs load their lists
 * when first opened, with neighbors fetched in pages of 25. Picks gather in selectedPlayers, keyed
 * by user id across all tabs, and send joins those ids into one request whose success posts 10141
 * and finishes. Each list request overwrites requestId, and list replies are acted on only when
 * they match it, while image broadcasts fill bitmapCache and refresh the list.
 */
package com.wiyun.game;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.model.json.Achievement2;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendChallenge extends ListActivity implements View.OnClickListener, View.OnFocusChangeListener, EventListener {
	private EditText messageEdit;
	private Button friendsTab;
	private Button neighborsTab;
	private Button competitorsTab;
	
	private byte[] blob;
	long requestId;
	private String definitionId;
	
	/**
	 * Null until the definition reply arrives; send and the bet picker both read its minimum and
	 * maximum points.
	 */
	Achievement2 challengeConfig;
	int score;
	/**
	 * Starts at 0 and changes only through the BidPicker result.
	 */
	int bet;
	private String leaderboardId;
	List friends;
	List neighbors;
	List competitors;
	/**
	 * Maps user id to profile for every picked player on any tab. Because the keys are ids, a
	 * player shown on two tabs is one entry.
	 */
	Map selectedPlayers;
	/**
	 * Set only on a successful reply. A tab whose load failed, or whose reply was ignored because
	 * a later request replaced requestId, therefore requests again the next time it is opened.
	 */
	private boolean competitorsLoaded;
	private boolean neighborsLoaded;
	/**
	 * Server-side neighbor total taken from the last page; loadMoreNeighbors compares it with the
	 * loaded count.
	 */
	int totalNeighbors;
	/**
	 * 1 is friends, 2 neighbors and 3 competitors, as set by the tab clicks; it chooses the list
	 * that getItemAt, getItemType, selectAll and deselectAll use.
	 */
	int tabMode;
	
	View progressPanel;
	ViewGroup mainPanel;
	TextView challengeNameText;
	TextView scoreAndBetText;
	
	/**
	 * Bitmaps keyed by icon id, filled by the image receiver and recycled in onDestroy.
	 */
	Map bitmapCache;
	private BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle extras = intent.getExtras();
			// The cache and the list are touched on the UI thread, where the adapter reads them.
			runOnUiThread(new Runnable() {
				
				public void run() {
					String iconId = extras.getString("icon_id");
					Object data = extras.get("icon_data");
					ScreenshotBitmaps.cacheBitmap(SendChallenge.this, bitmapCache, iconId, data);
					// onDestroy sets the adapter to null, so a runnable that runs after that only
					// caches the bitmap and skips the refresh.
					if (getListAdapter() == null) {
						return;
					}
					
					notifyListChanged();
				}
			});
		}
	};
	
	private void loadIntent() {
		Intent intent = getIntent();
		definitionId = intent.getStringExtra("def_id");
		score = intent.getIntExtra("score", 0);
		blob = intent.getByteArrayExtra("blob");
		leaderboardId = intent.getStringExtra("leaderboard_id");
		
		competitors = new ArrayList();
		friends = new ArrayList();
		neighbors = new ArrayList();
		selectedPlayers = new HashMap();
		bitmapCache = new HashMap();
		// The friends tab is shown first, matching the selected state bindViews gives friendsTab.
		tabMode = 1;
		
		ImageDownloader.start(getFilesDir());
		IntentFilter filter = new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED");
		// Unregistered in onDestroy; the receiver's runnable relies on the bitmapCache created
		// above.
		registerReceiver(imageReceiver, filter);
		EventManager.getInstance().addListener(this);
	}
	
	/**
	 * An empty list yields a placeholder string instead of a profile. On the neighbor tab that
	 * text depends on whether a location is known, and a position at or past the loaded neighbors
	 * yields null for the load-more row; for example, with 25 neighbors loaded, position 25
	 * returns null and getItemType gives 5.
	 */
	Object getItemAt(int pos) {
		if (tabMode == 1) {
			return friends.isEmpty() ? ResourceIds.getText("wy_send_challenge_label_you_have_no_friends")
					: friends.get(pos);
		} else if (tabMode == 2) {
			if (neighbors.isEmpty()) {
				return getString(LocationHelper.hasLocation() ? ResourceIds.getStringId("wy_send_challenge_label_no_neighbors")
						: ResourceIds.getStringId("wy_send_challenge_label_cannot_locate_myself"));
			}
			return pos < neighbors.size() ? neighbors.get(pos) : null;
		} else {
			return competitors.isEmpty() ? ResourceIds.getText("wy_label_no_competitor_found")
					: competitors.get(pos);
		}
	}
	
	//1, friend
	//2, placeholder text for an empty list
	//3, neighbor
	//4, competitor
	//5, "load more neighbors"
	final int getItemType(int pos) {
		if (tabMode == 1) {
			return friends.isEmpty() ? 2 : 1;
		} else if (tabMode == 2) {
			if (neighbors.isEmpty()) {
				return 2;
			}
			
			// Any position past the loaded neighbors is the load-more row whether or not more
			// exist; loadMoreNeighbors itself checks totalNeighbors.
			return pos < neighbors.size() ? 3 : 5;
		} else {
			return competitors.isEmpty() ? 2 : 4;
		}
	}
	
	private void bindViews() {
		progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
		mainPanel = (ViewGroup) findViewById(ResourceIds.getId("wy_ll_main_panel"));
		challengeNameText = (TextView) findViewById(ResourceIds.getId("wy_tv_challenge_name"));
		scoreAndBetText = (TextView) findViewById(ResourceIds.getId("wy_tv_score_and_bet"));
		
		messageEdit = (EditText) findViewById(ResourceIds.getId("wy_et_challenge_message"));
		messageEdit.setOnFocusChangeListener(this);
		
		((Button) findViewById(ResourceIds.getId("wy_b_send"))).setOnClickListener(this);
		((Button) findViewById(ResourceIds.getId("wy_b_close"))).setOnClickListener(this);
		((Button) findViewById(ResourceIds.getId("wy_b_bet"))).setOnClickListener(this);
		
		friendsTab = (Button) findViewById(ResourceIds.getId("wy_tab"));
		friendsTab.setOnClickListener(this);
		friendsTab.setSelected(true);
		neighborsTab = (Button) findViewById(ResourceIds.getId("wy_tab2"));
		neighborsTab.setOnClickListener(this);
		competitorsTab = (Button) findViewById(ResourceIds.getId("wy_tab3"));
		competitorsTab.setOnClickListener(this);
		// The competitor tab needs a leaderboard id, so it is hidden when none was passed.
		competitorsTab.setVisibility(TextUtils.isEmpty(leaderboardId) ? View.GONE : View.VISIBLE);
		
		// A long press on the list opens the select-all and deselect-all menu built in
		// onCreateContextMenu.
		getListView().setOnCreateContextMenuListener(this);
		setListAdapter(new FriendAdapter(this));
	}
	
	private void clearBitmapCache() {
		// Skips null and already recycled entries, then empties the map.
		for (Bitmap bmp : (Collection<Bitmap>) bitmapCache.values()) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		bitmapCache.clear();
	}
	
	final void notifyListChanged() {
		ListAdapter adapter = getListAdapter();
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
	
	private void loadMoreNeighbors() {
		// Does nothing when every neighbor is loaded or no location is known. The loaded count is
		// passed as the third argument: with 25 of 60 loaded it passes 25 and 25, and the reply
		// appends the new page.
		if (totalNeighbors > neighbors.size() && LocationHelper.hasLocation()) {
			int page = neighbors.size();
			
			progressPanel.setVisibility(View.VISIBLE);
			ScreenshotBitmaps.disableChildren(mainPanel);
			requestId = ApiClient.getNeighbors(WiGame.getLatitude(), WiGame.getLongitude(), page, 25);
		}
	}
	
	/**
	 * Removes only the current tab's players; picks made on other tabs stay selected.
	 */
	private void deselectAll() {
		List list = null;
		switch (tabMode) {
		case 1:
			list = friends;
			break;
		case 2:
			list = neighbors;
			break;
		case 3:
			list = competitors;
			break;
		}
		for (UserProfile p : (List<UserProfile>) list) {
			selectedPlayers.remove(p.getId());
		}
		
		notifyListChanged();
	}
	
	/**
	 * Adds every player of the current tab; re-adding an id that is already picked just replaces
	 * its entry.
	 */
	private void selectAll() {
		List list = null;
		switch (tabMode) {
		case 1:
			list = friends;
			break;
		case 2:
			list = neighbors;
			break;
		case 3:
			list = competitors;
			break;
		}
		for (UserProfile p : (List<UserProfile>) list) {
			selectedPlayers.put(p.getId(), p);
		}
		
		notifyListChanged();
	}
	
	@Override
	public void onEvent(Event e) {
		switch (e.type) {
		// The definition reply is not matched by id, because onPostCreate does not keep the id of
		// that request. Failure shows a toast and closes the screen.
		case 55:
			if (e.failed) {
				runOnUiThread(new Runnable() {
					
					public void run() {
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
						Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_toast_failed_to_get_challenge_config"),
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
				return;
			}
			
			challengeConfig = (Achievement2) e.data;
			// Friends are requested only here, once, with 0 and 50 as the range arguments.
			requestId = ApiClient.getFriends(WiGame.getMyId(), 0, 50);
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					challengeNameText.setText(challengeConfig.getName());
					String fmt = ResourceIds.getText("wy_label_score_is_x_bet_is_y");
					// Score is passed as a string and bet as an int to the same format string that
					// onActivityResult uses.
					scoreAndBetText.setText(String.format(fmt, String.valueOf(score), bet));
				}
			});
			break;
		case 19:
			// Only the current request counts. The event is marked handled, the panel is
			// re-enabled and a network error toast is shown, while the lists stay as they were.
			if (requestId == e.requestId) {
				runOnUiThread(new Runnable() {
					
					public void run() {
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
						Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_label_network_error"), Toast.LENGTH_LONG).show();
					}
				});
				e.unhandled = false;
			}
			break;
		case 28:
			// Friends reply; a failure leaves friends unchanged, so an empty tab keeps showing its
			// placeholder.
			if (requestId == e.requestId) {
				if (e.failed) {
					runOnUiThread(new Runnable() {
						
						public void run() {
							progressPanel.setVisibility(View.GONE);
							ScreenshotBitmaps.enableChildren(mainPanel);
							Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_label_network_error"), Toast.LENGTH_LONG).show();
						}
					});
					
					break;
				}
				
				final List list = (List) e.data;
				
				// the list's data changes on the UI thread, where the list reads it
				runOnUiThread(new Runnable() {
					
					public void run() {
						friends.addAll(list);
						notifyListChanged();
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
					}
				});
			}
			break;
		case 26:
			if (e.requestId == requestId) {
				if (e.failed) {
					runOnUiThread(new Runnable() {
						
						public void run() {
							Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_send_challenge_label_cannot_load_neighbors"),
									Toast.LENGTH_SHORT).show();
							progressPanel.setVisibility(View.GONE);
							ScreenshotBitmaps.enableChildren(mainPanel);
						}
					});
					break;
				}
				
				neighborsLoaded = true;
				// e.totalCount is the server-side total used by loadMoreNeighbors. Each page is
				// appended, never replaced.
				final int total = e.totalCount;
				
				final List list = (List) e.data;
				
				runOnUiThread(new Runnable() {
					
					public void run() {
						totalNeighbors = total;
						neighbors.addAll(list);
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
						notifyListChanged();
					}
				});
			}
			break;
		case 27:
			if (e.requestId == requestId) {
				if (e.failed) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_label_failed_to_load_competitors"),
									Toast.LENGTH_SHORT).show();
							progressPanel.setVisibility(View.GONE);
							ScreenshotBitmaps.enableChildren(mainPanel);
						}
					});
					
					break;
				}
				
				competitorsLoaded = true;
				final List list = (List) e.data;
				
				runOnUiThread(new Runnable() {
					public void run() {
						competitors.addAll(list);
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
						notifyListChanged();
					}
				});
			}
			break;
		// The send reply is not filtered by requestId. Success posts 10141 with no payload and
		// closes; failure re-enables the panel so the user can try again.
		case 56:
			if (e.failed) {
				runOnUiThread(new Runnable() {
					
					public void run() {
						Toast.makeText(SendChallenge.this, ResourceIds.getStringId("wy_toast_failed_to_send_challenge"),
								Toast.LENGTH_SHORT).show();
						progressPanel.setVisibility(View.GONE);
						ScreenshotBitmaps.enableChildren(mainPanel);
					}
				});
			} else {
				Message m = WiGame.getHandler().obtainMessage(10141);
				WiGame.getHandler().sendMessage(m);
				finish();
			}
			break;
		}
	}

	/**
	 * Request code 1 is the BidPicker started from the bet button. Only an OK result changes the
	 * bet, which becomes 0 when the value extra is missing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				bet = data.getIntExtra("value", 0);
				String fmt = ResourceIds.getText("wy_label_score_is_x_bet_is_y");
				scoreAndBetText.setText(String.format(fmt, String.valueOf(score), bet));
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getId("wy_b_send")) {
			// Three checks run before anything is sent: at least one pick, a bet not below the
			// definition's minimum, and, for a positive bet, enough points for the bet times the
			// number of picks. For example, a bet of 10 with 3 picks needs 30 points.
			if (selectedPlayers.isEmpty()) {
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_select_one_friend_at_least"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (bet < challengeConfig.getMinPoint()) {
				Toast.makeText(this, ResourceIds.getStringId("wy_toast_challenge_require_bid"),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (bet > 0 && bet * selectedPlayers.size() > WiGame.getMyInfo().getPoints()) {
				Toast.makeText(this,
						String.format(ResourceIds.getText("wy_toast_point_is_not_enough"), bet * selectedPlayers.size()),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			StringBuilder sb = new StringBuilder();
			// Joins the picked ids with commas and drops the trailing one, so ids a and b give
			// a,b; the HashMap's iteration order decides the sequence.
			for (Map.Entry<String, UserProfile> entry : (Set<Map.Entry<String, UserProfile>>) selectedPlayers.entrySet()) {
				sb.append(entry.getKey());
				sb.append(',');
			}
			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
			
			progressPanel.setVisibility(View.VISIBLE);
			ScreenshotBitmaps.disableChildren(mainPanel);
			
			// The message is trimmed; the score, bet and blob from the intent are passed along
			// unchanged.
			requestId = ApiClient.sendChallenge(challengeConfig.getId(),
					messageEdit.getText().toString().trim(),
					sb.toString(),
					score,
					bet,
					blob);
		} else if (id == ResourceIds.getId("wy_b_bet")) {
			// The picker gets the minimum, maximum and current bet, and its answer returns through
			// onActivityResult with code 1.
			Intent intent = new Intent(this, BidPicker.class);
			intent.putExtra("min", challengeConfig.getMinPoint());
			intent.putExtra("max", challengeConfig.getMaxPoint());
			intent.putExtra("init", bet);
			startActivityForResult(intent, 1);
		} else if (id == ResourceIds.getId("wy_b_close")) {
			finish();
		} else if (id == ResourceIds.getId("wy_tab")
				|| id == ResourceIds.getId("wy_tab2")
				|| id == ResourceIds.getId("wy_tab3")) {
			// A click on the tab that is already selected is ignored, so its list is not reloaded.
			if (!v.isSelected()) {
				friendsTab.setSelected(false);
				neighborsTab.setSelected(false);
				competitorsTab.setSelected(false);
				
				v.setSelected(true);
				
				if (id == ResourceIds.getId("wy_tab")) {
					tabMode = 1;
					notifyListChanged();
				} else if (id == ResourceIds.getId("wy_tab2")) {
					// Without a location no request is made, and the tab shows the cannot-locate
					// text from getItemAt.
					if (!neighborsLoaded && LocationHelper.hasLocation()) {
						progressPanel.setVisibility(View.VISIBLE);
						ScreenshotBitmaps.disableChildren(mainPanel);
						requestId = ApiClient.getNeighbors(WiGame.getLatitude(), WiGame.getLongitude(), 0, 25);
					}
					
					tabMode = 2;
					notifyListChanged();
				} else {
					// Competitors are requested with the leaderboard id and this score, again each
					// time the tab opens until one load succeeds.
					if (!competitorsLoaded) {
						progressPanel.setVisibility(View.VISIBLE);
						ScreenshotBitmaps.disableChildren(mainPanel);
						requestId = ApiClient.getCompetitors(leaderboardId, score);
					}
					
					tabMode = 3;
					notifyListChanged();
				}
			}
		}
	}

	/**
	 * Ids 1 and 2 are the two entries added in onCreateContextMenu.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			selectAll();
			break;
		case 2:
			deselectAll();
			break;
		default:
			return super.onContextItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		// Window flags and requestWindowFeature must be set before setContentView, which is why
		// they come first.
		if (WiGame.fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayout("wy_activity_send_challenge"));

		loadIntent();
		bindViews();
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 1, 0, ResourceIds.getStringId("wy_context_item_select_all"));
		menu.add(0, 2, 0, ResourceIds.getStringId("wy_context_item_deselect_all"));
	}

	@Override
	protected void onDestroy() {
		// Detaching the adapter first keeps the list from drawing bitmaps that clearBitmapCache is
		// about to recycle, and makes any pending image runnable skip its refresh.
		setListAdapter(null);
		
		unregisterReceiver(imageReceiver);
		EventManager.getInstance().removeListener(this);
		clearBitmapCache();
		WiGame.cleanUp();
		
		super.onDestroy();
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Selects the existing text when the field gains focus, so typing replaces it.
		if (hasFocus) {
			messageEdit.selectAll();
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Player rows toggle their id in selectedPlayers, the load-more row fetches the next page,
		// and placeholder rows do nothing.
		switch (getItemType(position)) {
		case 1:
		case 3:
		case 4:
			UserProfile p = (UserProfile) getItemAt(position);
			if (selectedPlayers.containsKey(p.getId())) {
				selectedPlayers.remove(p.getId());
			} else {
				selectedPlayers.put(p.getId(), p);
			}
			notifyListChanged();
			break;
		case 5:
			loadMoreNeighbors();
			break;
		case 2:
		default:
			break;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// The progress panel stays up through the definition reply and is hidden by the friends
		// reply or by a failure.
		progressPanel.setVisibility(View.VISIBLE);
		ScreenshotBitmaps.disableChildren(mainPanel);
		ApiClient.getChallengeDefinition(definitionId);
	}
}
