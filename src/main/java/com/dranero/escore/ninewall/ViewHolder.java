/*
 * Holds the views of one wall row so that WallAdapter.getView can rebind a recycled row from its
 * tag; createViewHolder fills every field.
 */
package com.dranero.escore.ninewall;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *@description listView上 下载控件、图片、图片下面的标题
 */
class ViewHolder {
	final WallAdapter adapter;
	RelativeLayout root;
	RelativeLayout imageContainer;
	ImageView image;
	ImageView background;
	TextView title;

	ViewHolder(WallAdapter wallAdapter) {
		adapter = wallAdapter;
	}
}
