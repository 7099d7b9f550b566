/*
 * Handles 102 for the timed quiz by first clearing other queued 102 messages, so showNextQuestion
 * runs once per burst.
 */
package com.syvitra.wiss;

import android.os.Handler;
import android.os.Message;

class TimeHandler extends Handler
{
	final TimeActivity activity;

	TimeHandler( final TimeActivity anchor )
	{
		activity = anchor;
	}

	@Override
	public void handleMessage( Message msg )
	{
		switch ( msg.what )
		{
			case 102:
			{
				removeMessages( 102 );
				activity.showNextQuestion( );
				break;
			}
		}
	}
}
