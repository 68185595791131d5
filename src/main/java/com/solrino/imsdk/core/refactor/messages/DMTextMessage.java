/*
 * Sends a SendMsgRequest as the single string field "request" under a plain RequestHeader, logging
 * its JSON at info level on every build. The request is held in a field with a getter and setter,
 * so it can be replaced before the message is built.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.SendMsgRequest;
import com.solrino.imsdk.im.UXSDKLog;

public class DMTextMessage extends PostMessage {
	private SendMsgRequest mSendMsgRequest;

	public DMTextMessage(WBIMLiveClient imLiveClient,SendMsgRequest request) {
		super(imLiveClient);
		this.mSendMsgRequest = request;
		
		// Uses the same module and command pair as Custom100Message.
		mRequestHeader = new RequestHeader(9,
				4, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		UXSDKLog.i(mSendMsgRequest.getRequestJson());
		RequestSet requestSet = new RequestSet();
		requestSet.put(new RequestField<String>("request", 0, mSendMsgRequest.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	public SendMsgRequest getmSendMsgRequest() {
		return mSendMsgRequest;
	}

	/**
	 * Replaces the request used by later build() calls; the old one is dropped.
	 */
	public void setmSendMsgRequest(SendMsgRequest m) {
		this.mSendMsgRequest = m;
	}

	@Override
	public String requestName() {
		return "DMTextMessage";
	}

}
