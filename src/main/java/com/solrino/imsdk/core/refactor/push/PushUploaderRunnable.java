/*
 * Sender thread that takes queued requests from a shared blocking queue and writes them to the
 * engine's connection. A request is sent only when a connection exists and the engine is in its
 * data state; otherwise it is taken and skipped. A non-zero send result is passed, with that code,
 * to the request's response helper. reset empties the queue, reConnect delegates to the engine,
 * and the loop ends when interrupted while waiting.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.messages.PostData;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.concurrent.LinkedBlockingQueue;

public class PushUploaderRunnable extends AbstractPushRunnable {
    private static final String TAG = "PushUploaderRunnable";
    private DMPushEngine mEngine;
    private final LinkedBlockingQueue<PostData> uploadQueue;
    public PushUploaderRunnable(WBIMLiveClient service, DMPushEngine engine, LinkedBlockingQueue<PostData> queue) {
        super(service);
        this.mEngine = engine;
        this.uploadQueue = queue;
    }

    @Override
    public void reConnect() {
        UXSDKLog.e("MPSUploader reconnect triggered!");
        mEngine.reConnect();
    }

    @Override
    public void reset() {
        if (uploadQueue != null) {
            uploadQueue.clear();
        }
    }

    @Override
    public void scheduleHeartbeat() {
    }

    @Override
    public void run() {
        super.run();
        while(true) {
            PostData data = null;
            try {
                data = uploadQueue.take();
                UXSDKLog.e("MPSUploader uploadQueue.take()");
            }catch(InterruptedException e) {
                UXSDKLog.e("wait queue failed.", e);
                break;
            }

            // A request taken while there is no connection, or while the engine is in any other
            // state, is dropped here without calling its response helper.
            if (mEngine.getConnection() == null ||
                    !mEngine.getCurrentState().equals(mEngine.getDataState())) {
                continue;
            }

            int ret = mEngine.getConnection().send(data);
            if(ret != 0){
                UXSDKLog.e("Send Failed, sendresult = " + ret);
                if(data != null && data.getRequest() != null && data.getRequest().getResponseHelper() != null) {
                    data.getRequest().getResponseHelper().handleResponse(ret, null, null, data, data.getRequest().getHeader().getRequestId());
                }
                uploadQueue.remove(data);
            }
        }
    }
}
