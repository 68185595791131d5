/*
 * Sends a heartbeat: the HeartBeatRequest JSON becomes the single string field "request" under a
 * poll-style header. It also overrides the timeout. When the message times out, the default
 * handling runs and then the client's push engine is told to reconnect.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.core.refactor.push.IPushEngine;
import com.solrino.imsdk.core.request.HeartBeatRequest;
import com.solrino.imsdk.im.UXSDKLog;

/**
 * 心跳包消息
 * 
 */
public class HeartbeatMessage extends PostMessage {

	private static final String TAG = "HeartbeatMessage";

	private final IPushEngine pushEngine;

	private HeartBeatRequest mRequest;

	public HeartbeatMessage(WBIMLiveClient wbIMLiveClient, HeartBeatRequest request) {
		super(wbIMLiveClient);
		// The push engine is captured at construction, so onTimeout reconnects the engine that
		// existed when the heartbeat was created.
		pushEngine = wbIMLiveClient.getPushEngine();

		this.mRequest = request;
		mRequestHeader = new PollRequestHeader(9,
				1, authProvider);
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

	@Override
	public long timeout() {
		// Replaces PostMessage's timeout with this fixed value for heartbeats only.
		return 10000000000L;
	}

	@Override
	public void onTimeout() {
		// The base handling runs before reconnecting, so any cleanup it does finishes before a new
		// connection starts.
		super.onTimeout();
		pushEngine.reConnect();

	}
}
