/*
 * Base Runnable that records the thread running it. Another thread can then check isRunning, or
 * call stopRun to clear the record and interrupt that thread. isRunning stays false until run has
 * executed.
 */
package com.solrino.imsdk.core.refactor.services;

import com.solrino.imsdk.core.WBIMLiveClient;

public abstract class DMRunnable implements Runnable {
	protected WBIMLiveClient mService;
	protected volatile Thread mCurrentThread = null;
	protected static final long WAIT_INTERVAL = 10;

	public DMRunnable(WBIMLiveClient service) {
		this.mService = service;
	}

	public boolean isRunning() {
		return mCurrentThread != null;
	}

	public void stopRun() {
		// read the volatile field once before clearing it
		Thread threadInstance = mCurrentThread;
		mCurrentThread = null;
		if (threadInstance != null) {
			threadInstance.interrupt();
		}
	}

	@Override
	public void run() {
		mCurrentThread = Thread.currentThread();
	}
}
