/*
 * Tab button that plays the click sound and posts 103 to the shop handler, which shows the buy
 * panel.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class ShowSkillsPanelClickListener implements OnClickListener
{
	final ShopActivity activity;

	ShowSkillsPanelClickListener( final ShopActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		activity.handler.sendEmptyMessage( 103 );
	}
}
