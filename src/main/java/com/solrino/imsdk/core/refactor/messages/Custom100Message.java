/*
 * Sends a Custom100Request as the single string field "request" under a plain RequestHeader. The
 * request can be swapped before build() through the setter, and build() reads whichever request is
 * held at that moment.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.Custom100Request;

public class Custom100Message extends PostMessage{
	private Custom100Request custom100Request;
	
	public Custom100Message(WBIMLiveClient imLiveClient,Custom100Request request){
		super(imLiveClient);
		this.custom100Request = request;
		// Same module and command pair as DMTextMessage's header.
		mRequestHeader = new RequestHeader(9, 4
				, authProvider);
	}

    @Override
	public PostData build(boolean shouldPostDataLength) {
		RequestSet requestSet = new RequestSet();
		requestSet.put(new RequestField<String>("request", 0, custom100Request.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	public Custom100Request getCustom100Request() {
		return custom100Request;
	}

	/**
	 * Replaces the request that the next build() serializes; build() dereferences it, so a null
	 * request makes build() throw NullPointerException.
	 */
	public void setCustom100Request(Custom100Request mCustom100Request) {
		this.custom100Request = mCustom100Request;
	}

	@Override
	public String requestName() {
		return "Custom100Message";
	}
	
}
