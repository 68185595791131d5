/*
 * Sender worker for the multi-socket path, identified by mId, that takes PostData items off the
 * shared data queue and sends each through a pool connection chosen by the item's tid. When an
 * item reports finished, the worker tells its owning DMMultiPostRunnable, which stops this worker
 * or all of them. On exit the worker marks itself recently used and then leaves the running set.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.im.UXSDKLog;

/**
 * <pre>
 * 发送线程类,给DMMultiPostRunnable使用
 * </pre>
 */
public class DMMultiPostDataRunnable extends DMPostRunnable {

	private static final String TAG = "DMMultiPostDataRunnable";

	private int mId;
	private DMMultiPostRunnable mRequestThread;

	public DMMultiPostDataRunnable(WBIMLiveClient service, DMPostQueue<?> queue, DMPostEngine engine, DMMultiPostRunnable requesrThread, int id) {
		super(service, queue, engine);
		mRequestThread = requesrThread;
		mId = id;
		UXSDKLog.d("multi send thread[" + mId + "], mQueue=" + mQueue);
	}

	@Override
	public void run() {
		super.run();

		mCurrentThread.setName(TAG);
		long id = mCurrentThread.getId();
		UXSDKLog.d("multi send thread[" + mId + "] start, id=" + id + ", name=" + mCurrentThread.getName());
		Thread curThread = Thread.currentThread();

		// Loops only while mCurrentThread still refers to this thread; once that field changes,
		// the loop ends.
		while (mCurrentThread == curThread) {
			PostData data = (PostData) mQueue.removeHead();
			if (data != null) {

				data.getRequest();
				postMessage(data);
				if (data.isFinished()) {
					mRequestThread.onFinished(mId);
				}
			}
		}
		// This comes before onThreadEnded, so the index is already a preferred candidate for
		// findAvailableThread by the time it leaves the running set.
		mRequestThread.addRecentUsed(mId);
		UXSDKLog.d("multi send thread[" + mId + "], end.......................");
		mRequestThread.onThreadEnded(mId);
	}

	private int postMessage(PostData data) {
		UXSDKLog.d("multi send thread[" + mId + "], postMessage, tid:" + data.tid);
		IPostConnection connection = ConnectionPool.instance().connection(data.tid);
		return connection.send(data);
	}

}
