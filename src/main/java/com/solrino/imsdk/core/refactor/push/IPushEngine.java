/*
 * Operations a push engine offers: sending a post message with or without queuing it, receiving a
 * response as a code and header with either a string or an integer-keyed map, and reconnecting.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.refactor.messages.PostMessage;
import com.solrino.imsdk.core.refactor.messages.ResponseHeader;

import java.util.HashMap;

public interface IPushEngine {
    public void sendMessage(PostMessage msg);

    public void sendAndQueueMessage(PostMessage msg);

    public void onMessageResponse(int code, ResponseHeader header, String message);

    public void onMessageResponse(int code, ResponseHeader header, HashMap<Integer, Object> map);

    void reConnect();
}
