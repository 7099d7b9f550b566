/*
 * A base list screen. A private adapter asks the subclass for the row count and for each row's
 * view by type, and notifyListChanged makes it redraw. onCreate reads the extras, sets up data,
 * sets the layout if the subclass uses one and binds views and buttons. It then attaches the
 * adapter and registers with EventManager as both kinds of listener, and onDestroy removes both.
 * onPostCreate calls onPrepareLoad only when the list is still empty, so data the intent brought
 * is not loaded again.
 */
package com.wiyun.game;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.wiyun.game.response.EventListener;
import com.wiyun.game.response.EventManager;
import com.wiyun.game.response.ResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A list screen of the SDK: the subclass gives its layout, its rows and their views, and loads
 * its data in onPrepareLoad when the intent brought none. It hears the SDK's events as long as it
 * lives.
 */
public abstract class BaseListActivity extends ListActivity implements View.OnClickListener, EventListener,
		ResultListener {
	/** The rows' bitmaps by key (ScreenshotBitmaps.makeKey). */
	protected Map bitmapCache = new HashMap();

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return getItemCount();
		}

		@Override
		public Object getItem(int position) {
			// No row object is served; the subclass builds views from its own data, and each
			// position doubles as the row's id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The subclass gets the row's type from getItemType with the recycled view, and should
			// return a view of that type.
			return BaseListActivity.this.getView(getItemType(position), position, convertView, parent);
		}
	};

	protected abstract int getItemCount();

	protected abstract boolean isListEmpty();

	protected abstract int getItemType(int position);

	protected abstract int getLayoutId();

	/** Whether getLayoutId's layout (holding the list) is used instead of a bare list. */
	protected abstract boolean useListLayout();

	protected abstract boolean showsHeader();

	protected abstract boolean showsFooter();

	protected abstract View getView(int type, int position, View convertView, ViewGroup parent);

	protected abstract void bindButtons();

	protected abstract void onPrepareLoad();

	protected void readIntentExtras(Intent intent) {
	}

	protected void initData() {
	}

	protected void bindViews() {
		// The subclass's flags show or remove the header and footer containers; the resource names
		// are used as they stand.
		showContainer("wy_fl_header_cotnainer", showsHeader());
		showContainer("wy_fl_footer_cotnainer", showsFooter());
	}

	private void showContainer(String name, boolean shown) {
		View container = findViewById(ResourceIds.getId(name));
		// A layout that lacks the container is left alone.
		if (container != null) {
			container.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	void notifyListChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before any setContentView, so the window is set up
		// first.
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Extras are read before initData and before any view exists, so both setup steps can rely
		// on them.
		readIntentExtras(getIntent());
		initData();
		if (useListLayout()) {
			setContentView(getLayoutId());
		}
		bindViews();
		bindButtons();
		setListAdapter(adapter);

		// Registered under both interfaces; the matching removals in onDestroy stop EventManager
		// from calling a destroyed screen.
		EventManager.getInstance().addListener((EventListener) this);
		EventManager.getInstance().addListener((ResultListener) this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (isListEmpty()) {
			onPrepareLoad();
		}
	}

	@Override
	protected void onDestroy() {
		EventManager.getInstance().removeListener((EventListener) this);
		EventManager.getInstance().removeListener((ResultListener) this);
		super.onDestroy();
	}
}
