/*
 * Sends a join-room request: the JoinChatRoomRequest JSON becomes the single string field
 * "request" under a poll-style header. Its transaction id therefore comes from the shared poll
 * counter.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.JoinChatRoomRequest;

/**
 * 加入房间请求
 *
 */
public class JoinChatRoomMessage extends PostMessage {
	private JoinChatRoomRequest request;
	
	public JoinChatRoomMessage(WBIMLiveClient imLiveClient, JoinChatRoomRequest request) {
		super(imLiveClient);
		this.request = request;
		// Poll header with command 3; JoinRoomMessage and LoginMessage use command 2 in the same
		// module.
		mRequestHeader = new PollRequestHeader(9,
				3, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		RequestSet requestSet = new RequestSet();
		
		requestSet.put(new RequestField<String>("request", 0, request.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	@Override
	public String requestName() {
		return "JoinChatRoomMessage";
	}

}
