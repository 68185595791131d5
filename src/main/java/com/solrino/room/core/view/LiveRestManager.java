/*
 * Singleton that saves a rest-mode notice by sending the uid and content to
 * fetchRestRoomNoticeByIds. On a completed response it notifies the optional callback.
 */
package com.solrino.room.core.view;

import com.solrino.base.bean.response.ResponseGetRestRoomNotice;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;

/**
 * 休息模式公告的保存
 */
public class LiveRestManager {

    private static final String REQUEST_PAGE = "Android_RoomFragment";

    private static volatile LiveRestManager instance;

    public static LiveRestManager getInstance() {
        if (instance == null) {
            synchronized (LiveRestManager.class) {
                if (instance == null) {
                    instance = new LiveRestManager();
                }
            }
        }
        return instance;
    }

    /**
     * The callback may be null. On completion it fires regardless of the response, including a
     * null one. On failure nothing is called, so a caller waiting for onNoticeSaved receives no
     * signal.
     */
    public void updateNotice(long uid, String content, final LiveRestCallbacks.NoticeCallback callback) {
        ApiRequests.getInstance().fetchRestRoomNoticeByIds(uid, content, REQUEST_PAGE, new ResponseCallback<ResponseGetRestRoomNotice>() {
            @Override
            public void completed(ResponseGetRestRoomNotice response) {
                if (callback != null) {
                    callback.onNoticeSaved();
                }
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }
}
