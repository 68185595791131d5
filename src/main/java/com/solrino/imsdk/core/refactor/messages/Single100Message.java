/*
 * Wraps a Single100Request as a post message. build puts the request's JSON into field 0, named
 * "request", and pairs it with a RequestHeader of type 9 and proto 6. Both constructors build the
 * same header; the second also passes a queue preference and false to the superclass.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.Single100Request;

public class Single100Message extends PostMessage {
    private Single100Request single100Request;

    public Single100Message(WBIMLiveClient client, Single100Request req) {
        super(client);
        single100Request = req;
        mRequestHeader = new RequestHeader(9, 6, authProvider);
    }

    public Single100Message(WBIMLiveClient mClient, Single100Request req, QueuePreference pref) {
        super(mClient, pref, false);
        single100Request = req;
        mRequestHeader = new RequestHeader(9, 6, authProvider);
    }

    @Override
    public PostData build(boolean aLite) {
        RequestSet requestSet = new RequestSet();
        // The request is read at build time, so one swapped in through setSingle100Request is what
        // the next build sends.
        requestSet.put(new RequestField<String>("request", 0, single100Request.getRequestJson()));
        return new PostData(this, mRequestHeader, requestSet, aLite, true);
    }

    public Single100Request getSingle100Request() {
        return single100Request;
    }

    public void setSingle100Request(Single100Request single100Request) {
        this.single100Request = single100Request;
    }

    @Override
    public String requestName() {
        return "Single100Message";
    }
}
