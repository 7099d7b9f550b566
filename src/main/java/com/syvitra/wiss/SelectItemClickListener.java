/*
 * Daily login reward button: grants loginGold once per distinct itemId, records that itemId as the
 * last login day and swaps the icon to the claimed image.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.syvitra.wiss.tools.SoundManager;

class SelectItemClickListener implements OnClickListener
{
	final ShopActivity activity;
	private final String itemId;
	private final ImageView itemIcon;

	SelectItemClickListener( final ShopActivity anchor, final String itemId, final ImageView itemIcon )
	{
		this.activity = anchor;
		this.itemId = itemId;
		this.itemIcon = itemIcon;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		String lastItemId = PlayerData.getInstance( ).getLoginLastDay( );
		// A click with the same itemId as the stored value changes nothing; a different itemId
		// always pays again.
		if ( !( itemId.equals( lastItemId ) ) )
		{
			PlayerData.getInstance( ).addGold( activity.loginGold );
			activity.goldText.setText( PlayerData.getInstance( ).getGold( ) + "" );
			PlayerData.getInstance( ).setLoginLastDay( itemId );
			itemIcon.setImageResource( R.drawable.shop_res_46 );

		}
	}

}
