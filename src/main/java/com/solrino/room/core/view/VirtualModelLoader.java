/*
 * Singleton that hands a virtual model to a ModelCallbackAdapter, either fetched by uid from the
 * server or given directly. Both paths call onModelSelected and then onModelLoaded. The
 * reservation state of a preview room comes from its price, paid and follow fields, with no
 * request.
 */
package com.solrino.room.core.view;

import android.content.Context;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 休息模式下加载主播的虚拟形象，查询预告房间是否已预约
 */
public class VirtualModelLoader {

    private static final String REQUEST_PAGE = "Android_RoomFragment";

    private static volatile VirtualModelLoader instance;

    public static VirtualModelLoader getInstance() {
        if (instance == null) {
            synchronized (VirtualModelLoader.class) {
                if (instance == null) {
                    instance = new VirtualModelLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取用户的虚拟形象：先回调选中，再回调加载完成
     */
    public void loadUserModel(Context context, DataLogin user, final LiveRestCallbacks.ModelCallbackAdapter callback) {
        // A null user or callback returns before any request is sent.
        if (user == null || callback == null) {
            return;
        }
        ApiRequests.getInstance().getUserVirtualModel(REQUEST_PAGE, user.getUid(), new ResponseCallback<ResponseSingleVirtualModel>() {
            @Override
            public void completed(ResponseSingleVirtualModel response) {
                DataSingleVirtualModel model = response == null ? null : response.getData();
                // A null response or null data ends quietly, as does a failure, so the callback
                // may receive no call at all.
                if (model == null) {
                    return;
                }
                callback.onModelSelected(model);
                callback.onModelLoaded(model);
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * 已有形象数据时直接回调
     */
    public void loadModel(DataSingleVirtualModel model, LiveRestCallbacks.ModelCallbackAdapter callback) {
        if (model == null || callback == null) {
            return;
        }
        callback.onModelSelected(model);
        callback.onModelLoaded(model);
    }

    /**
     * 付费预告以是否已付费为准，免费预告以是否已关注主播为准
     */
    public void checkReservation(DataLiveRoomInfo roomInfo, LiveRestCallbacks.ModelCallbackAdapter callback) {
        if (roomInfo == null || callback == null) {
            return;
        }
        // For example, a goldPrice of 10 reports isPaid(). A goldPrice of 0 with isFollowed 1
        // reports true, and any other isFollowed value reports false.
        if (roomInfo.getGoldPrice() > 0) {
            callback.onReservationChecked(roomInfo.isPaid());
        } else {
            callback.onReservationChecked(roomInfo.getIsFollowed() == 1);
        }
    }
}
