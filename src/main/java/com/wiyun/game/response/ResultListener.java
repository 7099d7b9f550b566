package com.wiyun.game.response;

/**
 * Result events listener.
 */
public interface ResultListener {

    /**
     * Called with a result event.
     * 
     * @param e
     *            The event.
     */
    public void onResult(Event e);
}
