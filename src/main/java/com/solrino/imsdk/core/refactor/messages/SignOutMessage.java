/*
 * Wraps a sign-out request as a post message whose body is the request JSON, put under field 0
 * named "request". The header is a PollRequestHeader with type 9 and proto 2. It is built after
 * super returns, so it uses authProvider as the superclass leaves it.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.SignOutRequest;
import com.solrino.imsdk.im.UXSDKLog;

public class SignOutMessage extends PostMessage {
    private SignOutRequest request;

    public SignOutMessage(WBIMLiveClient client, SignOutRequest request) {
        super(client);
        this.request = request;
        this.mRequestHeader = new PollRequestHeader(9, 2, authProvider);
    }

    @Override
    public PostData build(boolean aLite) {
        // Logs the full request JSON at info level on every build.
        UXSDKLog.i(request.getRequestJson());
        RequestSet requestSet = new RequestSet();
        requestSet.put(new RequestField<String>("request", 0, request.getRequestJson()));
        return new PostData(this, mRequestHeader, requestSet, aLite, true);
    }

    public SignOutRequest getSignOutRequest() {
        return request;
    }

    @Override
    public String requestName() {
        return "SignOutMessage";
    }
}
