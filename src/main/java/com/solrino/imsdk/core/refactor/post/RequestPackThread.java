/*
 * Packs one PostMessage into PostData packets on its own thread. It calls build(true) repeatedly,
 * puts each non-null packet into dataQueue and stops after a packet reports isFinished.
 * runingState moves from allocated to will-execute to finished or aborted, and waitFinish polls it
 * every 10 ms.
 */
package com.solrino.imsdk.core.refactor.post;

import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.concurrent.atomic.AtomicInteger;

class RequestPackThread implements Runnable {

    private static final int STATE_THREAD_ALLOCATED = 0;

    private static final int STATE_WILL_EXCUTE = 1;

    private static final int STATE_TASK_FINISHED = 2;

    private static final int STATE_TASK_ABORTED = 3;

    private PostMessage message;

    private DMPostQueue<PostData> dataQueue;

    private AtomicInteger runingState;

    public RequestPackThread(PostMessage message, DMPostQueue<PostData> dataQueue) {
        this.message = message;
        this.dataQueue = dataQueue;
        runingState = new AtomicInteger(STATE_THREAD_ALLOCATED);
    }

    @Override
    public void run() {
        runingState.set(STATE_WILL_EXCUTE);
        try {
            boolean finished = false;
            while (!finished) {
                // A null result is not queued; the loop simply builds again.
                PostData data = message.build(true);
                if (data != null) {
                    dataQueue.put(data);
                    finished = data.isFinished();
                }

            }
            runingState.set(STATE_TASK_FINISHED);
        } catch (Throwable e) {
            // aborted with an error
            UXSDKLog.e("request packing aborted", e);
            runingState.set(STATE_TASK_ABORTED);
        }

    }

    public void waitFinish() throws InterruptedException {
        // Returns on both STATE_TASK_FINISHED and STATE_TASK_ABORTED, so callers cannot tell
        // success from abort here.
        while (!(runingState.get() >= STATE_TASK_FINISHED)) {
            Thread.sleep(10L);
        }
    }
}
