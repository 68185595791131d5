/*
 * Routes taps on a timeline card to a live room or a user profile, and keeps the card's follow
 * flag in step. openLiveRoom walks the item down to its user's room info. With room info it calls
 * jumpToLiveRoom, which fetches fresh room info by id and enters the room only for a successful
 * response with a positive room id and status 4; any other status opens the user's profile. The
 * profile methods and updateFollowState act directly, with no request.
 */
package com.solrino.dynamic.card;

import android.content.Context;
import android.view.View;

import com.solrino.base.BaseView;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.live.network.entity.data.DataLogin;

public class DynamicCardActionHandler implements DynamicCardListener{

    @Override
    public void openLiveRoom(View view, TimelineItemResp resp, long sourceSubType, long detailSourceId) {
        if (null == resp) {
            return;
        }
        DynamicModel dynamicModel = resp.getDynamicModel();
        if (null != dynamicModel) {
            DataLogin userResp = dynamicModel.getUserResp();
            if (null != userResp) {
                DataLiveRoomInfo roomInfo = userResp.getRoomResp();
                if (null != roomInfo) {
                    // sceneType is 1 only when sourceSubType is 18001, otherwise 0. It is computed
                    // before the override below, so it reads the caller's original sourceSubType.
                    long sceneType = 0;
                    if (18001 == sourceSubType) {
                        sceneType = 1;
                    }
                    // When the card's author is the user the detail source points at (e.g.
                    // detailSourceId and uid both 55), the sub type sent on becomes 14002.
                    if (detailSourceId == userResp.getUid()) {
                        sourceSubType = 14002;
                    }
                    jumpToLiveRoom(roomInfo.getRoomId(), view.getContext(), userResp.getUid(), sourceSubType, sceneType);
                } else {
                    ServiceLocator.getInstance().getConfigService().openUserProfile(view.getContext(), userResp.getUid());
                }
            }
        }
    }

    protected void jumpToLiveRoom(long roomId, Context ctx, long uid, long sourceSubType, long sceneType) {
        // The page name falls back to the empty string when the context is not a BaseView; it goes
        // with the request and on to enterLiveRoom.
        String pageName = "";
        if (ctx instanceof BaseView) {
            pageName = ((BaseView) ctx).getPageName();
        }
        // The anonymous callback can only capture effectively final locals, and pageName is
        // reassigned above, so this copy carries it into onRoomInfo.
        String finalPageName = pageName;
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(roomId, pageName, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onRoomInfo((ResponseLiveRoomInfo) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            // An unsuccessful response, missing data or a room id of 0 or less does nothing.
            // Status 4 enters the room with the sub type and scene type in RoomJumpExtra, and any
            // other status opens uid's profile.
            public void onRoomInfo(ResponseLiveRoomInfo data) {
                if (null != data && data.isSuccess() && null != data.getData() &&
                        data.getData().getRoomId() > 0) {
                    DataLiveRoomInfo liveRoomInfo = data.getData();
                    if (liveRoomInfo.getStatus() == 4) {
                        RoomJumpExtra extra = new RoomJumpExtra();
                        extra.sourceSubtype = sourceSubType;
                        extra.sceneType = sceneType;
                        ServiceLocator.getInstance().getLiveModuleService()
                                .enterLiveRoom(ctx, finalPageName, liveRoomInfo.getRoomId(), extra);
                    } else {
                        ServiceLocator.getInstance().getConfigService().openUserProfile(ctx, uid);
                    }
                }
            }
        });
    }

    @Override
    public void openProfile(View view, TimelineItemResp resp) {
        if (resp != null && resp.getDynamicModel() != null) {
            DataLogin userResp = resp.getDynamicModel().getUserResp();
            if (null !=userResp){
                ServiceLocator.getInstance().getConfigService().openUserProfile(view.getContext(), userResp.getUid());
            }
        }
    }

    @Override
    public void openProfileById(View view, long userId) {
        ServiceLocator.getInstance().getConfigService().openUserProfile(view.getContext(), userId);
    }

    /**
     * Writes 1 or 0 to the model only when updateModel is set;
     * ShareLikeCommentView.showFollowGuide reads this flag and skips authors stored as 1.
     */
    @Override
    public void updateFollowState(boolean isFollowed, boolean updateModel, TimelineItemResp model) {
        if (updateModel && null != model) {
            DynamicModel dynamicModel = model.getDynamicModel();
            if (null != dynamicModel) {
                dynamicModel.setIsFollowed(isFollowed ? 1 : 0);
            }
        }
    }
}
