/*
 * Parses a pushed chat message and hands it to PushMessageCallBackHandler. parse validates through
 * the base class and reads the message JSON from field 2. It pulls msg_type, mid and custom_type
 * from it, builds a PushMessageModel, fills its link log entry when not in chat room mode, marks
 * acknowledgement, and dispatches. It returns the base error code, or 0.
 */
package com.solrino.imsdk.core.refactor.messages;

import android.text.TextUtils;

import com.solrino.imsdk.core.json.WBIMLiveJsonUtil;
import com.solrino.imsdk.core.log.LinkLogInfoManager;
import com.solrino.imsdk.core.models.PushMessageModel;
import com.solrino.imsdk.core.refactor.services.IAuthProvider;
import com.solrino.imsdk.core.util.Constants;
import com.solrino.imsdk.core.util.Util;
import com.solrino.imsdk.im.UXSDKLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveChatMessage extends PushMessage {
    private final String TAG = "ReceiveChatMessageHandler";

    public ReceiveChatMessage(IAuthProvider provider, long id) {
        super(provider, id);
    }

    @Override
    public String requestName() {
        return TAG;
    }

    @Override
    public int parse(ResponseHeader header, HashMap<Integer, Object> dataMapList, boolean isNeedAck) {
        int result = super.parse(header, dataMapList, isNeedAck);
        if (result != 0) {
            return result;
        }

        String string = Util.getString(dataMapList, 2);

        // Captured before any parsing, so the link log start time is when handling began.
        long time = System.currentTimeMillis();

        // An empty or missing field 2 skips all dispatch but still returns 0.
        if (!TextUtils.isEmpty(string)) {
            String mid = "";
            int msgType = -1;
            // These defaults survive a JSON parse failure, so such a message is dispatched with
            // msgType -1 and an empty mid; custom_type 0 routes it to the general listeners.
            int custom_type = 0;

            try {
                JSONObject msgJson = new JSONObject(string);
                msgType = msgJson.optInt("msg_type");
                mid = msgJson.optString("mid");
                if (msgJson.has("custom_type")) {
                    custom_type = msgJson.optInt("custom_type");
                }
                UXSDKLog.i(" mid:" + mid + " msgType:" + msgType + " custom_type:" + custom_type);
            } catch (JSONException e) {
                UXSDKLog.i("parse JSONException:" + e.getMessage());
                e.printStackTrace();
            }

            UXSDKLog.i("flag:" + header.flag());

            PushMessageModel pushMsgModel = WBIMLiveJsonUtil.UserAction.paserPushMessage(string);
            pushMsgModel.setMsg_type(msgType);

            if (!Constants.IS_CHAT_ROOM) {
                LinkLogInfoManager manager = LinkLogInfoManager.getInstance();
                LinkLogInfoManager.LinkLogInfo mLinkLogInfo = manager.getLinkLogById(pushMsgModel.getMsg().getMid());
                mLinkLogInfo.setType(2);
                mLinkLogInfo.setSys_msg_type(pushMsgModel.getSys_msg_type());
                mLinkLogInfo.setStart_time(time);
                mLinkLogInfo.setCreated_time(pushMsgModel.getCreate_at());
            }

            // Setting needack makes the handler run its duplicate check on the mid.
            if (isNeedAck) {
                pushMsgModel.setNeedack(true);
            }

            PushMessageCallBackHandler.notifyAllMessageListener(msgType, pushMsgModel, header.requestId(), mid, custom_type);
        }

        return 0;
    }
}
