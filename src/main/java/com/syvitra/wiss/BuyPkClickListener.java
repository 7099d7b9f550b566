/*
 * Trades 5 gold for one PK ticket, refreshing the gold and ticket labels and logging an analytics
 * event; when the gold can't be spent it switches the shop to the PK panel and shows a toast.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syvitra.wiss.tools.SoundManager;

class BuyPkClickListener implements OnClickListener
{

	final ShopActivity activity;

	BuyPkClickListener( final ShopActivity anchor )
	{
		this.activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		// Nothing is granted unless spendGoldStrict reports that the 5 gold were taken.
		if ( PlayerData.getInstance( ).spendGoldStrict( 5 ) )
		{
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).addPkTicket( 1 );
			activity.propCText.setText( "x" + PlayerData.getInstance( ).getPkTicket( ) );
			com.umeng.analytics.MobclickAgent.onEvent( activity, "shop_buy_pk" );
		}
		else
		{
			activity.handler.sendEmptyMessage( 105 );
			Toast.makeText( activity, "没有金币了哦~", Toast.LENGTH_SHORT ).show( );
		}
	}
}
