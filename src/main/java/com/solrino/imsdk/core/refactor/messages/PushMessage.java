/*
 * Base for messages pushed by the server. Request ids come from a shared counter that runs down
 * from 0 (0, -1, -2, …), so they stay apart from the rising post ids. The base parse returns 2
 * when the header or data map is null and 0 otherwise, and subclasses call it first.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.refactor.services.IAuthProvider;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PushMessage extends BaseMessage {
    private final int mRequestId;
    private static final AtomicInteger sRequestIdGenerator = new AtomicInteger(0);
    protected long mId;

    public PushMessage(IAuthProvider provider, long id) {
        super(provider);
        this.mId = id;
        mRequestId = sRequestIdGenerator.getAndDecrement();
    }

    @Override
    public int requestId() {
        return mRequestId;
    }

    public int parse(ResponseHeader header, HashMap<Integer, Object> dataMapList, boolean isNeedAck) {
        if (header == null || dataMapList == null) {
            return 2;
        }

        return 0;
    }
}
