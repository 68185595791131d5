/*
 * A post message that sets a poll request header with the same two values as QuitChatRoomMessage
 * and reports its own request name.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;

public class QueryChatMemberMessage extends PostMessage {

    public QueryChatMemberMessage(WBIMLiveClient client) {
        super(client);
        mRequestHeader = new PollRequestHeader(9, 3, authProvider);
    }

    @Override
    public String requestName() {
        return "QueryChatMemberMessage";
    }

    @Override
    public PostData build(boolean needTotalSize) {
        return null;
    }
}
