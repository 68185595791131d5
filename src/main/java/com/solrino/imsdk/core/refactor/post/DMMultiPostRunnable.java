/*
 * Dispatches multi-queue requests to a fixed set of MULTI_SEND_COUNT (4) data workers. The loop
 * peeks the request queue with a two-minute timeout. On a timeout it clears the recently used
 * list, a cancelled head is dropped, and any other request is posted and only then removed.
 * Posting waits for enough free worker slots, starts either all four workers or one chosen worker,
 * then packs the request into the shared data queue on a separate RequestPackThread and waits for
 * packing to finish. Workers report back through onFinished, addRecentUsed and onThreadEnded,
 * which update the running and recently used lists.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.extend.HeadBlockingQueue;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DMMultiPostRunnable extends DMPostRunnable {

	private static final String TAG = "DMMultiPostRunnable";
	/**
	 * Result of postMessage when the wait for free workers was interrupted; the run loop exits on
	 * it.
	 */
	private static final int INETRRUPTED = 1;
	
	/**
	 * Set for each request and read by onFinished to choose between stopping every worker and
	 * stopping only the one that reported.
	 */
	private boolean mIsMultiSocket = false;

	/**
	 * Indices of workers submitted to the thread pool; its size measured against MULTI_SEND_COUNT
	 * decides whether new work may start.
	 */
	private List<Integer> mRunningThreads;
	// 最近使用过的多条socket的线程index
	private final List<Integer> mShouldCloseThreads;
	private final Lock recentLock = new ReentrantLock();

	// 发送消息的异步线程
	private DMMultiPostDataRunnable[] mDMMultiPostDataRunnables;
	private HeadBlockingQueue<PostMessage> requestQueue;

	/**
	 * 2 * 60 * 1000 = 120000 ms, the time the loop waits for a request before it clears the
	 * recently used list.
	 */
	public static final long sMillisecondsToKeepSenderAlive = 2 * 60 * 1000;// 长链接 线程最小生命时间

	public DMMultiPostRunnable(WBIMLiveClient service, HeadBlockingQueue<PostMessage> requestQueue,
			DMPostEngine engine) {

		super(service, null, engine);

		this.requestQueue = requestQueue;

		mRunningThreads = Collections.synchronizedList(new ArrayList<Integer>());
		mShouldCloseThreads = Collections.synchronizedList(new ArrayList<Integer>());

		mDMMultiPostDataRunnables = new DMMultiPostDataRunnable[DMPostEngine.MULTI_SEND_COUNT];
		for (int i = 0; i < DMPostEngine.MULTI_SEND_COUNT; i++) {
			// Every worker shares the engine's single multi data queue, so the items of one
			// request go to whichever started worker takes them first.
			mDMMultiPostDataRunnables[i] = new DMMultiPostDataRunnable(mService, mPostEngine.getMultiDataQueue(),
					mPostEngine, this, i);
		}
	}

	@Override
	public void stopRun() {

		UXSDKLog.e("stop run.");
		for (int i = 0; i < DMPostEngine.MULTI_SEND_COUNT; i++) {
			mDMMultiPostDataRunnables[i].stopRun();
		}
		mRunningThreads.clear();
		requestQueue.clear();
		super.stopRun();
	}

	@Override
	public void run() {
		super.run();

		mCurrentThread.setName(TAG);
		long id = mCurrentThread.getId();
		UXSDKLog.d("multiu request thread start, id=" + id);
		Thread curThread = Thread.currentThread();

		while (mCurrentThread == curThread) {
			try {
				// Peeks without removing, so the request stays at the head while it is posted.
				PostMessage poll = requestQueue.head(sMillisecondsToKeepSenderAlive, TimeUnit.MILLISECONDS);
				if (poll == null) {
					closeRecentUsedThreads();
					continue;
				}
				if (poll.isCancelled()) {
					requestQueue.removeHead();
					continue;
				}
				// On interrupt the loop exits before removeHead, so the request stays in the
				// queue.
				if (postMessage(poll) == INETRRUPTED) {
					break;
				}
				requestQueue.removeHead();
			} catch (InterruptedException e) {
				UXSDKLog.e("interrupted in run.", e);
			}
		}
		UXSDKLog.d("multiu request thread id=" + id + ", end.................");
	}

	private int postMessage(PostMessage request) {

		if (request == null) {
			throw new NullPointerException("can't post a null request");
		}

		UXSDKLog.d("request thread, start post, request=" + request.requestInfo());
		
		if (request.isMultiSocket()) {
			if (!waitForAvailableThread(DMPostEngine.MULTI_SEND_COUNT)) {
				return INETRRUPTED;
			}
			mIsMultiSocket = true;
			for (int i = 0; i < DMPostEngine.MULTI_SEND_COUNT; i++) {
				try {
					// A started worker is taken off the recently used list so findAvailableThread
					// does not prefer it while it runs.
					removeRecentUsed(i);
					mRunningThreads.add(i);
					mService.getThreadPool().execute(mDMMultiPostDataRunnables[i]);
				} catch (Exception e) {
					UXSDKLog.e("start thread exception", e);
				}
				UXSDKLog.d("start thread, taskCount=" + mService.getThreadPool().getTaskCount() + ", activeCount="
						+ mService.getThreadPool().getActiveCount() + ", poolSize="
						+ mService.getThreadPool().getPoolSize() + ", largestPoolSize="
						+ mService.getThreadPool().getLargestPoolSize());
			}
		} else {
			if (!waitForAvailableThread(1)) {
				return INETRRUPTED;
			}
			mIsMultiSocket = false;
			int i = findAvailableThread();
			removeRecentUsed(i);
			mRunningThreads.add(i);
			mService.getThreadPool().execute(mDMMultiPostDataRunnables[i]);
		}

		DMPostQueue<PostData> dataQueue = mPostEngine.getMultiDataQueue();
		// waitFinish blocks this loop until packing ends, so this loop posts one request at a
		// time.
		RequestPackThread pack = new RequestPackThread(request, dataQueue);
		mService.getThreadPool().execute(pack);
		try {
			pack.waitFinish();
		} catch (InterruptedException e) {
			UXSDKLog.d("multi packing thread interrupted.");
		}

		UXSDKLog.d("request thread, stop post, request=" + request.requestInfo());

		return 0;
	}

	/**
	 * Called by a worker when a data item is finished.
	 */
	public void onFinished(int threadIndex) {//最后线程回调
		if (mIsMultiSocket) {
			for (int i = 0; i < DMPostEngine.MULTI_SEND_COUNT; i++) {
				mDMMultiPostDataRunnables[i].stopRun();
			}
		} else {
			mDMMultiPostDataRunnables[threadIndex].stopRun();
		}
	}

	public void onThreadEnded(int threadIndex) {
		UXSDKLog.d("request thread, thread[" + threadIndex + "] ended.");
		mRunningThreads.remove(Integer.valueOf(threadIndex));
	}

	/**
	 * Polls every 10 ms until the running count plus threadCount fits in MULTI_SEND_COUNT. For
	 * example, with 1 worker running, a multi-socket request needs 1+4=5>4 and waits, while a
	 * single request needs 1+1=2 and proceeds. Returns false if interrupted.
	 */
	private boolean waitForAvailableThread(final int threadCount) {
		while (mRunningThreads.size() + threadCount > DMPostEngine.MULTI_SEND_COUNT) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				UXSDKLog.d("multiu request thread interrupted.");
				return false;
			}
		}
		return true;
	}

	/**
	 * Prefers the most recently added index in mShouldCloseThreads. Otherwise it starts at a
	 * random index in 0..3 and steps forward modulo 4 past running workers; for example, start 3
	 * with 3 and 0 running gives 1. The caller has already waited for a free slot.
	 */
	private int findAvailableThread() {
		int availableThreadIndex = -1;

		recentLock.lock();
		try {
			// 尽量优先使用最近使用过的长连接
			int lastIndex = mShouldCloseThreads.size() - 1;
			if (lastIndex < 0) {
				// 如果没有长连接，则从可用的线程队列中找
				availableThreadIndex = (int) (Math.random() * DMPostEngine.MULTI_SEND_COUNT);
				while (mRunningThreads.contains(availableThreadIndex)) {
					availableThreadIndex++;
					availableThreadIndex %= DMPostEngine.MULTI_SEND_COUNT;
				}
			} else {
				availableThreadIndex = mShouldCloseThreads.get(lastIndex);
			}
		} finally {
			recentLock.unlock();
		}

		return availableThreadIndex;
	}

	private void closeRecentUsedThreads() {
		recentLock.lock();
		try {
			// NOTE: here we do nothing, only clear the recent used container.
			mShouldCloseThreads.clear();
		} finally {
			recentLock.unlock();
		}

	}

	public void addRecentUsed(int index) {
		recentLock.lock();
		try {
			mShouldCloseThreads.add(index);
		} finally {
			recentLock.unlock();
		}

	}

	/**
	 * Takes an Integer so List.remove removes that value instead of the element at that position;
	 * onThreadEnded does the same with Integer.valueOf.
	 */
	public void removeRecentUsed(Integer index) {
		recentLock.lock();
		try {
			mShouldCloseThreads.remove(index);
		} finally {
			recentLock.unlock();
		}
	}
}
