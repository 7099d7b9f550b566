/*
 * Feeds the wall list from a raw list of AdItem objects. getView reuses or builds a WallItemView,
 * fills its icon and texts, styles the action button by the item's state and adType, and attaches
 * new listeners for that row. Showing the last loaded row also asks ShowWallActivity's handler for
 * the next page, guarded by isLoading and SdkConfig.wallResultSize.
 */
package com.dranero.escore.scorewall;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;

import java.util.List;

/**
 * 积分墙应用列表数据适配器
 */
public class WallAdapter extends BaseAdapter {

	Context context;
	/** 默认按钮背景 */
	private Drawable defaultButtonBackground;
	/** 状态为3时的按钮背景 */
	private Drawable shownButtonBackground;
	/** 选中的位置*/
	private int selectedPosition;
	/** 可显示应用的数据链表 */
	private List items = null;

	/**
	 * Reassigned on each getView call; it only holds the row being bound in that call.
	 */
	private WallItemView holder = null;

	/**
	 * Both backgrounds are fetched once from SdkConfig.drawables and shared by every row.
	 */
	public WallAdapter(Context context) {
		this.context = context;
		this.defaultButtonBackground = (Drawable) SdkConfig.drawables.get("wall_small_free_button.png");

		this.shownButtonBackground = (Drawable) SdkConfig.drawables.get("wall_small_free_button.png");
	}

	/**
	 * Rows compare their position with this value in getView; before any call it is 0, so the
	 * first row starts selected.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	@SuppressWarnings("rawtypes")
	public void setItems(List list) {
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list can show before setItems is called.
		if (null == items) {return 0;}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null for any position.
		return this.items.size() == 0 ? null : this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		this.holder = null;
		// A recycled row carries its WallItemView in its tag, so only new rows are built.
		if (convertView == null) {
			this.holder = new WallItemView(this.context);
			convertView = holder;
			convertView.setTag(holder);
		} else {this.holder = (WallItemView) convertView.getTag();}
		
		// Both branches are needed because a recycled row may keep the selected state of another
		// position.
		if (this.selectedPosition==position) {
			this.holder.titleView.setSelected(true);
		}else{
			this.holder.titleView.setSelected(false);
		}
		// Bind the data efficiently with the holder.
		final AdItem item = (AdItem) this.items.get(position);
		this.holder.icon.setImageDrawable(ImageCache.getDrawable(context, item.general.iconUrl, "icon_default.png"));
		// Null texts become empty strings so a recycled row never shows the previous item's text.
		this.holder.subtitleView.setText(item.general.description == null ? "" : item.general.description);
		this.holder.titleView.setText(item.general.title == null ? "" : item.general.title);
		this.holder.sideTextView.setText(item.general.points == null ? "" : item.general.points);

		// 根据广告Ad状态来选择相应的显示模式
		switch (item.state) 
		{
		// State 1 sets no padding or gravity, so the button keeps whatever an earlier bind of this
		// row set.
		case 1:
			holder.actionButton.setText(SdkConfig.texts.downloadButtonText);
			holder.actionButton.setTextColor(Color.rgb(92, 90, 90));
			holder.actionButton.setShadowLayer(AppConfig.dipToPx(context, 1),  AppConfig.dipToPx(context, -1), AppConfig.dipToPx(context, -1), Color.rgb(206, 208, 208));
			holder.actionButton.setBackgroundDrawable(defaultButtonBackground);
			break;
		case 3:
			holder.actionButton.setText(SdkConfig.texts.openButtonText);
			holder.actionButton.setPadding( 0, 0, AppConfig.dipToPx(context, 10), 0);
			holder.actionButton.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			holder.actionButton.setTextColor(Color.rgb(92, 90, 90));
			holder.actionButton.setShadowLayer(AppConfig.dipToPx(context, 1),  AppConfig.dipToPx(context, -1), AppConfig.dipToPx(context, -1), Color.rgb(206, 208, 208));
			holder.actionButton.setBackgroundDrawable(shownButtonBackground);
			break;
		// Other states: adType 1 gets the open label, any other adType the download label,
		// centered vertically with 10 dp side padding.
		default:
			if (item.adType == 1){
				holder.actionButton.setText(SdkConfig.texts.openButtonText);
			} else {
				holder.actionButton.setText(SdkConfig.texts.downloadButtonText);
			}
			holder.actionButton.setPadding( AppConfig.dipToPx(context, 10), 0, AppConfig.dipToPx(context, 10), 0);
			holder.actionButton.setGravity(Gravity.CENTER_VERTICAL);
			holder.actionButton.setTextColor(Color.rgb(92, 90, 90));
			holder.actionButton.setShadowLayer(AppConfig.dipToPx(context, 1),  AppConfig.dipToPx(context, -1), AppConfig.dipToPx(context, -1), Color.rgb(206, 208, 208));
			holder.actionButton.setBackgroundDrawable(defaultButtonBackground);
		}

		
		

		// 绑定Button的监听器
        holder.actionButton.setOnClickListener(new WallItemButtonListener(this,item));

        //绑定应用选中的底色
        final TextView _temp = this.holder.titleView;
        // Listeners are made anew on every bind so a recycled row acts on its current item and
        // position; a long press selects the title without changing selectedPosition.
        holder.row.setOnLongClickListener(new LongClickSelectListener(this,_temp));
		// 绑定应用项的监听器
		holder.row.setOnClickListener(new WallItemClickListener(this,item,position));

		// 显示到已加载的最后一项且还有未加载的条目时，请求加载更多
		if (SdkConfig.wallResultSize - 1 > position
				&& position == this.items.size() - 1
				&& !ShowWallActivity.isLoading) {
			// Message 7 asks for the next page when the last loaded row is shown, more rows exist
			// and no load is running. For example, with wallResultSize 30 and 20 loaded, position 19
			// triggers it. With all 30 loaded, position 29 does not, since 29 is not less than 29.
			ShowWallActivity.instance.handler.sendEmptyMessage(7);
		}
		return convertView;
	}

    @Override
	public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
