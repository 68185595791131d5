/*
 * Builds a heartbeat message for a request, attaches a response helper whose result is the
 * "interval" field of the JSON reply, and queues the message on the client's push engine.
 */
package com.solrino.imsdk.core.refactor.push;

import com.solrino.imsdk.core.WBIMLiveClient;
import com.solrino.imsdk.core.interfaces.WBIMLiveValueCallBack;
import com.solrino.imsdk.core.refactor.messages.HeartbeatMessage;
import com.solrino.imsdk.core.refactor.post.ResponseHelper;
import com.solrino.imsdk.core.request.HeartBeatRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRequestHelper {

    public static void sendHeartBeatMessage(final HeartBeatRequest request, final WBIMLiveValueCallBack<String> callBack) {
        HeartbeatMessage message = new HeartbeatMessage(WBIMLiveClient.getInstance(), request);
        message.setResponseHelper(new ResponseHelper<String>(callBack) {
            @Override
            public String getRequestResult(String responseString) {
                String temp = "";
                try {
                    JSONObject object = new JSONObject(responseString);
                    // optString returns an empty string when "interval" is missing, and
                    // unparseable JSON also leaves temp as the empty string.
                    temp = object.optString("interval");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return temp;
            }
        });

        WBIMLiveClient.getInstance().getPushEngine().sendAndQueueMessage(message);
    }
}
