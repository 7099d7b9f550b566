/*
 * A bare View that only stores the WallItemView given at construction.
 */
package com.dranero.escore.scorewall;

import android.content.Context;
import android.view.View;

class DividerView extends View {
	final WallItemView view;

	public DividerView(WallItemView view, Context context) {
		super(context);
		this.view = view;
	}
}
