/*
 * Meant to run on its own thread. run waits on the task's own monitor for the delay and calls
 * onBarsHideTimeout unless stop was called. stop wakes that wait and then blocks until run is past
 * the callback.
 */
package com.privaria.project.browser.ui.tasks;

import com.privaria.project.browser.ui.activities.ActivityCallback;

/**
 * Waits the given delay on its own thread, then tells the activity the bars may hide, unless it was
 * stopped first.
 */
public class BarsHideTask implements Runnable {

	private final ActivityCallback callback;
	private final int delay;
	/**
	 * Guarded by the task's monitor, like finished, because run and stop are both synchronized.
	 */
	private boolean stopped = false;
	private boolean finished = false;

	public BarsHideTask(ActivityCallback callback, int delay) {
		this.callback = callback;
		this.delay = delay;
	}

	@Override
	public synchronized void run() {
		long end = System.currentTimeMillis() + delay;
		long left = delay;
		try {
			while (!stopped && left > 0) {
				// wait releases the monitor, which lets stop enter and notify. The remaining time
				// is worked out again after each wake: with a 3000 ms delay and an early wake at
				// 1200 ms, it waits 1800 ms more.
				wait(left);
				left = end - System.currentTimeMillis();
			}
		} catch (InterruptedException e) {
			// An interrupt counts as a stop, so the callback is skipped.
			stopped = true;
		}
		if (!stopped) {
			callback.onBarsHideTimeout();
		}
		finished = true;
		// Wakes a stop call that is waiting for the finish.
		notifyAll();
	}

	/**
	 * Stops the wait and returns once the task has finished, so its callback can no longer run.
	 */
	public synchronized void stop() {
		stopped = true;
		notifyAll();
		while (!finished) {
			try {
				wait();
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
