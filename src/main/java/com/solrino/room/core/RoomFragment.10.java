package com.solrino.room.core;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveBubbleList;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.event.GiftRedPointEvent;
import com.solrino.base.event.LiveImDisconnectEvent;
import com.solrino.base.event.LiveSwitchEvent;
import com.solrino.base.event.UnreadRefreshEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ChatRoomNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.engine.AudioEngineManager;
import com.solrino.room.core.event.BroadcastSwitchEvent;
import com.solrino.room.core.event.GoWallEvent;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomManager;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间Fragment
 */
public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter>
        implements
            TextWatcher,
            View.OnClickListener,
            RadioGroup.OnCheckedChangeListener,
            TextView.OnEditorActionListener,
            ItemEventListener,
            ShareHelper.ActivityCallback,
            OnUserCardClickListener,
            LiveRoomView,
            ChatAdapter.ChatActionListener,
            LiveStreamingActivity.FragmentTouchListener,
            LiveRoomLevelThreeContainer.OnPkEventListener,
            BackpackReloadListener,
            PkEstablishPollingManager.PkEstablishCallback,
            EnterAnimationListener,
            EnterClickListener {

    public static final int REQUEST_CODE_110 = 110; // request_code
    public static final int REQUEST_CODE_111 = 111; // request_code

    // 房间数据
    private DataLiveRoomInfo roomInfo;


    private ArrayList<DataLiveBubble> bubbleList;
    private int bubbleIndex;

    // 4G提示框
    private CommonDialog fourGWarningDialog;
    //下载模型提示框
    private CommonDialog downloadModelDialog;
    // 购买房间提示框
    private CommonDialog buyRoomDialog;

    private static final int DEFAULT_CODE = 100;
    private static final int CUSTOM_MSG_TYPE = 2;

    private boolean isHost;

    private FrameLayout videoContainer;
    private RelativeLayout fullScreenGiftRoot;

    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;

    private LiveRoomLevelMusicEncounter musicEncounterView;
    private DataSingleVirtualModel virtualModel;


    private EditText inputEditText;

    private boolean isBigGiftBlocked = false;

    private View contentView;
    private boolean isPkOngoing;
    private DataPlayerPkInfo pkPlayerInfo;

    private boolean acEnabled;

    private RadioGroup mTabGroup;

    private boolean isActivated = false;
    private EdgeRelativeLayout edgeLayout;
    private boolean isSwitchOpen = true;

    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";



    // 视频直播中，开关状态变化时由主播同步给房间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveSwitchEvent liveSwitchEvent) {
        // Ignores events that do not change the stored state, so the room is only told of real
        // transitions.
        if (isSwitchOpen == liveSwitchEvent.isOpen()) {
            return;
        }

        isSwitchOpen = liveSwitchEvent.isOpen();

        // Only the host syncs the switch, and only while the room is live (status 4) and is either
        // function type 7 or mobile video. Viewers just record the state.
        if (isHost && roomInfo != null
                && (roomInfo.getFuncType() == 7 || LiveSdkDelegate.isMobileVideoLive(roomInfo.getFuncType())) &&
                roomInfo.getStatus() == 4) {

            String content = LiveRoomMessageFactory.buildStartStopJson(isSwitchOpen, roomInfo.getRoomId());

            getPresenter().sendCustomMessage(2, content, true);
        }
    }



    @Override
    public void showRestRoomBanner(DataRestRoomBannerInfo restRoomBannerInfo) {
        levelTwoContainer.showRestView(restRoomBannerInfo, roomInfo);
    }

    /**
     * Resets all views before loading new room data. The arguments are stored in mData before the
     * activity check, so a later create reads the new room even if the activity is already gone.
     */
    @Override
    public void switchRoom(DataLiveRoomInfo liveRoomInfo) {

        resetRoomViews();

        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", liveRoomInfo);
        bundle.putString("pushFlow", liveRoomInfo.getPushFlow());
        bundle.putBoolean("switchRoom", true);
        mData = bundle;

        LiveStreamingActivity activity = (LiveStreamingActivity) getActivity();
        if (activity == null || getPresenter() == null) {
            return;
        }

        activity.setNewDataLiveRoomInfo(liveRoomInfo);
        // Passing null restarts the presenter's UI setup for the room that was just stored.
        getPresenter().onUICreate(null);

    }

    /**
     * Clears per-room state so nothing from the previous room remains visible after a switch.
     * Every container is null-checked because this can run before the views are bound.
     */
    @Override
    public void resetRoomViews() {
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
            isBigGiftBlocked = false;
        }

        if (videoContainer != null) {
            videoContainer.setVisibility(View.GONE);
            videoContainer.removeAllViews();
        }

        if (fullScreenGiftRoot != null) {
            fullScreenGiftRoot.setVisibility(View.GONE);
        }

        if (levelThreeContainer != null) {

            levelThreeContainer.resetStatus();
        }

        if (levelTwoContainer != null) {
            levelTwoContainer.reset();
        }

        if (levelOneContainer != null) {
            levelOneContainer.reset();

        }

        if (musicEncounterView != null) {
            musicEncounterView.reset();
        }

        if (levelFourContainer != null) {
            levelFourContainer.reset();
        }

        // Clear-layout mode hides the UI. Toggling it here brings the controls back for the new
        // room.
        if (isClearLayoutShown() && levelThreeContainer != null) {
            levelThreeContainer.showOrHideAllUi();
        }

        LiveStreamingActivity.shouldCountDown = true;

        AudioEngineManager.getInstance().reset();

        // The presenter is called without a null check, so this must not run after the presenter
        // has been detached.
        getPresenter().updateCurrentPiaScript(null);

        virtualModel = null;
    }



    @Override
    public void updateRestMoonVisibility() {
        if (roomInfo == null) {
            return;
        }

        boolean isRest = roomInfo.isInRestModeInLive();

        levelThreeContainer.setRestMoonVisibility(isRest ? View.VISIBLE : View.GONE);
    }

    /**
     * Any dialog already showing is dismissed first, so only one warning is ever on screen. With a
     * room it switches to that room on confirm. With null it is a viewer confirming the host's 4G
     * live start.
     */
    @Override
    public void showFourGWarningDialog(final DataLiveRoomInfo liveRoomInfo) {
        if (fourGWarningDialog != null && fourGWarningDialog.isShowing()) {
            fourGWarningDialog.dismiss();
        }
        fourGWarningDialog = new CommonDialog(getContext());
        fourGWarningDialog.setContentText(ResourceUtils.getString(R.string.dialog_4g_warning_content));
        fourGWarningDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_warning_cancel));
        fourGWarningDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_warning_confirm));
        fourGWarningDialog.setStyleType(0);
        fourGWarningDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                // Cancel leaves the room entirely, on the presenter side and then in the UI.
                fourGWarningDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
            }
        });
        fourGWarningDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (liveRoomInfo != null) {
                    // 切换到新的房间
                    getPresenter().setIsSwitchRoom(true);
                    switchRoom(liveRoomInfo);
                } else {
                    // 观众开启4G直播后确认
                    getPresenter().viewerReceiveHostStartLiveMsg();
                }
            }
        });
        fourGWarningDialog.show();
    }

    /**
     * Confirm only forwards the model to the level-two container. Cancel just closes the dialog. A
     * missing context returns before the dialog is built.
     */
    @Override
    public void showDownloadModelDialog (final DataSingleVirtualModel virtualModel) {
        if (downloadModelDialog != null && downloadModelDialog.isShowing()) {
            downloadModelDialog.dismiss();
        }
        if (getContext () == null) {
            return;
        }
        downloadModelDialog = new CommonDialog(getContext());
        downloadModelDialog.setContentText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_content));
        downloadModelDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
        downloadModelDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_confirm));
        downloadModelDialog.setStyleType(0);
        downloadModelDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                downloadModelDialog.dismiss();
            }
        });
        downloadModelDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (null != levelTwoContainer) {
                    levelTwoContainer.updateRestModel (virtualModel);
                }
            }
        });
        downloadModelDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftRedPointEvent giftRedPointEvent) {
        setNewGiftRedPointVisible(giftRedPointEvent.isShow());
    }

    @Override
    public void setNewGiftRedPointVisible(boolean isVisible) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showOrHideBtnNewGiftRedPoint(isVisible);
        }
    }

    /**
     * Auto-dismiss is off, so the confirm button keeps the dialog open while the paid room is
     * entered again. Cancel and close both exit the room.
     */
    @Override
    public void showBuyRoomDialog(final DataLiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            return;
        }

        if (buyRoomDialog != null && buyRoomDialog.isShowing()) {
            buyRoomDialog.dismiss();
        }
        final HashMap<String, String> uniqueMap = new HashMap<>();
        buyRoomDialog = new CommonDialog(getContext());
        buyRoomDialog.setTitleText(ResourceUtils.getString(R.string.dialog_buy_room_title));
        buyRoomDialog.setContentText(String.format(ResourceUtils.getString(R.string.dialog_buy_room_content), liveRoomInfo.getTitle()));
        buyRoomDialog.setCancelText(ResourceUtils.getString(R.string.dialog_buy_room_cancel));
        buyRoomDialog.setConfirmText(ResourceUtils.getString(R.string.dialog_buy_room_goto_pay));
        buyRoomDialog.setStyleType(0);
        buyRoomDialog.setAutoDismiss(false);
        buyRoomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                // 点击退出打点
                EventTracker.onEvent(getContext(), "feelive_start_popup", "0");
                buyRoomDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
                AnalyticsTracker.getInstance().newEvent("default", "feelive_start_popup_quit").setCurrentPage("live_room").setEventType("1").report();
            }
        });
        buyRoomDialog.setOnCloseClickListener(new CommonDialog.OnCloseClickListener() {
            @Override
            public void onCloseClick(View view) {
                buyRoomDialog.dismiss();
                getPresenter().closeLiveRoom();
                closeRoom();
            }
        });
        buyRoomDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                EventTracker.onEvent(getContext(), "feelive_start_popup", "1");
                AnalyticsTracker.getInstance().newEvent("pay_amount", "feelive_start_popup_goon").setCurrentPage("live_room").setEventType("1").report();
                // Re-enters the same room with a fixed source code. This code is separate from the
                // analytics events reported above.
                RoomManager.enterLiveRoom(getContext(), getPageName(), liveRoomInfo.getRoomId(), 18007L);
            }
        });
        buyRoomDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveImDisconnectEvent event) {
        getPresenter().isLiveIMDisconnect = true;
    }

    /**
     * Page id follows room status: 4 means living, 1 means preview, and anything else, or no room,
     * uses the generic id.
     */
    @Override
    public String getCurrentPageId() {
        String currentPageId = "live_room";
        if (roomInfo != null) {
            if (roomInfo.getStatus() == 4) {
                currentPageId = "live_room_living";
            } else if (roomInfo.getStatus() == 1) {
                currentPageId = "live_room_preview";
            }
        }
        return currentPageId;
    }

    /**
     * Stores the room in the fragment, the presenter's static field and the SDK delegate together,
     * so all three read the same room.
     */
    public void enterLiveRoom2(DataLiveRoomInfo roomInfo, int roomShareType) {
        this.roomInfo = roomInfo;
        LiveRoomPresenter.dataLiveRoomInfo = roomInfo;

        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);

        getPresenter().updateHostChooseShareType(roomShareType);


        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            AppLog.logLiveCommon(LOG_TAG, "updateRestModeBanner创建预告选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        }


        getPresenter().queryRestRoomBannerInfo();
        getPresenter().queryRoomTags2Bg();

        if (levelOneContainer != null) {

            // The saved background effect is restored only when one was chosen before; -1 means
            // none.
            int bgId = (int) PrefsHelper.get(getContext(), "last_select_live_effect_id", -1);
            if (bgId != -1) {
                levelOneContainer.setBgEffect(bgId);
            }
        }

    }


    @Override
    public boolean isNeedShareBeforeEnter() {
        return isPkOngoing;
    }

    /**
     * isPkOngoing records whether sharing must happen before entering the room.
     * isNeedShareBeforeEnter returns this flag. With no share needed, the live starts right away.
     */
    public void startRestModeLive(DataLiveRoomInfo roomInfo, int roomShareType) {
        this.roomInfo = roomInfo;
        LiveRoomPresenter.dataLiveRoomInfo = roomInfo;

        LiveSdkDelegate.getInstance().setDataLiveRoomInfo(roomInfo, true);

        // Only function type 7 rooms load the host's virtual model.
        if (roomInfo.getFuncType() == 7) {
            getPresenter().queryHostVirtualModel();
        }

        getPresenter().updateHostChooseShareType(roomShareType);


        if (getPresenter().isNeedShareBeforeEnterAvRoom()) {
            isPkOngoing = true;
            AppLog.logLiveCommon(LOG_TAG, "startRestModeLive选择了分享方式，主播尝试分享直播间");
            getPresenter().hostTryShareRoomAfterEnterChatRoom();
        } else {
            isPkOngoing = false;
            getPresenter().onHostClickStartLive();
        }
    }


    @Override
    public void onGiftControlClick() {
        getPresenter().onClickGiftCtrl(roomInfo == null ? 0 : roomInfo.getUid());
    }


    /**
     * Uses getId here, while onPageChanged uses getRoomId for the same key.
     */
    @Override
    public void trackEvent(String eventCode, String action) {

        HashMap<String, String> tracks = new HashMap<>();
        if (roomInfo != null) {
            tracks.put("living_room", String.valueOf(roomInfo.getId()));
            tracks.put("user", String.valueOf(roomInfo.getUid()));
        }
        AnalyticsTracker.getInstance().newEvent(eventCode, action)
                .setCurrentPage(getCurrentPageId())
                .setSourcePage(getSourcePageId())
                .setEventType("1")
                .setExtras(tracks)
                .commit();
    }


    @Override
    public void onPageChanged(String newPageId) {
        HashMap<String, String> tracks = new HashMap<>();
        if (roomInfo != null) {
            tracks.put("living_room", String.valueOf(roomInfo.getRoomId()));
            tracks.put("user", String.valueOf(roomInfo.getUid()));
        }
        AnalyticsTracker.getInstance().newEvent("relation", newPageId)
                .setSourcePage(getUI().getSourcePageId())
                .setCurrentPage(getUI().getCurrentPageId())
                .setExtras(tracks)
                .setEventType("1").commit();
    }

    @Override
    public void showGroup(DataGroup dataGroup) {
        if (levelFourContainer != null) {
            levelFourContainer.updateGroup(dataGroup);
        }
    }

    @Override
    public void refreshLevelFour() {
        if (levelFourContainer != null) {
            levelFourContainer.refresh();
        }
    }

    /**
     * Resets the unread count only when neither the message list nor the conversation is on
     * screen, so an open chat page is never overwritten.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadRefreshEvent unreadRefreshEvent) {
        ChatRoomNavigator chatRoomNavigator = ServiceLocator.getInstance().getChatRoomNavigator();
        if (levelThreeContainer != null) {
            if (!chatRoomNavigator.isMessageListShowing(getActivity()) && !chatRoomNavigator.isConversationShowing(getActivity())) {
                // 聊天页面未显示时候，才刷新
                levelThreeContainer.setPerMsgUnReadNum(0);
            }
        }
        AppLog.logLiveCommon(LOG_TAG, "UnReadRedEvent");
    }

    public boolean isMySelfOnMic2() {
        return getPresenter().isMySelfOnMic();
    }

    public void closeMic2() {
        getPresenter().closeMic();
    }


    public void onViewerCloseAction() {
        getPresenter().viewerClickCloseAction();
    }


    public boolean isInRequest() {
        return LiveRoomPresenter.isInRequest();
    }

    /**
     * Content arrives URL-encoded. It is decoded as UTF-8 and wrapped in the anchor wall template
     * before caching. On a decode failure the message is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoWallEvent goWallEvent) {
        if (goWallEvent == null || goWallEvent.chatBean == null) {
            return;
        }
        LiveChatBean liveChatBean = goWallEvent.chatBean;
        try {
            liveChatBean.content = AppManager.getInstance().getContext().getString(R.string.send_go_wall_for_anchor, URLDecoder.decode(liveChatBean.content, "UTF-8"));
            getPresenter().cacheMsgChat(liveChatBean);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The send area opens first, at 100 ms. The tab is switched after it, at 250 ms. Type 5
     * selects the global broadcast tab and type 6 the wall tab. Other types only open the send
     * area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BroadcastSwitchEvent broadcastSwitchEvent) {

        if (broadcastSwitchEvent == null) {
            return;
        }

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSendArea();
            }
        }, 100);

        inputEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (broadcastSwitchEvent.type == 5) {
                    mTabGroup.check(R.id.rb_global_broadcast_title);
                } else if (broadcastSwitchEvent.type == 6) {
                    mTabGroup.check(R.id.rb_go_wall_title);
                }
            }
        }, 250);
    }

    @Override
    public void setAcEnabled(boolean enabled) {
        this.acEnabled = enabled;
    }

    /**
     * Strips CR and LF from typed or pasted text on every tab except the normal chat tab, so
     * broadcast and wall messages stay on one line. Returning null keeps the input unchanged.
     */
    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }

            // Example: pasting "a\nb" on the broadcast tab inserts "ab". On the normal tab the
            // same paste keeps the newline.
            if (source.toString().contains("\n") || source.toString().contains("\r")) {

                return source.toString().replace("\n", "").replace("\r", "");
            } else {
                return null;
            }

        }
    }

    /**
     * Hands out bubble ids round-robin. With three bubbles the calls return ids at index 0, 1, 2,
     * then 0 again. An empty or null list gives 0.
     */
    @Override
    public long getNextBubbleId() {
        if (bubbleList == null || bubbleList.size() == 0) {
            return 0L;
        }

        DataLiveBubble dataLiveBubble;
        // The index can be past the end after the list was replaced by a shorter one. In that case
        // it wraps to the start instead of throwing.
        if (bubbleIndex < bubbleList.size()) {
            dataLiveBubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        } else {
            bubbleIndex = 0;
            dataLiveBubble = bubbleList.get(bubbleIndex);
            bubbleIndex++;
        }

        return dataLiveBubble.getBubbleId();
    }

    @Override
    public void playNextBubble() {
        if (levelFourContainer != null) {
            if (!isFollowing()) {
                levelFourContainer.startFollowGuideShort();
            }
        }
    }

    @Override
    public void setBubbleList(DataLiveBubbleList result) {
        bubbleList = result.getData();
    }

    /**
     * An open match dialog gets the result. Otherwise only the host opens a new dialog, after
     * closing the other room dialogs, with the match status set to 2 before showing.
     */
    @Override
    public void showPkMatch(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().a("PkMatchFragment");
        if (fragment != null) {
            fragment.onMatchFound(dataPkPlayerUserInfo);
        } else {
            if (!isHost) {
                return;
            }

            dismissRoomDialogs();

            // 主播点击发起:
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pk_sponsor_info", dataPkPlayerUserInfo);
            bundle.putSerializable("key_pk_info", pkPlayerInfo);
            PkMatchDialog.matchStatus = 2;
            PkMatchDialog.showWithArguments(getActivity(), bundle);
        }
    }

    /**
     * Removes each listed dialog by tag and commits without state checks, then hides the input
     * area. getActivity is used unchecked, so callers must have an attached activity.
     */
    private void dismissRoomDialogs() {
        String[] dialogTags = new String[]{"grab_music_list",
                "personal_msg_list",
                "request_mic_list",
                "question_list",
                "image_list_fragment"
        };

        for (String tag : dialogTags) {
            androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.a();
            androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) fragmentManager.a(tag);

            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
                ft.a(fragment);
                ft.h();
            }
        }

        hideSendArea();
    }

    /**
     * With no dialog open, only the static match status is reset to 0.
     */
    @Override
    public void hidePkMatch() {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().a("PkMatchFragment");
        if (fragment != null) {
            fragment.onMatchTimeout();
        } else {
            PkMatchDialog.matchStatus = 0;
        }
    }

    @Override
    public void showPkNotice(String content, int pkStatus) {
        if (levelThreeContainer != null) {
            levelThreeContainer.showPKNotice(content, pkStatus);
        }

    }

    /**
     * The status is reset only when a dialog was actually found and dismissed.
     */
    @Override
    public void dismissPkMatch() {
        if (getActivity() == null) {
            return;
        }

        PkMatchDialog fragment = (PkMatchDialog) getActivity().getSupportFragmentManager().a("PkMatchFragment");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
            PkMatchDialog.matchStatus = 0;
        }
    }
}
