/*
 * Declares chat events for a listener: incoming and interactive messages, pages of loaded messages
 * with a flag and parameters, send failures with a type code, and start and stop notices.
 */
package com.solrino.im.callback;

import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.im.bean.IMInteractiveParams;

import java.util.List;

public interface ChatCallback {
    void onMsgReceived(DataChatMsgContent msg);

    void onMsgsLoaded(boolean isEnd, List<DataChatMsgContent> messages, IMInteractiveParams imInteractiveParams);

    void onSendFailed(int failedType, String desc, DataChatMsgContent msg);

    void onInteractiveMsg(DataChatMsgContent msg, IMInteractiveParams imInteractiveParams);

    void onStart();

    void onStop();

}
