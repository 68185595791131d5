/*
 * Base for the post runnables: it keeps the engine and an optional data queue, and on stopRun
 * empties that queue before the DMRunnable stop.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.services.DMRunnable;

public abstract class DMPostRunnable extends DMRunnable {
	protected DMPostQueue<?> mQueue;

	protected DMPostEngine mPostEngine;

	public DMPostRunnable(WBIMLiveClient s, DMPostQueue<?> queue, DMPostEngine engine) {
		super(s);
		mPostEngine = engine;
		mQueue = queue;
	}

	public DMPostEngine getPostEngine() {
		return mPostEngine;
	}

	@Override
	public void stopRun() {
		if (mQueue != null)
			mQueue.clear();
		super.stopRun();
	}



}
