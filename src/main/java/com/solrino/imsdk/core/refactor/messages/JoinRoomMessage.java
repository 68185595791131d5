/*
 * Sends a join-room request as the single string field "request" under a poll-style header. On
 * each build it also logs the request JSON and stores it in the link-log entry for
 * Constants.CURRENT_LOG_TID. An anchor value can be kept on the message, but build() does not
 * serialize it.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.JoinRoomRequest;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.im.UXSDKLog;

/**
 * 加入房间请求
 * 
 */
public class JoinRoomMessage extends PostMessage {
	private JoinRoomRequest request;
	
	/**
	 * Only read and written through its getter and setter; it does not reach the request body.
	 */
	private int isAnchor;
	
	public JoinRoomMessage(WBIMLiveClient imLiveClient, JoinRoomRequest request) {
		super(imLiveClient);
		this.request = request;
		mRequestHeader = new PollRequestHeader(9,
				2, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		UXSDKLog.i(request.getRequestJson());
		
		// Records the JSON in the current link-log entry as a side effect, so each build
		// overwrites the request string stored there.
		LinkLogInfoManager.getInstance().getLinkLogById(Constants.CURRENT_LOG_TID)
                .setRequest_str(request.getRequestJson());
		
		RequestSet requestSet = new RequestSet();
		
		requestSet.put(new RequestField<String>("request", 0, request.getRequestJson()));
		return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
	}

	public int getIs_anchor() {
		return isAnchor;
	}

	public void setIs_anchor(int is_anchor) {
		this.isAnchor = is_anchor;
	}
	
	@Override
	public String requestName() {
		return "JoinRoomMessage";
	}
	
}
