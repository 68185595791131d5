/*
 * Takes batches of pushed messages, lets a queue decide which messages are ready, acknowledges the
 * ones that still need an ACK, and forwards them to the engine's message thread. putAll is the
 * entry point. The queue returns the messages to process, and receiveSequenceMessage builds one
 * ACK list for them, sends it through the push engine, then hands every returned message on, acked
 * or not. The queue is built from the engine and is emptied by both clear and stopRun.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.refactor.messages.AckMessage;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.List;

public class PushBufferRunnable extends DMPushRunnable {
    final private static String TAG = "PushBufferRunnable";
    private final DMPushQueue mQueue;

    public PushBufferRunnable(WBIMLiveClient service, DMPushEngine engine) {
        super(service, engine);
        mQueue = new DMPushQueue(engine);
    }

    @Override
    public void stopRun() {
        // The queue is emptied before the base class stops, so messages it still holds are not
        // handed on.
        mQueue.clear();
        super.stopRun();
    }

    public void clear() {
        mQueue.clear();
    }

    public void putAll(DMBatchMessage batch) {
        if (batch == null) {
            return;
        }
        // A null or empty result from putBatch makes receiveSequenceMessage return without sending
        // an ACK or forwarding anything.
        List<DMPushMessage> toprocess = mQueue.putBatch(batch);
        receiveSequenceMessage(toprocess);
    }

    @Override
    public void run() {
        super.run();

    }

    private void receiveSequenceMessage(List<DMPushMessage> messages) {
        if (messages == null || messages.size() == 0) {
            return;
        }
        UXSDKLog.d("PushBuffer receiveSequenceMessage >>1");
        //ACK
        List<AckMessage.AckInfo> listToAck = new ArrayList<AckMessage.AckInfo>();
        StringBuilder builder = new StringBuilder("ACK: {");
        for (final DMPushMessage msg : messages) {
            //判断需不需要ACK
            if (msg.noAck() || msg.isACKed()) {
                continue;
            }
            UXSDKLog.i("msg tid:" + msg.getId());
            // Delay is the time since receipt in microseconds: the nanoTime difference divided by
            // 1000, so 2,500,000 ns gives 2500.
            long delay = (System.nanoTime() - msg.nanoReceiveTime()) / 1000;
            AckMessage.AckInfo ackinfo = new AckMessage.AckInfo(msg.getId(), delay);
            ackinfo.setIsSpread(msg.isSpread());
            listToAck.add(ackinfo);
            builder.append(msg.getSeqId());
            builder.append(":");
            builder.append(msg.getId());
            builder.append(",");
            msg.setIsACKed(true);
        }
        if (listToAck.size() > 0) {
            UXSDKLog.d("PushBuffer receiveSequenceMessage >>2");
            // Swaps the trailing comma for the closing brace, which relies on at least one entry
            // having been appended; seqs 7 and 8 with ids 101 and 102 give "ACK: {7:101,8:102}".
            builder.setCharAt(builder.length() - 1, '}');
            UXSDKLog.d("ACK Str--------------->" + builder.toString());
            mPushEngine.sendAck(listToAck);
        }
        // Every message in the list is forwarded, including those skipped for ACK above.
        mPushEngine.getMessageThread().putAll(messages);
    }

    /**
     * Formats the list as "{seq:id,seq:id}" with "?:?" for null entries; an empty list yields an
     * empty string, because the braces are only added at the first and last positions.
     */
    private String getDebugString(List<DMPushMessage> messages) {
        StringBuilder builder = new StringBuilder();
        for (int pos = 0; pos < messages.size(); ++pos) {
            if (pos == 0) {
                builder.append('{');
            }
            DMPushMessage msg = messages.get(pos);
            if (msg == null) {
                builder.append("?:?");
            } else {
                builder.append(msg.getSeqId());
                builder.append(':');
                builder.append(msg.getId());
            }
            if (pos == messages.size() - 1) {
                builder.append('}');
            } else {
                builder.append(',');
            }
        }
        return builder.toString();
    }

}
