/*
 * Drives a screen that describes a paid live room. setIntentData reads the room from the launching
 * intent, then starts three independent requests: full room details, the anchor's earlier rooms
 * and the follow relation. Responses update the shared roomInfo field, the accumulated
 * historyRooms list and the following flag, and they reach the view only while it exists and is
 * not destroyed. buyRoom creates an order for the room or its column, reports the outcome, then
 * enters the room and closes the screen. A nested handler runs a one-minute start time refresh and
 * a one-second tick, and onUIDestory clears both.
 */
package com.solrino.room.paydesc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLives;
import com.solrino.base.bean.data.DataOrder;
import com.solrino.base.bean.data.DataRoomDiscount;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.log.AppLog;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ApiException;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.room.R;
import com.solrino.room.manager.RoomManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayLiveRoomDesPresenter extends BasePresenter<PayLiveRoomDesView> {

    /**
     * The handler also sends this as the literal 0; both name the one-minute start time refresh.
     */
    private static final int MSG_REFRESH_START_TIME = 0;

    /**
     * Created once in setIntentData and null until an intent with a room arrives, so getHandler
     * can return null.
     */
    private CountdownHandler handler;
    // start time refresher

    private DataLiveRoomInfo roomInfo;
    /**
     * Page counter starting at 1. loadNextPage increments it before fetching, so the first load
     * asks for page 1 and the next for page 2.
     */
    private int pageIndex = 1;
    private int pageSize = 5;
    private int listType = 1;
    /**
     * Grows with every successful page and is passed whole to the view each time; nothing in this
     * class clears it.
     */
    private List<DataLiveRoomInfo> historyRooms = new ArrayList<>();
    /**
     * Set by the relation query or by a successful follow.
     */
    private boolean following;
    /**
     * Time of the last buy click. reportPayEvent sends it with every pay outcome, and it stays 0
     * if buyRoom runs without clickBuyColumn.
     */
    private long clickTime;

    /**
     * Holds the view and the room weakly so that pending delayed messages do not keep them alive.
     * Once either is gone, the message chain stops because nothing is rescheduled.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<PayLiveRoomDesView> viewRef;
        private WeakReference<DataLiveRoomInfo> roomRef;

        public CountdownHandler(PayLiveRoomDesView view, DataLiveRoomInfo info) {
            viewRef = new WeakReference<>(view);
            roomRef = new WeakReference<>(info);
        }

        @Override
        public void handleMessage(Message message) {
            PayLiveRoomDesView view = viewRef.get();
            if (view == null || view.isDestoryed()) {
                return;
            }

            switch (message.what) {
                case MSG_REFRESH_START_TIME:
                    // This is the room object captured when the handler was built. Later
                    // replacements of roomInfo do not reach it, and if it is no longer strongly
                    // reachable and gets collected, the refresh stops.
                    DataLiveRoomInfo info = roomRef.get();
                    if (info == null) {
                        return;
                    }
                    view.updateCountdown(info.getLiveStartTime());
                    // Reschedules itself, so one message becomes a refresh every 60 s until the
                    // queue is cleared.
                    sendEmptyMessageDelayed(0, 60 * 1000);
                    break;
                // Message 1 is a one-second tick that also reschedules itself; stopCountdown
                // removes only this kind.
                case 1:
                    view.onCountdownTick();
                    AppLog.logLiveCommon("PayLiveRoomDesActivity", "receiver count down");
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null intent or a missing extra leaves roomInfo unchanged, and no requests are sent.
     */
    public void setIntentData(Intent intent) {
        if (intent != null) {
            roomInfo = (DataLiveRoomInfo) intent.getSerializableExtra("pay_live_room_info");
            if (roomInfo != null) {
                // The handler is built only once, so a second call keeps the first view and room
                // references.
                if (handler == null) {
                    handler = new CountdownHandler(getUI(), roomInfo);
                }
                // The hasMessages check stops repeated calls from stacking refresh chains, and
                // only status 1 starts a refresh.
                if (!handler.hasMessages(MSG_REFRESH_START_TIME) && roomInfo.getStatus() == 1) {
                    // register start time refresher
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_START_TIME, 60 * 1000);
                }

                // The three requests run independently and may complete in any order. The history
                // and relation requests read roomInfo's uid now, before loadRoomInfo can replace
                // roomInfo.
                loadRoomInfo();
                loadHistoryLiveRooms();
                loadFollowRelation();
            }
        }
    }

    /**
     * Each call moves to the next page even if the previous request failed, and the results are
     * appended to historyRooms.
     */
    public void loadNextPage() {
        pageIndex++;
        loadHistoryLiveRooms();
    }

    private void loadHistoryLiveRooms() {
        if (roomInfo == null) {
            return;
        }

        // Example with pageSize 5: page 1 shows 5 rooms; page 2 adding 3 shows all 8 and keeps
        // load more on; an empty page 3 turns load more off.
        ApiRequests.getInstance().getLivesList(roomInfo.getUid(), 10, listType,
                pageIndex, pageSize, "Android_PayLiveRoomDesActivity", new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleLivesResponse((ResponseLivesList) data);
                    }

                    private void handleLivesResponse(ResponseLivesList response) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshAndLoading();

                            // A failed or null response only stops the refresh indicators; a
                            // success without a list shows the failure message.
                            if (response != null && response.isSuccess()) {
                                DataLives liveRooms = response.getData();
                                if (liveRooms != null && liveRooms.getData() != null) {
                                    List<DataLiveRoomInfo> loadList = liveRooms.getData();

                                    historyRooms.addAll(loadList);
                                    getUI().showAnchorHotLives(historyRooms);

                                    if (loadList.size() > 0) {
                                        getUI().setLoadMoreEnabled(true);
                                    } else {
                                        getUI().setLoadMoreEnabled(false);
                                    }
                                } else {
                                    getUI().showMessage(getString(R.string.query_history_live_rooms_failure));
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable ex) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().stopRefreshAndLoading();
                        }
                    }
                });
    }

    /**
     * getUI must be non-null here, because its hashCode is taken and passed with roomInfo.
     */
    public void shareRoom() {
        ServiceLocator.getInstance().getShareService().shareLiveRoom(getContext(),
                "Android_PayLiveRoomDesActivity", roomInfo, getUI().hashCode());
    }

    /**
     * Stores the click time before anything else, so reportPayEvent can send it even when roomInfo
     * is null.
     */
    public void clickBuyColumn() {
        clickTime = System.currentTimeMillis();
        if (roomInfo != null) {
            getUI().showPayDialog(roomInfo);
            if (roomInfo.getCategoryInfo() != null) {
                EventTracker.trackEvent(getContext(), "click_room_buy_column");
            }
        }
    }

    /**
     * Requires roomInfo to be non-null. The response replaces the whole roomInfo object that
     * buyRoom and reportPayEvent later read. Failures are ignored, so the intent's room stays in
     * place.
     */
    private void loadRoomInfo() {
        ApiRequests.getInstance().getLiveRoomInfoByRoomId(roomInfo.getRoomId(),
                "Android_PayLiveRoomDesActivity", new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleRoomInfoResponse((ResponseLiveRoomInfo) data);
                    }

                    private void handleRoomInfoResponse(ResponseLiveRoomInfo response) {
                        if (response != null) {
                            DataLiveRoomInfo info = response.getData();
                            if (info != null) {
                                roomInfo = info;

                                if (getUI() != null && !getUI().isDestoryed()) {
                                    getUI().showRoomInfo(roomInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable ex) {
                    }
                });
    }

    /**
     * Picking the room already described shows a toast instead of reopening it. The view must be a
     * PayLiveRoomDesActivity for the cast to succeed.
     */
    public void enterRoom(long roomId) {
        if (roomId == roomInfo.getRoomId()) {
            getUI().showToast(R.string.same_room_msg);
            return;
        }
        RoomManager.enterLiveRoom((PayLiveRoomDesActivity) getUI(), getUI().getPageName(), roomId, 18007L);
    }

    private void loadFollowRelation() {
        if (roomInfo == null) {
            return;
        }

        // The query pairs the current user's uid with the anchor's uid, and only a successful
        // response with data changes following.
        long dataId = ServiceLocator.getInstance().getAccountService().getCurrentUid();
        ApiRequests.getInstance().getRelation(dataId, roomInfo.getUid(), "Android_PayLiveRoomDesActivity", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                handleRelationResponse((ResponseRelation) data);
            }

            private void handleRelationResponse(ResponseRelation response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    following = response.getData().isFollow();
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    /**
     * Reports the follow action before the request, so it is counted even when joining fails.
     * showSettingDialog gates all user feedback: the group toast, the push settings dialog and the
     * failure toast.
     */
    private void followUser(long userId, final boolean showSettingDialog) {
        ServiceLocator.getInstance().getCommonService().reportAction("follow");
        ApiRequests.getInstance().joinGroup(userId, "Android_PayLiveRoomDesActivity",
                new ResponseCallback() {

                    @Override
                    public void completed(Object data) {
                        handleJoinResponse((ResponseJoinGroupMsgData) data);
                    }

                    private void handleJoinResponse(ResponseJoinGroupMsgData response) {
                        if (response != null && response.isSuccess()) {
                            following = true;

                            if (showSettingDialog) {
                                if (response.getData() != null) {
                                    // The server toast appears only for group type 1 with a
                                    // non-null message. The push settings check runs for any
                                    // successful join when showSettingDialog is set.
                                    if (response.getData().getGroupType() == 1
                                            && response.getData().getToastMessage() != null) {
                                        ToastUtils.show(response.getData().getToastMessage());
                                    }
                                }

                                OpenPushSettingDialogActivity.checkAndShow(getContext());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable ex) {
                        if (showSettingDialog) {
                            showToast(R.string.common_follow_error);
                        }
                    }
                });
    }

    /**
     * Orders the single room by default (order type 13). A category with a positive id switches to
     * order type 15 with the column id and roomId 0. Example: category id 88 sends createOrder(15,
     * 88, 4, 0, ...), while no category sends createOrder(13, 0, 4, roomId, ...).
     */
    public void buyRoom() {
        long columnId = 0;
        long roomId = roomInfo.getRoomId();
        int orderType = 13;
        if (roomInfo.getCategoryInfo() != null && roomInfo.getCategoryInfo().getCategoryId() > 0) {
            columnId = roomInfo.getCategoryInfo().getCategoryId();
            roomId = 0;
            orderType = 15;
        }
        // isDiscount is 1 only when a discount exists with status 2; a missing discount or any
        // other status sends 0.
        int isDiscount = 0;
        DataRoomDiscount roomDiscountResp = roomInfo.getRoomDiscountResp();

        if (roomDiscountResp != null) {
            if (roomDiscountResp.getDiscountStatus() == 2) {
                isDiscount = 1;
            } else {
                isDiscount = 0;
            }
        }

        ApiRequests.getInstance().createOrder(orderType, columnId, 4, roomId,
                "Android_PayLiveRoomDesActivity", isDiscount,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleOrderResponse((ResponseOrder) data);
                    }

                    private void handleOrderResponse(ResponseOrder response) {

                        // Only a successful response that carries an order counts as paid. The
                        // room is then marked paid and the screen hands over to the room.
                        if (response != null && response.isSuccess()) {
                            DataOrder dataOrder = (DataOrder) response.getData();

                            if (dataOrder != null) {
                                showToast(R.string.pay_success);
                                roomInfo.setPaid(true);
                                refreshAfterPay();

                                // 上报数据埋点
                                EventTracker.trackEvent(((PayLiveRoomDesActivity) getUI()), "click_paidroomcard_paysuccess");
                                reportPayEvent("200-success");
                            } else {
                                // A success without an order still counts as a failure. It is
                                // reported as the header's code and msg joined by a dash, e.g.
                                // code 500 with msg x gives "500-x".
                                showPayFailure();
                                BaseHeader baseHeader = response.getBaseHeader();
                                if (baseHeader != null) {
                                    reportPayEvent(baseHeader.getCode() + "-" + baseHeader.getMsg());
                                }
                            }
                        } else {
                            showPayFailure();
                            if (response != null) {
                                BaseHeader baseHeader = response.getBaseHeader();
                                if (baseHeader != null) {
                                    reportPayEvent(baseHeader.getCode() + "-" + baseHeader.getMsg());
                                }
                            }
                        }
                    }

                    // Error code 2109 shows a toast and reloads the room info without the generic
                    // failure toast. Other codes show no toast, and a null throwable shows the
                    // failure toast. Any non-null throwable is reported as "300-" followed by its
                    // message.
                    @Override
                    public void failure(Throwable ex) {
                        ApiException exception = (ApiException) ex;
                        if (exception != null) {
                            if (exception.getCode() == 2109) {
                                ToastUtils.show("直播间状态发生改变");
                                loadRoomInfo();
                            }
                        } else {
                            showPayFailure();
                        }
                        if (ex != null) {
                            reportPayEvent("300-" + ex.getMessage());
                        }
                    }
                });
    }

    private void showPayFailure() {
        showToast(R.string.pay_fail);
    }

    /**
     * goldNum is the column price whenever a category object exists, even one with id 0; otherwise
     * it is the room's gold price. Example: a column priced 30 reports 30 even if the room costs
     * 10.
     */
    private void reportPayEvent(String result) {
        if (roomInfo == null) {
            return;
        }

        DataColumnInfo categoryInfo = roomInfo.getCategoryInfo();
        long goldNum = categoryInfo != null ? categoryInfo.getPrice() : roomInfo.getGoldPrice();
        int source = 4;
        LogReportManager.getInstance().addLog(LogEventFactory.roomBuyEvent(clickTime, roomInfo.getRoomId(), roomInfo.getStatus(), goldNum, source, result));
    }

    /**
     * Enters the room with the fixed page name and 18007, then closes this screen. Nothing happens
     * if the view is gone or destroyed.
     */
    private void refreshAfterPay() {
        if (roomInfo == null) {
            return;
        }

        if (getUI() != null && !getUI().isDestoryed()) {
            RoomManager.enterLiveRoom((PayLiveRoomDesActivity) getUI(),
                    "Android_PayLiveRoomDesActivity", roomInfo.getRoomId(), 18007L);

            getUI().close();
        }
    }

    /**
     * Passing null removes every pending message and callback, which stops both the start time
     * refresh and the tick.
     */
    @Override
    public void onUIDestory() {
        super.onUIDestory();
        if (handler != null) {
            // unregister start time refresher
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unlike the history list, this does not check isSuccess. Any response with data is shown,
     * while a null response, missing data or a failure hides the column section.
     */
    public void loadReplayList(long userId) {
        ApiRequests.getInstance().getUserLives(userId, 1, 6, "Android_PayLiveRoomDesActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleReplayResponse((ResponseLivesList) data);
            }

            private void handleReplayResponse(ResponseLivesList response) {

                if (getUI() != null && !getUI().isDestoryed()) {
                    if (response != null && response.getData() != null) {
                        DataLives replayList = response.getData();
                        getUI().showColumnRooms(replayList.getData());
                    } else {
                        getUI().hideColumnSection();
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().hideColumnSection();
                }
            }
        });
    }

    /**
     * Differs from openColumnMore only in the third argument (0 here, 1 there) and in the tracking
     * event it records.
     */
    public void openColumn(long columnId) {
        ServiceLocator.getInstance().getExtraService().openColumnDetail(getContext(), columnId, 0);
        EventTracker.trackEvent(getContext(), "click_room_column");
    }

    public void openColumnMore(long columnId) {
        ServiceLocator.getInstance().getExtraService().openColumnDetail(getContext(), columnId, 1);
        EventTracker.trackEvent(getContext(), "click_room_column_more");
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Same same-room check as enterRoom, but the caller supplies the context, so the view need not
     * be the activity.
     */
    public void enterRoomFromContext(long id, Context context) {
        if (id == roomInfo.getRoomId()) {
            getUI().showToast(R.string.same_room_msg);
            return;
        }
        RoomManager.enterLiveRoom(context, getUI().getPageName(), id, 18007L);
    }

    /**
     * Returns null when there is no room or the room has no category.
     */
    public String getCategoryCoverPic() {
        if (roomInfo != null && roomInfo.getCategoryInfo() != null) {
            return roomInfo.getCategoryInfo().getCoverPic();
        }
        return null;
    }

    /**
     * Removes only pending tick messages, so the start time refresh keeps running.
     */
    public void stopCountdown() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Returns null before setIntentData has built the handler.
     */
    public Handler getHandler() {
        return handler;
    }

    public void refreshRoomInfo() {
        if (roomInfo == null) {
            return;
        }

        // On success the view is refreshed with the room carried by the dynamic info response;
        // failures are ignored.
        ApiRequests.getInstance().getDynamicInfo(roomInfo.getRoomId(), 1, "Android_PayLiveRoomDesActivity", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDynamicResponse((ResponseDynamicInfo) data);
            }

            private void handleDynamicResponse(ResponseDynamicInfo response) {
                if (getUI() != null && !getUI().isDestoryed() && response != null &&
                        response.getData() != null) {
                    TimelineItemResp timelineItemResp = response.getData();
                    if (timelineItemResp != null) {
                        // roomInfo is replaced only when the response carries a room, so later
                        // calls that read roomInfo without a check keep the earlier room.
                        DataLiveRoomInfo room = timelineItemResp.getRoomResp();
                        if (room != null) {
                            roomInfo = room;
                            getUI().showRoomInfo(roomInfo);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        });
    }

    /**
     * Uses the room id passed by the caller, not roomInfo. The response's data is passed on as is,
     * even when null, and failures are ignored.
     */
    public void loadRoomPrice(long roomId) {
        ApiRequests.getInstance().getLiveRoomPrice(roomId, 1,
                "Android_PayLiveRoomDesActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handlePriceResponse((LiveRoomPriceResponse) data);
                    }

                    private void handlePriceResponse(LiveRoomPriceResponse response) {
                        if (getUI() != null && !getUI().isDestoryed() && response != null) {
                            getUI().setPriceData(response.getData());
                        }
                    }

                    @Override
                    public void failure(Throwable ex) {

                    }
                });
    }
}
