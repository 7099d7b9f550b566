/*
 * Plain FrameLayout subtype that serves as one page of Workspace; Workspace creates it with null
 * attributes.
 */
package com.wiyun.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One screen of a Workspace: it holds the views of that screen.
 */
public class CellLayout extends FrameLayout {

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
