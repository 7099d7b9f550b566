/*
 * Click handler for the fourth paid gold package: plays the click sound, checks the network, then
 * starts an order through the shop's purchase object, whose result goes to the shop's
 * purchaseCallback.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.tools.Utils;

class BuyPackage4ClickListener implements OnClickListener
{
	final ShopActivity activity;

	BuyPackage4ClickListener( final ShopActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void onClick( View v )
	{
		SoundManager.getInstance( ).playClick( );
		if ( Utils.isNetworkAvailable( activity ) )
		{
			// An order is placed only once purchasing is true; before that a toast asks the user
			// to retry, and order exceptions are only printed.
			if ( activity.purchasing )
			{
				try
				{
					activity.purchase.order( activity, "30000277978204", activity.purchaseCallback );
				}
				catch ( Exception e )
				{
					e.printStackTrace( );
				}
			}
			else
			{
				Toast.makeText( activity, "亲，初始化还没完成，请稍后重试~", Toast.LENGTH_SHORT ).show( );
			}
		}
		else
		{
			Toast.makeText( activity, "亲，需要联网才能购买哦~", Toast.LENGTH_SHORT ).show( );
		}
	}
}
