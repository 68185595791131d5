/*
 * Sends a Chat100Request as a single string field named "request" at index 0, holding the
 * request's JSON. It uses a plain RequestHeader, so the transaction id is not drawn from the poll
 * header's counter.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.Chat100Request;

public class Chat100Message extends PostMessage {
	private Chat100Request request;

	public Chat100Message(WBIMLiveClient imLiveClient, Chat100Request request) {
		super(imLiveClient);
		this.request = request;
		// The header is built after super(...) returns because authProvider is assigned in
		// BaseMessage's constructor.
		mRequestHeader = new RequestHeader(9, 7, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		RequestSet requestSet = new RequestSet();
		requestSet.put(new RequestField<String>("request", 0, request.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	@Override
	public String requestName() {
		return "Chat100Message";
	}

}
