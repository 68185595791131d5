/*
 * Builds the acknowledgement request that reports received messages back to the server. Callers
 * fill the AckInfo list with addInfo or setInfo, then build() turns it into one JSON string. That
 * string holds an "ack" array of client_time/ack_trans pairs plus the current user's uid, nickname
 * and avatar from UserManager. The JSON goes out as field "ack" under a poll-style header. With no
 * entries, build() returns PostData with neither header nor body.
 */
package com.solrino.imsdk.core.refactor.messages;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.manager.UserManager;
import com.solrino.imsdk.core.protobuf.RequestField;
import com.solrino.imsdk.core.protobuf.RequestSet;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端发送确认的请求
 *
 */
public class AckMessage extends PostMessage {
	private final static String TAG = "AckMessage";
	private List<AckInfo> mAckInfo = new ArrayList<AckInfo>(); // 放相关数据的地方

	public AckMessage(WBIMLiveClient wbIMLiveClient) {
		super(wbIMLiveClient);
		// PollRequestHeader overrides initTid, so this header's transaction id comes from the
		// process-wide counter shared by every poll header.
		mRequestHeader = new PollRequestHeader(1, 2, authProvider);

		UXSDKLog.d("constructor, " + requestInfo());
	}

	@Override
	public PostData build(boolean shouldPostDataLength) {
		// The null check covers setInfo(null); a null or empty list takes the else branch,
		// producing PostData whose header and request set are both null.
		if (mAckInfo != null && mAckInfo.size() >= 1) {
			UserManager userManager = UserManager.instance();
			JSONObject ackJson = new JSONObject();
			JSONObject requesterJson = new JSONObject();
			// A JSONException here is only printed, so a failed put leaves that key out of
			// requester_info and the request is still sent.
			try {
				requesterJson.put("uid", userManager.getUid());
				requesterJson.put("nickname", userManager.getNickName());
				requesterJson.put("avatar", userManager.getAvatar());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			JSONArray ackInfoArray;
			ackInfoArray = new JSONArray(); // 放相关数据的地方
			StringBuffer buffInfo = new StringBuffer();
			// Only this array's length is used, as the loop bound, giving one JSON object per
			// AckInfo in list order.
			RequestSet[] ackInfoSet = new RequestSet[mAckInfo.size()]; // 自行组成的包；
			try {
				for (int i = 0; i < ackInfoSet.length; i++) {
					JSONObject ackInfo4Json = new JSONObject();
					AckInfo ack4Info = mAckInfo.get(i);
					ackInfo4Json.put("client_time", ack4Info.getClientTime());
					ackInfo4Json.put("ack_trans", ack4Info.getAckTrans());
					ackInfoArray.put(ackInfo4Json);
					// buffInfo feeds only the debug log; an entry with trans 5 and time 100
					// appends "trans:5, time:100, ".
					buffInfo.append("trans:").append(ack4Info.getAckTrans()).append(", time:")
							.append(ack4Info.getClientTime()).append(", ");
				}
				// If a put inside the loop throws, this put is skipped with it, so "ack" and
				// "requester_info" are then both absent from the JSON.
				ackJson.put("ack", ackInfoArray);
				ackJson.put("requester_info", requesterJson);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UXSDKLog.d("build, requestId=" + requestId() + ", ACK data infos=" + buffInfo.toString());

			RequestSet requestSet = new RequestSet();
			requestSet.put(new RequestField<String>("ack", 0, ackJson.toString()));
			
			// The flag is set on the message's single header object each time a non-empty build
			// runs.
			mRequestHeader.markFlag(16);
			
			return new PostData(this, mRequestHeader, requestSet, shouldPostDataLength, true);
		} else {
			return new PostData(this, null, null, shouldPostDataLength, true);
		}
	}

	/**
	 * 添加发送ack的数据
	 * 
	 * @param info
	 */
	public void addInfo(AckInfo info) {
		this.mAckInfo.add(info);
	}

	/**
	 * 替换发送的所有数据
	 * 
	 * @param info
	 */
	public void setInfo(List<AckInfo> info) {
		// Stores the caller's list itself, so later addInfo calls add to that list; passing null
		// makes addInfo throw NullPointerException and build take the empty branch.
		this.mAckInfo = info;
	}

	/**
	 * Holds one acknowledged message: its transaction number and the receiver's local time;
	 * build() reads only these two values.
	 */
	public static class AckInfo {

		private long mAckTrans; // 消息流水号
		/** 接收消息端的本地时间 **/
		private long mClientTime;

		/**
		 * Not read by build(), so it never reaches the server through this message.
		 */
		private boolean mIsSpread;
		
		public AckInfo() {
		}

		public AckInfo(long ackTrans, long clientTime) {
			this.mAckTrans = ackTrans;
			this.mClientTime = clientTime;
		}

		public long getAckTrans() {
			return mAckTrans;
		}

		public void setAckTrans(long ackTrans) {
			this.mAckTrans = ackTrans;
		}

		public long getClientTime() {
			return mClientTime;
		}

		public void setClientTime(long clientTime) {
			this.mClientTime = clientTime;
		}

		public boolean isSpread() {
			return mIsSpread;
		}

		public void setIsSpread(boolean isSpread) {
			this.mIsSpread = isSpread;
		}
	}

	@Override
	public String requestName() {
		return TAG;
	}
}
