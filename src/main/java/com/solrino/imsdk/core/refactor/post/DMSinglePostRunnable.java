/*
 * Posts queued PostMessage requests one at a time on a single worker thread, leaving each request
 * at the head of requestQueue until it is finished, cancelled or abandoned. A post result of 3
 * parks the worker on mIsWaitingCaptcha. handleCaptcha, called from another thread, hands the
 * captcha answer to that same head request and clears the flag, so the worker posts the request
 * again.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.extend.HeadBlockingQueue;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.im.UXSDKLog;

public class DMSinglePostRunnable extends  DMPostRunnable {

    private  static final String TAG = "DMSinglePostRunnable";

    private HeadBlockingQueue<PostMessage> requestQueue;

    public DMSinglePostRunnable(WBIMLiveClient client, HeadBlockingQueue<PostMessage> requestQueue, DMPostEngine engine){
        super(client, null, engine);
        this.requestQueue = requestQueue;
    }

    /**
     * Volatile because the worker spins on this flag while handleCaptcha clears it from another
     * thread.
     */
    private volatile boolean mIsWaitingCaptcha = false;

    @Override
    public void run() {
        super.run();
        mCurrentThread.setName(TAG);
        long tid = mCurrentThread.getId();

        UXSDKLog.d("single post thread start, id=" + tid);
        Thread thisThread = Thread.currentThread();

        // Runs only while mCurrentThread still refers to this thread; an InterruptedException from
        // head() also ends the loop.
        while (mCurrentThread == thisThread) {
            try {
                PostMessage request = requestQueue.head();
                // A null or still-waiting head is skipped without being removed and is read again
                // on the next pass.
                if (request == null || request.isWaiting()) {
                    continue;
                }

                if (!request.isCancelled()) {
                    int result = postMessage(request);
                    // 3: the request waits for a captcha; 100: interrupted while waiting; 6: cancelled while waiting
                    while (result == 3) {
                        // Example: postMessage returns 3, so the flag is set and the thread sleeps
                        // in 10 ms steps. Once handleCaptcha clears the flag, result is still 3,
                        // so the request is posted again unless it was cancelled, and a result of
                        // 0 ends this loop.
                        mIsWaitingCaptcha = true;
                        while (mIsWaitingCaptcha) {
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                mIsWaitingCaptcha = false;
                                // Thread.sleep clears the interrupt status when it throws, so this
                                // ends only the captcha wait. The request is then removed and the
                                // outer loop carries on.
                                result = 100;
                            }
                        }
                        if (result != 100) {
                            if (!request.isCancelled()) {
                                // the request may have been cancelled while waiting, so check again
                                result = postMessage(request);
                            } else {
                                result = 6;
                            }
                        }

                    }
                }
                // Reached for every non-null head, whether it was cancelled or not and whatever
                // its final result.
                requestQueue.removeHead();
                UXSDKLog.d("request " + request.requestInfo() + " removed from queue.");
            } catch (InterruptedException e) {
                UXSDKLog.e("requestQueue interrupted.", e);
                break;
            }
        }
        UXSDKLog.d("single post thread end, id=" + tid);
    }

    public int postMessage(PostMessage msg) {
        if (msg == null) {
            throw new NullPointerException("can't post a null request");
        }

        PostData data = msg.build(true);
        UXSDKLog.d("request " + msg.requestInfo() + " , tid " + data.tid + " started.");

        // PostConnection.send throws IllegalStateException unless the connection was reserved for
        // data.tid through markBusyTid, so the connection returned here must be held for this tid.
        IPostConnection connection = ConnectionPool.instance().connection(data.tid);
        int result = connection.send(data);

        return result;
    }

    @Override
    public void stopRun() {
        UXSDKLog.e("stop run.");
        requestQueue.clear();
        super.stopRun();
    }

    /**
     * Forwards the answer only when the head request is waiting, but always clears the flag, so
     * the worker re-checks the request even when nothing was forwarded.
     */
    public void handleCaptcha(String results, boolean isFinish, boolean isCancel) {
        try {
            PostMessage msg = requestQueue.head();
            if (msg != null && msg.isWaiting()) {
                msg.handleCaptcha(results, isFinish, isCancel);
            }
        } catch (InterruptedException e) {
            UXSDKLog.e("interrupted in handleCaptcha.", e);
        }
        mIsWaitingCaptcha = false;
    }
}
