/*
 * Sends a quit-room request, built like QuitChatRoomMessage but with poll header values 9 and 2,
 * and logs the request JSON on each build. The same header object goes to every PostData it
 * builds, so resend changes to it carry over. getQuitRoomRequest exposes the wrapped request.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.QuitRoomRequest;
import com.solrino.imsdk.im.UXSDKLog;

public class QuitRoomMessage extends PostMessage {

    private QuitRoomRequest request;

    public QuitRoomMessage(WBIMLiveClient client, QuitRoomRequest request) {
        super(client);
        this.request = request;
        mRequestHeader = new PollRequestHeader(9, 2, authProvider);
    }

    @Override
    public String requestName() {
        return "QuitRoomMessage";
    }

    @Override
    public PostData build(boolean needTotalSize) {
        UXSDKLog.i(request.getRequestJson());
        RequestSet set = new RequestSet();
        set.put(new RequestField<String>("request", 0, request.getRequestJson()));

        return new PostData(this, mRequestHeader, set, needTotalSize, true);
    }

    public QuitRoomRequest getQuitRoomRequest(){
        return this.request;
    }
}
