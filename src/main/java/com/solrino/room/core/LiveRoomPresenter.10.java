package com.solrino.room.core;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicList;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataRequestMicItemBean;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseMcTopicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.MvpPresenter;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.receiver.ConnectionListener;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.callback.LiveRoomEventListener;
import com.solrino.room.core.callback.LiveRoomListener;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.RoomMessageHandler;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.GiftCallback;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.manager2.RoomManagerListFragment;
import com.solrino.room.mic.RequestMicListener;
import com.solrino.room.mic.dialog.McTopicCancelDialog;
import com.solrino.room.music.MusicEncounterPlayer;
import com.solrino.room.overlay.RoomOverlayCallback;
import com.solrino.room.overlay.RoomOverlayListener;
import com.solrino.room.question.AnswerQuestionListener;
import com.solrino.room.roomdesc.RoomDesFragment;
import com.solrino.room.surface.RemoteSurfaceListener;

public class LiveRoomPresenter extends MvpPresenter<LiveRoomView, RoomMessageHandler>
        implements HostActivityCallback, ConnectionListener, LiveMainViewsContainer.ViewsListener,
        LiveRoomEventListener, LiveRoomListener, MusicEncounterPlayer, RemoteSurfaceListener,
        BigGiftAnimFragment.AnimListener, GiftListFragment.GiftListListener, GiftCallback, GiftEffectListener,
        RoomManagerListFragment.Callback, RoomOverlayCallback, RoomOverlayListener,
        RequestMicListener, AnswerQuestionListener {

    public static DataLiveRoomInfo dataLiveRoomInfo;
    private boolean isHost;
    public boolean isPreviewStatus;
    private DataMcTopicSingleItem mCurrentMcTopic;
    private DataMcTopicList mDataMcTopicList;
    RoomHandler mHandler;
    private McTopicCancelDialog mcTopicCancelDialog;
    private boolean isSyncWeibo;
    private boolean isStartMcPolling;
    private int mMcCancelTime;

    interface BooleanCallback {
        void onResult(boolean succ);
    }

    interface BooleanListener {
        void onResult(boolean succ);
    }

    private void showOrDismissOrUpdateMcCancelDialog(boolean show, boolean noResponse) {
        if (show) {
            // Polling starts before the dialog is built, so the countdown and the first lookup are
            // already running when the dialog appears.
            startMcChangePolling();
            mcTopicCancelDialog = new McTopicCancelDialog(getContext());
            mcTopicCancelDialog.setListener(new McTopicCancelDialog.CancelListener() {
                @Override
                public void onConfirm(View view) {
                    ToastUtils.showToast(getString(R.string.toast_mc_cancel_polling));
                    // A manual cancel stops polling, which also clears message 106 and resets the
                    // countdown to 0.
                    stopMcChangePolling();
                    mcTopicCancelDialog.dismiss();
                }
            });
            mcTopicCancelDialog.show();
        } else {
            // Once the countdown has run out (or a user was found and the time was set to 0),
            // polling stops and the dialog closes; otherwise only the shown time is refreshed.
            if (mMcCancelTime <= 0) {
                stopMcChangePolling();
                if (null != mcTopicCancelDialog && mcTopicCancelDialog.isShowing()) {
                    // The no-response toast and the share only happen when the countdown expired
                    // while the dialog was still open, not when a user was matched.
                    if (noResponse) {
                        ToastUtils.showToast(getString(R.string.toast_mc_no_one_response));
                        shareLiveRoom(false);
                    }
                    mcTopicCancelDialog.dismiss();
                }
            } else if (null != mcTopicCancelDialog && mcTopicCancelDialog.isShowing()) {
                mcTopicCancelDialog.setTime(mMcCancelTime);
            }
        }
    }

    public void queryMcTopicList() {
        ApiRequests.getInstance().mcTopicList("Android_RoomFragment", new ResponseCallback() {
            public void handleMcTopicList(ResponseMcTopicList responseMcTopicList) {
                if (getUI() == null ||
                        ((LiveRoomView) getUI()).isDetached() ||
                        responseMcTopicList == null ||
                        !responseMcTopicList.isSuccess()) {
                    return;
                }
                mDataMcTopicList = responseMcTopicList.getData();
            }

            @Override
            public void completed(Object t) {
                handleMcTopicList((ResponseMcTopicList) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicInvite() {
        // When there is no current topic, or its title is blank, the default topic text is sent,
        // and the id stays at 0.
        String answer = "";
        long id = 0;
        if (null != mCurrentMcTopic) {
            answer = mCurrentMcTopic.getTitle();
            id = mCurrentMcTopic.getId();
        }
        if (StringUtils.isBlank(answer)) {
            answer = getString(R.string.dialog_mc_topic_default_content);
        }
        AppLog.logLiveCommon("LiveRoomPresenter", "发起连线调invite接口" + answer + id);
        ApiRequests.getInstance().inviteMcTopic(dataLiveRoomInfo.getRoomId(), id, answer, "Android_RoomFragment", new ResponseCallback() {
            public void handleNoData(ResponseNoData responseNoData) {
            }

            @Override
            public void completed(Object t) {
                handleNoData((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicAccept() {
        ApiRequests.getInstance().fetchItemById(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleNoData(ResponseNoData responseNoData) {
                onClickRequestMicListRequestSuccessViewer(null);
                ToastUtils.showToast(getString(R.string.toast_mc_click_accept));
            }

            @Override
            public void completed(Object t) {
                handleNoData((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicChangePolling() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    // isStartMcPolling is checked again here, because a response can arrive after
                    // polling was stopped; a late match must not connect anyone.
                    if (isStartMcPolling) {
                        AppLog.logLiveCommon("LiveRoomPresenter", "显示取消连线弹框时，mc换人接口查到人了 " + dataLogin.getNickname());
                        ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                        // The countdown is set to 0 before the hide call so that it takes the
                        // stop-and-dismiss branch instead of just updating the time.
                        mMcCancelTime = 0;
                        showOrDismissOrUpdateMcCancelDialog(false, false);

                        DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                        dataBean.setId(dataLogin.getUid());
                        dataBean.setNickname(dataLogin.getNickname());
                        onClickRequestMicListConnectOneHost(dataBean);
                    }
                } else {
                    // With no user found, the lookup is retried every 1000 ms for as long as the
                    // polling flag stays set; stopMcChangePolling ends this loop.
                    if (isStartMcPolling) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mcTopicChangePolling();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {
                // A failed request is retried in the same way as an empty result, so a network
                // error does not end polling before the countdown does.
                if (isStartMcPolling) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mcTopicChangePolling();
                        }
                    }, 1000);
                }
            }
        });
    }

    public void mcTopicChangeFromSelected() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点选好了，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    // With no user found, the invite dialog is shown instead of starting a poll.
                    showMcInviteDialog();
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    public void mcTopicChangeFromInvite() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点发起连线，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_get_one_from_polling));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    // With no user found, the invite is sent first and then the cancel dialog
                    // opens, which starts polling for someone who accepts.
                    mcTopicInvite();
                    showOrDismissOrUpdateMcCancelDialog(true, false);
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    @Deprecated
    public void mcTopicChangeFromHangUp() {
        ApiRequests.getInstance().fetchUser(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleUser(ResponseUser responseUser) {
                if (null != responseUser && responseUser.isSuccess() && null != responseUser.getData()) {
                    DataLogin dataLogin = responseUser.getData();
                    AppLog.logLiveCommon("LiveRoomPresenter", "点换人，挂老人后，mc换人接口查到人了 " + dataLogin.getNickname());
                    ToastUtils.showToast(getString(R.string.toast_mc_change_one));
                    mMcCancelTime = 0;
                    showOrDismissOrUpdateMcCancelDialog(false, false);

                    DataRequestMicItemBean.DataBean dataBean = new DataRequestMicItemBean.DataBean();
                    dataBean.setId(dataLogin.getUid());
                    dataBean.setNickname(dataLogin.getNickname());
                    onClickRequestMicListConnectOneHost(dataBean);
                } else {
                    showMcInviteDialog();
                }
            }

            @Override
            public void completed(Object t) {
                handleUser((ResponseUser) t);
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * 定时轮询换人接口
     */
    private void startMcChangePolling() {
        AppLog.logLiveCommon("LiveRoomPresenter", "开始轮询mc换人接口");
        isStartMcPolling = true;
        // Polling runs for a 30-unit countdown: the 106 message fires every 1000 ms and, while
        // mMcCancelTime stays above 0, the dialog's time is refreshed; at 0 or below the dialog
        // closes and polling stops.
        mMcCancelTime = 30;
        // The first lookup goes out at once; later lookups come from the retry posts in
        // mcTopicChangePolling, not from message 106.
        mcTopicChangePolling();

        if (null != mHandler) {
            // Clear any pending 106 first, so that restarting polling while a countdown runs
            // leaves only one countdown tick queued.
            mHandler.removeMessages(106);
            mHandler.sendEmptyMessageDelayed(106, 1000);
        }
    }

    private void stopMcChangePolling() {
        AppLog.logLiveCommon("LiveRoomPresenter", "停止轮询mc换人接口");
        isStartMcPolling = false;
        if (null != mHandler) {
            mHandler.removeMessages(106);
        }
        mMcCancelTime = 0;
    }

    /**
     * 是否可以开播：免费、立即开播，或已到开始时间前10分钟内
     */
    private boolean isTimeForStart() {
        // A free room (price of 0 or less) can always start at any time.
        if (dataLiveRoomInfo.getPrice() <= 0) {
            return true;
        }
        if (dataLiveRoomInfo.isImmeStart()) {
            return true;
        }
        final long currentTime = TimeUtils.getCurrentMillis();
        // Starting is allowed from 10 minutes (600 * 1000 ms) before the scheduled start. For
        // example, with a start time of T it becomes true when the current time is later than T -
        // 600000.
        return currentTime + 600 * 1000 - dataLiveRoomInfo.getLiveStartTime() > 0;
    }

    /**
     * start live
     * 立即开播
     */
    public void onHostClickStartLive() {
        if (!isHost) {
            return;
        }
        if (!isTimeForStart()) {
            return;
        }
        ApiRequests.getInstance().getLiveRoomInfo2(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleLiveRoomInfo(ResponseLiveRoomInfo info) {
                // mHandler being non-null is required, because message 100 is removed from it
                // further down.
                if (info != null && info.isSuccess() && info.getData() != null && mHandler != null) {
                    // The UI can be destroyed while the request is in flight, so no view updates
                    // are made after that.
                    if (getUI().isDestoryed()) {
                        return;
                    }
                    // The fresh room info replaces the shared static copy, and it is marked as an
                    // immediate start so that isTimeForStart passes from now on.
                    dataLiveRoomInfo = info.getData();
                    dataLiveRoomInfo.setImmeStart(true);
                    getUI().updateRoomInfo(dataLiveRoomInfo);
                    getUI().refreshRoomInfoViews();
                    // The SDK gets the new room info before onSdkRoomInfoSet is called, and both
                    // happen before the live start steps below.
                    LiveSdkDelegate.getInstance().setDataLiveRoomInfo(dataLiveRoomInfo, false);
                    getUI().onSdkRoomInfoSet();

                    isPreviewStatus = true;
                    EventTracker.onEvent(getContext(), "click_liveroom_start");
                    getUI().updatePreviewState(false);
                    AppLog.logLiveCommon("LiveRoomPresenter", "十分钟内点击开始, isSyncWeibo:" + isSyncWeibo);
                    // Message 100 is removed before the room goes live, so a pending message 100
                    // cannot fire after the live start.
                    mHandler.removeMessages(100);
                    updateLiveRoom();
                    getUI().onHostStartedLive();
                    getUI().onLiveStartFinished();
                }
            }

            @Override
            public void completed(Object t) {
                handleLiveRoomInfo((ResponseLiveRoomInfo) t);
            }

            @Override
            public void failure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public void updateBg() {
        if (dataLiveRoomInfo == null) {
            return;
        }
        ApiRequests.getInstance().getLiveRoomInfo2(dataLiveRoomInfo.getRoomId(), "Android_RoomFragment", new ResponseCallback() {
            public void handleLiveRoomInfo(ResponseLiveRoomInfo info) {
                if (info != null && info.isSuccess() && info.getData() != null && mHandler != null) {
                    if (getUI().isDestoryed()) {
                        return;
                    }
                    dataLiveRoomInfo = info.getData();
                    getUI().updateRoomInfo(dataLiveRoomInfo);
                    getUI().updateBackground(dataLiveRoomInfo.getDefaultBackgroundPicUrl());
                }
            }

            @Override
            public void completed(Object t) {
                handleLiveRoomInfo((ResponseLiveRoomInfo) t);
            }

            @Override
            public void failure(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 开播：显示倒计时或进入音视频房间，并开始轮询
     */
    private void updateLiveRoom() {
        AppLog.logLiveCommon("LiveRoomPresenter", "updateLiveRoom");
        RoomFragment.isLiving = true;
        getUI().showPreviewLayout(false);
        // shouldCountDown is a one-time flag: it is cleared on use, so only the first start shows
        // the countdown, and every later call enters the AV room directly.
        if (LiveStreamingActivity.shouldCountDown) {
            AppLog.logLiveCommon("LiveRoomPresenter", "显示倒计时");
            LiveStreamingActivity.shouldCountDown = false;
            getUI().showCountDown();
        } else {
            AppLog.logLiveCommon("LiveRoomPresenter", "不显示倒计时，enterAvRoom");
            enterAvRoom(dataLiveRoomInfo.getRoomId(), true, dataLiveRoomInfo.getPushFlow());
        }
        rollPolling();
    }

    /**
     * 房主取消预告
     *
     * @param roomId live room id
     * @param price  直播价格
     */
    public void onClickCancelLive(final long roomId, final double price) {
        EventTracker.onEvent(getContext(), "click_liveroom_deletepreview");
        int strId = R.string.live_tv_confirm_delete_live;
        // A paid room in a paid category is deleted at once, without the confirmation dialog.
        if (price > 0) {
            strId = R.string.confirm_delete_pay_room;
            if (dataLiveRoomInfo.getCategoryInfo() != null && dataLiveRoomInfo.getCategoryInfo().getPrice() > 0) {
                deleteRoomForServer(roomId, null, price);
                return;
            }
        }

        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.init().setMessage(strId).setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel).setConfirmListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                EventTracker.onEvent(getContext(), "click_liveroom_confirmdeletepreview");
                deleteRoomForServer(roomId, dialog, price);
            }
        }).setCancelListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                EventTracker.onEvent(getContext(), "click_liveroom_cancledeletepreview");
            }
        }).show();
    }

    public void deleteRoomForServer(long roomId, final CommonDialog dialog, final double price) {
        ApiRequests.getInstance().reportLive(roomId, "Android_RoomFragment", new ResponseCallback() {
            public void handleExitResult(ResponseNoData exitResult) {
                // The dialog is dismissed only while the view is still attached; once the view has
                // detached, the result is ignored.
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (dataLiveRoomInfo == null) {
                    return;
                }
                // The banner info is queried again only after a paid room is deleted, and only
                // while room info still exists.
                if (price > 0) {
                    queryRestRoomBannerInfo();
                }
            }

            @Override
            public void completed(Object t) {
                handleExitResult((ResponseNoData) t);
            }

            @Override
            public void failure(Throwable throwable) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void getMemberDetailInfoOnSuccess(int memberType) {
        if (getUI() == null || getUI().isDetached()) {
            return;
        }
        getUI().onMemberDetailInfoSuccess(memberType);
    }

    /**
     * 显示直播间介绍
     */
    public void onClickShowRoomDesc() {
        EventTracker.onEvent(getContext(), "click_liveroom_showintro");
        if (getUI() instanceof RoomFragment) {
            // The cast assumes that the context of a RoomFragment is a LiveStreamingActivity.
            FragmentManager fragmentManager = ((LiveStreamingActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prevFragment = fragmentManager.findFragmentByTag("live_room_des_fragment_tag");
            // Any earlier description fragment found by its tag is handled in the same
            // transaction, before the new fragment is added under that tag, so only one
            // description fragment carries it.
            if (prevFragment != null) {
                ft.a(prevFragment);
            }
            RoomDesFragment roomDesFragment = new RoomDesFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isHost", isHost);
            bundle.putString("request_page_from", "LiveStreamingActivity");
            bundle.putSerializable("data_live_room_info", dataLiveRoomInfo);
            roomDesFragment.setClickInterceptor(new RoomDesFragment.ClickInterceptor() {
                @Override
                public boolean isPayDialogNeeded() {
                    // Payment is needed only while the user is on the mic; in that case the
                    // hang-up-and-exit dialog is shown.
                    return isMySelfOnMic();
                }

                @Override
                public void showPayDialog() {
                    showHangUpAndExitDialogViewer(false, -1);
                }

                @Override
                public boolean isLoginRequired() {
                    // Login is required only while a mic request is pending; in that case the
                    // cancel-mic dialog is shown.
                    return isInRequest();
                }

                @Override
                public void showLoginDialog() {
                    showJumpOutCancelMicDialog(-1);
                }
            });
            roomDesFragment.setArguments(bundle);
            ft.add(roomDesFragment, "live_room_des_fragment_tag");
            ft.h();
        }
    }

}
