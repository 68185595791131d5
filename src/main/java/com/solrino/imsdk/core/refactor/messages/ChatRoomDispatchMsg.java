/*
 * Sends a chat-room speech request: the ChatDispatcherRequest JSON becomes the single string field
 * "request" under a plain RequestHeader. Unlike most messages here, it passes a queue preference
 * and a flag to PostMessage.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.ChatDispatcherRequest;
import com.solrino.imsdk.im.UXSDKLog;

/**
 * 聊天室发言协议
 *
 */
public class ChatRoomDispatchMsg extends PostMessage{

	private final String TAG = "ChatRoomDispatchMsg";
	private ChatDispatcherRequest mRequest;
	
	public ChatRoomDispatchMsg(WBIMLiveClient imLiveClient,ChatDispatcherRequest request) {
		// Passes QueuePreference.SingleQueueOnly and false to PostMessage instead of using the
		// one-argument constructor.
		super(imLiveClient, QueuePreference.SingleQueueOnly, false);
		this.mRequest = request;
		mRequestHeader = new RequestHeader(9, 12, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		// The full request JSON is logged at info level, then fetched again for the body.
		UXSDKLog.i(mRequest.getRequestJson());
		RequestSet requestSet = new RequestSet();
		requestSet.put(new RequestField<String>("request", 0, mRequest.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}
	
	@Override
	public String requestName() {
		return TAG;
	}

}
