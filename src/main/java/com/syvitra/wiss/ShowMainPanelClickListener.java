/*
 * Tab button that plays the click sound and posts 101 to the shop handler, which shows the mission
 * panel.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class ShowMainPanelClickListener implements OnClickListener
{
	final ShopActivity activity;

	ShowMainPanelClickListener( final ShopActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		activity.handler.sendEmptyMessage( 101 );
	}
}
