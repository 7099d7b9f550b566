/*
 * Positive button of the first-run gift dialog; posts 101 to the splash activity's handler to
 * leave the splash screen.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;

class GiftConfirmClickListener implements DialogInterface.OnClickListener
{
	final SplashHandler handler;

	GiftConfirmClickListener( final SplashHandler handler )
	{
		this.handler = handler;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		handler.activity.handler.sendEmptyMessage( 101 );
	}
}
