package com.solrino.room.core;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataBroadcastOrWall;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.event.KickOutEvent;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.utils.LevelResources;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.general.ActivityUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.DrawableSpan;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.card.UserCardManager;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.guide.BackPackGuideManager;
import com.solrino.room.panel.activity.ActivityPanelDialog;
import com.solrino.room.panel.audience.AudiencePanelDialog;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.manager.RoomPicAndVideoManager;
import com.solrino.room.liveplayservice.LivePlayRenderView;
import com.solrino.room.pk.InvitationDialog;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import com.solrino.room.voiceconnect.VoiceConnectInvitationDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomFragment extends BaseMvpFragment implements TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ItemEventListener,
        ShareHelper.ActivityCallback, OnUserCardClickListener, LiveRoomView, ChatAdapter.ChatActionListener,
        LiveStreamingActivity.FragmentTouchListener, LiveRoomLevelThreeContainer.OnPkEventListener,
        BackpackReloadListener, PkEstablishPollingManager.PkEstablishCallback, EnterAnimationListener,
        EnterClickListener {

    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    private static final int DEFAULT_CODE = 100;

    public static boolean isLiving;

    private boolean roomShowLocked = false;
    private Handler handler = new Handler();

    private EditText inputEditText;
    private Dialog dialog;

    private Context appContext;
    private String broadcastDraft = "";
    private String pendingInputText = "";

    private RelativeLayout fullScreenGiftRoot;

    private RelativeLayout landVideoContainer;

    private FrameLayout videoContainer;

    private LinearLayout giftLayout;

    private ImageView landChatToggle;

    private TextView titleView;

    private EdgeRelativeLayout edgeLayout;

    private RelativeLayout mRootLayout;

    private LiveRoomLevelTwoContainer levelTwoContainer;

    private LiveRoomLevelThreeContainer levelThreeContainer;

    private LiveRoomLevelFourContainer levelFourContainer;

    private DataLiveRoomInfo roomInfo;

    private boolean isHost;

    private boolean isReleased = false;

    private boolean isBigGiftBlocked = false;

    private boolean isOrientationLocked = false;

    private int orientation;
    private OrientationEventListener orientationListener;

    private int currentTabId = R.id.rb_normal_tab_title;

    private boolean isVideoLandscape = false;

    private DataBroadcastOrWall.ConfigBean mBroadcastConfig;

    private boolean isPkShowing;

    private boolean isAnchorEnd;

    private int mPkStatus;

    public class NewlineInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Line breaks are allowed only on the normal tab; on other tabs any CR or LF in typed
            // or pasted text is stripped and the rest is kept.
            if (currentTabId == R.id.rb_normal_tab_title) {
                return null;
            } else {
                if(source.toString().contains("\n") || source.toString().contains("\r")){
                    return source.toString().replace("\n","").replace("\r","");
                }
                return null;
            }

        }
    }

    private CommonDialog confirmDialog;

    private AudiencePanelDialog guideDialog;

    private ActivityPanelDialog floatingWindowManager;

    @Override
    public void showRetryHungupDialog(final String message) {
        AppLog.logLiveCommon(LOG_TAG, "showRetryHungupDialog");
        // Without a network the retry dialog would be pointless, so only a toast is shown.
        if (DensityUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
            // The dialog is built through the handler so it is created on the main thread even
            // when this is called from elsewhere.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissAll();
                    confirmDialog = new CommonDialog(appContext);
                    confirmDialog.setNormalStyle()
                            .setContent(message)
                            .setConfirmText(ResourceUtils.getString(R.string.common_again))
                            .setCancelText(ResourceUtils.getString(R.string.common_exit))
                            .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                                @Override
                                public void onConfirmClick(View view) {

                                    ((LiveRoomPresenter) getPresenter()).enterAvRoom(roomInfo.getRoomId(), isHost,roomInfo.getPushFlow());

                                }
                            })
                            .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClickListener(View view) {
                                        closeRoom();
                                }
                            })
                            .show();
                }
            });


        } else {
            showToast(R.string.publish_live_net_disconnect);
        }
    }

    @Override
    public void dismissAll() {
        dismissEnterDialog();
    }

    @Override
    public void showUnsupportedMusicDialog() {
        String message = ResourceUtils.getString(R.string.current_sdkversion_unsupport_music);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showMessageDialog(int message) {
        String content = getString(message);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(content)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showRemovedFromManagerDialog() {
        String message = ResourceUtils.getString(R.string.beremoved_manager_msg);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }

    @Override
    public void showAddedManagerDialog() {
        String message = ResourceUtils.getString(R.string.user_beadded_manager_list);
        new CommonDialog(getActivity())
                .setNormalStyle()
                .setContent(message)
                .hideCancel()
                .setConfirmText(ResourceUtils.getString(R.string.known)).show();
    }




    @Override
    public void updateNetworkDelay(int quality, int delay) {
        // The delay is shown only while isLiving is true; otherwise 0 is shown and quality is
        // passed through unchanged.
        int tmpDelay = isLiving ? delay : 0;
        levelThreeContainer.setNetworkDelayStatus(quality, tmpDelay);
    }

    @Override
    public void resetNetworkDelay() {
        // A quality of -1 with a delay of 0 is the reset value passed to the status display.
        levelThreeContainer.setNetworkDelayStatus(-1, 0);
    }

    private void showManageMenu(final String nickname, final long uid, boolean isMicer, final boolean isRemove) {
        final ActionSheetDialog manageMenuDiaolg = new ActionSheetDialog(getActivity());

        setDialogBottomStyle(manageMenuDiaolg);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_host_manage_menu, null);

        TextView removeUser = (TextView) contentView.findViewById(R.id.tv_remove_user_from_managerlist);
        if (isRemove) {
            removeUser.setText(R.string.host_manage_menu_remove_user);
        } else {
            removeUser.setText(R.string.host_manage_menu_add_manager);
        }
        removeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRemove) {
                    ((LiveRoomPresenter) getPresenter()).removeManagerFromList(uid, true);
                } else {
                    ((LiveRoomPresenter) getPresenter()).addManager(uid, nickname);
                }
                manageMenuDiaolg.dismiss();
            }
        });
        View addToBlackList = contentView.findViewById(R.id.tv_add_black);
        View managersListTv = contentView.findViewById(R.id.tv_managers_list);

        managersListTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveRoomPresenter) getPresenter()).showRoomManagerList();
                manageMenuDiaolg.dismiss();
            }
        });

        addToBlackList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu dialog is passed on before it is dismissed, so the blacklist
                // confirmation can refer to it.
                showAddBlacklistDialog(nickname, uid, manageMenuDiaolg, isRemove);
                manageMenuDiaolg.dismiss();
                EventTracker.onEvent(AppManager.getInstance().getContext(), "click_usercard_adminmenu_defriend");
            }
        });

        View cancelTv = contentView.findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageMenuDiaolg.dismiss();
            }
        });
        manageMenuDiaolg.setContentLayout(contentView);
        manageMenuDiaolg.setCanceledOnTouchOutside(true);
        manageMenuDiaolg.show();
    }

    private void setDialogBottomStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // y is set to the full screen height, combined with BOTTOM gravity, so the sheet sits
            // against the bottom edge and its animation runs from there.
            wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }

    }


    @Override
    public void onRoomShowChanged(boolean isInRoom) {
        AppLog.logLiveCommon(LOG_TAG, "current room is Show? " + isInRoom);
        if (isInRoom) {

            // The containers are only touched once all three exist; before the views are set up a
            // visibility change does nothing.
            if (levelTwoContainer != null && levelThreeContainer != null && levelFourContainer != null) {
                levelTwoContainer.stopPkVoice();
                levelTwoContainer.setVisibility(View.VISIBLE);

                levelThreeContainer.setNoneLayoutVisibility(true);
                levelFourContainer.setVisibility(View.VISIBLE);
                levelFourContainer.attachLikesAniViewRight();
            }
        } else {
            if (levelTwoContainer != null && levelThreeContainer != null && levelFourContainer != null) {
                levelTwoContainer.setVisibility(View.GONE);
                levelThreeContainer.setNoneLayoutVisibility(false);
                levelFourContainer.setVisibility(View.GONE);
                levelFourContainer.detachLikesAniView();
                levelThreeContainer.setClearBtnBackBg();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientation = newConfig.orientation;
        switchOrientation(newConfig.orientation);
        // levelFourContainer is used without a null check, so configuration changes must only
        // arrive after the views are initialized.
        levelFourContainer.onScreenModeChanged(newConfig.orientation);
        BackPackGuideManager.getInstance().setGuideStep(newConfig.orientation);
        boolean toLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        dismissLandscapeDialogs(toLandscape);
    }

    /**
     * 切到横屏时关闭两个面板弹窗
     */
    private void dismissLandscapeDialogs(boolean toLandscape) {
        // Only a switch to landscape closes the two panels; going back to portrait leaves them
        // open.
        if (!toLandscape) {
            return;
        }

        if (guideDialog != null) {
            // dismissAllowingStateLoss is used because a configuration change can come after the
            // state has been saved, where a plain dismiss would throw.
            guideDialog.dismissAllowingStateLoss();
        }

        if (floatingWindowManager != null) {
            floatingWindowManager.dismissAllowingStateLoss();
        }
    }

    @Override
    public void restoreOrientation() {
        // Only the non-video layout is restored here; while the video is landscape nothing
        // changes. The current mode is reapplied rather than toggled.
        if (!isVideoLandscape) {
            if (isBigGiftBlocked) {
                switchOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                switchOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 按给定的屏幕方向重新布置房间界面
     */
    private void switchOrientation(int orientationType) {
        // Both branches return early when the fragment is not added, because they touch
        // getActivity and the containers, which are unusable while detached.
        if (orientationType == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isAdded()) {
                return;
            }
            ActivityUtils.enableFullScreen(getActivity());

            // roomShowLocked keeps the layer visibility fixed while the screen rotates; only when
            // unlocked does rotation hide or show the layers.
            if (!roomShowLocked) {
                onRoomShowChanged(false);
            }
            setStatusBarPadding(false);
            levelFourContainer.attachLikesAniView(fullScreenGiftRoot);
            // A function type of 0 takes the video path: the existing video view is moved into the
            // full-screen container; any other type builds a render view from the presenter
            // instead.
            if(roomInfo.getFuncType() == 0){
                isVideoLandscape = true;
                if (videoContainer != null && levelTwoContainer.getVideoView() != null) {
                    levelTwoContainer.setLandscape(true);
                    View textureView = levelTwoContainer.getVideoView();

                    // A view can have only one parent, so the video view is detached from its old
                    // container before it is added to videoContainer, or addView would throw.
                    if (textureView.getParent() != null) {
                        ((ViewGroup) textureView.getParent()).removeView(textureView);
                    }
                    videoContainer.removeAllViews();
                    videoContainer.addView(textureView);
                    // Plain viewers only get the landscape layout; the host or a viewer on the mic
                    // release the picture manager and rebuild the engine surface so their own
                    // stream renders into the new container.
                    if (!isHost && !((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                        levelTwoContainer.setVideoContainerLandNormal();
                    } else {
                        RoomPicAndVideoManager.getInstance().release();
                        LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                    }
                    textureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    videoContainer.setVisibility(View.VISIBLE);
                }
            }else {
                // From here isBigGiftBlocked marks the non-video layout as landscape;
                // restoreOrientation, setVideoOrientation and the orientation handlers all read it
                // as the current mode.
                isBigGiftBlocked = true;
                LivePlayRenderView renderView = ((LiveRoomPresenter) getPresenter()).createRenderView();
                if (renderView == null) {
                    return;
                }
                // The host keeps the default render placement; only viewers move the render view
                // into the landscape container and repoint the gift views at it.
                if (!isHost) {
                    if (renderView == null) {
                        return;
                    }

                    addLandscapeTextureView(renderView);
                    levelThreeContainer.setFullScreenGiftRootView(fullScreenGiftRoot);
                    levelThreeContainer.setGiftLayout(giftLayout);
                }
                enableOrientationListener();
            }

            updateVerticalScroll(false);
        } else if (orientationType == Configuration.ORIENTATION_PORTRAIT) {
            if (!isAdded()) {
                return;
            }
            ActivityUtils.disableFullScreen(getActivity());
            setStatusBarPadding(true);
            levelFourContainer.attachLikesAniViewRight();
            levelThreeContainer.setFullScreenGiftRootView(getRlContainer());

            if (!roomShowLocked) {
                onRoomShowChanged(true);
            }
            // Mirrors the landscape branch: type 0 restores the video view to the portrait layout,
            // other types hide the full-screen gift root and rebuild the render view.
            if(roomInfo.getFuncType() == 0){
                isVideoLandscape = false;
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                levelTwoContainer.moveShortVideoToPort();
                levelTwoContainer.setLandscape(false);
                if (isHost || ((LiveRoomPresenter) getPresenter()).isMySelfOnMic()) {
                    RoomPicAndVideoManager.getInstance().release();
                    LiveSdkDelegate.getInstance().recreateSurfaceViewToEngin();
                }
                if (levelTwoContainer != null) {
                    levelTwoContainer.onPkPatternChanged();
                }
            }else {
                isBigGiftBlocked = false;
                fullScreenGiftRoot.setVisibility(View.GONE);
                levelThreeContainer.setGiftLayout();
                LivePlayRenderView renderView = ((LiveRoomPresenter) getPresenter()).createRenderView();
                if (renderView == null) {
                    return;
                }
                if (!isHost) {
                    if (renderView == null) {
                        return;
                    }
                    // The render view is reattached in portrait only after isReleased has been
                    // set; otherwise it is left where it is.
                    if (isReleased) {
                        addPortraitTextureView(renderView);
                    }
                }
                // Function type 7 is kept out of sensor-driven switching in portrait, so such
                // rooms do not rotate automatically.
                if(roomInfo!=null && roomInfo.getFuncType() != 7){
                    enableOrientationListener();
                }


            }
            updateVerticalScroll(true);
        }
    }

    /**
     * Detaches the render view from any former parent before it is handed to the level-two
     * container, so the same view can move between layouts.
     */
    private void addPortraitTextureView(View renderView) {
        if (renderView == null) {
            return;
        }
        if (levelTwoContainer == null) {
            return;
        }
        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }
        levelTwoContainer.setVideoView(renderView);
        levelTwoContainer.notifyVideoPlay();
    }

    private void addLandscapeTextureView(View renderView) {
        if (renderView == null) {
            return;
        }
        if (landVideoContainer == null) {
            return;
        }
        if (fullScreenGiftRoot == null) {
            return;
        }

        if (renderView.getParent() != null) {
            ((ViewGroup) renderView.getParent()).removeView(renderView);
        }

        // The render view keeps its own size and is centered in the landscape container, while the
        // video path instead stretches its view to MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        renderView.setLayoutParams(params);
        landVideoContainer.addView(renderView);

        fullScreenGiftRoot.setVisibility(View.VISIBLE);
    }


    @Override
    public void dismissRedPacketTips() {
        // The lock is set before the orientation is forced so the sensor listener cannot
        // immediately undo the forced pose; the listener clears it once the device is physically
        // turned to match.
        isOrientationLocked = true;
        disableOrientationListener();
        if (isAdded() && getActivity()!=null) {
            // This flips to the opposite of the current mode, like onOrientationTrigger, but uses
            // SENSOR_LANDSCAPE so either landscape direction is accepted.
            if (isBigGiftBlocked) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startVolumeListening();
                if (levelFourContainer != null) {
                    levelFourContainer.refreshRedPacket();
                }
                resetChat();
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                stopVolumeListening();
                updateChatLayout();
            }
        }
    }

    /**
     * Orientation has changed, switch in order to change the chat column.
     */
    private void onOrientationTrigger(int orientation) {

        // Skip when the requested pose already matches the current mode: isBigGiftBlocked is true
        // while the room is laid out in landscape, so a landscape reading then changes nothing.
        if (isBigGiftBlocked && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        if (!isBigGiftBlocked && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return;
        }

        if(((LiveRoomPresenter) getPresenter()).isInRecodScreen()){
            return;
        }

        if (findFragmentByTag("RedPacketShareFragment") != null) {
            return;
        }
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // Open panels and dialogs are closed before the orientation is requested, so none stays
        // attached to a layout that is about to be rebuilt for the other pose.
        cleanupBeforeOrientation();

        // isBigGiftBlocked still holds the old mode here; being in landscape means the switch goes
        // back to portrait, and the reverse.
        if (isBigGiftBlocked) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            startVolumeListening();
            resetChat();

        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            stopVolumeListening();
            updateChatLayout();
        }
    }

    private void cleanupBeforeOrientation() {
        dismissFragmentByTag("send_gift");
        dismissFragmentByTag("request_mic_list");
        dismissFragmentByTag("question_list");
        dismissFragmentByTag("bottom_bar");
        dismissFragmentByTag("multirate_select");

        ServiceLocator.getInstance().getChatService().dismissByTag(getActivity(),
                "personal_msg_list");
        ServiceLocator.getInstance().getChatService().dismissByTag(getActivity(),
                "personal_msg_chat_session");

        UserCardManager.getInstance().dismissDialog();
        levelThreeContainer.dismissRankPopupWindow();
        levelThreeContainer.hideFansGroupGuideView();

        if (BackPackGuideManager.getInstance().isShouldShowGuide()) {
            BackPackGuideManager.getInstance().setHintShown(false);
        }

        hideSendArea();

        clearPreviousRoom();
    }

    /**
     * 横屏时，不显示状态栏。竖屏时，显示状态栏
     */
    private void setStatusBarPadding(boolean isshowPadding) {
        // Padding is managed only inside LiveStreamingActivity; any other host activity is left as
        // it is.
        if (getActivity() == null || !(getActivity() instanceof LiveStreamingActivity)) {
            return;
        }

        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }

        View rootContent = getActivity().getWindow().findViewById(android.R.id.content);
        if (rootContent == null) {
            return;
        }
        if (isshowPadding) {
            // In portrait the content gets top padding equal to the status bar height, so the room
            // does not sit under the bar; in landscape the bar is hidden and the padding is
            // removed.
            rootContent.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            rootContent.setPadding(0, 0, 0, 0);
        }
    }


    @Subscribe(a = ThreadMode.MAIN)
    public void onEventMainThread(KickOutEvent event) {
        closeRoom();
    }

    /**
     * 初始化横竖屏监听
     */
    private void initOrientationListener() {
        orientationListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Angles near 0 (but not exactly 0) or above 350 count as upright portrait;
                // exactly 0 and the 10–350 band outside the landscape windows are ignored, so
                // small wobbles never flip the screen.
                if (rotation > 350 || (rotation < 10 && rotation > 0)) {//手机头朝上
                    // A locked state set by dismissRedPacketTips is released only once the device
                    // reaches the other pose than the one that was forced; reaching the forced
                    // pose again keeps the lock and triggers nothing.
                    if (isOrientationLocked) {
                        if (isBigGiftBlocked) {
                            return;
                        } else {
                            isOrientationLocked = false;
                        }
                    } else {
                        onOrientationTrigger(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if ((rotation > 260 && rotation < 280) || (rotation > 80 && rotation < 100)) { //手机横屏
                    if (isOrientationLocked) {
                        if (isBigGiftBlocked) {
                            isOrientationLocked = false;
                        } else {
                            return;
                        }
                    } else {
                        onOrientationTrigger(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
    }

    private SpannableStringBuilder buildMessageSpan(LiveChatBean live) {
        String content = live.content;
        SpannableStringBuilder spannableStringBuilder = null;
        try {
            // Content longer than 40 characters is cut to its first 39 plus "...", so a
            // 50-character message becomes 42 characters.
            if (!TextUtils.isEmpty(content) && content.length() > 40) {
                content = content.substring(0, 40 - 1) + "...";
            }

            if (live.name == null) {
                live.name = "";
            }
            String sb = live.name + "：" + content;

            // The six characters of the placeholder "bitmap" are replaced on screen by the
            // level-head drawable through the DrawableSpan set on 0..6.
            spannableStringBuilder = new SpannableStringBuilder("bitmap");
            int headResId = LevelResources.getInstance()
                    .getChatListHead(AppManager.getInstance().getContext(), live.uid);
            Context context = AppManager.getInstance().getContext();
            Drawable db = context.getResources().getDrawable(headResId);

            // The drawable is drawn 8 to 23 dp across and 0 to 19 dp down, which gives a 15 dp gap
            // on its left inside the placeholder.
            db.setBounds(DensityUtils.dip2px(context, 8.0f), 0, DensityUtils.dip2px(context, 23.0f),
                    DensityUtils.dip2px(context, 19.0f));
            spannableStringBuilder.setSpan(new DrawableSpan(db), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString refString = new SpannableString(sb);
            spannableStringBuilder.append("  " + refString);

            StringBuilder sb2 = new StringBuilder();
            sb2.append("  ");
            SpannableString sp = new SpannableString(sb2.toString());
            spannableStringBuilder.append(sp);
            // The gray span covers the placeholder (6), the two spaces, the name and the
            // full-width colon, so a 4-character name colors 0..13 and the message text keeps its
            // default color.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#C7C7C7")), 0, 6 + live.name.length() + 3,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return spannableStringBuilder;
    }

    private String mLastMsgText = "";

    private void resetChat() {
        levelThreeContainer.resetChatContainer();
    }

    private void updateChatLayout() {

        levelThreeContainer.changeChat(mRootLayout);
        // The landscape chat list is shown by default, with true as the fallback, until the user
        // turns it off; setLandChatVisible stores the choice again.
        boolean isShowChatList = (boolean) PrefsHelper.getValue(getContext(), "PrefsIsShowLandChatList", true);
        setLandChatVisible(isShowChatList);
    }

    /**
     * Set whether the chat history list is visible.
     */
    private void setLandChatVisible(boolean isVisible) {
        if (isVisible) {
            landChatToggle.setImageResource(R.drawable.icon_landscape_danmaku_open);
            if (giftLayout != null) {
                giftLayout.setVisibility(View.VISIBLE);
            }
        } else {
            landChatToggle.setImageResource(R.drawable.icon_landscape_danmaku_closed);
            if (giftLayout != null) {
                giftLayout.setVisibility(View.INVISIBLE);
            }
        }
        levelThreeContainer.upadtaChatContainerVisable(isVisible);
        // The visibility is also stored on the toggle's tag so a click handler can read the
        // current state without going back to preferences.
        landChatToggle.setTag(isVisible);
        PrefsHelper.putValue(getContext(), "PrefsIsShowLandChatList", isVisible);

    }

    /**
     * 关闭横竖屏监听
     */
    private void disableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 打开横竖屏监听
     */
    private void enableOrientationListener() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
    }

    @Override
    public void setVideoOrientation(boolean isVideo) {
        levelTwoContainer.setVerticalVideo(isVideo);
        // For a vertical video the container size depends on the current mode; for a horizontal
        // one normal parameters are applied only in portrait.
        if(isVideo) {
            if(isBigGiftBlocked){
                levelTwoContainer.setLandVideoContainerVerticalParams();
            }else{
                levelTwoContainer.setPortVideoContainerVerticalParams();
            }
        }else{
            if(!isBigGiftBlocked){
                levelTwoContainer.setVideoContainerNormalParams();
            }
        }
    }

    @Override
    public void setVideoPlaying(boolean playing) {
        if (levelTwoContainer != null) {
            levelTwoContainer.updateOpponentSpeaking(playing);
        }

    }


    @Override
    public void showPkDialog(DataLogin anchorInfo, long pkId, String mode) {
        // Invitations are not shown while the video is in landscape; such an invite is dropped,
        // not queued.
        if (isVideoLandscape) {
            return;
        }

        final InvitationDialog dialog = new InvitationDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.bindInvitation(anchorInfo, pkId, mode);
        dialog.setAcceptCallback(new InvitationDialog.AcceptCallback() {
            @Override
            public void onAccepted() {
                if (getPresenter() != null) {
                    isPkShowing = false;
                    dismissFragmentByTag("PkSettingsFragment");
                    ((LiveRoomPresenter) getPresenter()).rollPolling();
                }
            }
        });
    }

    @Override
    public void showVoiceConnectDialog(DataLogin anchorInfo, long pkId) {
        if (isVideoLandscape) {
            return;
        }
        // A pending wait screen is closed first, so it does not stay behind the new invitation
        // dialog.
        dismissFragmentByTag("Android_WaitVoiceConnectFragment");

        final VoiceConnectInvitationDialog dialog = new VoiceConnectInvitationDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.showInvitation(anchorInfo, pkId);
        dialog.setAcceptListener(new VoiceConnectInvitationDialog.InvitationAcceptListener() {
            @Override
            public void onAccept() {
                if (getPresenter() != null) {
                    isAnchorEnd = true;
                    dismissFragmentByTag("Android_VoiceConnectFragment");
                    ((LiveRoomPresenter) getPresenter()).rollPolling();
                }
            }
        });
    }

    @Override
    public void registerManagerListener() {
        // Registration must be paired with unregisterManagerListener, or the polling manager keeps
        // a reference to this fragment after it is gone.
        PkEstablishPollingManager.getInstance().addListener(this);
    }


    @Override
    public void onVoiceStopped() {
        levelTwoContainer.sendCurrentMessage();
    }

    private void unregisterManagerListener() {
        PkEstablishPollingManager.getInstance().removeListener(this);
    }


    @Override
    public void onEstablished() {
        isPkShowing = false;
        if (getPresenter() != null) {
            dismissFragmentByTag("PkSettingsFragment");
        }
    }

}
