/*
 * Stores a RemoveMemberRequest and reports its request name. Unlike the quit messages, its
 * constructor sets no request header, so getHeader returns null for it.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.request.RemoveMemberRequest;

public class RemoveMemberMessage extends PostMessage {

    private RemoveMemberRequest request;

    public RemoveMemberMessage(WBIMLiveClient client, RemoveMemberRequest request) {
        super(client);
        this.request = request;
    }

    @Override
    public String requestName() {
        return "RemoveMemberMessage";
    }

    @Override
    public PostData build(boolean needTotalSize) {
        return null;
    }
}
