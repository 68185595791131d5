/*
 * Reports a message update together with a file path and a success flag.
 */
package com.solrino.im.callback;

import com.solrino.base.bean.data.DataChatMsgContent;

public interface MsgSaveCallback {
    void onMsgUpdated(DataChatMsgContent message, String filePath, boolean isSuccess);

}
