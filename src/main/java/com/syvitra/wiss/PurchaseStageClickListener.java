/*
 * Claims the next PK mission reward once enough PK wins are recorded, then advances the PK mission
 * level and redraws the PK view.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class PurchaseStageClickListener implements OnClickListener
{
	final ShopActivity activity;

	PurchaseStageClickListener( final ShopActivity anchor )
	{
		this.activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );

		// The length check runs first so pkTargets is never read past its end; at level 0 with
		// pkWin at least pkTargets[0], pkRewards[0] gold is paid and the level becomes 1.
		if ( PlayerData.getInstance( ).getMissionPkLevel( ) < activity.pkTargets.length
				&& PlayerData.getInstance( ).getPkWin( ) >= activity.pkTargets[PlayerData.getInstance( ).getMissionPkLevel( )] )
		{
			PlayerData.getInstance( ).addGold( activity.pkRewards[PlayerData.getInstance( ).getMissionPkLevel( )] );
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).incrementMissionPkLevel( );
			activity.refreshPkView( );
		}

	}

}
