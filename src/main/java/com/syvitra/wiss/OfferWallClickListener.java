/*
 * Plays the click sound and opens the WallManager offer wall, passing the shop activity as both
 * arguments of getInstance.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class OfferWallClickListener implements OnClickListener
{
	final ShopActivity activity;

	OfferWallClickListener( final ShopActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		com.dranero.escore.scorewall.WallManager.getInstance( activity, activity ).openWall( );
	}
}
