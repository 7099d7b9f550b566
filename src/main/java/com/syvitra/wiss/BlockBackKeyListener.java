/*
 * Dialog key listener that consumes the search key so it never reaches the dialog; every other key
 * returns false and keeps its default handling.
 */
package com.syvitra.wiss;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BlockBackKeyListener implements DialogInterface.OnKeyListener
{
	final SplashHandler handler;

	BlockBackKeyListener( final SplashHandler handler )
	{
		this.handler = handler;
	}

	@Override
	public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
	{
		if ( keyCode == KeyEvent.KEYCODE_SEARCH )
		{
			return true;
		}
		return false;
	}
}
