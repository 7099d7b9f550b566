/*
 * Marks the given title view selected on a long press; returning true consumes the press, so no
 * click follows.
 */
package com.dranero.escore.scorewall;

import android.view.View;
import android.widget.TextView;

class LongClickSelectListener implements View.OnLongClickListener {
	final WallAdapter adapter;
	private final TextView item;

	LongClickSelectListener(WallAdapter adapter,TextView item) {
		this.adapter = adapter;
		this.item = item;
	}

	public boolean onLongClick(View v) {
		this.item.setSelected(true);
		return true;
	}
}
