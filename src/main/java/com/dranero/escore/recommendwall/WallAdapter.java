/*
 * Binds the recommend wall's AdItem list to reused WallItemView rows and wires their taps. A tap
 * on the row always goes to WallItemClickListener, which opens detail or web. An app ad's button
 * instead hands the ad straight to DownloadManager. Drawing the last loaded row asks the activity
 * for the next page by sending message 7 to its handler.
 */
package com.dranero.escore.recommendwall;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dranero.escore.scorewall.WallItemView;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;
import com.dranero.escore.sdk.util.ImageCache;

import java.util.List;

/**
 * 推荐墙应用列表数据适配器: rows of icon, title, description and a download/open button.
 */
public class WallAdapter extends BaseAdapter {

	final ShowWallRecommendActivity activity;
	private List items = null;

	public WallAdapter(ShowWallRecommendActivity activity, int pageType) {
		this.activity = activity;
	}

	/**
	 * The list is held by reference, not copied, so later changes to it appear on the next
	 * getView.
	 */
	public void setData(List list) {
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setData is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes setData has already supplied a list.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast without a check, which holds because every row this adapter creates
		// is a WallItemView.
		WallItemView row = convertView == null ? new WallItemView(activity) : (WallItemView) convertView;
		final AdItem item = (AdItem) items.get(position);
		row.icon.setImageDrawable(ImageCache.getDrawable(activity, item.general.iconUrl, "icon_default.png"));
		row.titleView.setText(item.general.title == null ? "" : item.general.title);
		row.subtitleView.setText(item.general.description == null ? "" : item.general.description);
		// State 3 means installed, so the button reads open; every other state shows the download
		// text.
		row.actionButton.setText(item.state == 3 ? SdkConfig.texts.openButtonText : SdkConfig.texts.downloadButtonText);
		row.actionButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("wall_small_free_button.png"));
		row.row.setOnClickListener(new WallItemClickListener(activity, item));
		// Only app ads (adType 0) get a button that downloads in place; web and other ads share
		// the row's listener.
		if (item.adType != 0) {
			row.actionButton.setOnClickListener(new WallItemClickListener(activity, item));
		} else {
			row.actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadManager.getInstance(activity.handler).handleTask(activity, item);
				}
			});
		}
		// the last loaded row asks for the next page while the wall has more
		if (SdkConfig.resultSize - 1 > position && position == items.size() - 1
				&& !ShowWallRecommendActivity.isLoading) {
			// Example: resultSize 30 with 10 rows loaded makes row 9 the last, and 29 > 9, so
			// message 7 is sent. Nothing is sent while isLoading is set.
			activity.handler.sendEmptyMessage(7);
		}
		return row;
	}
}
