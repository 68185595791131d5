/*
 * Worker thread that drains a blocking queue of message batches and processes each batch in order.
 * Producers call put with a ready batch, or putAll with a list that is copied into a new batch.
 * For each batch, processMessage first parses every message's header and body and builds a handler
 * for it, then runs each handler's handle and onEndHandle in message order. The loop stops when
 * the thread is interrupted while waiting, or when mCurrentThread no longer refers to the running
 * thread.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.CodedInputStream;
import com.solrino.imsdk.core.protobuf.ResponseParser;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;
import com.solrino.imsdk.core.refactor.push.handler.HandlerFactory;
import com.solrino.imsdk.core.refactor.push.handler.IBaseHandler;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import junit.framework.Assert;

public class PushMessageRunnable extends DMPushRunnable {
    final private static String TAG = "PushMessageRunnable";
    private LinkedBlockingQueue<DMBatchMessage> mQueue = new LinkedBlockingQueue<DMBatchMessage>();

    public PushMessageRunnable(WBIMLiveClient service, DMPushEngine engine) {
        super(service, engine);
    }

    @Override
    public void stopRun() {
        super.stopRun();
    }

    public void put(DMBatchMessage bm){
        try {
            // The queue is unbounded, so put returns at once; only an interrupt stops it, and then
            // the batch is logged and not queued.
            mQueue.put(bm);
        } catch (InterruptedException e) {
            UXSDKLog.e("putAll message error.", e);
        }
    }

    public void putAll(List<DMPushMessage> sequenceMessages) {
        if (sequenceMessages == null) {
            return;
        }
        DMBatchMessage bm = new DMBatchMessage();
        // Copying makes the batch independent of later changes to the caller's list.
        bm.sequenceMessages = new CopyOnWriteArrayList<DMPushMessage>(sequenceMessages);
        try {
            mQueue.put(bm);
        } catch (InterruptedException e) {
            UXSDKLog.e("putAll message error.", e);
        }
    }

    @Override
    public void run() {
        super.run();
        mCurrentThread.setName("PushMessageRunnable");
        UXSDKLog.d("push msg thread start, id=" + mCurrentThread.getId() + ", name=" + mCurrentThread.getName());
        final Thread t = Thread.currentThread();
        // Runs only while mCurrentThread is the thread executing run; reassigning mCurrentThread
        // ends the loop after the current take returns.
        while(mCurrentThread == t) {
            DMBatchMessage bm;
            try {
                bm = mQueue.take();
            }catch(InterruptedException e) {
                UXSDKLog.d("push msg thread interrupted.");
                break;
            }
            if(bm != null){
                processMessage(bm);
            }
        }
        UXSDKLog.d("push msg thread, end.......................");
    }

    private void processMessage(DMBatchMessage bm) {
        List<DMPushMessage> messages = bm.sequenceMessages;
        // An empty batch fails this assertion, which throws an Error that the Exception handlers
        // below do not catch.
        Assert.assertTrue(messages.size() > 0);
        try {
            List<IBaseHandler> handlers = new ArrayList<IBaseHandler>(messages.size());
            long localSyncVersionSeq = 0;
            try {
                // Every message is parsed before any handler runs, so a parse failure in any
                // message stops the whole batch before any of it is handled.
                for (DMPushMessage m : messages) {
                    CodedInputStream input = CodedInputStream.newInstance(m.getData());
                    ResponseHeader header = ResponseParser.parseHeader(input);
                    HashMap<Integer, Object> responseBodyMap = ResponseParser.parseBody(input, header);
                    // The last argument is true when the message expects an ACK.
                    handlers.add(HandlerFactory.create(mService.getAuthProvider(),
                            mPushEngine,
                            header,
                            responseBodyMap,
                            !m.noAck()));
                }

                // If a handler throws, the remaining handlers in the batch are not run.
                for (IBaseHandler handler : handlers) {
                    handler.handle();
                    localSyncVersionSeq = Math.max(localSyncVersionSeq, handler.header().syncVersion());
                    handler.onEndHandle();
                }

            } catch (Exception e) {
                UXSDKLog.e("error in processMessage", e);
            }
        } catch (Exception e) {
            UXSDKLog.e("error in processMessage", e);
        }
    }
}
