package com.solrino.room.core;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMultiRate;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.utils.ShareHelper;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.config.RoomConfig;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.EdgeRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.creat.LiveStreamingActivity;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.view.LiveRoomLevelFourContainer;
import com.solrino.room.core.view.LiveRoomLevelOneContainer;
import com.solrino.room.core.view.LiveRoomLevelThreeContainer;
import com.solrino.room.core.view.LiveRoomLevelTwoContainer;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.gift.BigGiftAnimFragment;
import com.solrino.room.gift.BigGiftDoubleHitFragment;
import com.solrino.room.gift.DoubleHitFragment;
import com.solrino.room.gift.GiftEffectListener;
import com.solrino.room.gift.backpack.BackpackReloadListener;
import com.solrino.room.gift.queue.DynamicEffectGiftQueue;
import com.solrino.room.manager.PkEstablishPollingManager;
import com.solrino.room.view.FocusView;
import com.solrino.room.view.LiveRoomLevelMusicEncounter;
import com.solrino.room.view.VirtualLiveView;
import com.solrino.room.view.enter.EnterAnimationListener;
import com.solrino.room.view.enter.EnterClickListener;
import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends BaseMvpFragment
        implements TextWatcher,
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

    public static boolean isLiving;
    public static boolean isFinishing;
    public static final int REQUEST_CODE_110 = 110;
    public static final int REQUEST_CODE_111 = 111;
    private static final int CODE_100 = 100;
    public static final String LOG_TAG = "RoomFragment";
    public static final String ANDROID_LOG_TAG = "Android_RoomFragment";

    private long roomId;
    private DataLiveRoomInfo roomInfo;

    private boolean isHost;
    private boolean getUploadInfo = false;

    private String currentPageIdValue;

    private CommonDialog commonDialog;
    private boolean hasPendingExit;

    private LinearLayout mLinearLayout;
    private CheckBox mCheckBox;
    private TextView mTextView;

    private View mContentView;
    private TextView titleView;

    private RadioButton normalTabRadio;
    private RadioButton globalBroadcastRadio;
    private RadioButton goWallRadio;
    private RadioGroup mTabGroup;
    private DataLogin dataLogin;
    private boolean hasOpenedBroadcastQa;
    private CommonDialog giftNotEnoughDialog;
    private LinearLayout enterContainer;
    private View mBroadcastWallDivider;
    private FrameLayout containerLayout;
    private FrameLayout videoContainer;
    private DataQuestionBean currentQuestion;

    private RelativeLayout fullScreenGiftRoot;
    private RelativeLayout landVideoContainer;
    private LinearLayout giftLayout;
    private View landBackView;
    private TextView landTitleView;
    private TextView landListenerCountView;
    private TextView landCommentView;
    private ImageView coverImageView2;
    private ImageView ivIconY;
    private ImageView ivIconZ;
    private ImageView coverImageView;
    private TextView landMultiRateView;
    private ImageView ivRoomIconB;
    private FocusView focusView;
    private RelativeLayout mRootLayout;
    private BigGiftAnimFragment bigGiftFragment;
    private boolean isBigGiftShown;//是否展示中
    private boolean isBigGiftBlocked = false;
    private LiveRoomLevelThreeContainer levelThreeContainer;
    private LiveRoomLevelOneContainer levelOneContainer;
    private LiveRoomLevelFourContainer levelFourContainer;
    private LiveRoomLevelTwoContainer levelTwoContainer;
    private VirtualLiveView virtualLiveView;
    private LiveRoomLevelMusicEncounter musicEncounterView;

    private EdgeRelativeLayout edgeLayout;
    private LiveMainViewsContainer mainViewsContainer;
    private View liveSendArea;
    private EditText inputEditText;
    private TextView mInputCountText;
    public class NewlineInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // On the normal tab input passes through unchanged, so multi-line comments are allowed
            // there. On every other tab a typed or pasted chunk has its line breaks removed, e.g.
            // pasting "a\nb" inserts "ab".
            if (currentTabId == R.id.rb_normal_tab_title) {
                // Returning null tells the InputFilter framework to accept the source as is.
                return null;
            } else {
                if (source.toString().contains("\n")
                        || source.toString().contains("\r")) {
                    return source.toString().replace("\n", "").replace("\r", "");
                }
                // No line break in this chunk, so accept it unchanged.
                return null;
            }
        }
    }


    /**
     * Chooses the label for the landscape rate button. If the user picked a rate this session,
     * that rate wins. Otherwise a saved rate wins. Otherwise the first default entry with a
     * non-empty RTMP URL wins. If nothing matches, the label stays at the generic default string.
     * roomInfo must be non-null here.
     */
    private void refreshMultiRateText() {
        ArrayList<DataMultiRate> dataMultiRates = roomInfo.getMutiRatePlayUrlResp();
        if (dataMultiRates != null && dataMultiRates.size() > 0) {
            String currentRateStr = getString(R.string.common_default);
            if (AppConstants.rateSelected) {
                for (int i = 0; i < dataMultiRates.size(); i++) {
                    DataMultiRate dataMultiRate = dataMultiRates.get(i);
                    if (dataMultiRate.getType() == AppConstants.currentRateType) {
                        currentRateStr = dataMultiRate.getDesc();
                        break;
                    }
                }
            } else {
                // -1 means no saved rate. A saved rate is copied into currentRateType, so later
                // reads see it as the active type.
                if (AppConstants.savedRateType != -1) {
                    AppConstants.currentRateType = AppConstants.savedRateType;
                    for (int i = 0; i < dataMultiRates.size(); i++) {
                        DataMultiRate dataMultiRate = dataMultiRates.get(i);
                        if (dataMultiRate.getType() == AppConstants.currentRateType) {
                            currentRateStr = dataMultiRate.getDesc();
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < dataMultiRates.size(); i++) {
                        DataMultiRate dataMultiRate = dataMultiRates.get(i);
                        if (dataMultiRate.isDefault() && !TextUtils.isEmpty(dataMultiRate.getRtmpPlayUrl())) {
                            currentRateStr = dataMultiRate.getDesc();
                            break;
                        }
                    }
                }
            }
            landMultiRateView.setText(currentRateStr);
        } else {
            // With no rate list the button is hidden. Nothing here makes it visible again.
            landMultiRateView.setVisibility(View.GONE);
        }
    }

    /**
     * The vertical room pager may scroll only for a viewer in a free room (gold price 0 or less)
     * that is live, with the config switch on. Every other path, including loadData false, turns
     * scrolling off. The host activity must be a LiveStreamingActivity.
     */
    @Override
    public void updateVerticalScroll(boolean loadData) {
        if (getActivity() == null) return;
        if (loadData && !isHost && roomInfo != null) {
            DataLiveRoomInfo liveRoomInfo = roomInfo;
            if (liveRoomInfo.getGoldPrice() <= 0L) {
                if (isLiving && RoomConfig.verticalScrollEnabled) {
                    ((LiveStreamingActivity) (getActivity())).setCanScrollVerticalViewPager(true);
                    return;
                }
            }
        }
        ((LiveStreamingActivity) (getActivity())).setCanScrollVerticalViewPager(false);
    }

    @Override
    public void refreshMicList() {
        LiveRoomPresenter liveRoomPresenter = ((LiveRoomPresenter) getPresenter());
        List<DataMicBean> micBeans = liveRoomPresenter.getCurrentOnMicBeans();
        levelTwoContainer.notifyMicersChanged(micBeans);
    }

    @Override
    public void resetMicView() {
        levelTwoContainer.onViewerModeChanged();
    }

    @Override
    public void showVolumeTooLowDialog() {
        try {
            // The dialog needs a live context. Once the fragment is detached this returns quietly.
            if (getContext() == null || !isAdded()) {
                return;
            }
            new CommonDialog(getContext()).hideTitle()
                    .setMessageRes(R.string.volume_too_lower_msg).hideCancelButton()
                    .setConfirmTextRes(R.string.has_known).show();
            // The one-time tip flag is cleared only after show() returns. If building or showing
            // throws, the flag stays set and the tip can appear again.
            AppConstants.showVolumeLowTip = false;
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void closeRoom() {
        // The activity is asked to finish first, and only then is the display helper released.
        finishActivity(false);
        DisplayHelper.getInstance().release();
    }

    private void finishActivity(boolean onlyFinishLivAct) {
        if (getActivity() != null && getActivity() instanceof LiveStreamingActivity) {
            ((LiveStreamingActivity) getActivity()).finishLivAct(onlyFinishLivAct);
        }
        // The static flag is reset even when the host is not a LiveStreamingActivity and nothing
        // was finished.
        isFinishing = false;
    }

    @Override
    public void showPcCannotOperateDialog() {

        try {
            if (getContext() == null || !isAdded()) {
                return;
            }

            new CommonDialog(getContext()).hideTitle()
                    .setMessageRes(R.string.toast_pc_cannot_operate)
                    .hideCancelButton().setConfirmTextRes(R.string.btn_exit_live_room).setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((LiveRoomPresenter) getPresenter()).closeLiveRoom();
                    closeRoom();
                }
            }).show();
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Stores the new info and pushes it to the first two layers, if they are already bound. Layers
     * bound later must read it again themselves.
     */
    @Override
    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (levelOneContainer != null) {
            levelOneContainer.setRoomInfo(roomInfo);
        }
        if (levelTwoContainer != null) {
            levelTwoContainer.setRoomInfo(roomInfo);
        }
    }

    @Override
    public boolean isSendAreaShown() {
        return getUploadInfo;
    }

    /**
     * The third argument is true for a host whose room is already live and is restarting, and for
     * any viewer of a live room. It is false otherwise. The field roomId is sent, not the
     * parameter. roomInfo must be non-null because its push-flow value is always read.
     */
    @Override
    public void enterRoom(long roomId, boolean restart) {
        AppLog.logLiveCommon(LOG_TAG, "首次进入直播间" + ",isHost:" + isHost + "; isLiving:" + isLiving);
        if (isHost) {
            if (!isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, false, roomInfo.getPushFlow());
            } else {
                if (restart) {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, true, roomInfo.getPushFlow());
                } else {
                    ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", true, false, roomInfo.getPushFlow());
                }
            }
        } else {
            if (isLiving) {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", false, true, roomInfo.getPushFlow());
            } else {
                ((LiveRoomPresenter) getPresenter()).enterLiveRoom(this.roomId + "", false, false, roomInfo.getPushFlow());
            }
        }
    }

    @Override
    public View getLiveSendArea() {
        return liveSendArea;
    }

    @Override
    public void showQuestion22(DataQuestionBean dataQuestionBean) {
        if (dataQuestionBean == null) {
            return;
        }
        levelTwoContainer.notifyQuestionChanged(dataQuestionBean);
    }

    private void loadRoomData() {
        // The send area is hidden first, so a room always opens with the bottom controls visible.
        hideSendAreaAndShowControls();
        if (isHost) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            ((LiveRoomPresenter) getPresenter()).checkIsFollow(roomInfo.getUid());
            ((LiveRoomPresenter) getPresenter()).getLatestMsg(roomInfo.getRoomId());
        }
        ((LiveRoomPresenter) getPresenter()).getMicHangUpDuration();
        // Before going live, rest mode shows a banner queried from the server. Otherwise a preview
        // is shown, plus the trailer picture only when funcType equals 7. Once live, both the rest
        // and preview views are removed.
        if (!isLiving) {
            if (roomInfo.isInRestModeInLive()) {
                ((LiveRoomPresenter) getPresenter()).queryRestRoomBannerInfo();
            } else {
                levelTwoContainer.showPreview(roomInfo, isLiving);
                if (roomInfo.getFuncType() == 7) {
                    String tp = roomInfo.getTrailerPic();
                    levelOneContainer.showTrailerPic(tp);
                }
            }
        } else {
            levelTwoContainer.removeRestView();
            levelTwoContainer.removePreviewView2();
        }
    }

    @Override
    public void hideSendArea() {
        liveSendArea.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    //显示输入框
    @Override
    public void showSendArea() {
        // Bottom controls are hidden before the input is shown, so the two never show together.
        hideBottomControls();
        liveSendArea.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        // The tab is reset to normal unless the balance prompt or broadcast Q&A opened the area.
        // Both flags are cleared right after, so each one keeps the chosen tab for one opening
        // only.
        if (!((LiveRoomPresenter) getPresenter()).isShowBalanceNotEnoughing() && !hasOpenedBroadcastQa) {
            mTabGroup.check(R.id.rb_normal_tab_title);
        }
        hasOpenedBroadcastQa = false;
        ((LiveRoomPresenter) getPresenter()).setShowBalanceNotEnoughing(false);
        showInput();
    }

    @Override
    public void hideBottomControls() {
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(false);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(false);
        }
    }

    @Override
    public void hideSendAreaAndShowControls() {
        liveSendArea.setVisibility(View.GONE);
        if (isHost) {
            levelThreeContainer.setHostBottomCtrlVisibility(true);
        } else {
            levelThreeContainer.setCustomBottomCtrlVisibility(true);
        }
    }

    @Override
    public void setQuestion(DataQuestionBean bean) {
        this.currentQuestion = bean;
    }

    private void bindViews(View rootView) {
        edgeLayout = rootView.findViewById(R.id.streaming_root);
        mainViewsContainer = rootView.findViewById(R.id.rl_live_main_views_container);

        liveSendArea = rootView.findViewById(R.id.include_live_send_area);
        liveSendArea.setVisibility(View.GONE);
        inputEditText = rootView.findViewById(R.id.et_live_comment_new);
        // setFilters replaces the whole filter array, so any filter set on this EditText earlier,
        // such as a layout maxLength, no longer applies.
        InputFilter[] filters = {new NewlineInputFilter()};
        inputEditText.setFilters(filters);
        mInputCountText = rootView.findViewById(R.id.tv_send);

        normalTabRadio = rootView.findViewById(R.id.rb_normal_tab_title);
        goWallRadio = rootView.findViewById(R.id.rb_go_wall_title);
        globalBroadcastRadio = rootView.findViewById(R.id.rb_global_broadcast_title);
        mTabGroup = rootView.findViewById(R.id.rg_send_tab_title);
        mContentView = rootView.findViewById(R.id.iv_global_broadcast_problem);
        titleView = rootView.findViewById(R.id.tv_edit_maxnum);
        mBroadcastWallDivider = rootView.findViewById(R.id.ll_broadcast_qa);
        // The normal tab is selected at bind time, so line breaks are allowed until another tab is
        // picked.
        mTabGroup.check(R.id.rb_normal_tab_title);

        videoContainer = rootView.findViewById(R.id.fl_short_video_container);
        fullScreenGiftRoot = rootView.findViewById(R.id.rl_land_room_video_root);
        landVideoContainer = rootView.findViewById(R.id.rl_land_room_video_container);
        giftLayout = rootView.findViewById(R.id.ll_land_gift_container);
        landBackView = rootView.findViewById(R.id.iv_land_back);

        landTitleView = rootView.findViewById(R.id.tv_land_title);
        landListenerCountView = rootView.findViewById(R.id.tv_land_listener_count);
        landCommentView = rootView.findViewById(R.id.tv_land_comment);
        coverImageView2 = rootView.findViewById(R.id.iv_land_danmaku);
        ivIconY = rootView.findViewById(R.id.iv_land_recode_screen);
        ivIconZ = rootView.findViewById(R.id.iv_land_share);
        coverImageView = (rootView.findViewById(R.id.iv_land_gift));
        landMultiRateView = (rootView.findViewById(R.id.tv_land_multi_rate));
        ivRoomIconB = (rootView.findViewById(R.id.iv_land_author_header));
        focusView = (rootView.findViewById(R.id.tv_land_follow_status));
        mRootLayout = (rootView.findViewById(R.id.rl_land_chat_container));
        // This cast requires the follow view's parent to be a RelativeLayout. The view is sized to
        // 30dp square in pixels for the current density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(getContext(), 30.0f);
        layoutParams.height = DensityUtils.dip2px(getContext(), 30.0f);
        focusView.setLayoutParams(layoutParams);

        levelOneContainer = (LiveRoomLevelOneContainer) rootView.findViewById(R.id.level_one_container);
        levelTwoContainer = (LiveRoomLevelTwoContainer) rootView.findViewById(R.id.level_two_container);
        musicEncounterView = (LiveRoomLevelMusicEncounter) rootView.findViewById(R.id.level_music_encounter);
        levelThreeContainer = (LiveRoomLevelThreeContainer) rootView.findViewById(R.id.level_three_container);
        levelFourContainer = (LiveRoomLevelFourContainer) rootView.findViewById(R.id.level_four_container);
        // The third layer reports PK events to this fragment and forwards its callbacks to the
        // second layer. The second layer must already be found at this point.
        levelThreeContainer.setOnPkEventClick(this);
        levelThreeContainer.setmCallback(levelTwoContainer);
        enterContainer = rootView.findViewById(R.id.view_enter_container);
        containerLayout = rootView.findViewById(R.id.fl_gift_container);
    }

    @Override
    public void bindRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo == null) return;
        landTitleView.setText(dataLiveRoomInfo.getTitle());
        levelThreeContainer.updateHostDiamonds(dataLiveRoomInfo.getDiamonds());

        if (dataLiveRoomInfo.getUserInfo() != null) {
            ImageLoaderUtils.loadAvatarSized(dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(), ivRoomIconB, R.drawable.pic_me_avatar);
        }

        // A live host sees the preview at once, unless a share must come before entering the AV
        // room.
        if (isLiving && isHost) {
            if (!((LiveRoomPresenter) getPresenter()).isNeedShareBeforeEnterAvRoom()) {
                levelTwoContainer.showPreview(dataLiveRoomInfo, isLiving);
            }
        }


        // When the room carries no user info, the host's profile is fetched by uid. Otherwise it
        // is bound straight away.
        dataLogin = dataLiveRoomInfo.getUserInfo();
        if (dataLogin == null) {
            ((LiveRoomPresenter) getPresenter()).getUserInfo(dataLiveRoomInfo.getUid());
        } else {
            bindHostUserInfo(dataLogin);
        }
    }

    /* 小礼物连击*/
    @Override
    public void showDoubleHitFragment(DataGoods goods, long goldPrice, long timeStamp, int sendCount) {
        // Returns early when the gift, room, presenter or activity is absent, so no transaction
        // starts on a detached fragment.
        if (goods == null || getRoomInfo2() == null || mPresenter == null || getActivity() == null) {
            return;
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Small and big combo fragments share this tag, so an existing one of either kind is found
        // here before the new one is added.
        Fragment fragment = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragment != null) {
            ft.a(fragment);
        }
        DoubleHitFragment doubleHitFragment = DoubleHitFragment.newInstance(goods, ((LiveRoomPresenter) mPresenter).isForbidedComment(), goods.getGiftReceiverID(), getRoomInfo2().getRoomId(), getRoomInfo2().getStatus(), goldPrice, timeStamp, sendCount);
        doubleHitFragment.setSendListener((GiftEffectListener) mPresenter);
        doubleHitFragment.setBackpackListener(this);
        ft.add(doubleHitFragment, "double_hit_fragment");
        ft.h();
    }

    @Override
    public void onReload() {
        if (isAdded() && getActivity() != null && roomInfo != null) {
            // An earlier "not enough gifts" dialog is dismissed before a new one is built, so they
            // never stack.
            if (giftNotEnoughDialog != null && giftNotEnoughDialog.isShowing()) {
                giftNotEnoughDialog.dismiss();
            }
            giftNotEnoughDialog = new CommonDialog(getContext());
            giftNotEnoughDialog.hideTitle();
            giftNotEnoughDialog.setMessage(ResourceUtils.getString(R.string.tip_gift_not_enough));
            giftNotEnoughDialog.setCancelText(ResourceUtils.getString(R.string.dialog_4g_download_model_warning_cancel));
            giftNotEnoughDialog.setConfirmText(ResourceUtils.getString(R.string.go_gashapon));
            giftNotEnoughDialog.setDisplayMode(0);
            giftNotEnoughDialog.setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener(View v) {
                    // Cancel only closes the dialog. Confirm opens the gift panel.
                    giftNotEnoughDialog.dismiss();
                }
            });
            giftNotEnoughDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    RoomFragment.this.onGiftControlClick();
                }
            });
            giftNotEnoughDialog.show();
        }
    }

    /*大礼物连击*/
    @Override
    public void showGiftFragment(DataGoods data, long goldPrice, long timeStamp, int sendCount) {
        if (data == null || getRoomInfo2() == null || mPresenter == null || getActivity() == null) {
            return;
        }
        // This uses the context cast to FragmentActivity, where the small-gift path uses
        // getActivity(). Both reach the activity's fragment manager.
        FragmentManager fragmentManager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag("double_hit_fragment");
        if (fragment != null) {
            ft.a(fragment);
        }
        BigGiftDoubleHitFragment bigGiftDoubleHitFragment = BigGiftDoubleHitFragment.newInstance(data, ((LiveRoomPresenter) mPresenter).isForbidedComment(), data.getGiftReceiverID(), getRoomInfo2().getRoomId(), getRoomInfo2().getStatus(), goldPrice, timeStamp, sendCount);

        bigGiftDoubleHitFragment.setSendListener((GiftEffectListener) mPresenter);
        bigGiftDoubleHitFragment.setBackpackListener(this);
        ft.add(bigGiftDoubleHitFragment, "double_hit_fragment");
        ft.h();
    }

    /*大礼物效果展示*/
    @Override
    public void showBigGiftAnim(DynamicEffectGiftQueue giftQueue, DataGoods dataGoods, String from, boolean closeTag) {
        // closeTag clears the showing flag before the block check, so the flag is reset even while
        // big gifts are blocked.
        if (closeTag) {
            isBigGiftShown = false;
        }

        if (isBigGiftBlocked) {
            return;
        }

        if (dataGoods != null && isAdded()) {
            AppLog.logLiveMessageDetail(LOG_TAG, "showBigGiftAnim from = " + from + " isShowBigGift = " + isBigGiftShown);
            // Orientation changes are switched off for the whole animation. They come back in
            // onDismiss, and only if system auto-rotate is on and this is a video room.
            disableOrientationListener();
            // A new animation starts only when none is showing. A call that arrives during one is
            // not queued here.
            if (bigGiftFragment == null || !isBigGiftShown) {
                FragmentManager fragmentManager2 = getChildFragmentManager();
                FragmentTransaction ft2 = fragmentManager2.beginTransaction();
                Fragment fragment2 = fragmentManager2.findFragmentByTag("big_gift_fragment");
                if (fragment2 != null) {
                    ft2.a(fragment2);
                }
                // The flag is set before the fragment is created, so a second call arriving before
                // the commit does not start another animation.
                isBigGiftShown = true;
                bigGiftFragment = BigGiftAnimFragment.newInstance(dataGoods, roomInfo, !isHost);
                bigGiftFragment.setOnBigGiftAnimEndListener((BigGiftAnimFragment.OnBigGiftAnimEndListener) getPresenter());
                bigGiftFragment.setDismissListener(new BigGiftAnimFragment.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        boolean fullFlag = DensityUtils.isAutoRotateEnabled(AppManager.getInstance().getContext()) && roomInfo != null
                                && isVideoRoom2();
                        if (fullFlag) {
                            enableOrientationListener();
                        }

                        FragmentManager fragmentManager = getChildFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.a(bigGiftFragment);
                        transaction.h();
                        // The reference is cleared after the removal is queued, so the next gift
                        // builds a fresh fragment. Clearing the container drops any views left
                        // behind.
                        bigGiftFragment = null;
                        containerLayout.removeAllViews();
                    }
                });
                ft2.b(R.id.fl_gift_container, bigGiftFragment, "big_gift_fragment");
                ft2.h();
            }
        } else {
            AppLog.logLiveCommon(LOG_TAG, "showBigGiftAnim dataGoods is null or is not added");
        }
    }

    /**
     * Reports whether a big gift animation is currently on screen.
     */
    @Override
    public boolean getPageType() {
        return isBigGiftShown;
    }
}
