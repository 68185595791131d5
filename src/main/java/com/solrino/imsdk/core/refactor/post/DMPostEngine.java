/*
 * Front end of the posting system: it owns the two request queues, the shared data queue and one
 * runnable for each request queue. put routes each PostMessage by its queue preference.
 * MultiQueuePreferred and MultiQueueOnly requests go to the multi request queue, created with
 * capacity 64, and every other request goes to the single queue. start submits both runnables to
 * the client's thread pool. stop ends them and resets the connection pool, while clear only
 * empties the two request queues.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.extend.HeadBlockingQueue;
import com.solrino.imsdk.core.extend.LinkedHeadBlockingQueue;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.PostMessage.QueuePreference;
import com.solrino.imsdk.im.UXSDKLog;

public class DMPostEngine {

	private static final String TAG = "DMPostEngine";
	public static long WIFI_FRAGMENT_SIZE = 65536L;
	public static long MOBILE_FRAGMENT_SIZE = 32768L;

	public static int PROPOSED_FRAGMENT_NUM = 6;

	public static final int THREAD_COUNT = 11;// 线程 池最大容量
	public static final int IMAGE_BLOCK_SIZE = 8192;
	public static final int AUDIO_BLOCK_SIZE = 2048;
	/**
	 * Number of data workers and the slot count DMMultiPostRunnable schedules against; a
	 * multi-socket request needs all of them free at once.
	 */
	public static final int MULTI_SEND_COUNT = 4;

	private WBIMLiveClient mService;

	private HeadBlockingQueue<PostMessage> mSingleRequestQueue;

	private HeadBlockingQueue<PostMessage> mMultiRequestQueue;

	// 实 际业务处理的队列
	private DMPostQueue<PostData> mMultiDataQueue;

	private DMSinglePostRunnable mSingleRunnable;
	private DMMultiPostRunnable mMultiRunnable;

	public DMPostEngine(WBIMLiveClient service) {
		super();

		mService = service;

		mSingleRequestQueue = new LinkedHeadBlockingQueue<PostMessage>();
		mMultiRequestQueue = new LinkedHeadBlockingQueue<PostMessage>(64);
		// Created before the runnables because the DMMultiPostRunnable constructor reads it
		// through getMultiDataQueue to give to its workers.
		mMultiDataQueue = new DMPostQueue<PostData>(64);

		mSingleRunnable = new DMSinglePostRunnable(mService, mSingleRequestQueue, this);
		mMultiRunnable = new DMMultiPostRunnable(mService, mMultiRequestQueue, this);
	}

	/**
	 * 检测消息服务是否被激活
	 * 运行状态
	 */
	public boolean isRunning() {
		// True while either runnable reports running.
		return mSingleRunnable.isRunning() || mMultiRunnable.isRunning();
	}

	// 发送相关
	// ===================================================================
	/**
	 * 开启服务
	 */
	public void start() {
		UXSDKLog.d("post engine start ---------------");
		mService.getThreadPool().execute(mSingleRunnable);
		mService.getThreadPool().execute(mMultiRunnable);
	}

	/**
	 * 停止消息服务
	 */
	public void stop() {
		UXSDKLog.d("post engine stop ---------------");
		if (mSingleRunnable != null)
			mSingleRunnable.stopRun();
		if (mMultiRunnable != null)
			mMultiRunnable.stopRun();

		if (ConnectionPool.instance() != null) {
			ConnectionPool.instance().reset();
		}
	}

	/**
	 * 清空发送队列
	 */
	public void clear() {
		if (mMultiRequestQueue != null) {
			mMultiRequestQueue.clear();
		}
		if (mSingleRequestQueue != null) {
			mSingleRequestQueue.clear();
		}

	}

	public void stopPosting(PostMessage request) {
	}

	public DMPostQueue<PostData> getMultiDataQueue() {
		return mMultiDataQueue;
	}

	/**
	 * A null request throws. An interrupt during the queue put is only logged and the put is not
	 * retried.
	 */
	public void put(PostMessage r) {
		if (r == null) {
			throw new NullPointerException();
		}
		if (isMultiQueue(r)) {
			try {
				mMultiRequestQueue.put(r);
			} catch (InterruptedException e) {
				UXSDKLog.e("put to single queue interrupted.", e);
			}
		} else {
			try {
				mSingleRequestQueue.put(r);
				UXSDKLog.e("put to multi queue interrupted.");
			} catch (InterruptedException e) {
				UXSDKLog.e("put to multi queue interrupted.", e);
			}
		}
	}

	/**
	 * Returns false for null, so a null request would count as single-queue.
	 */
	public static boolean isMultiQueue(PostMessage request) {
		if (request == null) {
			return false;
		}
		QueuePreference pref = request.getPreference();
		if (pref == QueuePreference.MultiQueuePreferred || pref == QueuePreference.MultiQueueOnly) {
			return true;
		} else {
			return false;
		}
	}

}
