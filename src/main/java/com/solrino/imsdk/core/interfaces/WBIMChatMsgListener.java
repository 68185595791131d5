/*
 * Listener that receives each new message as a response header plus an integer-keyed field map.
 */
package com.solrino.imsdk.core.interfaces;

import com.solrino.imsdk.core.refactor.messages.ResponseHeader;

import java.util.HashMap;

/**
 * Message received by callback.
 */

public interface WBIMChatMsgListener {
    void onNewMessage(ResponseHeader header, HashMap<Integer, Object> msg);
}
