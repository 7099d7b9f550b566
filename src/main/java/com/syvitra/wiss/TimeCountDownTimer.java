/*
 * Countdown for the timed quiz: each tick writes the remaining time to timerView, and finishing
 * calls showTimeoutFeedback.
 */
package com.syvitra.wiss;

import com.syvitra.wiss.tools.CountdownTimer;

class TimeCountDownTimer extends CountdownTimer

{
	final TimeActivity activity;

	TimeCountDownTimer( final TimeActivity anchor, final long time, final long interval )
	{
		super( time, interval );
		activity = anchor;
	}

	@Override
	public void onFinish( )
	{
		activity.showTimeoutFeedback( );
	}

	@Override
	public void onTick( long millisUntilFinished, int percentComplete )
	{
		// Seconds, then hundredths: 12345 ms shows as "12:34".
		activity.timerView.setText( String.format( "%02d:%02d", millisUntilFinished / 1000, millisUntilFinished % 1000 / 10 ) );
	}
}
