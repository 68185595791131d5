/*
 * Sends a quit request for a chat room. build wraps the QuitChatRoomRequest JSON into a one-field
 * body and returns a PostData marked finished, using the poll header made once in the constructor.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.QuitChatRoomRequest;

public class QuitChatRoomMessage extends PostMessage {

    private QuitChatRoomRequest request;

    public QuitChatRoomMessage(WBIMLiveClient client, QuitChatRoomRequest request) {
        super(client);
        this.request = request;
        mRequestHeader = new PollRequestHeader(9, 3, authProvider);
    }

    @Override
    public String requestName() {
        return "QuitChatRoomMessage";
    }

    @Override
    public PostData build(boolean needTotalSize) {
        // The request's JSON string becomes field 0, named request, of the body.
        RequestSet set = new RequestSet();
        set.put(new RequestField<String>("request", 0, request.getRequestJson()));

        return new PostData(this, mRequestHeader, set, needTotalSize, true);
    }
}
