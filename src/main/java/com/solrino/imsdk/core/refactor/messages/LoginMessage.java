/*
 * Sends a login request: the LoginRequest JSON becomes the single string field "request" under a
 * poll-style header, and is logged at info level on every build. A getter exposes the request the
 * message was created with.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.LoginRequest;
import com.solrino.imsdk.im.UXSDKLog;

public class LoginMessage extends PostMessage {
	private LoginRequest request;
	
	public LoginMessage(WBIMLiveClient wbIMLiveClient ,LoginRequest mLoginRequest) {
		super(wbIMLiveClient);
		
		request = mLoginRequest;
		// Same module and command pair as JoinRoomMessage.
		mRequestHeader = new PollRequestHeader(9,
				2, authProvider);
	}
	
	@Override
	public PostData build(boolean shouldPostDataLength) {
		UXSDKLog.i(request.getRequestJson());
			RequestSet requestSet = new RequestSet();
			requestSet.put(new RequestField<String>("request", 0, request.getRequestJson()));
			return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	/**
	 * Returns the request passed to the constructor; this class has no setter for it.
	 */
	public LoginRequest getLoginRequest() {
		return request;
	}

	@Override
	public String requestName() {
		return "LoginMessage";
	}
	
}
