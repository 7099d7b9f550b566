/*
 * Message dispatcher for the shop screen. Codes 101, 102, 103 and 105 swap contentLayout to the
 * mission, lucky, buy or PK panel, building each panel on first request and reusing it after; 106
 * credits gold for a finished package purchase, 1001 refreshes the gold label and 104 opens the
 * offer list.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ShopHandler extends Handler
{

	final ShopActivity activity;

	ShopHandler( ShopActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 1001:
			{
				activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );

				break;
			}
			case 101:
			{
				if ( activity.missionView == null )
				{
					activity.buildMissionView( );
				}
				// Clearing contentLayout before adding keeps exactly one panel inside it.
				activity.contentLayout.removeAllViews( );
				activity.contentLayout.addView( activity.missionView );
				break;
			}
			case 102:
			{
				if ( activity.luckyView == null )
				{
					activity.buildLuckyView( );
				}
				activity.contentLayout.removeAllViews( );
				activity.contentLayout.addView( activity.luckyView );
				break;
			}
			case 103:
			{
				if ( activity.buyView == null )
				{
					activity.buildBuyView( );
				}
				activity.contentLayout.removeAllViews( );
				activity.contentLayout.addView( activity.buyView );
				break;
			}
			case 105:
			{
				if ( activity.pkView == null )
				{
					activity.buildPkView( );
				}
				activity.contentLayout.removeAllViews( );
				activity.contentLayout.addView( activity.pkView );
				break;
			}
			case 106:
			{
				// msg.obj must be a non-null String product code; the four known codes add 200,
				// 450, 700 or 1500 gold with a matching analytics event, and any other code only
				// refreshes the label.
				String productId = (String) msg.obj;
				if ( productId.equals( "30000277978201" ) )
				{
					PlayerData.getInstance( ).addGold( 200 );
					com.umeng.analytics.MobclickAgent.onEvent( activity, "buy_2" );
				}
				else if ( productId.equals( "30000277978202" ) )
				{
					PlayerData.getInstance( ).addGold( 450 );
					com.umeng.analytics.MobclickAgent.onEvent( activity, "buy_4" );
				}
				else if ( productId.equals( "30000277978203" ) )
				{
					PlayerData.getInstance( ).addGold( 700 );
					com.umeng.analytics.MobclickAgent.onEvent( activity, "buy_6" );
				}
				else if ( productId.equals( "30000277978204" ) )
				{
					PlayerData.getInstance( ).addGold( 1500 );
					com.umeng.analytics.MobclickAgent.onEvent( activity, "buy_10" );
				}
				activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
				break;
			}
			case 104:
			{
				// Dropping queued 104 messages first means several pending requests open the
				// offers only once.
				removeMessages( 104 );
				Log.v( "wiss", "3:" + System.currentTimeMillis( ) );
				com.dranero.escore.scorewall.WallManager.getInstance( activity, activity ).showOffers( );
				Log.v( "wiss", "4:" + System.currentTimeMillis( ) );
				break;

			}
		}
	}
}
