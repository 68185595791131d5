package com.solrino.room.core;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataLiveBubble;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.UnReadMsg;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.event.FansGroupJoinedEvent;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.HeadsetPlugEvent;
import com.solrino.base.event.UnreadRefreshEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.JsonUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.interact.panel.ActivityPanelDialog;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.pk.PkMatchDialog;
import com.solrino.room.receiver.HeadsetPlugReceiver;
import com.solrino.room.redpacket.SendRedPacketActivity;
import com.solrino.room.videorate.VideoRateDialog;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live room screen fragment. It forwards presenter callbacks to four layered view containers
 * (levels one to four) and owns the room's dialogs: share, close-room, manager limit and VIP tip.
 * It also tracks PK and voice-connect state and the headset monitor flag.
 */
public class RoomFragment extends BaseMvpFragment<LiveRoomPresenter> implements TextWatcher,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        ItemEventListener, ShareHelper.ActivityCallback, OnUserCardClickListener,
        LiveRoomView, ChatAdapter.ChatActionListener, LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener, BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener, EnterClickListener {

    private boolean isImageZoomable = false;
    private boolean isPanelOpened = false;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_" + LOG_TAG;
    public static boolean isLiving;

    private DataLiveRoomInfo roomInfo;
    private boolean isHost;
    private long roomId;
    private Context appContext;
    private Dialog dialog;

    //按钮
    private TextView landMultiRateView;
    private TextView landCommentView;

    //直播间界面
    private ImageView coverImageView;//封面图
    private FrameLayout videoContainer;

    //关注动画视图
    private FocusView focusView;

    // 大小礼物动画fragment
    private BigGiftAnimFragment bigGiftFragment;
    private CommonDialog buyRoomDialog;
    //离开时弹出框
    private CommonDialog closeRoomDialog;
    private CommonDialog commonDialog, mTipDialog;
    //关闭直播间时的关注
    private LinearLayout followCheckLayout;
    private TextView followDescribeView;
    private CheckBox agreeCheckBox;
    //关闭时是否显示关注主播选项
    private boolean hasPendingExit;
    private EditText inputEditText;
    private int bubbleIndex;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private boolean isAnchorMicFlag;
    private TextView titleView;
    private ArrayList<DataLiveBubble> bubbleList;//所有的气泡文案
    private RadioButton normalTabRadio;//直播间聊天切换 普通/大厅， title
    private RadioButton globalBroadcastRadio;//大厅tap 下的   公告广播
    private DataQuestionBean currentQuestion;
    private VirtualLiveView virtualLiveView;
    private boolean isBigGiftBlocked = false;
    private long liveStartTimeMillis; //进入直播间时时间戳
    private long liveEndTimeMillis; //退出直播间时时间戳
    private long mLastRetryTime;//重试时间戳
    private int mPkStatus;
    private boolean isPkShowing;
    private DataPlayerPkInfo pkPlayerInfo;
    private boolean isHeadsetMonitorOpen;
    private HeadsetPlugReceiver headsetPlugReceiver;
    private boolean isMatching;
    private boolean isAnchorEnd;

    /**
     * Strips CR and LF from typed or pasted text on every tab except the normal chat tab, so those
     * inputs stay on one line.
     */
    public class NewlineInputFilter implements InputFilter {
        @Override
        public CharSequence filter(
                CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //普通聊天页签不过滤
            if (currentTabId == R.id.rb_normal_tab_title) {
                // Returning null keeps the source unchanged, so the normal chat tab accepts
                // newlines as typed.
                return null;
            }

            //是否含有换行符
            if (source.toString().contains("\n") || source.toString().contains("\r")) {
                //替换换行符
                return source.toString().replace("\n", "").replace("\r", "");
            }
            // Null means no change. For example, pasting "a\nb" on another tab inserts "ab", while
            // "ab" passes through untouched.
            return null;
        }
    }

    /**
     * Called when a PK invite gets no answer in time. It clears the PK showing state, shows a
     * pattern-specific toast, cancels the invite on the server and resumes presenter polling.
     */
    @Override
    public void onTimeout(long roomId) {
        isPkShowing = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }
        //超时 ，显示答复内容
        DataPkSettings settings = JsonUtils.fromJson((String) PrefsHelper.getValue(appContext, "PrefsPkSettings", ""), DataPkSettings.class);
        // No toast is shown once the fragment is destroyed, or when the PK start was flagged as
        // anchor-ended.
        if (settings != null && !isDestoryed() && !isAnchorEnd) {
            DataPkSettings.PatternEntity patternEntity = settings.getSelectedPattern();
            if (patternEntity != null) {
                String currentPattern = patternEntity.getValue();

                // Pattern value "1" selects the first no-response text. Any other value, including
                // null, selects the second.
                if("1".equals(currentPattern)){
                    ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_no_reponse_1));
                }else{
                    ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_no_reponse_2));
                }

            }
        }
        // Reset before the cancel request, so a later establish cycle starts from false unless
        // onPkEstablishStart sets it again.
        isAnchorEnd = false;
        // Polling resumes on both success and failure. Without that, a failed cancel would leave
        // the presenter's polling stopped.
        ApiRequests.getInstance().cancelPkInvite(roomId, ANDROID_LOG_TAG, new ResponseCallback<ResponseNoData>() {

            @Override
            public void completed(ResponseNoData responseNoData) {
                handleResponse(responseNoData);
            }

            private void handleResponse(ResponseNoData responseNoData){
                if (getPresenter() != null) {
                    getPresenter().rollPolling();
                }
            }

            @Override
            public void failure(Throwable error) {
                if (getPresenter() != null) {
                    getPresenter().rollPolling();
                }
            }
        });

    }

    /**
     * Marks a PK establish attempt as in progress. The anchorEnd flag is kept until onTimeout or
     * onResult consumes and clears it.
     */
    @Override
    public void onPkEstablishStart(boolean anchorEnd) {
        isPkShowing = true;
        isAnchorEnd = anchorEnd;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(1);
        }
    }

    /**
     * Ends an establish attempt with the opponent's answer. When isTimeOut is true the
     * invitation-refused text is shown; otherwise the explicit-refusal text is shown.
     */
    @Override
    public void onResult(long roomId, boolean isTimeOut) {
        isPkShowing = false;
        isAnchorEnd = false;
        if (levelTwoContainer != null) {
            levelTwoContainer.setLastPkRoomState(0);
        }

        if (isTimeOut) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.invitation_be_refused));
        } else {
            //对方拒绝
            ToastUtils.showToast(ResourceUtils.getString(R.string.pk_establish_refuse));

        }
    }

    private static final int DEFAULT_CODE = 100;
    public int mDefaultFuncType = 4;

    private int mMaxInputLength = 25;
    private ActivityPanelDialog floatingWindowManager;


    @Override
    public void showPkRoomMembers(List<String> list) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeakers(list);
        }
    }

    /**
     * Decides when the share dialog may appear. For func type 7 with a virtual view, it waits for
     * that view's callback. For type 0 with the video container hidden, it shows at once. A video
     * room waits for its first video shot. Anything else shows at once.
     */
    @Override
    public void showRoomWhenReady() {
        if (roomInfo == null) {
            return;
        }
        // Previous room state and the send area are cleared before any dialog path, including the
        // deferred ones.
        clearPreviousRoom();
        hideSendArea();
        if (roomInfo.getFuncType() == 7) {
            if (virtualLiveView != null) {
                virtualLiveView.setVirtualLiveListener(new VirtualLiveView.VirtualLiveListener() {
                    @Override
                    public void onSuccess() {
                        showRoomDialog();
                    }

                    @Override
                    public void onFailure() {
                        showRoomDialog();
                    }
                });
                // The return stops the dialog from also opening right away; it opens only from the
                // listener. Without a virtual view, type 7 falls through to the checks below.
                return;
            }
        }

        if (roomInfo.getFuncType() == 0 && videoContainer.getVisibility() != View.VISIBLE) {
            showRoomDialog();
            return;
        }

        // The render view must exist before the listener is attached. The dialog then opens only
        // after a video frame has been captured into the background.
        if (getPresenter().isVideoRoom()) {
            LivePlayRenderView livePlayRenderView = getPresenter().createRenderView();
            livePlayRenderView.setVideoShot2backgroundListener(new LivePlayRenderView.OnVideoShotBackgroundListener() {
                @Override
                public void onVideoShot() {
                    showRoomDialog();
                }
            });
        } else {
            showRoomDialog();
        }
    }

    @Override
    public void setAnchorMicFlag(boolean isOnMic) {
        isAnchorMicFlag = isOnMic;
    }

    @Override
    public void ensureHeadsetReceiver() {
        if (headsetPlugReceiver == null) {
            registerHeadsetReceiver();
        }
    }

    /**
     * True only when the PK entry is visible and mPkStatus is 4, the value this class treats as
     * voice connect. Status 3 is treated as PK in onCloseRoomClicked.
     */
    @Override
    public boolean isVoiceConnectActive() {
        return levelTwoContainer != null && levelTwoContainer.shouldShowPkEntry() && mPkStatus == 4;
    }

    /**
     * Shows the share dialog, which is created once and then reused. Orientation listening is
     * paused while it is open and turned back on in its dismiss listener.
     */
    private void showRoomDialog() {
        if(getActivity() == null){
            return;
        }
        // Rotation is only paused if it was eligible in the first place: system auto-rotate is on,
        // room info is loaded and the room allows rotation.
        boolean needOpenInitialOrientationListener;
        if (DensityUtils.isScreenRotationOn(AppManager.getInstance().getContext()) && roomInfo != null && canRotateScreen()) {
            needOpenInitialOrientationListener = true;
        } else {
            needOpenInitialOrientationListener = false;
        }

        //弹窗显示期间关闭方向监听，关闭弹窗后恢复
        final boolean needOpen = needOpenInitialOrientationListener;
        // The dialog is created only once, so the dismiss listener keeps the needOpen value from
        // that first call. Later calls reuse it even if eligibility has changed.
        if (dialog == null) {
            dialog = ServiceLocator.getInstance().getShareService().createShareDialog(getActivity(), roomInfo, hashCode(), isLandscapeMode(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (needOpen) {
                        enableOrientationListener();
                    }
                }
            });
        }

        if (dialog != null) {
            dialog.show();
        }

        // Disabled after show(), so turning it off does not block the dialog itself from
        // appearing.
        if (needOpenInitialOrientationListener) {
            disableOrientationListener();
        }
    }

    /**
     * Shows the bit-rate picker as a tagged dialog fragment. Any earlier one under the same tag is
     * removed in the same transaction, so only one is ever attached.
     */
    private void showMultiRateSelect() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prevFragment = manager.findFragmentByTag("multirate_select");
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        VideoRateDialog multiRateDialog = VideoRateDialog.newInstance(roomInfo.getMutiRatePlayUrlResp());
        multiRateDialog.setOnRateSelectListener(new VideoRateDialog.OnRateSelectListener() {
            @Override
            public void onRateSelected(String rateString) {

                // Changing the rate restarts playback. The label changes only when a non-empty
                // rate string comes back.
                showWaitingDialog();
                LiveSdkDelegate.getInstance().startPlayAgain();
                if (!TextUtils.isEmpty(rateString)) {
                    landMultiRateView.setText(rateString);
                }
            }
        });
        transaction.add(multiRateDialog, "multirate_select");
        transaction.h();
    }

    /**
     * Opens the headset monitor once per plug-in. The flag stops repeated plug events from
     * reopening it and re-showing the toast. On unplug the flag is cleared and the monitor is
     * closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeadsetPlugEvent event) {
        if (event != null && isAdded()) {
            if (event.isPlugged() && !isHeadsetMonitorOpen) {
                getPresenter().openHeadSetMonitor();
                ToastUtils.showToast(ResourceUtils.getString(R.string.musical_sound_effect_is_open));
                isHeadsetMonitorOpen = true;
            } else if (!event.isPlugged()) {
                isHeadsetMonitorOpen = false;
                getPresenter().CloseHeadSetMonitor();
            }
        }
    }

    /**
     * Reacts only to follow changes for this room's anchor uid. It updates the follow button, the
     * follow guide and the focus view, which stays visible only while the anchor is not followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {

        if (roomInfo != null && roomInfo.getUid() == event.getUid()) {
            levelThreeContainer.initFollowBtnStatus(event.isFollowed()); //是否关注

            levelFourContainer.hideFollowGuideIfVisible(event.isFollowed());

            if (event.isFollowed()) {
                focusView.setVisibility(View.INVISIBLE);
            } else {
                focusView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When not following, the reservation and focus views are shown and the follow guide is
     * started. When following, both views are hidden.
     */
    @Override
    public void onFollowStatusChanged(boolean isFollowing) {
        levelThreeContainer.initFollowBtnStatus(isFollowing);
        if (isFollowing) {
            levelTwoContainer.setReservationVisibility(View.GONE);
            focusView.setVisibility(View.INVISIBLE);
        } else {
            levelTwoContainer.setReservationVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);

            levelFourContainer.startFollowGuide();
        }
    }

    @Override
    public void onFollowSucceeded() {
        levelThreeContainer.onFollowSuccess();
        levelTwoContainer.hideReservation();

        levelFourContainer.hideFollowGuideIfVisible(true);

    }

    @Override
    public boolean isFollowing() {
        return levelThreeContainer.getBtnFollowStatus();
    }

    @Override
    public void setImageZoomable(boolean isImageZoomable) {
        this.isImageZoomable = isImageZoomable;
        if (!isHost) {
            levelOneContainer.setDisplayImgZoomable(isImageZoomable);
        }
    }


    /**
     * Closing is blocked while a PK or voice connect is active, or while PK matching (matchStatus
     * 1) is running. A toast appears only for status 3 or 4, so any other status blocks silently.
     */
    @Override
    public void onCloseRoomClicked() {
        EventTracker.onEvent(getContext(), "click_liveroom_closeroom");
        if ((levelTwoContainer != null && levelTwoContainer.shouldShowPkEntry()) || PkMatchDialog.matchStatus == 1) {
            //连麦或者pk
            if(mPkStatus == 3){
                //pk
                ToastUtils.showToast(ResourceUtils.getString(R.string.hang_up_live_pk_first));
            }else if(mPkStatus == 4){
                //连麦
                ToastUtils.showToast(ResourceUtils.getString(R.string.hang_up_live_voice_connect_first));
            }
        } else {
            // The level-three container may consume the press, for example to close something it
            // owns. In that case the room stays open.
            if (levelThreeContainer == null || !levelThreeContainer.handleBackPressed()) {
                getPresenter().onClickClose();
            }
        }

    }

    @Override
    public void refreshHostDb() {
        levelThreeContainer.updateHostDB(isLiving);
    }

    /**
     * Status 4 rooms get a two-choice dialog: close or minimize. Every other room closes directly,
     * with no prompt.
     */
    @Override
    public void onCloseRoomRequested() {
        //首先弹出示意框
        if (roomInfo != null && roomInfo.getStatus() == 4) {
            // The follow option is offered only when both containers exist, the anchor is not
            // already followed and level four allows it. This is recomputed on every call, while
            // the dialog is built once.
            hasPendingExit = levelThreeContainer != null && levelFourContainer != null && !isFollowing() && levelFourContainer.shouldShowFollowOption();
            if (closeRoomDialog == null) {
                View view = View.inflate(getContext(), R.layout.layout_close_room_follow, null);
                followCheckLayout = (LinearLayout) view.findViewById(R.id.ll_room_follow);
                agreeCheckBox = (CheckBox) view.findViewById(R.id.cb_room_follow);
                followDescribeView = (TextView) view.findViewById(R.id.tv_room_follow_describe);
                closeRoomDialog = new CommonDialog(getContext());
                closeRoomDialog.setTitleText(ResourceUtils.getString(R.string.close_live_room));
                closeRoomDialog.setCustomView(view);
                closeRoomDialog.setCancelText(ResourceUtils.getString(R.string.close_room));
                closeRoomDialog.setTitleVisibility(0);
                closeRoomDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        closeRoomDialog.dismiss();
                        getPresenter().closeLiveRoom();

                        if (getUI() != null) {
                            HashMap<String, String> extMap = new HashMap<>(2);
                            extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            extMap.put("user", String.valueOf(getRoomInfo().getUid()));
                            String sourcePageId = getContext() instanceof UxaPageProvider ? ((UxaPageProvider) getContext()).getSourcePageId() : "";
                            AnalyticsTracker.getInstance().newEvent("default", "click_live_room_quit")
                                    .setType("1")
                                    .setCurrentPage("live_room_living")
                                    .setExtras(extMap)
                                    .setSourcePage(sourcePageId)
                                    .send();
                            EventTracker.reportEvent(appContext, "click_live_room_quit");
                        }

                        //进入直播间并且离开超过2min，上传
                        liveEndTimeMillis = System.currentTimeMillis();
                        // Watch time is reported only when it exceeds two minutes, in whole
                        // minutes truncated. For example, 150000 ms reports 2 and 119000 ms
                        // reports nothing.
                        if (liveEndTimeMillis - liveStartTimeMillis > 2 * 60 * 1000) {
                            ServiceLocator.getInstance().getCommonService().reportWatchDuration("live", getRoomInfo().getRoomId(), getRoomInfo().getTitle(), (liveEndTimeMillis - liveStartTimeMillis) / 60000);
                        }
                        //退出之前关注主播
                        if (hasPendingExit && agreeCheckBox.isChecked() && roomInfo != null) {
                            getPresenter().onClickFollow(roomInfo.getUid(), false, RoomConstants.FOLLOW_SOURCE_CLOSE_ROOM);
                        }
                        closeRoom();
                        DisplayHelper.getInstance().dismissAll();
                    }
                });

                closeRoomDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        closeRoomDialog.dismiss();
                        //点击最小化按钮
                        getPresenter().viewerClickCloseAction();

                        if (getUI() != null) {
                            HashMap<String, String> extMap = new HashMap<>();
                            extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                            AnalyticsTracker.getInstance().newEvent("consume", "click_live_room_minimize")
                                    .setType("1")
                                    .setCurrentPage("live_room_living")
                                    .setExtras(extMap)
                                    .send();
                            EventTracker.reportEvent(appContext, "click_live_room_minimize");
                        }
                        //退出之前关注主播
                        if (hasPendingExit && agreeCheckBox.isChecked() && roomInfo != null) {
                            getPresenter().onClickFollow(roomInfo.getUid(), false, RoomConstants.FOLLOW_SOURCE_CLOSE_ROOM);
                        }
                        // Minimize finishes the activity through finishActivity(true) instead of
                        // closeRoom(), after asking the presenter for its close action.
                        finishActivity(true);

                    }
                });
                closeRoomDialog.setConfirmText(ResourceUtils.getString(R.string.min));

            }
            // The checkbox starts checked each time the option is shown, and is forced off when
            // hidden, so a stale state cannot trigger a follow.
            if (hasPendingExit) {
                followCheckLayout.setVisibility(View.VISIBLE);
                agreeCheckBox.setChecked(true);
                // Tapping the description text toggles the checkbox, giving the label the same hit
                // area as the box.
                followDescribeView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                    }
                });


                if (getUI() != null) {
                    HashMap<String, String> extMap = new HashMap<>();
                    extMap.put("living_room", String.valueOf(getRoomInfo().getRoomId()));
                    AnalyticsTracker.getInstance().newEvent("default", "close_checkbox_show")
                            .setType("3")
                            .setCurrentPage("live_room_living")
                            .setSourcePage(getSourcePageId())
                            .setExtras(extMap)
                            .send();
                    EventTracker.reportEvent(getContext(), "close_checkbox_show");
                }
            } else {
                followCheckLayout.setVisibility(View.GONE);
                agreeCheckBox.setChecked(false);
            }
            closeRoomDialog.show();
        } else {
            getPresenter().viewerClickCloseAction();
            closeRoom();
        }
    }

    @Override
    public void setHostSpeakingOnMic(boolean onMic) {
        if (levelThreeContainer != null) {
            levelThreeContainer.setmHostIsSpeakingOnMic(onMic);
        }
    }

    @Override
    public boolean isPkAvailable() {
        return levelTwoContainer.isNormalMode();
    }

    @Override
    public void openUrl(String url, String title) {
        PrivilegeUtils.showLevelPrivilegeDialog(getContext(), url, title);
    }

    @Override
    public void resetDisplayImage() {
        levelOneContainer.resetDisplayImg();
    }

    @Override
    public void updateMicList(List<DataWriteMicInfo> lists) {
        levelTwoContainer.updateMicDiamonds(lists);
    }


    /**
     * Reuses one dialog and rebinds its listeners on every call. Confirm sends a manager-limit C2C
     * message to currentUserId only when that id is positive; otherwise the dialog stays open.
     */
    @Override
    public void showManagerLimitDialog(long targetUserId, long currentUserId) {
        if (commonDialog == null) {
            commonDialog = new CommonDialog(getContext());
        }
        commonDialog.hideTitle();
        commonDialog.setMessage(ResourceUtils.getString(R.string.normal_managers_limit_dialog_msg));
        commonDialog.setConfirmText(ResourceUtils.getString(R.string.normal_managers_limit_dialog_confirm_btn));
        commonDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
        commonDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                if (currentUserId > 0) {
                    getPresenter().sendCustomMessageC2C(currentUserId + "", LiveRoomMessageFactory.buildManagerLimitMsg(targetUserId));
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                    }
                }
            }
        });
        commonDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    @Override
    public void showVipManagerDialog() {
        // Posted to the UI thread because this can be called off the main thread. The dialog is
        // reused, and its texts and listeners are reset on each call.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTipDialog == null) {
                    mTipDialog = new CommonDialog(getContext());
                }
                mTipDialog.hideTitle();
                mTipDialog.setMessage(ResourceUtils.getString(R.string.user_handle_vip_to_manager_dialog_msg));
                mTipDialog.setConfirmText(ResourceUtils.getString(R.string.confirm_buy_vip_dialog));
                mTipDialog.setCancelText(ResourceUtils.getString(R.string.cancel));
                mTipDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        PageRouter.route(getContext(), SchemeUrls.getVipRechargeSchemeUrl());
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                        }
                    }
                });
                mTipDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View v) {
                        if (mTipDialog != null) {
                            mTipDialog.dismiss();
                        }
                    }
                });
                mTipDialog.show();
            }
        });

    }


    /**
     * After joining a fans group, the user's role may have changed, so room-manager status is
     * checked again for this room, anchor and current uid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansGroupJoinedEvent event) {
        AppLog.logLiveCommon(LOG_TAG, "onEventMainThread: 收到办理会员成功的event，开始查询用户是否是当前直播间的房管");
        //查询当前用户的身份是否发生改变
        getPresenter().checkIsRoomManager(getRoomInfo().getRoomId(), getRoomInfo().getUid(), ServiceLocator.getInstance().getAccountService().getCurrentUid());
    }

    @Override
    public void openSendRedPacket(long roomId) {
        // Any pending red-packet tip is dismissed before opening the sender, but only while big
        // gifts are blocked.
        if (isBigGiftBlocked) {
            dismissRedPacketTips();
        }
        SendRedPacketActivity.launch(getActivity(), roomId, roomInfo.getUid());
    }

    @Override
    public void updateUnreadMsg(UnReadMsg msg, String source) {
        if (msg != null && levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(msg.getPersonalMsgCount());
        }
    }

    @Override
    public void showUnreadDot() {
        if (levelThreeContainer != null) {
            levelThreeContainer.setPerMsgUnReadNum(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadRefreshEvent event) {
        if (levelThreeContainer != null) {
            // -1 is passed as the unread count on refresh. Its meaning is left to the level-three
            // container.
            levelThreeContainer.setPerMsgUnReadNum(-1);
        }
    }

    @Override
    public void openUserCard(long userId, String cardType) {
        ServiceLocator.getInstance().getChatService().openUserCard(getActivity(), ANDROID_LOG_TAG, userId, cardType);
    }

    @Override
    public void refreshHostInfo() {
        levelThreeContainer.updateHostInfoView();
    }

    @Override
    public void setRankType(int funcType) {
        this.mDefaultFuncType = funcType;
    }

    @Override
    public void onGuardJoinClick() {
        // Without a context nothing happens: no dialog and no tracking event.
        if (getContext() != null) {
            ServiceLocator.getInstance().getExtraService().showGuardDialog(getContext(), getRoomInfo());
            AnalyticsTracker.getInstance().newEvent("consume", "click_guide_join_guard")
                    .setCurrentPage(getCurrentPageId())
                    .setType("1")
                    .send();
        }
    }

}
