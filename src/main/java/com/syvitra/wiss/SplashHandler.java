/*
 * Splash screen message handler: 101 opens HomeActivity and finishes the splash; 102 grants a
 * one-time starter gift shown in a dialog, or goes straight to 101 when the gift was already
 * given.
 */
package com.syvitra.wiss;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.syvitra.wiss.tools.DialogBuilder;

class SplashHandler extends Handler
{
	final SplashActivity activity;

	SplashHandler( final SplashActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 101:
			{
				Intent idx = new Intent( activity, HomeActivity.class );
				activity.startActivity( idx );
				activity.finish( );
				break;
			}
			case 102:
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( activity );
				// The key's presence marks the gift as given; it is written and the player data
				// saved right after the dialog opens, so the gift is paid at most once.
				if ( !( prefs.contains( "first_time_gift" ) ) )
				{
					PlayerData.getInstance( ).addGold( 50 );
					PlayerData.getInstance( ).addMian( 5 );
					PlayerData.getInstance( ).addQu( 5 );
					PlayerData.getInstance( ).addPkTicket( 5 );
					new DialogBuilder( activity ).setTitle( "游戏奖励" ).setMessage( "首次进入游戏，金币+50，免+5，去+5，PK\u52b5+5，\n开启您的智力之旅吧~" )
							.setPositiveButton( "进入", new GiftConfirmClickListener( this ) ).setCancelable( false ).setOnKeyListener( new BlockBackKeyListener( this ) ).setCancelable( false )
							.create( ).show( );
					prefs.edit( ).putBoolean( "first_time_gift", false ).commit( );
					PlayerData.getInstance( ).save( activity );
				}
				else
				{
					sendEmptyMessage( 101 );
				}
				break;
			}
		}
	}
}
