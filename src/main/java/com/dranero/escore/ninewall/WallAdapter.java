package com.dranero.escore.ninewall;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.ui.ImageLoader;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;

import java.util.List;

/**
 * listview 适配器
 */
public class WallAdapter extends BaseAdapter {

	Context context;

	/**
	 * Raw list whose elements are cast to AdItem in getView and in ItemClickListener. A null list
	 * counts as empty in getCount.
	 */
	List items;

	public WallAdapter(Context c) {
		context = c;
	}

	// 生成行上面三个部分的view
	private ViewHolder createViewHolder() {
		ViewHolder vh = new ViewHolder(this);
		// 包含图片和背景
		vh.image = new ImageView(context);
		vh.background = new ImageView(context);

		vh.imageContainer = new RelativeLayout(context);
		// The image and its background share this one 93x78 dp params object, so both layers
		// always get the same size and stack exactly.
		RelativeLayout.LayoutParams imageNameLayoutParams = new RelativeLayout.LayoutParams(
				AppConfig.dipToPx(context, 93),
				AppConfig.dipToPx(context, 78));
		AbsListView.LayoutParams imageContainerParams = new AbsListView.LayoutParams(
				AppConfig.dipToPx(context, 93),
				AppConfig.dipToPx(context, 78));

		vh.image.setPadding(0, AppConfig.dipToPx(context, 10), 0,
				AppConfig.dipToPx(context, 10));
		vh.image.setLayoutParams(imageNameLayoutParams);

		vh.background.setLayoutParams(imageNameLayoutParams);
		vh.background.setPadding(0, AppConfig.dipToPx(context, 10), 0,
				AppConfig.dipToPx(context, 10));

		vh.imageContainer.setLayoutParams(imageContainerParams);
		// The background is added first so the icon, added after it, draws on top of it in the
		// RelativeLayout.
		vh.imageContainer.addView(vh.background);
		vh.imageContainer.addView(vh.image);

		// 包含名称
		// 85
		vh.title = new TextView(context);
		vh.title.setLayoutParams(new AbsListView.LayoutParams(
				AppConfig.dipToPx(context, 85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		vh.title.setGravity(Gravity.CENTER);
		vh.title.setMaxLines(2);
		vh.title.setTextColor(Color.rgb(59, 62, 71));
		vh.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// The negative top padding of -3 dp pulls the title up toward the image above it.
		vh.title.setPadding(AppConfig.dipToPx(context, 10), AppConfig.dipToPx(
				context, -3), AppConfig.dipToPx(context, 10),
				AppConfig.dipToPx(context, 7));
		vh.title.getPaint().setFakeBoldText(true);

		// This overrides setMaxLines(2) above, so the title is capped at one line.
		vh.title.setMaxLines(1);

		// 总体容器
		// 104
		LinearLayout ll = new LinearLayout(context);
		// This is 104 dp, the same as the row root's height, so the content fills the whole row.
		ll.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(
						context, 104)));
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(vh.imageContainer);
		ll.addView(vh.title);

		ImageView shadown = new ImageView(context);
		RelativeLayout.LayoutParams shadownParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dipToPx(context, 2));
		shadownParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shadown.setLayoutParams(shadownParams);

		ImageView brightness = new ImageView(context);
		RelativeLayout.LayoutParams brightnessParams = new RelativeLayout.LayoutParams(
				AppConfig.dipToPx(context, 2),
				ViewGroup.LayoutParams.MATCH_PARENT);
		brightnessParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		brightness.setLayoutParams(brightnessParams);

		// 行
		vh.root = new RelativeLayout(context);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(context, 104));
		vh.root.setLayoutParams(layoutParams);
		// The 2 dp brightness and shadow strips are added after the content, so they draw over its
		// left and bottom edges.
		vh.root.addView(ll);
		vh.root.addView(brightness);
		vh.root.addView(shadown);
		return vh;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only valid for positions below getCount. With a null list this throws.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows built here always carry their ViewHolder as a tag, so a recycled convertView can be
		// cast back without a check.
		if (convertView == null) {
			viewHolder = createViewHolder();
			convertView = viewHolder.root;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 图片
		viewHolder.image.setImageDrawable(ImageCache.getDrawable(context,
				((AdItem) items.get(position)).general.iconUrl, "grip_icon_defaut.png"));
		// 背景
		viewHolder.background.setImageDrawable(ImageLoader
				.fetchDrawable("grip_icon_defaut.png"));

		// 名称
		viewHolder.title.setText(((AdItem) items.get(position)).general.title);

		// A fresh listener is bound on each call because a recycled row now shows a different
		// position.
		viewHolder.root.setOnClickListener(new ItemClickListener(this, position));
		return convertView;
	}

	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
