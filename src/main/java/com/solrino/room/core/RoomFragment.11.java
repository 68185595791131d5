package com.solrino.room.core;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.analytics.Analytics;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataForceEndWarn;
import com.solrino.base.bean.data.DataGetPkForecastInfo;
import com.solrino.base.bean.data.DataGetPkMatchInfo;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.base.bean.data.DataWriteMic;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.DataWritePia;
import com.solrino.base.event.DismissYouthEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.event.ActionPanelEvent;
import com.solrino.room.core.event.BackpackBubbleEvent;
import com.solrino.room.core.event.GiftSendEvent;
import com.solrino.room.core.part.view.ContainerHolder;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.createlive.LiveRoomNoticeDialogFragment;
import com.solrino.room.gift.GiftListFragment;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.liveplayservice.LivePlayRoomManager;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.panel.activity.ActivityPanelDialog;
import com.solrino.room.panel.audience.AudiencePanelDialog;
import com.solrino.room.pk.ForceEndView;
import com.solrino.room.pk.PkDetailDialogFragment;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.pk.event.PkStatusEvent;
import com.solrino.room.view.BackPackGuideView;
import com.solrino.room.view.BottomSheetLiveDialog;
import com.solrino.room.view.PkBubbleTipsView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import com.solrino.room.view.enter.helper.EnterHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter> implements TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener, ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView, ChatAdapter.ChatActionListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener, EnterClickListener {

    /**
     * Strips line breaks from the input unless the normal chat tab is selected.
     */
    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (currentTabId == com.solrino.room.R.id.rb_normal_tab_title) {
                return null;
            }
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                return source.toString().replace("\n", "").replace("\r", "");
            }
            return null;
        }
    }

    public static final String LOG_TAG = "RoomFragment";

    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";

    public static final int REQUEST_CODE_110 = 110;

    public static final int REQUEST_CODE_111 = 111;

    private EditText inputEditText;

    private CommonDialog confirmDialog;

    private int currentTabId = com.solrino.room.R.id.rb_normal_tab_title;

    // 外层 父容器
    private EdgeRelativeLayout edgeLayout;

    private FrameLayout containerLayout;

    private DataLiveRoomInfo roomInfo;

    private Handler handler = new Handler();

    private ShareHelper mTimerHelper;

    private int orientation;

    private TextView landCommentView;

    private boolean getUploadInfo = false;

    private boolean isReleased = false;

    private ImageView coverImageView;

    private LiveRoomLevelThreeContainer levelThreeContainer;

    private LiveRoomLevelOneContainer levelOneContainer;

    private LiveRoomLevelFourContainer levelFourContainer;

    private LiveRoomLevelTwoContainer levelTwoContainer;

    private boolean isHost;

    private boolean isAndroidSix;

    private Context appContext;

    private long enterRoomTime;

    private OrientationEventListener orientationListener;

    private DataQuestionBean currentQuestion;

    private boolean isMatching;

    private PkBubbleTipsView mPkBubbleTips;

    private boolean isPkOngoing;

    private DataPlayerPkInfo pkPlayerInfo;

    private AudiencePanelDialog guideDialog;

    private ActivityPanelDialog floatingWindowManager;

    private boolean isAnchorEnd;

    private boolean isChatHidden;

    private boolean isHeadsetMonitorOpen;

    private BackPackGuideView backPackGuideView;

    private CommonDialog tipDialog;

    private CommonDialog alertDialog;

    private long mLastRetryTime;

    private EnterHelper enterHelper;

    @Override
    public void showForceEndPkDialog(DataForceEndWarn dataForceEndWarn) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ForceEndView forceEndView = new ForceEndView(getActivity());
        forceEndView.setTitle(ResourceUtils.getString(com.solrino.room.R.string.pk_force_end));
        forceEndView.setContent(ResourceUtils.getString(com.solrino.room.R.string.hang_up_before_time_des));
        forceEndView.setPower(String.valueOf(dataForceEndWarn.getLoseScore()));
        forceEndView.showWarn(dataForceEndWarn);
        forceEndView.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                getPresenter().forceEndPk(mLastRetryTime);
                forceEndView.dismiss();
                EventTracker.trackEvent(RoomFragment.this.getContext(), "click_confirmEnd_pk1");
            }
        });
        forceEndView.show();
    }

    @Override
    public void handlePkMatchInfo(DataGetPkMatchInfo dataGetPkMatchInfo) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        isMatching = dataGetPkMatchInfo.isMatching();
        if (isMatching) {
            getPresenter().getPkInfo();
        }
        AppLog.logLiveCommon(LOG_TAG, "mIsMatching:" + isMatching);
    }

    @Override
    public void showPkInfo(DataPlayerPkInfo dataPkPlayerInfo) {
        pkPlayerInfo = dataPkPlayerInfo;
        if (isMatching) {
            PkMatchDialog.matchStatus = 1;
            isMatching = false;
        }
        Bundle argument = new Bundle();
        argument.putSerializable("key_pk_info", dataPkPlayerInfo);
        PkMatchDialog.showWithArguments(getFragmentActivity(), argument);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackpackBubbleEvent backpackBubbleEvent) {
        getPresenter().getBackpackBubble();
    }

    @Override
    public void setAnchorEnd(boolean anchorEnd) {
        this.isAnchorEnd = anchorEnd;
    }

    @Override
    public void showJoinFansGroupGuide2(DataFansGroupNotice notice) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showJoinFansGroupGuide(notice);

            AnalyticsTracker.getInstance().newEvent("consume", "guide_join_guard_show")
                    .setPageName("live_room_living")
                    .setType("7").report();

            if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
                BackPackGuideManager.getInstance().setHintShown(true);
            }
        }
    }

    @Override
    public View getJoinFansGuideView() {
        return levelThreeContainer.getJoinFansGuide();
    }

    @Override
    public void hideJoinFansGroupGuide() {
        if (levelThreeContainer != null) {
            levelThreeContainer.hideJoinGroupGuideView();
        }
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setHintShown(false);
        }
    }

    @Override
    public boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void queryPkForecast(long pkId, boolean twoDimensionalPk) {
        getPresenter().queryPkForecastResult(pkId, twoDimensionalPk);
    }

    @Override
    public void openPkDetail(long uid, DataGetPkForecastInfo data, boolean twoDimensionalPk) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_pk_info", data);
        bundle.putLong("pk_detail_uid", uid);
        bundle.putBoolean("pk_detail_host", twoDimensionalPk);
        PkDetailDialogFragment.show(this, bundle);
    }

    @Override
    public void dismissPkDetailDialog() {
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag("PkDetailDialogFragment");
            if (fragment != null) {
                fragmentTransaction.a(fragment);
                fragmentTransaction.g();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChatListHidden(boolean isHidden) {
        isChatHidden = isHidden;
        levelTwoContainer.setChatHidden(isHidden);
        levelThreeContainer.updateChatListVisible(!isHidden);
        levelFourContainer.setChatHidden(isHidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PkStatusEvent pkStatusEvent) {
        if (pkStatusEvent != null) {
            if (pkStatusEvent.isShow()) {
                levelTwoContainer.showPkCard();
            } else {
                levelTwoContainer.hidePkCard();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissYouthEvent event) {
        if (isHost) {
            getPresenter().hostEndLive(true);
        } else {
            getPresenter().closeLiveRoom();
        }
        closeRoom();
    }

    @Override
    public void triggerGiftClick(boolean show) {
        if (show) {
            if (levelThreeContainer != null) {
                this.levelThreeContainer.performGiftClick();
            }
        }
    }

    @Override
    public void updateMicList(DataWriteMic dataWriteMic, DataWritePia dataWritePia) {
        List<DataMicBean> dataMicBeans = new ArrayList<>();
        if (dataWriteMic != null) {
            List<DataWriteMicInfo> list = dataWriteMic.getMicList();
            if (list != null && list.size() > 0) {
                for (DataWriteMicInfo dataWriteMicInfo : list) {
                    DataMicBean dataMicBean = new DataMicBean(dataWriteMicInfo);
                    dataMicBeans.add(dataMicBean);
                }
            }
        }

        if (dataWritePia == null) {
            levelTwoContainer.setMicList(dataMicBeans);
        } else {
            levelTwoContainer.setPiaMicList(dataWritePia, dataMicBeans);
        }
    }

    @Override
    public void showScriptSearch() {
        getPresenter().showScriptSearchFragment();
    }

    @Override
    public void setMicMuted(boolean micMuted) {
        levelTwoContainer.setMicMuted(micMuted);
    }

    @Override
    public boolean isMicLocked() {
        return levelTwoContainer.isMicLocked();
    }

    @Override
    public boolean isPkCardShowing() {
        return levelTwoContainer.isPkCardShowing();
    }

    @Override
    public boolean isChatHiddenState() {
        return isChatHidden;
    }

    @Override
    public void showBackPackGuide() {
        if (backPackGuideView == null) {
            this.backPackGuideView = new BackPackGuideView(getContext());
        }

        BackPackGuideManager.getInstance().showGuide(ANDROID_LOG_TAG, edgeLayout, backPackGuideView, levelThreeContainer.getGiftIconView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPackGuideView.updateScreenBounds();
                GiftListFragment.checkedTabId = com.solrino.room.R.id.rb_normal_tab_title;
                GiftListFragment.backpackTabIndex = 0;
                getPresenter().onClickGiftCtrl(getPresenter().getDataLiveRoomInfo() == null ? 0 : getPresenter().getDataLiveRoomInfo().getUid());
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPackGuideManager.getInstance().showSkipDialog(requireContext(), backPackGuideView);
            }
        });
    }

    @Override
    public void onPkClickMessage(int pageType) {
        handleFunctionClick(pageType);
    }

    @Override
    public void onUserClick(long uid, String pageName) {
        getPresenter().onClickMsgList(uid, pageName);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        if (isInputDisabled()) {
            return;
        }

        // @
        ChatAdapter adapter = levelThreeContainer.getChatListAdapter();
        if (adapter != null && currentTabId == com.solrino.room.R.id.rb_normal_tab_title) {
            LiveChatBean dataChat = adapter.getMessage(position);
            if (dataChat != null && dataChat.uid != -1L) {
                int index = inputEditText.getSelectionStart();
                inputEditText.getText().insert(index, " @" + dataChat.name + " ");
                showSendArea();
            }
        }

        if (v != null) {
            View defineView = v.findViewById(com.solrino.room.R.id.msg_info);
            if (defineView != null) {
                defineView.setTag(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftSendEvent giftSendEvent) {
        if (giftSendEvent != null) {
            DataGoods dataGoods = giftSendEvent.getGoods();
            if (dataGoods != null) {
                DataLiveRoomInfo roomInfo = getPresenter().getDataLiveRoomInfo();
                if (roomInfo != null) {
                    dataGoods.setGiftReceiverID(roomInfo.getUid());
                }
                getPresenter().onGiftClickSend(dataGoods, dataGoods.getCount(), dataGoods.getCount(), System.currentTimeMillis(), false, false, -1, false);
            }
        }
    }

    @Override
    public boolean isPkCardExpanded() {
        return levelTwoContainer != null && levelTwoContainer.isPkCardExpanded();
    }

    @Override
    public boolean isPkLayoutVisible() {
        return levelTwoContainer != null && levelTwoContainer.isPkLayoutVisible();
    }

    @Override
    public void clearPkBackground() {
        if (levelTwoContainer == null || !isAdded() || isDetached()) {
            return;
        }

        levelTwoContainer.setBackgroundColor(getResources().getColor(com.solrino.room.R.color.transparent));
    }

    @Override
    public void showLiveRoomNotice(float scale, int direction, long scrollSpeed, long roomUid) {
        if (isDestoryed()) {
            AppLog.logLiveCommon(LOG_TAG, "showLiveRoomNoticeDialog: isDestoryed = true");
            return;
        }
        if (roomUid == 0) {
            AppLog.logLiveCommon(LOG_TAG, "showLiveRoomNoticeDialog: liveRoomUid = 0");
            return;
        }
        levelThreeContainer.setmIsLiveNoticeShown(true);
        levelThreeContainer.checkAndDismissPKNotice();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("LiveRoomNoticeDialogFragment");
        if (prev != null) {
            transaction.a(prev);
        }
        LiveRoomNoticeDialogFragment liveRoomNoticeDialogFragment = LiveRoomNoticeDialogFragment.newInstance(scrollSpeed, roomUid, scale, direction, com.solrino.room.R.drawable.live_bg_room_notice_right);
        liveRoomNoticeDialogFragment.setDismissListener(new LiveRoomNoticeDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                levelThreeContainer.setmIsLiveNoticeShown(false);
            }
        });
        transaction.add(liveRoomNoticeDialogFragment, "LiveRoomNoticeDialogFragment");
        transaction.h();

        // 直播现场页-单击直播间公告气泡-进入直播间公告页，埋点上报
        EventTracker.trackClick(appContext, "click_noticeBubble_enter");
    }

    private AudiencePanelDialog getLiveRoomDialog() {
        if (guideDialog == null) {
            guideDialog = AudiencePanelDialog.newInstance(getRoomInfo2(), 0);
            guideDialog.setCallback(this);
            guideDialog.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    guideDialog = null;
                }
            });
        }
        return guideDialog;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ActionPanelEvent event) {
        showActivityPanel(event.data);
    }

    @Override
    public void setStartLiveButtonShow(boolean open) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setBtnStartLiveShow(open);
        }
    }

    @Override
    public void dismissPkNotice() {
        if (levelThreeContainer != null) {
            levelThreeContainer.dismissPKNotice();
        }
    }

    @Override
    public long getEnterRoomTime2() {
        return enterRoomTime;
    }

    public void showActivityPanel(String pageName) {
        if (floatingWindowManager == null) {
            floatingWindowManager = ActivityPanelDialog.newInstance(pageName);
            floatingWindowManager.setDismissListener(new BottomSheetLiveDialog.DismissListener() {
                @Override
                public void onDismissed() {
                    floatingWindowManager = null;
                }
            });
        }
        floatingWindowManager.show(getChildFragmentManager());
    }

    private void refreshCoverImage() {
        if (coverImageView == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(coverImageView, LiveUtils.getLiveIconUrl());

    }

    /**
     * 直播间时长上报埋点
     */
    private void reportLivingDuration() {
        if (roomInfo != null && getActivity() instanceof LiveStreamingActivity) {
            boolean isSlideRoom = ((LiveStreamingActivity) getActivity()).isSlideRoom();
            if (!isSlideRoom) {
                System.out.println("测试直播间时长上报:" + roomInfo.getRoomId());
                long durTime = System.currentTimeMillis() - ((LiveStreamingActivity) getActivity()).getEnterRoomTime();
                HashMap<String, String> props = new HashMap<>(2);
                props.put("user", String.valueOf(roomInfo.getUid()));
                props.put("living_room", String.valueOf(roomInfo.getRoomId()));
                HashMap<String, String> props2 = new HashMap<>(2);
                props2.put("living_duration", String.valueOf(durTime));
                Analytics.trackWithExtra("consume", "live_living_duration", "1", props, props2, "live_room_living", getSourcePageId());
                ((LiveStreamingActivity) this.getActivity()).setEnterRoomTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    public ContainerHolder getPkCardContainer() {
        return levelTwoContainer.getPKCardContainer();
    }

    @Override
    public void onPkStart(DataRoomPkResp data, Animator.AnimatorListener listener) {
        levelTwoContainer.addPkImageView();
        levelTwoContainer.showPkLayer(data.getOpponentBackPicUrl(), listener);

        setFinishPkButtonVisibility(data.getPattern(), true);
        dismissBottomCtrlBar();
        hideSendArea();
    }

    @Override
    public void bindPkView(View pkCardView) {
        levelTwoContainer.hidePkLayer(pkCardView);
    }

    @Override
    public void setLastPkState(int lastPkState) {
        levelTwoContainer.setLastPkRoomState(lastPkState);
    }

    @Override
    public boolean isPkSingleMode() {
        return levelTwoContainer.getCurrentMode() == 0;
    }

    public PkBubbleTipsView getPkBubbleTips(Context context) {
        if (mPkBubbleTips == null) {
            mPkBubbleTips = new PkBubbleTipsView(context);
        }
        return mPkBubbleTips;
    }

    @Override
    public void showPkBubbleTips(View anchor, String tips) {
        Context context = getContext();
        if (context != null) {
            // 字变色
            String mText = tips;
            SpannableString spannableString = DensityUtils.getSpannable(mText, "", "",
                    androidx.core.content.res.f.b(context.getResources(), com.solrino.room.R.color.color_FF8383, null));
            getPkBubbleTips(context).show(levelTwoContainer, anchor, spannableString);
        }
    }

    @Override
    public void hidePkBubbleTips() {
        Context context = getContext();
        if (context != null) {
            getPkBubbleTips(context).hide();
        }
    }

    public boolean handleBackPressed2() {
        return levelThreeContainer != null && levelThreeContainer.handleBackPressed();
    }

    @Override
    public void hidePkCard() {
        levelTwoContainer.hidePkCard();
    }

    @Override
    public void showPkCard() {
        levelTwoContainer.showPkCard();
    }

    @Override
    public void showGiftPanel2() {
        if (levelThreeContainer != null) {
            levelThreeContainer.showGiftPanel();
        }
    }

    @Override
    public void onTextureViewSized(View textureView, int width, int height) {
        isReleased = false;
        if (levelThreeContainer != null) {
            levelThreeContainer.configChatListMarginTop(false);
            levelThreeContainer.setChatListTopLocation();
        }
        if (levelOneContainer != null) {
            levelOneContainer.addTextureView(textureView, width, height);
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void addSmallTextureView(View textureView) {
        isReleased = true;
        if (levelThreeContainer != null) {
            levelThreeContainer.configChatListMarginTop(true);
        }
        if (isLandscape()) {
            addLandscapeTextureView(textureView);
        } else {
            addPortraitTextureView(textureView);
        }
        AppLog.logIjkVideo("addTextureViewOfSmallSize isLandscape:" + isLandscape());
    }

    @Override
    public void onLiveEnd() {
        if (isLandscape()) {
            toggleOrientation();
        }
        LivePlayRoomManager.getInstance().setStatus(0);
        levelTwoContainer.onLiveEnd();
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected boolean disWaitDialogOnBackPressed() {
        return true;
    }

    @Override
    public void onEditCountChanged(int count) {
    }

    @Override
    public void onRoomEmpty() {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onChatMessageAdded(LiveChatBean liveChatBean) {

    }

    @Override
    public void onChatListRefresh() {

    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onKeyboardVisible(boolean isVisible) {

    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    public void onGiftPanelDismiss() {

    }


}
