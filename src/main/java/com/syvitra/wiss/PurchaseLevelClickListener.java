/*
 * Claims the next local mission reward: adds gold from missionRewards, refreshes the gold label,
 * advances the level and redraws the mission view.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;

import com.syvitra.wiss.tools.SoundManager;

class PurchaseLevelClickListener implements OnClickListener
{

	final ShopActivity activity;

	PurchaseLevelClickListener( final ShopActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		// The reward table is offset by 2: level 2 reads missionRewards[0], and the bound length +
		// 2 keeps the index in range; missionStage must also have reached the level.
		if ( PlayerData.getInstance( ).getMissionLocalLevel( ) < activity.missionRewards.length + 2
				&& activity.missionStage >= PlayerData.getInstance( ).getMissionLocalLevel( ) )
		{

			PlayerData.getInstance( ).addGold( activity.missionRewards[PlayerData.getInstance( ).getMissionLocalLevel( ) - 2] );
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).incrementMissionLocalLevel( );
			activity.refreshMissionView( );
		}
	}

}
