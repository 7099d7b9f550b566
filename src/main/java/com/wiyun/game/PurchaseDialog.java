/*
 * Runs a one-item purchase as a chain of server requests driven by events. onCreate reads the
 * alias and quantity into item and registers for events. onPostCreate asks for the item by alias,
 * and a successful order event stores the order and asks for charge items. The charge-item reply
 * then either reports the item as already held, shows a cannot-purchase hint, or requests the user
 * again through loadUser. The buy button spends coins when the user has enough and otherwise hands
 * off to ChargeBuy; view changes made inside onEvent go through runOnUiThread.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wiyun.game.model.json.ChargeItem;
import com.wiyun.game.model.json.Order;
import com.wiyun.game.response.Event;
import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;

import java.util.List;

/**
 * Dialog that buys one item by alias. Every exit reports the item back through the WiGame
 * handler: 10111 for failure or cancel, 1011 or 10112 for success. The one exception is the
 * unavailable-item path, which finishes without posting.
 */
public class PurchaseDialog extends Activity implements View.OnClickListener, EventListener {
	/**
	 * Starts with only the alias and count from the intent. The order, dlc id, status and
	 * transaction bytes are filled in as events arrive, and this same object is the payload of
	 * each result message.
	 */
	ChargeItem item;
	View progressPanel;
	View hintPanel;
	TextView hintText;
	
	Button buyButton;
	
	private boolean backPressed;
	
	/**
	 * Id of the latest request whose reply is awaited. It is set by getChargeItems and loadUser
	 * and compared in the type 19 and 94 cases, so replies to other requests are ignored there.
	 */
	private long requestId;
	
	private void loadIntent() {
		Intent intent = getIntent();
		item = new ChargeItem();
		item.setItemAlias(intent.getStringExtra("alias"));
		// Quantity defaults to 1 when the intent has no such extra.
		item.setItemCount(intent.getIntExtra("quantity", 1));
		
		// Registered before onPostCreate issues the first request, so the first reply is heard;
		// removed again in onDestroy.
		EventManager.getInstance().addListener(this);
	}
	
	private void bindViews() {
		progressPanel = findViewById(ResourceIds.getId("wy_ll_progress_panel"));
		hintPanel = findViewById(ResourceIds.getId("wy_panel_hint"));
		hintText = (TextView) findViewById(ResourceIds.getId("wy_tv_hint"));
		
		// Only a matching type 19 success hides this panel again.
		progressPanel.setVisibility(View.VISIBLE);
		
		((Button) findViewById(ResourceIds.getId("wy_b_cancel"))).setOnClickListener(this);
		
		buyButton = (Button) findViewById(ResourceIds.getId("wy_b_buy"));
		buyButton.setOnClickListener(this);
	}

