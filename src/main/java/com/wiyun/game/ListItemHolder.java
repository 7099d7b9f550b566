/*
 * A plain holder whose fields are filled and read by the list that builds the row. It has no
 * behaviour of its own.
 */
package com.wiyun.game;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a list row, kept as the row's tag; type tells which kind of row it is.
 */
class ListItemHolder {
	int type;
	TextView nameText;
	TextView hintText;
	TextView honorText;
	ImageView portrait;
}
