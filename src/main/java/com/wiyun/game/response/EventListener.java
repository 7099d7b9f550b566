/*
 * Single callback through which a dispatched Event is handed to a listener.
 */
package com.wiyun.game.response;

/**
 * Post listener of the events EventManager dispatches.
 */
public interface EventListener {
	void onEvent(Event e);
}
