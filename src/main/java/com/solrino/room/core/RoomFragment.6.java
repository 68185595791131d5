package com.solrino.room.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.cache.NoDataRequester;
import com.solrino.base.event.ModifyLiveDescEvent;
import com.solrino.base.event.QueryNewRoomEvent;
import com.solrino.base.event.QuestionPaySuccessEvent;
import com.solrino.base.event.UpdateRoomBgEvent;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.gift.GiftAudioPlayer;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.net.NetworkUtils;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.manager.LiveRoomModel;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackManager;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.pk.settings.PkSettingsDialogFragment;
import com.solrino.room.question.QuestionListPresenter;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.view.PkBubbleTipsView;
import com.solrino.room.view.RoomHorizontalScrollMsg;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import com.solrino.room.view.enter.anim.EnterAnimController;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间页面
 */
public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter>
        implements TextWatcher
        , View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener,
        ShareHelper.ActivityCallback, OnUserCardClickListener,
        LiveRoomUI, ChatAdapter.ChatActionListener,
        LiveStreamingActivity.FragmentTouchListener
        , LiveRoomLevelThreeContainer.OnPkEventListener
        , BackpackReloadListener
        , PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener, EnterClickListener {
    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_" + LOG_TAG;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static boolean isLiving;
    public static boolean isFinishing;
    private CommonDialog confirmDialog;
    private ShareHelper mShareHelper;
    private Dialog dialog;
    private RelativeLayout inputLayout;
    private int mKeyboardHeight;
    private View mInputPanel;
    private TextView titleView;
    private DataBroadcastOrWall.ConfigBean mBroadcastConfig;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private LinearLayout enterContainer;
    private EnterAnimController mEnterView;
    private RoomHorizontalScrollMsg mScrollMsgView;
    private int mScreenOrientation;
    private PkBubbleTipsView mPkBubbleTips;
    private TextView mTipsView;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private CommonDialog buyRoomDialog;
    private boolean isPkOngoing;
    protected DataUploadInfo mUploadInfo;
    private Context appContext;
    private EditText inputEditText;
    private TextView mInputCountText;
    private boolean isHost;
    private long roomId;
    private DataLiveRoomInfo roomInfo;
    private Handler handler = new Handler();
    private boolean hasUploadInfo = false;
    private boolean isBigGiftBlocked = false;
    private boolean isReleased = false;
    private int currentTabId = R.id.rb_normal_tab_title;
    private String mLastMsgText = "";
    private String broadcastDraft = "";
    private String wallDraft = "";
    private int mMaxInputLength = 25;
    private int mCounter = 0;

    /**
     * 广播和上墙输入时去掉换行
     */
    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int i, int i1, Spanned spanned, int i2, int i3) {
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            } else {
                return null;
            }
        }
    }

    /**
     * 处理分享回调消息
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ResultStatus data) {
        // Share results carry the activity hash in extra; 0 means unscoped. A result tagged for
        // another activity instance is ignored, so two live rooms on the back stack do not both
        // react to one share.
        if (data.getExtra() != 0 && data.getExtra() != getActivity().hashCode()) {
            return;
        }

        // Type codes: 0 success, 1 failure, 2 cancel, 3 QR code. Any other type only falls through
        // to the PK restart check below.
        switch (data.getType()) {
            case 0: // TYPE_SUCCESS
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + data.getValue() +
                        " " + data.getExtra());
                showToast(R.string.share_success);
                // On success the share is reported to the server and a fans message is broadcast
                // into the room before the per-channel tracking event is sent.
                NoDataRequester.sendNoDataRequest(21, roomId, 1, 0, ANDROID_LOG_TAG);
                ((LiveRoomPresenter)getPresenter()).sendCustomMessage(
                        2, LiveRoomMessageFactory.buildFansMessageJson(roomId, getNextBubbleId()));
                // Value identifies the share channel; an unlisted value sends no tracking event
                // but the rest of the success path still runs.
                switch (data.getValue()) {
                    case 2:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_wechatfriends_success");
                        break;
                    case 3:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_wechatcircle_success");
                        break;
                    case 4:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_QQfriends_success");
                        break;
                    case 1:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_weibo_success");
                        break;
                    case 5:
                        EventTracker.onEvent(AppManager.getInstance().getContext(),
                                "click_share_Qzone_success");
                        break;
                }
                // The share panel stays open until a share succeeds; failure and cancel leave it
                // showing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (levelFourContainer != null) {
                    // The short follow guide is shown only to viewers who do not yet follow the
                    // room.
                    if (!isFollowing()) {
                        levelFourContainer.startFollowGuideShort();
                    }
                }
                break;
            case 1: // TYPE_FAILURE
                // Failure assumes an exception is attached; a failure event without one throws
                // here when logged.
                Exception e = data.getException();
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#" +
                        "ShareBusEvent.TYPE_FAILURE " + data.getValue() + " " + e.toString());
                showToast(R.string.share_fail);
                break;
            case 2: // TYPE_CANCEL
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL "
                        + data.getValue() + " ");
                showToast(R.string.share_cancel);

                break;
            case 3: // TYPE_QRCODE

                showRoomWhenReady();
                AppLog.logLiveMessageDetail(LOG_TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
        }
        // This runs for every share result type, not only success, so a pending start-live resumes
        // after failure or cancel as well. The flag is cleared first so the live start is issued
        // once.
        if (isPkOngoing) {
            isPkOngoing = false;
            isLiving = true;
            ((LiveRoomPresenter) getPresenter()).onHostClickStartLive();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The headset receiver is only registered for the host, so only the host unregisters it;
        // the field is nulled so a repeated call does not unregister twice.
        if (headsetPlugReceiver != null && isHost) {
            getContext().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }

        // 针对主播耳机操作回复正常回声问题
        if (isHost && (Boolean) PrefsHelper.getValue(getContext(), "is_head_set_open", false)
                && DeviceUtils.isHeadsetPlugged(getContext())) {
            LiveSdkDelegate.getInstance().setEnableVoiceBackwards(false);
        }
        // Singleton managers outlive this fragment and are cleared here so the next room does not
        // inherit gifts, backpack items or media state.
        LiveRoomModel.getInstance().release();
        BackpackManager.getInstance().clear();
        removeVirtualLiveView();
        RoomPicAndVideoManager.getInstance().reset();
        AppConstants.enabledEB = false;
        PrefsHelper.putValue(getContext(), "is_head_set_open", Boolean.valueOf(false));
        // The gift audio player is only torn down if it was ever created, so onDestroy does not
        // build an instance just to release it.
        if (GiftAudioPlayer.isInstanceCreated()) {
            GiftAudioPlayer player = GiftAudioPlayer.getInstance();
            player.stopPlayback();
            player.releasePlayer();
            player.clearInstance();
        }
        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        if (mShareHelper != null) {
            mShareHelper.release();
            mShareHelper = null;
        }
        if (mScrollMsgView != null) {
            mScrollMsgView.release();
        }

        if (enterContainer != null) {
            enterContainer.removeAllViews();
        }
        if (mEnterView != null) {
            mEnterView.release();
        }
        if (null != levelFourContainer) {
            levelFourContainer.release();
        }

        BackPackGuideManager.getInstance().reset();
    }

    @Override
    public void onEnterBackground() {
        if (levelOneContainer != null) {
            levelOneContainer.stopAnim();
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.onHostBackground();
        }
        if (levelThreeContainer != null) {
            levelThreeContainer.stopAllAnimation();
        }
        if (levelFourContainer != null) {
            levelFourContainer.startOperationAnim();
        }
    }

    @Override
    public void onEnterForeground() {
        if (levelOneContainer != null) {
            levelOneContainer.resumeAnim();
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.onHostForeground();
        }
        if (levelThreeContainer != null) {
            levelThreeContainer.resumeAllAnimation();
        }

        if (levelFourContainer != null) {
            levelFourContainer.stopOperationAnim();
        }
    }

    @Override
    public void onDestroyView() {
        // isFinishing is static and shared across instances, so it is reset here for the next
        // room.
        isFinishing = false;
        super.onDestroyView();
        QuestionListPresenter.resetSelectedTab();
        if (levelThreeContainer != null) {
            levelThreeContainer.destroy();
        }
        unregisterManagerListener();
        // Static PK and gift state is reset when the view goes, so a newly opened room starts with
        // polling stopped, page count 0, match status 0 and the normal gift tab.
        PkEstablishPollingManager.getInstance().stopPolling();
        PkSettingsDialogFragment.pageCount = 0;
        GiftListFragment.checkedTabId = R.id.rb_normal_tab_title;
        PkMatchDialog.matchStatus = 0;
    }

    /**
     * 更新直播间简介
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyLiveDescEvent event) {
        // An empty description is ignored so the current introduction is kept. roomInfo must
        // already be set when this event arrives.
        if (!TextUtils.isEmpty(event.desc)) {
            roomInfo.setIntroduce(event.desc);
        }
        AppLog.logLiveMessageDetail("tag", "ModifyLiveDescEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionPaySuccessEvent event) {
        ((LiveRoomPresenter) getPresenter()).questionPaySuccess(event.questionId, event.price);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateRoomBgEvent event) {
        ((LiveRoomPresenter) getPresenter()).updateBg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QueryNewRoomEvent event) {
        ((LiveRoomPresenter) getPresenter()).setShouldQueryNewRoom(true);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The count label turns red and clickable only when there is text; with an empty box it is
        // grey and not clickable.
        if (isAdded()) {
            int currentNum = editable.toString().length();
            if (currentNum == 0) {
                mInputCountText.setTextColor(getResources().getColor(R.color.gray_hint));
                mInputCountText.setOnClickListener(null);
            } else {
                mInputCountText.setTextColor(getResources().getColor(R.color.color_FF8383));
                mInputCountText.setOnClickListener(this);
            }
            String ed = editable.toString().trim();
            if (currentTabId == R.id.rb_normal_tab_title) {
                // Normal chat is capped at 300 characters after trimming. Calling setText
                // re-enters this watcher, but the second pass is already within the limit, so it
                // stops there.
                if (editable.toString().trim().length() > 300) {
                    ed = ed.substring(0, 300);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
            } else if (currentTabId == R.id.rb_global_broadcast_title) {
                // The broadcast and wall limits come from the server config; without config the
                // last value is kept, 25 by default. mMaxInputLength is shared, so switching tabs
                // carries over whichever limit was set last.
                if (null != mBroadcastConfig) {
                    mMaxInputLength = mBroadcastConfig.getBtextNum();
                }
                if (currentNum > mMaxInputLength) {
                    ed = editable.toString().substring(0, mMaxInputLength);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
                // The counter shows min(length, max). For example, 30 typed characters with max 25
                // shows 25/25.
                titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum),
                        currentNum > mMaxInputLength ? mMaxInputLength : currentNum, mMaxInputLength));

            } else if (currentTabId == R.id.rb_go_wall_title) {
                if (null != mBroadcastConfig) {
                    mMaxInputLength = mBroadcastConfig.getWtextNum();
                }
                if (currentNum > mMaxInputLength) {
                    ed = editable.toString().substring(0, mMaxInputLength);
                    inputEditText.setText(ed);
                    inputEditText.setSelection(ed.length());
                }
                titleView.setText(String.format(getString(R.string.broadcast_edit_maxnum),
                        currentNum > mMaxInputLength ? mMaxInputLength : currentNum, mMaxInputLength));
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The text of the tab being left is saved first, and only then is currentTabId changed.
        // Each tab keeps its own draft, and the filter reads currentTabId.
        if (currentTabId == R.id.rb_normal_tab_title) {
            mLastMsgText = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_global_broadcast_title) {
            broadcastDraft = inputEditText.getText().toString();
        } else if (currentTabId == R.id.rb_go_wall_title) {
            wallDraft = inputEditText.getText().toString();
        }
        InputFilter[] filters;
        currentTabId = i;
        if (i == R.id.rb_normal_tab_title) {
            titleView.setVisibility(View.GONE);
            inputEditText.setHint(getString(R.string.live_tv_send_msg_hint));
            inputEditText.setText(mLastMsgText);
            //edittext光标从第一个开始问题
            try {
                inputEditText.setSelection(mLastMsgText.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The normal tab has no length filter; its 300 limit is enforced in afterTextChanged.
            // The newline filter does nothing while this tab is current.
            filters = new InputFilter[]{new NewlineInputFilter()};
            inputEditText.setFilters(filters);
        } else if (i == R.id.rb_global_broadcast_title) {
            titleView.setVisibility(View.VISIBLE);
            if (null != mBroadcastConfig) {
                inputEditText.setHint(mBroadcastConfig.getBplaceHolder());
            }
            inputEditText.setText(broadcastDraft);
            //edittext光标从第一个开始问题
            inputEditText.setSelection(broadcastDraft.length());
            // The LengthFilter captures mMaxInputLength when it is built, so a later config change
            // only applies after the tab is reselected.
            filters = new InputFilter[]{new NewlineInputFilter(), new InputFilter.LengthFilter(mMaxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String, String> params = new HashMap<>();
            params.put("living_room", String.valueOf(roomInfo.getRoomId()));
            // appContext must implement UxaPageProvider or this cast throws.
            AnalyticsTracker.getInstance().newEvent("default", "click_guangbo").uxaPageId(((UxaPageProvider)
                    appContext).getUxaPageId())
                    .eventType("1").extra(params).report();
            EventTracker.onClickEvent(getContext(), "click_guangbao");
        } else if (i == R.id.rb_go_wall_title) {
            titleView.setVisibility(View.VISIBLE);
            if (null != mBroadcastConfig) {
                inputEditText.setHint(mBroadcastConfig.getWplaceHoder());
            }
            inputEditText.setText(wallDraft);
            //edittext光标从第一个开始问题
            inputEditText.setSelection(wallDraft.length());
            filters = new InputFilter[]{new NewlineInputFilter(), new InputFilter.LengthFilter(mMaxInputLength)};
            inputEditText.setFilters(filters);
            HashMap<String, String> params = new HashMap<>();
            params.put("living_room", String.valueOf(roomInfo.getRoomId()));
            AnalyticsTracker.getInstance().newEvent("default", "click_shangqiang").uxaPageId(((UxaPageProvider)
                    appContext).getUxaPageId())
                    .eventType("1").extra(params).report();
            EventTracker.onClickEvent(appContext, "click_shangqiang");
        }
    }

    @Override
    public void onShowUserCardClick(long uid, String source) {
        if (roomInfo != null) {
            ((LiveRoomPresenter) getPresenter()).showUserCardFragment(uid, roomInfo.getUid(), source);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Touch listener registration is tied to attach and detach, and the fragment assumes its
        // host is a LiveStreamingActivity.
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).unRegisterFragmentTouchListener(this);
        }
        // Pending dialog runnables are dropped so none of them runs after the fragment has
        // detached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            ((LiveStreamingActivity) getActivity()).registerFragmentTouchListener(this);
        }
    }

    @Override
    public void setPkAccepted(boolean accepted) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showMoreTips(accepted);
        }
    }

    @Override
    public void setCustomButtonsVisible(boolean visible) {
        if (levelThreeContainer == null) return;
        if (visible) {
            levelThreeContainer.setCusstomSelectPicVisible(true);
            levelThreeContainer.setCusstomMuteMicVisible(true);
        } else {
            levelThreeContainer.setCusstomSelectPicVisible(false);
            levelThreeContainer.setCusstomMuteMicVisible(false);
        }
    }

    @Override
    public DataUploadInfo getUploadInfo() {
        return mUploadInfo;
    }

    /**
     * 接收推流对象
     *
     * @param dataUploadInfo
     */
    @Override
    public void setUploadInfo(DataUploadInfo dataUploadInfo) {
        mUploadInfo = dataUploadInfo;
    }

    @Override
    public void showEnterChatRoomDialog() {
        AppLog.logLiveCommon(LOG_TAG, "showEnterChatRoomDialog");
        if (NetworkUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            // Any dialog already showing is closed first, so confirmDialog only ever tracks one
            // dialog.
            dismissEnterDialog();
            CommonDialog dialog = new CommonDialog(appContext);
            confirmDialog = dialog;
            dialog.hideTitle().setContent(ResourceUtils.getString(R.string.enter_av_room_again))
                    .setConfirmText(ResourceUtils.getString(R.string.common_again))
                    .setCancelText(ResourceUtils.getString(R.string.common_exit))
                    .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            enterRoom(roomInfo.getLiveStartTime(), true);
                        }
                    }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    ((LiveRoomPresenter) getPresenter()).closeLiveRoom();
                    closeRoom();
                }
            }).show();
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }


    @Override
    public void dismissEnterDialog() {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * 游客状态下跳转首页
     */
    protected void jumpHomeIfVisitor() {
        if (ServiceLocator.getInstance().getLoginService().isVisitor() && !AppManager.getInstance()
                .getConfig().allowVisitor()) {
            PageRouter.open(getContext(), SchemeUrls.getHomeSchemeUrl());
        }

    }

    @Override
    public void onFragmentTouch(MotionEvent ev) {
        if (levelThreeContainer != null) {
            levelThreeContainer.onFragmentTouchEvent(ev);
        }
    }

    @Override
    public void onTextShared(String str) {
        showRoomWhenReady();
    }

    /**
     * 进入聊天室失败，提示重试或退出
     *
     * @param title
     */
    @Override
    public void showEnterRoomRetryDialog(final String title) {
        if (NetworkUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            // Posting to the handler defers dialog creation to the main loop, where onDetach can
            // still cancel it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissEnterRoomDialog();
                    CommonDialog dialog = new CommonDialog(appContext);
                    confirmDialog = dialog;
                    dialog.hideTitle().setContent(title).setConfirmTextRes(R.string.common_again)
                            .setCancelTextRes(R.string.common_exit)
                            .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View v) {
                            ((LiveRoomPresenter) getPresenter()).enterAvRoom(roomInfo.getRoomId(), isHost,
                                    roomInfo.getPushFlow());
                        }
                    }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            closeRoom();
                        }
                    }).show();
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissEnterRoomDialog() {
        // Enter, enter-retry and create dialogs share confirmDialog, so dismissing any one of them
        // closes whichever is showing.
        dismissEnterDialog();
    }

    @Override
    public void showCreateLiveRoomDialog() {
        AppLog.logLiveCommon(LOG_TAG, "showCreateLiveRoomDialog");
        if (NetworkUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismissCreateRoomDialog();
                        // The fragment may have detached between the post and this run; with no
                        // context, no dialog is built.
                        if (getContext() == null || !isAdded()) {
                            return;
                        }
                        CommonDialog dialog = new CommonDialog(appContext);
                        confirmDialog = dialog;
                        dialog.hideTitle().setContent(ResourceUtils.getString(R.string.enter_av_room_again))
                                .setConfirmText(ResourceUtils.getString(R.string.common_again))
                                .setCancelText(ResourceUtils.getString(R.string.common_exit))
                                .setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                                    @Override
                                    public void onConfirmClick(View v) {
                                        ((LiveRoomPresenter) getPresenter()).startLiveNow();
                                    }
                                }).setCancelClickListener(new CommonDialog.OnCancelClickListener() {
                            @Override
                            public void onCancelClickListener(View v) {
                                closeRoom();
                            }
                        }).show();
                    } catch (Throwable e) {
                        AppLog.logCrash("showCreateLiveRoomDialog", e);
                    }
                }
            });
        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissCreateRoomDialog() {
        dismissEnterDialog();
    }
}
