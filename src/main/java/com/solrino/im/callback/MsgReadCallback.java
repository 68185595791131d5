/*
 * Passes a chat message to a listener when it is read.
 */
package com.solrino.im.callback;

import com.solrino.base.bean.data.DataChatMsgContent;

public interface MsgReadCallback {
    void onMsgRead(DataChatMsgContent msg);
}
