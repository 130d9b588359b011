/*
 * Keeps observers in a list guarded by the registry's lock. register ignores an observer that is
 * already present, so each observer gets every event once.
 */
package com.privaria.project.browser.events;

import java.util.ArrayList;
import java.util.List;

/** Keeps the observers of browser events and raises events to them. */
public final class ActivityRegistry {

	private static final ActivityRegistry INSTANCE = new ActivityRegistry();

	private final List<BrowserEventObserver> observers = new ArrayList<BrowserEventObserver>();

	public static ActivityRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void register(BrowserEventObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void unregister(BrowserEventObserver observer) {
		observers.remove(observer);
	}

	public void trigger(String event, Object data) {
		List<BrowserEventObserver> current;
		synchronized (this) {
			// Events go to a copy taken under the lock. An observer may therefore register or
			// unregister during onEvent without disturbing the loop, and no observer is called
			// while the lock is held.
			current = new ArrayList<BrowserEventObserver>(observers);
		}
		for (BrowserEventObserver observer : current) {
			observer.onEvent(event, data);
		}
	}
}
