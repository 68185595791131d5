package com.solrino.imsdk.core.interfaces;

import com.solrino.imsdk.core.models.PushMessageModel;

/**
 * new message listener
 */
public interface WBIMLiveListener {
    /**
     * onNewMessage called when new message received
     *
     * @param type        message type
     * @param message     message Object
     * @param room_id     room id
     * @param content     content of message
     * @param sys_msg_tpe system message type
     * @return boolean success to process this
     */
    public boolean onNewMessage(int type, PushMessageModel message, String room_id, String content, int sys_msg_tpe);
}