	@Override
	public void onEvent(Event e) {
		switch (e.type) {
		// Only the reply to the current requestId counts: failure reports E_GENERAL and closes,
		// while success just removes the progress panel.
		case 19:
			if (requestId == e.requestId) {
				if (e.failed) {
					item.setStatus(ResultCode.E_GENERAL);
					Message m = WiGame.getHandler().obtainMessage(10111, item);
					WiGame.getHandler().sendMessage(m);
					finish();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressPanel.setVisibility(View.GONE);
						}
					});
				}
			}
			break;
		// Handles the reply to loadItem, which is not matched by requestId because the id of that
		// call is not kept.
		case 89:
			if (e.failed) {
				item.setStatus(ResultCode.E_NO_PRODUCT);
				Message m = WiGame.getHandler().obtainMessage(10111, item);
				WiGame.getHandler().sendMessage(m);
				finish();
			} else {
				final Order order = (Order) e.data;
				item.setItem(order);
				// The order's quantity is overwritten with the count asked for in the intent.
				item.getItem().setQuantity(item.getItemCount());
				item.setDlcId(order.getDlcId());
				
				// The charge-item reply is acted on only if it carries this id.
				requestId = ApiClient.getChargeItems();
			}
			break;
		// Both success branches store the bytes made from e.data; the boolean in e.extra picks
		// code 10112 over 1011.
		case 91:
			if (e.failed) {
				item.setStatus(ResultCode.E_GENERAL);
				Message m = WiGame.getHandler().obtainMessage(10111, item);
				WiGame.getHandler().sendMessage(m);
				finish();
			} else {
				if ((Boolean) e.extra) {
					item.setStatus(ResultCode.E_OK);
					item.setTransactionBytes(ScreenshotBitmaps.toBytes((String) e.data));
					
					Message m = WiGame.getHandler().obtainMessage(10112, item);
					WiGame.getHandler().sendMessage(m);
				} else {
					item.setStatus(ResultCode.E_OK);
					item.setTransactionBytes(ScreenshotBitmaps.toBytes((String) e.data));
					
					Message m = WiGame.getHandler().obtainMessage(1011, item);
					WiGame.getHandler().sendMessage(m);
				}
				finish();
			}
			break;
		case 94:
			if (requestId == e.requestId) {
				if (e.failed) {
					item.setStatus(ResultCode.E_NO_PRODUCT);
					Message m = WiGame.getHandler().obtainMessage(10111, item);
					WiGame.getHandler().sendMessage(m);
					finish();
				} else {
					@SuppressWarnings("unchecked")
					List<ChargeItem> list = (List<ChargeItem>) e.data;
					// Entries are matched on alias with TextUtils.equals, so two null aliases also
					// count as a match.
					boolean ok = false;
					for (ChargeItem i : list) {
						// A non-restore entry with this alias means the item is already held: its
						// transaction bytes are copied and success 1011 is posted without a new
						// purchase.
						if (!i.isRestore() && TextUtils.equals(i.getItemAlias(), item.getItemAlias())) {
							item.setTransactionBytes(i.getTransactionBytes());
							item.setStatus(ResultCode.E_OK);
							ok = true;
							
							Message m = WiGame.getHandler().obtainMessage(1011, item);
							WiGame.getHandler().sendMessage(m);
							finish();
							break;
						} else if (i.isRestore() && TextUtils.equals(i.getItemAlias(), item.getItemAlias())) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									hintPanel.setVisibility(View.VISIBLE);
									hintText.setText(ResourceIds.getText("wy_chargebuy_label_cannot_purchase_item"));
								}
							});
							ok = false;
							finish();
							break;
						}
					}
					
					// When no entry matched, loadUser is requested and its id replaces requestId.
					if (!ok) {
						requestId = ApiClient.loadUser(null);
					}
				}
			}
			break;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.getId("wy_b_cancel")) {
			item.setStatus(ResultCode.E_CANCELLED);
			Message m = WiGame.getHandler().obtainMessage(10111, item);
			WiGame.getHandler().sendMessage(m);
			
			finish();
		} else if (id == ResourceIds.getId("wy_b_buy")) {
			// Needs item.getItem(), which is set only by a successful type 89 event. With enough
			// coins, buy gets alias, count and the letter c joined by colons; for example, alias
			// sword and count 2 give sword:2:c.
			if (WiGame.getMyInfo().getCoins() >= item.getItem().getPrice()) {
				StringBuilder sb = new StringBuilder();
				sb.append(item.getItemAlias());
				sb.append(':');
				sb.append(item.getItemCount());
				sb.append(':');
				sb.append('c');
				
				ApiClient.buy(sb.toString());
			} else {
				// Not enough coins: ChargeBuy gets the alias, quantity and dlc id, and this dialog
				// finishes without posting a result itself.
				Intent intent = new Intent(this, ChargeBuy.class);
				intent.putExtra("alias", item.getItemAlias());
				intent.putExtra("quantity", item.getItemCount());
				intent.putExtra("dlc_id", item.getDlcId());
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayout("wy_activity_purchase_dialog"));
		
		loadIntent();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event sets the flag, so repeats from a held key are consumed but
		// change nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			backPressed = true;
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		// Cancel is reported only when the matching down was seen here, so a back release whose
		// press went elsewhere falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& backPressed) {
			backPressed = false;
			
			item.setStatus(ResultCode.E_CANCELLED);
			Message m = WiGame.getHandler().obtainMessage(10111, item);
			WiGame.getHandler().sendMessage(m);
			
			finish();
			
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Issued here, after onCreate has registered the listener and bound the views that the
		// reply handlers touch.
		ApiClient.loadItem(null, item.getItemAlias());
	}
}
