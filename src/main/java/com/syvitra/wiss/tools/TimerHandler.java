/*
 * Drives CountdownTimer by handling its tick messages. Each tick removes one interval from
 * millisLeft under the timer's lock. It then either finishes, schedules a shorter final wait, or
 * schedules a full-interval tick and reports progress.
 */
package com.syvitra.wiss.tools;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler {
    final CountdownTimer timer;

    TimerHandler(CountdownTimer ctimer) {
        timer = ctimer;
    }

    // handles a message by the timer
    @Override
    public void handleMessage(Message msg) {

        // Locks the same monitor as the synchronized start(), so a tick and a start never use
        // millisLeft at the same time.
        synchronized (this.timer) {

            // check for message type
            if (msg.what == CountdownTimer.MSG_TICK) {
                timer.millisLeft -= timer.intervalMillis;

                // check for last tick
                if (timer.millisLeft <= 0) {
                    // last tick
                    timer.onFinish();
                }

                // check for small last tick
                else if (timer.millisLeft < timer.intervalMillis) {

                    // delay for small last tick
                    sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK), timer.millisLeft);
                }

                else {

                    // schedule the next tick and report the progress
                    sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK),
                            timer.intervalMillis);

                    // Progress is the elapsed percentage, rounded down. Total 2500 and interval
                    // 1000 give onTick(1500, 40) on the first tick. The next tick leaves 500,
                    // which only schedules a 500 ms wait with no onTick, and the one after that
                    // reaches -500 and calls onFinish.
                    timer.onTick(
                            timer.millisLeft,
                            new Long(100 * (timer.totalMillis - timer.millisLeft)
                                    / timer.totalMillis).intValue());
                }
            }
        }
    }
}
