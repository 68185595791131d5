/*
 * Fetches live room information for a room id through the shared RoomInfoManager and reports the
 * outcome to a single listener. A successful response with a positive room id is delivered as room
 * info and resets the retry counter. A failed response or a network error re-issues the same query
 * until the counter reaches MAX_RETRY_COUNT, after which the listener receives null. When the
 * header carries a special code, the listener is asked for a new token through a TYPE_RETRY
 * LiveRoomParam that carries the room id. The counter lives on the instance, so all queries on one
 * provider share it.
 */
package com.solrino.room.liveplayservice;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.api.ApiCallback;
import com.solrino.room.network.RoomInfoManager;

/**
 * 播放服务层直播间信息数据获取处理。
 */
public class LivePlayDataProvider  {

    private static final String TAG = "LivePlayServiceDataProvider";
    /**
     * Starts at 0 and goes back to 0 only on a successful response, so after the limit has been
     * reached once, the next query's first failure reports null at once.
     */
    protected int retryCount;
    public static final int MAX_RETRY_COUNT = 3;


    public LivePlayServiceCallback getListener() {
        return listener;
    }

    public void setListener(LivePlayServiceCallback listener) {
        this.listener = listener;
    }

    private LivePlayServiceCallback listener;
    public void queryLiveRoomInfo(final long roomId, String token) {
        RoomInfoManager.getInstance().getRoomInfo(roomId, token, new ApiCallback<ResponseLiveRoomInfo>() {

            @Override
            protected void onData(ResponseLiveRoomInfo result) {
                AppLog.logLiveCommon(TAG, "queryLiveRoomInfo completed isSuccess: " + (result != null && result.isSuccess()));
                if (result != null && result.isSuccess()) {
                    retryCount = 0;
                    if (result.getData() != null) {
                        // A successful response with no data, or with a room id of 0 or less,
                        // never reaches the listener, so the caller receives neither info nor
                        // null.
                        if (result.getData().getRoomId() > 0) {
                            DataLiveRoomInfo roomInfo = result.getData();
                            if (listener != null) {
                                listener.onLivePlayServiceRoomInfo(roomInfo);
                            }
                        }
                    }
                } else {
                    // Worked example from a counter of 0: failures raise it to 1, 2 and 3,
                    // re-issuing the query each time; the fourth failure sees 3 and reports null,
                    // for four attempts in all.
                    if (retryCount >= MAX_RETRY_COUNT) {
                        if (listener != null) {
                            listener.onLivePlayServiceRoomInfo(null);
                        }
                    } else {
                        retryCount += 1;
                        queryLiveRoomInfo(roomId, token);
                    }
                }

            }

            @Override
            protected boolean handleSpecialCode(BaseHeader header) {
                AppLog.logLiveCommon(TAG, "onTokenExpire header: " + header.getMsg());
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount += 1;
                    if (listener != null) {
                        // Unlike the other failure paths, no query is re-issued here; any further
                        // attempt depends on the listener acting on this new-token request.
                        listener.getLivePlayServiceNewToken(new LiveRoomParam(LiveRoomParam.TYPE_RETRY, roomId));
                    }
                }
                // Always returns true; once the counter has reached the limit, no token is
                // requested and this path reports nothing to the listener.
                return true;
            }

            @Override
            protected void onError(Throwable throwable) {
                AppLog.logLiveCommon(TAG, "queryLiveRoomInfo failure: " + throwable.getMessage());
                if (retryCount >= MAX_RETRY_COUNT) {
                    if (listener != null) {
                        listener.onLivePlayServiceRoomInfo(null);
                    }
                } else {
                    retryCount += 1;
                    queryLiveRoomInfo(roomId, token);
                }

            }
        });

    }

}
