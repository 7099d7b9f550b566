/*
 * Counts down a fixed total in steps of intervalMillis using an Android Handler. start() posts the
 * first tick message one interval later, and TimerHandler then takes one interval off millisLeft
 * per tick and either reschedules itself and calls onTick with the time left and a percentage, or
 * calls onFinish once nothing is left. millisLeft is the state the two classes share, and both
 * read or change it while holding this object's monitor. pause() and cancel() only drop pending
 * tick messages, so the remaining time is kept for resume().
 */
package com.syvitra.wiss.tools;

import android.os.Handler;

/**
 * Schedule a countdown until a time in the future, with regular notifications
 * on intervals along the way. The countdown can be paused and resumed.
 * 
 * When the remaining time reaches zero, {@link #onFinish()} is called.
 */
public abstract class CountdownTimer {

    // total time
    long totalMillis;

    /**
     * The interval in millis that the user receives callbacks
     */
    final long intervalMillis;

    // remaining time, updated by the handler
    long millisLeft;
    
    final static int MSG_TICK = 1;

    /**
     * The handler is bound to the Looper of the thread that constructs the timer, so ticks and the
     * onTick and onFinish callbacks run on that thread.
     */
    private Handler handler = new TimerHandler(this);

    /**
     * @param millisInFuture
     *            The number of millis in the future from the call to
     *            {@link #start()} until the countdown is done and
     *            {@link #onFinish()} is called.
     * @param countDownInterval
     *            The interval along the way to receive {@link #onTick(long, int)}
     *            callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        totalMillis = millisInFuture;
        intervalMillis = countDownInterval;
        millisLeft = totalMillis;
    }

    /**
     * Callback fired on regular interval.
     * 
     * @param millisLeftUntilFinished
     *            The amount of time until finished.
     * @param progress
     *            The elapsed part of the total time, in percent.
     */
    public abstract void onTick(long millisLeftUntilFinished, int progress);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
    
    public final void pause() {
        handler.removeMessages(MSG_TICK);
    }
    
    public final void resume() {
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_TICK));
    }
    
    public final void cancel() {
        handler.removeMessages(MSG_TICK);
    }

    /**
     * Start the countdown.
     */
    public final synchronized CountdownTimer start() {
        // A zero or negative total finishes at once, synchronously, without any tick.
        if (millisLeft <= 0) {
            onFinish();
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK),
                    intervalMillis);
        }
        return this;
    }
    
    public final long getElapsedMillis() {
        return totalMillis - millisLeft;
    }

}
