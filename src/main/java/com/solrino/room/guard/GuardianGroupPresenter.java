/*
 * Sends the guardian-group screen's network requests through the ApiRequests singleton and passes
 * each result to the attached GuardianGroupView. Every request carries the same
 * "Android_GuardianGroupActivity" tag. Each request answers through an anonymous ResponseCallback
 * whose completed method casts the untyped payload to the expected response class. Before any view
 * call, each handler checks that getUI() is non-null and not destroyed, since a response may
 * arrive after the screen is gone. The methods share no state, so the caller decides which ones to
 * fire and in what order.
 */
package com.solrino.room.guard;

import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataUserGuardGroupInfo;
import com.solrino.base.bean.data.GuardianGroupResp;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.room.R;

/**
 * The presenter has no fields of its own and reaches the view only through getUI() from
 * BasePresenter.
 */
public class GuardianGroupPresenter extends BasePresenter<GuardianGroupView> {
    /**
     * 加载守护圈信息数据
     */
    public void loadGuardianGroup(final long roomId) {
        ApiRequests.getInstance()
                .getGuardianGroup("Android_GuardianGroupActivity", roomId, new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        // The cast assumes the API layer delivers a ResponseGuardianGroup for this
                        // request.
                        onGuardianGroupLoaded((ResponseGuardianGroup) data);
                    }

                    private void onGuardianGroupLoaded(ResponseGuardianGroup responseGuardianGroup) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        GuardianGroupResp guardianGroupResp = responseGuardianGroup.getData();
                        // A response with a null data body counts as empty: a completed call with
                        // no data still ends in showEmptyState(true).
                        if (guardianGroupResp != null) {
                            // The empty layout is switched off before the info is shown, so an
                            // earlier empty state does not stay visible over the data.
                            getUI().showEmptyState(false);
                            getUI().showGuardianGroupInfo(guardianGroupResp);
                        } else {
                            getUI().showEmptyState(true);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // A failed load shows the same empty state as a load that returned no
                        // data.
                        getUI().showEmptyState(true);
                    }
                });
    }

    /**
     * 退出守护圈
     * 
     * @param roomId 房间号
     */
    public void quitGuardianGroup(long roomId) {
        ApiRequests.getInstance()
                .deleteGuardRecord("Android_GuardianGroupActivity", roomId, new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        onQuitResponse((ResponseNoData) data);
                    }

                    private void onQuitResponse(ResponseNoData responseNoData) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // The response body is not read, so any completed delete counts as a
                        // successful quit.
                        getUI().showQuitSuccess();
                    }

                    // On failure the view gets no call, so no quit feedback is shown.
                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * 加载房间价格配置
     * 
     * @param roomId 房间号
     */
    public void loadRoomPrice(long roomId) {
        ApiRequests.getInstance().getLiveRoomPrice(roomId, 45, "Android_GuardianGroupActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onRoomPriceResponse((LiveRoomPriceResponse) data);
            }

            private void onRoomPriceResponse(LiveRoomPriceResponse response) {
                // A null response is dropped. getData() is passed on without a check, so
                // showRoomPrice must cope with whatever it returns.
                if (getUI() == null || getUI().isDestoryed() || response == null) {
                    return;
                }
                getUI().showRoomPrice(response.getData());
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 获取用户徽章信息
     */
    public void loadUserGuardGroupInfo(long roomId, long liveRoomId, long anchorId) {
        ApiRequests.getInstance().getUserGuardGroupInfo("Android_GuardianGroupActivity", roomId, liveRoomId, anchorId,
                new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        onUserGuardGroupInfoLoaded((ResponseUserGuardGroupInfo) data);
                    }

                    private void onUserGuardGroupInfoLoaded(
                            ResponseUserGuardGroupInfo responseNoData) {
                        // An unsuccessful response or one without data is ignored here, while
                        // failure() below falls back to a default badge.
                        if (getUI() == null || getUI().isDestoryed()
                                || !responseNoData.isSuccess() || responseNoData
                                        .getData() == null) {
                            return;
                        }
                        DataUserGuardGroupInfo dataUserGuardGroupInfo = responseNoData.getData();
                        if (dataUserGuardGroupInfo != null) {
                            getUI().showFansGroupBadge(dataUserGuardGroupInfo.isBuyFansGroup(),
                                    dataUserGuardGroupInfo.getFansGroupName(),
                                    dataUserGuardGroupInfo.getStyleId(),
                                    dataUserGuardGroupInfo.getLevel());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // On failure the view gets a default badge: not purchased, the
                        // tv_guard_group string as its name, style 1 and level 0.
                        getUI().showFansGroupBadge(false,
                                ResourceUtils.getString(R.string.tv_guard_group), 1, 0);
                    }
                });

    }

    /**
     * 加载聊天室详情
     */
    public void loadChatRoomDetail(DataChatRoomResp mFansGroup) {
        // mFansGroup must be non-null, because its id is read before the request is sent.
        ApiRequests.getInstance().getChatRoomDetailByFlag(mFansGroup.getId(), true, "Android_GuardianGroupActivity",
                new ResponseCallback() {

                    @Override
                    public void completed(final Object data) {
                        onChatRoomDetailResponse((ResponseChatRoomDetail) data);
                    }

                    private void onChatRoomDetailResponse(ResponseChatRoomDetail response) {
                        if (getUI() == null || getUI().isDestoryed() || response == null
                                || response.getBaseHeader() == null) {
                            return;
                        }
                        // The header code picks the outcome: 84063 leads to showNotJoined, 200
                        // passes the room detail on, and any other code leaves the view untouched.
                        int code = response.getBaseHeader().getCode();
                        if (code == 84063) {
                            getUI().showNotJoined();
                        } else if (code == 200) {
                            DataChatRoomInfo dataChatRoomInfo = response.getData();
                            // getData() is passed through unchecked, so showChatRoomInfo may
                            // receive null.
                            getUI().showChatRoomInfo(dataChatRoomInfo);
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg) {
                        // Claims 84063 as handled by this callback. Every other code keeps the
                        // base class's error handling.
                        if (code == 84063) {
                            return true;
                        } else {
                            return super.isDealErrorCode(code, msg);
                        }
                    }

                    // Transport failures are ignored and the view is not updated.
                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

}
