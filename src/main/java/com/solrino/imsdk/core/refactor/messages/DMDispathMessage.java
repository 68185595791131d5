/*
 * Sends a DispatchRequest as the single string field "request" under a plain RequestHeader. The
 * message asks PostMessage for single-queue handling and logs the request JSON on each build.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.request.DispatchRequest;
import com.solrino.imsdk.im.UXSDKLog;

public class DMDispathMessage extends PostMessage {
	/**
	 * requestName() returns this string as spelled, so logs and requestInfo show it rather than
	 * the class name.
	 */
	private final String TAG = "DMDispathMesaage";
	private DispatchRequest mRequest ;
	
	public DMDispathMessage(WBIMLiveClient imLiveClient, DispatchRequest request) {
		// Same queue preference and flag as ChatRoomDispatchMsg.
		super(imLiveClient, QueuePreference.SingleQueueOnly, false);
		this.mRequest = request;
		mRequestHeader = new RequestHeader(9,
				0, authProvider);
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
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
