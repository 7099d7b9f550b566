/*
 * Trades 10 gold for one Qu item, refreshing the gold and Qu labels and logging an analytics
 * event; when the gold can't be spent it switches the shop to the PK panel and shows a toast.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syvitra.wiss.tools.SoundManager;

class BuyRemoveClickListener implements OnClickListener
{

	final ShopActivity activity;

	BuyRemoveClickListener( final ShopActivity anchor )
	{
		this.activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		// Nothing is granted unless spendGoldStrict reports that the 10 gold were taken.
		if ( PlayerData.getInstance( ).spendGoldStrict( 10 ) )
		{
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).addQu( 1 );
			activity.propBText.setText( "x" + PlayerData.getInstance( ).getQuCount( ) );
			com.umeng.analytics.MobclickAgent.onEvent( activity, "shop_buy_qu" );
		}
		else
		{
			activity.handler.sendEmptyMessage( 105 );
			Toast.makeText( activity, "没有金币了哦~", Toast.LENGTH_SHORT ).show( );
		}
	}

}
