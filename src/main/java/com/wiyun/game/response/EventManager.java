/*
 * Dispatches queued events on one background thread. Each event goes first to the result listeners
 * in the order they were added, then to the event listeners with the newest first, and stops
 * wherever a listener clears propagating. Listener changes only set a flag; before the next event
 * the dispatcher copies the changed list under its lock and calls listeners on that copy.
 * Listeners therefore run without any lock held and may add or remove listeners during a call.
 * Events enqueued before start are held in the queue until it runs.
 */
package com.wiyun.game.response;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventManager implements Runnable {
	private static EventManager instance;
	
	private boolean stopped;
	private boolean postListenersChanged;
	private List listeners = new LinkedList();
	private List listenersCopy = new LinkedList();
	
	private Queue pendingPreListeners = new LinkedList();
	private boolean preListenersChanged;
	private List preListenersCopy = new LinkedList();
	
	private Queue eventQueue = new LinkedList();
	
	private EventManager() {
	}
	
	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	public static EventManager getInstance() {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}
	
	public void addPreListener(ResultListener listener) {
		synchronized (pendingPreListeners) {
			pendingPreListeners.offer(listener);
			preListenersChanged = true;
		}
	}
	
	public void addPostListener(EventListener listener) {
		synchronized (listeners) {
			// Inserting at the front makes the most recently added event listener run first.
			listeners.add(0, listener);
			postListenersChanged = true;
		}
	}
	
	public void addListener(ResultListener listener) {
		addPreListener(listener);
	}

	public void addListener(EventListener listener) {
		addPostListener(listener);
	}

	public void removeListener(ResultListener listener) {
		removePreListener(listener);
	}

	public void removeListener(EventListener listener) {
		removePostListener(listener);
	}

	public void enqueue(Event event) {
		synchronized (eventQueue) {
			eventQueue.offer(event);
			// Wakes the dispatcher if it is waiting on an empty queue.
			eventQueue.notify();
		}
	}
	
	public void clearListeners() {
		synchronized (pendingPreListeners) {
			pendingPreListeners.clear();
			preListenersChanged = true;
		}
		synchronized (listeners) {
			listeners.clear();
			postListenersChanged = true;
		}
	}
	
	public void removePreListener(ResultListener listener) {
		synchronized (pendingPreListeners) {
			pendingPreListeners.remove(listener);
			preListenersChanged = true;			
		}		
	}
	
	public void removePostListener(EventListener listener) {
		synchronized (listeners) {
			if (!listeners.isEmpty()) {
				listeners.remove(listener);
				postListenersChanged = true;
			}
		}
	}
	
	public void start() {
		stopped = false;
		Thread eventThread = new Thread(this);
		eventThread.setName("WiGame Event Dispatcher");
		eventThread.setDaemon(true);
		eventThread.start();
	}

	@Override
	public void run() {
		while (!stopped) {
			Event event;
			synchronized (eventQueue) {
				// After waking, poll can still return null; the loop skips that and waits again.
				if (eventQueue.isEmpty()) {
					try {
						eventQueue.wait();
					} catch (InterruptedException ie) {
						// ignore
					}
				}
				event = stopped? null : (Event) eventQueue.poll();				
			}
			if (event != null) {
				if (preListenersChanged) {
					synchronized (pendingPreListeners) {
						preListenersCopy.clear();
						preListenersCopy.addAll(pendingPreListeners);
						preListenersChanged = false;
					}
				}
				int size = preListenersCopy.size();
				// Once a listener clears propagating, the remaining result listeners and all event
				// listeners are skipped.
				for (int i = 0; i < size && event.propagating; ++i) {
					((ResultListener) preListenersCopy.get(i)).onResult(event);
				}
				if (event.propagating) {
					if (postListenersChanged) {
						synchronized (listeners) {
							listenersCopy.clear();
							listenersCopy.addAll(listeners);
							postListenersChanged = false;
						}
					}
					size = listenersCopy.size();
					for (int i = 0; i < size && event.propagating; ++i) {
						((EventListener) listenersCopy.get(i)).onEvent(event);
					}
				}				
			}
		}
	}
}
