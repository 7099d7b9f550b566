/*
 * Trades 20 gold for one Mian item, refreshing the gold and Mian labels and logging an analytics
 * event; when the gold can't be spent it switches the shop to the PK panel and shows a toast.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syvitra.wiss.tools.SoundManager;

class BuyReviveClickListener implements OnClickListener
{
	final ShopActivity activity;

	BuyReviveClickListener( final ShopActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		// Nothing is granted unless spendGoldStrict reports that the 20 gold were taken.
		if ( PlayerData.getInstance( ).spendGoldStrict( 20 ) )
		{
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).addMian( 1 );
			activity.propATText.setText( "x" + PlayerData.getInstance( ).getMianCount( ) );
			com.umeng.analytics.MobclickAgent.onEvent( activity, "shop_buy_mian" );
		}
		else
		{
			activity.handler.sendEmptyMessage( 105 );
			Toast.makeText( activity, "没有金币了哦~", Toast.LENGTH_SHORT ).show( );
		}

	}
}
