/*
 * Reports unread-message updates with a description, and when they are cleared.
 */
package com.solrino.im.callback;

import com.solrino.base.bean.data.UnReadMsg;

public interface UnreadListener {
    void onUnreadUpdate(UnReadMsg unReadMsg, String desc);

    void onCleared();
}
