package com.solrino.room.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataIMNoble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataUserPrivacySetting;
import com.solrino.base.checker.PermissionChecker;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.EnterRoomEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.helper.NobleIconRes;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.audio.SoundAllianceDialog;
import com.solrino.room.core.adapter.ChatListAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.listener.RoomOverlayListener;
import com.solrino.room.manager.PkManager;
import com.solrino.room.screenrecord.ScreenRecordFragment;
import com.solrino.room.screenrecord.ScreenRecordUploader;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import java.lang.ref.SoftReference;
import java.util.List;

public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter> implements
        TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener, ItemEventListener, ShareHelper.ActivityCallback,
        OnUserCardClickListener, LiveRoomView, ChatListAdapter.ChatActionListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackReloadListener, PkManager.PkEstablishCallback,
        EnterAnimationListener, EnterClickListener {
    private static final int PAGE_SIZE = 2;
    private Handler handler = new Handler();
    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";

    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    private static final int DEFAULT_CODE = 100;
    private Context appContext;
    private EdgeRelativeLayout edgeLayout;
    private ShareHelper mTimerHelper;
    private boolean isLandscape = false;
    private boolean isBigGiftBlocked = false;
    private String emptyString = "";
    private boolean isInitialized;
    private Dialog currentDialog;
    private int orientation;
    private ImageView coverImageView;
    private FocusView focusView;
    private TextView landMultiRateView;
    private RadioGroup mTabGroup;
    private View mBroadcastWallDivider;
    private boolean isVoiceConnectEnabled;
    private boolean hasOpenedBroadcastQa;
    private RelativeLayout landCommentLayout;
    private FrameLayout frameContainer;
    private RelativeLayout fullScreenGiftRoot;
    private View landBackView;
    private TextView landListenerCountView;
    private TextView landCommentView;
    private ImageView coverImageView2;
    private ImageView landGiftView;
    private ImageView landShareView;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private LiveMainViewsContainer mainViewsContainer;
    private EditText inputEditText;
    private boolean isHost;
    private long roomId;
    private DataLiveRoomInfo roomInfo;
    private String currentPageIdValue;
    private DataLogin dataLogin;
    private DataQuestionBean questionBean;

    /**
     * Strips line breaks from the input unless the normal tab is selected.
     */
    public class NewlineInputFilter implements InputFilter {
        /**
         * Runs on every edit of the field it is attached to. The tab check reads currentTabId at
         * edit time, so switching tabs changes the filtering of later input only.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // While the normal tab is selected, returning null keeps the typed text exactly as
            // entered, so line breaks pass through only on that tab.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            }
            // Both "\n" and "\r" are removed, so a pasted "a\r\nb" becomes "ab". Returning null
            // when neither is present keeps the source unchanged, spans included.
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                String newstring = source.toString().replace("\n", "").replace("\r", "");
                return newstring;
            }
            return null;
        }
    }

    @Override
    public void bindHostUserInfo(DataLogin user) {
        dataLogin = user;

        levelThreeContainer.updateHostNickName(user.getNickname());
        // Reads roomInfo before roomInfo.setUserInfo at the end, so roomInfo must already be bound
        // when this is called, or it throws.
        levelThreeContainer.setRestMoonVisibility(roomInfo.isInRestModeInLive() ? View.VISIBLE: View.GONE);
        // In rest mode the live watcher count is unbound and the live-state UI is switched off.
        // The landscape count view may not exist, hence the null check.
        if (roomInfo.isInRestModeInLive()) {
            levelThreeContainer.unbindRoomWatchNum();
            levelThreeContainer.toggleLiveStateUi(false);
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        }

        // The host is stored on roomInfo only after the rest-mode UI is applied. Nothing above
        // reads the user from roomInfo.
        roomInfo.setUserInfo(user);
    }

    @Override
    public DataLiveRoomInfo getRoomInfo2() {
        return roomInfo;
    }

    @Override
    public void updateWatchNum(int onLineUsersCount) {
        // Returns early before the fragment is attached or before room info arrives, so count
        // updates that come too early are dropped, not queued.
        if (roomInfo == null || !isAdded()) {
            return;
        }
        // In rest mode the count stays hidden and the value is ignored. Otherwise the formatted
        // string goes to the landscape view and the raw number to the container.
        if (roomInfo.isInRestModeInLive()) {
            if (landListenerCountView != null) {
                landListenerCountView.setVisibility(View.GONE);
            }
        } else {
            String numStr = NumberFormatUtils.formatCount(onLineUsersCount);
            levelThreeContainer.updateRoomWatchNum(onLineUsersCount);
            levelThreeContainer.toggleLiveStateUi(true);
            if (landListenerCountView != null) {
                landListenerCountView.setText(numStr);
            }
        }
    }

    private void initListeners() {
        if (mainViewsContainer != null) {
            mainViewsContainer.setActionDownUpListener(getPresenter());
        }
        if (inputEditText != null) {
            inputEditText.setOnEditorActionListener(this);
            inputEditText.addTextChangedListener(this);
        }
        // The landscape comment view may be null at first. It is then looked up inside
        // landCommentLayout once and cached, so later calls skip the lookup.
        if (landCommentView == null && landCommentLayout != null) {
            landCommentView = landCommentLayout.findViewById(R.id.tv_land_comment);
            if (landCommentView != null) {

                landCommentView.setOnClickListener(this);
            }
        } else if (landCommentView != null) {
            landCommentView.setOnClickListener(this);
        }

        if (coverImageView2 != null) {
            coverImageView2.setOnClickListener(this);
        }
        if (landGiftView != null) {
            landGiftView.setOnClickListener(this);
        }
        if (landShareView != null) {
            landShareView.setOnClickListener(this);
        }
        if (coverImageView != null) {
            coverImageView.setOnClickListener(this);
        }
        if (landBackView != null) {
            landBackView.setOnClickListener(this);
        }
        if (focusView != null) {
            focusView.setOnClickListener(this);
        }
        if (fullScreenGiftRoot != null) {
            fullScreenGiftRoot.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is forwarded, even though the presenter method is named for
                    // action up. Returning false leaves the touch unconsumed, so views underneath
                    // still get the gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        getPresenter().onLandMainViewActionUp(event.getX(), event.getY());
                    }
                    return false;
                }
            });
        }
        if (landMultiRateView != null) {
            landMultiRateView.setOnClickListener(this);
        }
        if (mTabGroup != null) {
            mTabGroup.setOnCheckedChangeListener(this);
        }
        if (mBroadcastWallDivider != null) {
            mBroadcastWallDivider.setOnClickListener(this);
        }
        if (landListenerCountView != null) {
            landListenerCountView.setOnClickListener(this);
        }
    }

    @Override
    public void setVoiceConnectEnabled(boolean acEnabled) {
        levelThreeContainer.showOrHideMoreRedPointViewerAtCustom(acEnabled);
    }

    @Override
    public void adjustChatListTop(int marginTop) {
        // Shifts the chat list up by 12dp from the requested margin. For example, a margin of
        // 100px at density 2.0 gives 100 - 24 = 76px.
        levelThreeContainer.setChatListTopLocation(marginTop - DensityUtils.dip2px(appContext, 12.0F));
    }

    protected LiveRoomPresenter createPresenter17() {
        return new LiveRoomPresenter();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.live_item_viewer) {
            DataLogin user = (DataLogin) view.getTag();
            if (user != null) {
                sendEnterRoomMessage(user.getUid(), user.getNickname());
                // The event name differs by role. The anchor event string is spelled "liveroon"
                // and is sent exactly as written.
                if (!isHost) {
                    EventTracker.onEvent(appContext,"click_liveroom_audience_groupavatar");
                } else {
                    EventTracker.onEvent(appContext,"click_liveroon_anchor_groupavatar");
                }
            }
        } else if (i == R.id.et_live_comment_new) {
            showInput();
        } else if (i == R.id.tv_send) {
            // The send button reuses the keyboard send path with a synthetic key-down event, so
            // both routes share one sending logic.
            onEditorAction(inputEditText, EditorInfo.IME_ACTION_SEND, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
            if (isHost) {
                EventTracker.onEvent(appContext,"click_liveroom_anchor_chatsuccess");
            } else {
                EventTracker.onEvent(appContext,"click_liveroom_audience_chatsuccess");
            }

            trackEvent("interact", "comment_send_success");
        } else if (i == R.id.tv_land_comment) {
            // While big gifts are blocked the activity runs full screen. That is turned off before
            // the send area opens so the input area has room, and clearPreviousRoom turns it back
            // on.
            if (isBigGiftBlocked) {
                ActivityUtils.disableFullScreen(getActivity());
            }
            showSendArea();
            if (isHost) {
                EventTracker.onEvent(appContext,"click_liveroom_anchor_chat");
            } else {
                getPresenter().checkUserIsForbided();
                EventTracker.onEvent(appContext,"click_liveroom_audience_chat");
            }

        } else if (
                i == R.id.iv_land_gift ||
                        i == R.id.btn_gift_viewers) {
            getPresenter().checkUserIsForbided();
            // A missing room info sends uid 0 instead of throwing.
            getPresenter().onClickGiftCtrl(roomInfo == null ? 0L : roomInfo.getUid());
        } else if (i == R.id.iv_land_share) {
            getPresenter().setCanStopUploadScreenRecord(false);
            EventTracker.onEvent(appContext,"click_liveroom_share");
            getPresenter().shareLiveRoom(true);
        } else if (i == R.id.iv_land_recode_screen) {
            cg();
        } else if (i == R.id.iv_room_video_full_screen || i == R.id.iv_land_back) {
            dismissRedPacketTips();
        } else if (i == R.id.tv_chat_click_share) {
            EventTracker.onEvent(AppManager.getInstance().getContext(), "click_liveroom_shareIM");
            getPresenter().shareLiveRoom(false);
        } else if (i == R.id.iv_land_danmaku) {
            // The danmaku toggle keeps its state in coverImageView2's tag, even though this branch
            // handles a different view id. With no tag yet, the first click hides chat.
            boolean tmpFlag;
            // 若 tag 起过，则按照tag 翻转原先的状态
            if (coverImageView2.getTag() != null) {
                tmpFlag = !((Boolean) coverImageView2.getTag()).booleanValue();
            } else {
                tmpFlag = false;
            }
            setLandChatVisible(tmpFlag);
        } else if (i == R.id.tv_land_multi_rate) {
            showMultiRateSelect();
        } else if (i == R.id.tv_land_follow_status) {
            // The follow view is updated first, then the request goes out. The view changes even
            // if the presenter call later fails.
            focusView.onFollowClicked();
            getPresenter().onClickFollow(roomInfo.getUid(), true);
        } else if (i == R.id.ll_broadcast_qa) {
            PageRouter.openUrl(appContext, "https://live.example/Forapp/gachaintrowall.html");
            hasOpenedBroadcastQa = true;
        } else if (i == R.id.tv_land_listener_count) {
            // Sets orientation to 1 before the listener dialog opens, which clearPreviousRoom
            // treats as the always-scroll case.
            setOrientation(1);
            getLiveRoomDialog().show(getChildFragmentManager(), 2, isLiving);
        }
    }

    /**
     * Permission request code 2 is declared on this method. The runtime checks below still apply
     * once it runs.
     */
    @NeedPermission(requestCode = 2)
    private void cg() {
        // Screen recording needs LOLLIPOP or later. Older systems get a toast and nothing else
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_system_vertion_too_low));
            return;
        }
        // Only one recording is handled at a time. While an upload is still processing, a new
        // recording is refused.
        if (ScreenRecordUploader.getInstance().isProcessing()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_sceen_record_dealing));
            return;
        }
        // The activity is held through a SoftReference so the pending permission callback does not
        // keep it alive.
        PermissionChecker.getInstance().check(new SoftReference<Activity>(getActivity()), true,
                new PermissionChecker.Callback() {
                    @Override
                    public void onGranted() {
                        showScreenRecordFragment2();
                    }
                });
    }

    public void showScreenRecordFragment2() {
        if (getActivity() == null) {
            return;
        }

        // Volume listening stops before the recorder opens. startVolumeListening will not restart
        // while a "screen_record" fragment exists.
        stopVolumeListening();

        FragmentManager ft = getActivity().getSupportFragmentManager();
        FragmentTransaction fragment = ft.beginTransaction();

        // An existing fragment with the same tag is handled in the same transaction before the new
        // one is added, so the tag maps to a single fragment.
        Fragment prevInput = ft.findFragmentByTag("screen_record");
        if (prevInput != null) {
            fragment.a(prevInput);
        }
        ScreenRecordFragment newFragment = new ScreenRecordFragment();
        newFragment.setListener((RoomOverlayListener) getPresenter());
        Bundle args = new Bundle();
        // Throws if roomInfo is null. Only status 4 is passed on as is_living.
        args.putBoolean("is_living", roomInfo.getStatus() == 4);
        newFragment.setArguments(args);
        fragment.add(newFragment, "screen_record");
        fragment.h();
        // The presenter is marked as recording right after the transaction is queued, not after
        // the fragment is shown.
        getPresenter().setInRecodScreen(true);
    }

    public void showSoundEffectFragment(boolean hostInAvRoom) {
        // PC room types and systems below LOLLIPOP are refused with a toast before any fragment
        // work.
        if (LiveSdkDelegate.getInstance().isPCRoomType()) {
            ToastUtils.show(ResourceUtils.getString(R.string.toast_pc_click_music));
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtils.show(ResourceUtils.getString(R.string.live_sound_no_permission));
            return;
        }
        if (getActivity() == null) {
            return;
        }
        FragmentManager ft = getActivity().getSupportFragmentManager();
        FragmentTransaction fragment = ft.beginTransaction();

        Fragment prevInput = ft.findFragmentByTag("sound_effect");
        if (prevInput != null) {
            fragment.a(prevInput);
        }
        SoundAllianceDialog newFragment = new SoundAllianceDialog();
        Bundle args = new Bundle();
        // The static isLiving flag is passed as "is_myself_onmic".
        args.putBoolean("is_myself_onmic",
                isLiving);
        args.putBoolean("host_is_inavroom", hostInAvRoom);
        // room_func_type is left out when no room info exists, so the dialog must handle a missing
        // key.
        if (roomInfo != null) {
            args.putInt("room_func_type", roomInfo.getFuncType());
        }

        newFragment.setArguments(args);
        fragment.add(newFragment, "sound_effect");
        fragment.h();
    }


    private void handleFunctionClick(int id) {
        // Ids 53 and 701 share the same share path. The question action also triggers the
        // forbidden-user check.
        if (id == 52) {
            getPresenter().onClickFollow(roomInfo.getUid(), true);
        } else if (id == 53 ||
                id == 701) {
            getPresenter().shareLiveRoom(false);
        } else if (id == 54) {
            getPresenter().onClickQuestionCtrl(getActivity());
            getPresenter().checkUserIsForbided();
        }
    }

    @Override
    public void toggleOrientation() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Portrait resumes volume listening and landscape stops it, so the helper runs only in
        // portrait.
        if (isLandscape) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            startVolumeListening();
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            stopVolumeListening();
        }
    }

    private void sendEnterRoomMessage(long userId, String userName) {
        // Clicks on one's own avatar open no card. Throws if roomInfo is null.
        if (ServiceLocator.getInstance().getAccountService().getUid() != userId) {
            getPresenter().showUserCardFragment(userId, roomInfo.getUid(), userName);
        }
    }

    public static void start(Context context, DataLiveRoomInfo data,
                             String pushFlow) {
        start(context, data, pushFlow, false);
    }

    public static void start(Context context, DataLiveRoomInfo data,
                             String pushFlow, boolean isForceToNewTask) {
        // Posts a close event before the enter event so a room already open closes before the new
        // one starts.
        EventBusHelper.post(new CloseRoomEvent());
        EventBusHelper.post(new EnterRoomEvent());

        Intent intent = new Intent(context,
                LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "dataLiveRoomInfo", data);
        bundle.putString("pushFlow", pushFlow);
        intent.putExtras(bundle);
        // CLEAR_TOP brings an existing LiveStreamingActivity back instead of stacking a second
        // one. NEW_TASK is needed when the context is not an activity. addFlags keeps any flags
        // the intent already has, while setFlags replaces them.
        if (isForceToNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateGuardRanking(List<DataGuardRanking> mRankingBeans, int roomAnchorUid) {
        levelThreeContainer.showGuardRankingAvatarsTop3(mRankingBeans);
    }

    @Override
    public String getPushFlow() {
        return currentPageIdValue;
    }

    /**
     * Static, so the value is shared across all instances and kept between rooms within the
     * process.
     */
    public static boolean isLiving;

    @Override
    public View getChatListView2() {
        return levelThreeContainer.getChatListView();
    }

    @Override
    public int getChatListCount2() {
        // Returns 0 before the views exist, unlike getChatListView2, which throws then.
        if (levelThreeContainer == null) {
            return 0;
        }
        return levelThreeContainer.getChatListCount();
    }

    @Override
    public void setMicCount(int count) {
        levelThreeContainer.setUnanswerQuestionNum(count);
    }

    @Override
    public void setGiftCount(int count) {
        levelThreeContainer.setUnReadMicNum(count);
    }

    @Override
    public void showSystemMsg(LiveChatBean systemMsg, long delayMillis) {
        if (levelThreeContainer != null) {
            DataIMNoble vipNoble = systemMsg.noble;
            if (systemMsg.isVipNoble()) {
                // 贵族显示
                if (NobleIconRes.hasLottie(vipNoble.getEnterLottieId())) {
                    levelThreeContainer.updateSystemMsgOfNobleLottie(systemMsg, vipNoble);
                } else {
                    levelThreeContainer.updateSystemMsgOfNoblePicture(systemMsg, vipNoble);
                }
            } else {
                levelThreeContainer.updateSystemMsgOfAdd(systemMsg);
            }
        }
        // The next system message is always scheduled, even when the container is null, so the
        // queue keeps moving. The Runnable holds this fragment until delayMillis passes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, delayMillis);
    }

    @Override
    public void showQuestionMsg(LiveChatBean systemMsg, long delayMillis) {
        levelThreeContainer.updateSystemMsgOfQuestion(systemMsg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().showNextSystemMsg();
            }
        }, delayMillis);
    }

    @Override
    public void showAnchorMsg(LiveChatBean anchorChatBean, long delayTime) {
        levelThreeContainer.updateSystemMsgOfAnchor(anchorChatBean, delayTime);
    }

    @Override
    public void showPrivilegeMsg(LiveChatBean message, long delayTime) {
        if (levelThreeContainer != null) {
            DataIMNoble vipNoble = message.noble;
            // Nobles with default cloaking privacy fall through to the plain privileged-entry
            // display.
            if (message.isVipNoble() && message.privacyType != DataUserPrivacySetting.TYPE_DEFAULT_CLOAKING) {
                // 贵族显示
                if (NobleIconRes.hasLottie(vipNoble.getEnterLottieId())) {
                    levelThreeContainer.updateSystemMsgOfNobleLottie(message, vipNoble);
                } else {
                    levelThreeContainer.updateSystemMsgOfNoblePicture(message, vipNoble);
                }
            } else {
                levelThreeContainer.updateSystemMsgOfPrivilegerAdd(message, delayTime);
            }
        }
    }

    @Override
    public void showEmptySystemMsg() {
        levelThreeContainer.updateSystemMsgOfEmpty();
    }

    @Override
    public void refreshHostData() {
        levelTwoContainer.refreshHostInfo();
        levelOneContainer.refreshHostInfo();
        levelThreeContainer.updateHostDB(isLiving);
    }

    private void clearOnMicBean() {
        getPresenter().emptyCurrentOnMicBean();
    }

    private boolean useVideoPlayer() {
        return LiveSdkDelegate.getInstance().isUseVideoPlayer();
    }

    private boolean isVideoRoom2() {
        return LiveSdkDelegate.getInstance().isVideoRoomType();
    }

    @Override
    public void bindRoomInfo() {
        if (levelTwoContainer != null) {
            levelTwoContainer.bindRoomInfo(roomInfo, isLiving);
        }
    }

    @Override
    public void clearPreviousRoom() {
        // Undoes the full screen that the landscape comment click turned off.
        if (isBigGiftBlocked) {
            ActivityUtils.enableFullScreen(getActivity());
        }
        // remove soft input method
        InputMethodManager imm = ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Throws if the input field or context is not yet set.
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        // Orientation 1 always turns vertical scroll back on. Orientation 0 does so only when this
        // user is not on mic and no request is pending.
        if (orientation == 1) {
            updateVerticalScroll(true);
        } else if (orientation == 0) {
            if (!isMySelfOnMic2() && !LiveRoomPresenter.isInRequest()) {
                updateVerticalScroll(true);
            }
        }

        // Undoes the recharge-guide suppression set in showInput.
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setRechargeShown(false);
        }
    }

    @Override
    public void showInput() {
        InputMethodManager imm = (InputMethodManager) appContext.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEditText, 0);
        // Vertical scrolling is off while the keyboard is up and is turned back on by
        // clearPreviousRoom.
        updateVerticalScroll(false);
        // 如果需要引导，要屏蔽充值引导
        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setRechargeShown(true);
        }
    }

    @Override
    public void addChatData(List<LiveChatBean> messages) {
        if (levelThreeContainer != null) {
            levelThreeContainer.addChatListData(messages);
        }
    }

    @Override
    public void startVolumeListening() {
        // Does not restart while the screen-record fragment is showing. The callback is set after
        // start.
        if (mTimerHelper != null && findFragmentByTag("screen_record") == null) {
            mTimerHelper.start();
            mTimerHelper.setCallback(this);
        }
    }

    @Override
    public void stopVolumeListening() {
        if (mTimerHelper != null) {
            mTimerHelper.stop();
            // The callback is cleared with an explicit cast to pick the ActivityCallback overload.
            mTimerHelper.setCallback((ShareHelper.ActivityCallback) null);
        }
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        // "big_gift_fragment" is a child of this fragment. All other tags are looked up in the
        // activity's manager. Both lookups return null when the host is not available.
        if ("big_gift_fragment".equals(tag)) {
            if (isAdded()) {
                return getChildFragmentManager().findFragmentByTag(tag);
            } else {
                return null;
            }
        }


        if (getActivity() == null) {
            return null;
        }

        FragmentManager ft = getActivity().getSupportFragmentManager();
        return ft.findFragmentByTag(tag);
    }

}
