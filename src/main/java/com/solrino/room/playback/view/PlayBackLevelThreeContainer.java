/*
 * Builds the overlay layer of a playback room screen. It inflates a layout with the chat list,
 * host info and rank views, a guard rank strip, a notice view and a bottom bar of playback
 * buttons, and sends their clicks to the PlayerView host and the PlayerPresenter it supplies. The
 * constructor only inflates and looks up views; initData must then be called with the host,
 * because it creates the LiveGiftAnimManager, reads room info and binds listeners, and most later
 * methods dereference playbackHost or its presenter. The gift manager calls back through
 * onNextGiftAnim and onNextGoWallAnim to pull more queued items from the presenter. The chat
 * adapter is built lazily on the first message.
 */
package com.solrino.room.playback.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataFansGroupNotice;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveAhchorRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.CommonDialog;
import com.solrino.config.SchemeUrls;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.BadgeView;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.anchorrank.AnchorRankDialog;
import com.solrino.room.anchorrank.OnUserCardClickListener;
import com.solrino.room.core.adapter.ChatAdapter;
import com.solrino.room.core.chat.LiveChatBean;
import com.solrino.room.liveplayservice.LivePlayManager;
import com.solrino.room.liveutil.LiveUtils;
import com.solrino.room.manager.LiveGiftAnimManager;
import com.solrino.room.playback.PlayerPresenter;
import com.solrino.room.playback.PlayerView;
import com.solrino.room.view.FansGroupGuideView;
import com.solrino.room.view.LiveRoomGuardRankView;
import com.solrino.room.view.RoomHostInfoView;
import com.solrino.room.view.RoomHostRankView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间123级 消息+礼物区域.
 */

public class PlayBackLevelThreeContainer extends FrameLayout
        implements View.OnClickListener, OnUserCardClickListener,
        AnchorRankDialog.SupportClickListener,
        LiveGiftAnimManager.OnNextGiftAnimListener, LiveGiftAnimManager.OnNextGoWallAnimListener,
        LiveRoomGuardRankView.GuardRankListener, RoomHostInfoView.OnFollowClickListener,
        RoomHostInfoView.HostMicDbCallback, RoomHostInfoView.OnHeadClickListener,
        RoomHostRankView.OnRankViewClickListener {
    /**
     * Log tag used by the download branch of onClick.
     */
    private final static String TAG = "PlayBackLevelThreeContainer";
    private Context context;
    private LinearLayout giftContainer;
    private RecyclerView chatList;
    private ChatAdapter chatAdapter;
    private RelativeLayout chatListLayout;
    private RoomHostInfoView hostInfoView;
    private LinearLayout bottomGroup;
    private ImageView danmuButton;
    private ImageView progressDotButton;
    private ImageView screenRecordButton;
    private ImageView shareButton;
    private ImageView downloadButton;
    private ImageView giftButton;
    private RelativeLayout seekbarDotLayout;
    private RoomHostRankView hostRankView;
    private CommonDialog vipDialog;
    private LiveRoomGuardRankView guardRankView;
    private TextView noticeView;

    private RelativeLayout closeLayout;

    private LiveGiftAnimManager giftAnimManager;
    private long roomId;
    /**
     * Last rank data given to setAnchorRankInfo; handed to each new rank dialog opened in
     * onRankViewClick.
     */
    private DataLiveAhchorRank anchorRank;
    /**
     * Set only in initData; until then getPresenter returns null.
     */
    private PlayerView playbackHost;
    private PopupWindow rankTipsPopup;
    /**
     * Dialog opened by onRankViewClick, kept so setAnchorRankInfo can push fresh data into it
     * while it is visible.
     */
    private AnchorRankDialog rankDialog;
    /**
     * Filled from the room's user info in refreshRoomInfo; its id is compared with the account uid
     * to decide host mode for the chat adapter and the rank dialog.
     */
    private DataLogin loginUser;
    private View downloadLayout;
    private FansGroupGuideView fansGuideView;

    /**
     * 礼物标识.
     */
    BadgeView giftBadge;

    /**
     * Delegates to the three-argument constructor with no attributes.
     */
    public PlayBackLevelThreeContainer(Context context) {
        this(context, null);
    }

    public PlayBackLevelThreeContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stores the context and inflates at once, so every child view exists before initData is
     * called.
     */
    public PlayBackLevelThreeContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.container_play_back_level_3, this);
        giftContainer = (LinearLayout) findViewById(R.id.llayout_gift_container);
        chatList = (RecyclerView) findViewById(R.id.live_chat_view);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 5dp gap below every chat row.
        chatList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dpToPx(getContext(), 5.0f);
            }
        });
        chatListLayout = (RelativeLayout) findViewById(R.id.play_back_chat_list);
        // Runs during construction while playbackHost is still null, so getPresenter returns null
        // and the default 95dp top margin applies.
        setChatListTopLocation();
        hostInfoView = (RoomHostInfoView) findViewById(R.id.host_info_play_room_level_3);
        bottomGroup = (LinearLayout) findViewById(R.id.live_playback_bottom_group);
        danmuButton = (ImageView) findViewById(R.id.live_playback_progress_danmu);
        progressDotButton = (ImageView) findViewById(R.id.live_playback_progress_dot);
        screenRecordButton = (ImageView) findViewById(R.id.live_playback_screen_record);
        shareButton = (ImageView) findViewById(R.id.live_playback_share);
        downloadButton = (ImageView) findViewById(R.id.live_playback_download);
        giftButton = (ImageView) findViewById(R.id.btn_gift);
        seekbarDotLayout = (RelativeLayout) findViewById(R.id.rl_seekbar_dot);
        hostRankView = (RoomHostRankView) findViewById(R.id.host_rank_view_play_room_level_3);
        downloadLayout = findViewById(R.id.live_playback_download_rl);
        fansGuideView = findViewById(R.id.view_fans_group_guide);
        guardRankView = findViewById(R.id.view_live_room_guard_rank);
        noticeView = findViewById(R.id.view_live_room_notice);
        closeLayout = findViewById(R.id.layout_live_playback_close);
        // Must follow the lookup of giftButton, since loadGiftIcon returns early when it is null.
        loadGiftIcon();
    }

    /**
     * The host must supply room info and a gift animation container; the presenter is later
     * obtained from it on demand.
     */
    public void initData(PlayerView hostView) {
        playbackHost = hostView;

        // If building the gift manager throws, the host is asked to finish, and the method still
        // goes on to refresh room info and bind listeners.
        try {
            giftAnimManager = new LiveGiftAnimManager();
            giftAnimManager.setRoomInfo(playbackHost.getRoomInfo());
            // setGiftAnimContainer forwards only when giftAnimManager is non-null, so it has to
            // come after the manager is created.
            this.setGiftAnimContainer(playbackHost.getGiftAnimContainer());
            giftAnimManager.setGiftContainer(giftContainer);
        } catch (Exception e) {
            playbackHost.finishMySelf();
        }

        refreshRoomInfo();
        bindListeners();
        ServiceLocator.getInstance().getLoginService().refreshLoginInfo();


    }

    /**
     * Registers this container for gift callbacks and for all clicks; onClick then dispatches on
     * view id.
     */
    private void bindListeners() {
        // Gift callbacks are registered only when the manager was created in initData.
        if (null != giftAnimManager) {
            giftAnimManager.setGiftAnimListener(this);
        }
        if (null != giftAnimManager) {
            giftAnimManager.setGoWallAnimListener(this);
        }
        danmuButton.setOnClickListener(this);
        progressDotButton.setOnClickListener(this);
        screenRecordButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        hostInfoView.setOnHeadClickListener(this);
        hostInfoView.setOnFollowClickListener(this);
        hostInfoView.setOnGetHostMicDBCallback(this);
        hostRankView.setOnViewClickListener(this);
        noticeView.setOnClickListener(this);
        guardRankView.setLiveRoomGuardRankListener(this);
        closeLayout.setOnClickListener(this);
    }

    /**
     * Called by the gift manager when it can show the next big gift; it pulls the presenter's big
     * gift queue and runs only while the host reports isAdded.
     */
    @Override
    public void onNextGiftAnim(String byUserName) {
        if (playbackHost.isAdded()) {
            if (null != giftAnimManager) {
                giftAnimManager.showGiftAnim(getPresenter().getBigGiftQueue(), null, byUserName, null);
            }
        }
    }

    /**
     * Same as onNextGiftAnim but for the presenter's go-wall queue.
     */
    @Override
    public void onNextGoWallAnim() {
        if (playbackHost.isAdded()) {
            giftAnimManager.showGoWallAnim(getPresenter().getGoWallQueue());
        }
    }

    /**
     * Feeds both lists to the manager, passing a fixed label where onNextGiftAnim passes the
     * sender's name.
     */
    public void showGiftAnim(ArrayList<DataGoods> bigGiftList, ArrayList<DataGoods> goWallList) {
        if (playbackHost.isAdded()) {
            if (null != giftAnimManager) {
                giftAnimManager.showGiftAnim(bigGiftList, goWallList, "showGiftAnim", null);
            }
        }
    }

    /**
     * Feeds chat entries into the manager's go-wall animation.
     */
    public void showGiftQueue(ArrayList<LiveChatBean> chatMessageQueue) {
        if (playbackHost.isAdded()) {
            if (null != giftAnimManager) {
                giftAnimManager.showGoWallAnim(chatMessageQueue);
            }
        }
    }

    /**
     * Points the manager back at this container's own gift layout and the host's full-screen
     * container, undoing the overload below.
     */
    public void setGiftLayout() {
        if (giftAnimManager != null) {
            giftAnimManager.setGiftContainer(giftContainer);
            setGiftAnimContainer(playbackHost.getGiftAnimContainer());
        }
    }

    /**
     * Sends gift items to the given layout instead of this container's own.
     */
    public void setGiftLayout(LinearLayout linearLayout) {
        if (giftAnimManager != null) {
            giftAnimManager.setGiftContainer(linearLayout);
        }
    }

    public void setRoomInfo(DataLiveRoomInfo roomInfo) {
        if (giftAnimManager != null) {
            giftAnimManager.setRoomInfo(roomInfo);
        }
    }

    public void setGiftAnimContainer(RelativeLayout fullScreenContainer) {
        if (giftAnimManager != null) {
            giftAnimManager.setFullScreenContainer(fullScreenContainer);
        }
    }

    /**
     * The first message creates the adapter, adds the message, configures user id and host flag
     * when the room user is known, and only then attaches the adapter; the user id and host flag
     * are set only here, on the first message. Each call scrolls to the last row, for example to
     * index 2 after the third message.
     */
    public void addChatMessage(LiveChatBean message) {
        if (null == chatAdapter) {
            chatAdapter = new ChatAdapter(getContext(), chatList, false);
            chatAdapter.addMessage(message);
            if (loginUser != null) {
                long userId = loginUser.getId();
                chatAdapter.setUserId(userId);
                // True when the room user's id equals the signed-in account uid.
                boolean isHost = userId == ServiceLocator.getInstance().getAccountService().getUid() ? true : false;
                chatAdapter.setHost(isHost);
            }
            chatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.addMessage(message);
        }
        chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Zero means the default 95dp margin, unless the presenter branch overrides it.
     */
    public void setChatListTopLocation() {
        setChatListTopLocation(0);
    }

    /**
     * 设置消息列表位置.
     *
     * @param screenHeight 消息列表的顶部边距，不大于0时使用默认值
     */
    public void setChatListTopLocation(int screenHeight) {

        // Default top margin, used when no positive value is passed.
        int topMargin = DensityUtils.dpToPx(getContext(), 95.0f);
        RelativeLayout.LayoutParams chatListLayoutLayoutParams =
                (RelativeLayout.LayoutParams) chatListLayout.getLayoutParams();
        // A positive argument wins: 0 gives 95dp, while 300 gives 300px.
        int margin = screenHeight <= 0 ? topMargin : screenHeight;

        // When a presenter exists, missing room info leaves the layout params untouched. Mini mode
        // forces 95dp and full-screen video forces 385dp; the full-screen check runs last, so it
        // wins when both hold.
        if (getPresenter() != null) {
            DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
            if (roomInfo == null) {
                return;
            }
            if (playbackHost.isMiniModel()) {
                margin = DensityUtils.dpToPx(getContext(), 95.0f);
            }
            if (playbackHost != null && playbackHost.isFullScreenVideo()) {
                margin = DensityUtils.dpToPx(getContext(), 385.0f);
            }
        }

        chatListLayoutLayoutParams.topMargin = margin;
        // Keeps 12dp between the chat list and the bottom bar, which the ABOVE rule below anchors
        // it to.
        chatListLayoutLayoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 12.0f);

        chatListLayoutLayoutParams.addRule(RelativeLayout.ABOVE, R.id.live_playback_bottom_group);
        chatListLayout.setLayoutParams(chatListLayoutLayoutParams);
    }

    /**
     * Reparents the chat RecyclerView and does nothing if it is already in the target. It is
     * removed from its current parent first, because Android rejects adding a view that still has
     * a parent. A null target returns it to this container's own chat layout and makes it visible.
     * It fills the new parent.
     */
    public void moveChatList(RelativeLayout parent) {
        if (chatList.getParent() == parent) {
            return;
        }
        if (chatList.getParent() != null) {
            ((ViewGroup) chatList.getParent()).removeView(chatList);
        }
        RelativeLayout.LayoutParams flp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (parent == null) {
            setLandChatListShow(true);
            chatListLayout.addView(chatList, flp);
        } else {
            parent.addView(chatList, flp);
        }
    }

    /**
     * Makes the list visible and moves it back into this container's own layout.
     */
    public void showChatList() {
        setLandChatListShow(true);
        moveChatList(chatListLayout);
    }

    public void setLandChatListShow(boolean show) {
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        chatList.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Caches the room id and room user and passes the user to the host view. Mic monitoring is
     * switched on even when user info is missing, but not when room info is missing.
     */
    private void refreshRoomInfo() {
        if (getPresenter() != null) {
            DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();

            if (roomInfo == null) {
                return;
            }
            roomId = roomInfo.getRoomId();

            DataLogin userInfo = roomInfo.getUserInfo();
            if (userInfo != null) {
                loginUser = userInfo;
                hostInfoView.setHostInfo(userInfo);
                hostInfoView.setRechargeVisibility(true);
            }
            hostInfoView.setMicMonitoring(true);
        }
    }

    /**
     * Null room info is ignored.
     */
    public void setHostInfo(DataLiveRoomInfo roomInfo, String domain) {
        if (roomInfo != null) {
            hostInfoView.setRoomInfo(roomInfo, domain);
            hostInfoView.setMicMonitoring(true);
        }
    }

    /**
     * Forwards the given string to the host view's loadAvatar.
     */
    public void setHostName(String name) {
        hostInfoView.loadAvatar(name);
    }

    /**
     * Forwards the given string to the host view's setNickName.
     */
    public void setHostDesc(String desc) {
        hostInfoView.setNickName(desc);
    }

    /**
     * Logs the tap, then asks the presenter to show the anchor card.
     */
    @Override
    public void onHeadClick() {
        EventTracker.onEvent(playbackHost.getActivity(), "click_playback_anchoravator");
        getPresenter().showAnchorCard();
    }

    @Override
    public void onFollowClick() {
        getPresenter().followAnchor(false);
    }

    public void resetHostInfo() {
        hostInfoView.stopFollowAnimation();
    }

    /**
     * Reports whether the host view's follow button is visible.
     */
    public boolean getBtnFollowStatus() {
        return hostInfoView.getBtnFollowVisibility();
    }

    public void setBtnFollowVisibility(boolean visibility) {
        hostInfoView.setBtnFollowVisibility(visibility);
    }

    /**
     * Inverse of setBtnFollowVisibility.
     */
    public void setFollowButtonHidden(boolean hidden) {
        hostInfoView.setBtnFollowVisibility(!hidden);
    }

    /**
     * Supplies the host view with the current mic level, read from the LivePlayManager singleton.
     */
    @Override
    public int getHostMicDB() {
        return LivePlayManager.getInstance().getHostMicDb();
    }

    public void refreshHostView() {
        hostInfoView.resetMicDb();
    }

    /**
     * Caches the data and refreshes both the rank view and any rank dialog that is currently
     * visible.
     */
    public void setAnchorRankInfo(DataLiveAhchorRank anchorRank) {
        this.anchorRank = anchorRank;
        hostRankView.setAnchorRankInfo(anchorRank);
        if (rankDialog != null && rankDialog.isVisible()) {
            rankDialog.setAnchorRankData(anchorRank);
        }
    }

    /**
     * Builds a new rank dialog on every tap, filled with the cached rank data and the tapped rank
     * type. Host mode uses the same uid comparison as addChatMessage. This container is registered
     * for the dialog's support and user card callbacks.
     */
    @Override
    public void onRankViewClick(View view, int rankType, String dateUpdate) {
        EventTracker.onClickEvent(context, "click_playback_diamond");

        rankDialog = new AnchorRankDialog();
        rankDialog.setAnchorRankData(anchorRank);
        boolean isHostMode = (null != loginUser) && (loginUser.getId() ==
                ServiceLocator.getInstance().getAccountService().getUid());
        rankDialog.setHostMode(isHostMode);
        rankDialog.setLiveRoom(true);
        rankDialog.setDismissListener(this);
        rankDialog.setUserCardClickListener(this);
        rankDialog.setRankType(rankType);
        rankDialog.setShowSupportButton(true);
        rankDialog.show(playbackHost.getChildrenFragmentManager(), null);
    }

    /**
     * Shows nothing for empty text. Text between the first and last "^^" markers is coloured after
     * all markers are removed. The popup dims the activity window until it is dismissed, and its
     * "more" link opens the anchor rank page for index - 1.
     */
    private void showRankTips(View anchor, final int index, String dateUpdate) {
        if (!TextUtils.isEmpty(dateUpdate)) {
            View view = View.inflate(getContext(), R.layout.pop_window_for_rank_tips,
                    null);
            TextView tvLiveAhchorRankTips = (TextView) view.findViewById(R.id.tv_live_ahchor_rank_tips);
            int start = dateUpdate.indexOf("^^");
            int last = dateUpdate.lastIndexOf("^^");
            // For "ab^^cd^^e", start is 2 and last is 6, so tmp is 2 and end is 4, and in "abcde"
            // the span covers "cd". With fewer than two markers the text keeps its layout default,
            // but the popup is still shown.
            if (last > start) {
                String textContent = dateUpdate.replace("^^", "");
                SpannableString spannableString = new SpannableString(textContent);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8383));
                int tmp = last - 2 - start;
                int end = start + tmp;
                spannableString.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLiveAhchorRankTips.setTextColor(0xff000000);
                tvLiveAhchorRankTips.setText(spannableString);
            }

            rankTipsPopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    true);
            // A transparent background drawable lets the popup close on an outside touch.
            rankTipsPopup.setBackgroundDrawable(new ColorDrawable(0));

            WindowManager.LayoutParams lp = playbackHost.getActivity().getWindow().getAttributes();
            // Half alpha with FLAG_DIM_BEHIND dims the activity; the dismiss listener sets alpha
            // back to 1.
            lp.alpha = 0.5f;
            playbackHost.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            playbackHost.getActivity().getWindow().setAttributes(lp);

            rankTipsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = playbackHost.getActivity().getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    playbackHost.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    playbackHost.getActivity().getWindow().setAttributes(lp);
                }
            });

            TextView tvCheckRankMore = (TextView) view.findViewById(R.id.tv_user_check_rank_at_room);
            tvCheckRankMore.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    //跳转至查看排行榜
                    PageRouter.open(getContext(),
                            SchemeUrls.getAnchorRankSchemeUrl(index - 1));
                    // Dismissing also fires the listener above, which restores the window alpha.
                    rankTipsPopup.dismiss();

                }
            });
            rankTipsPopup.showAsDropDown(anchor);
        }
    }

    public void dismissRankTips() {
        if (rankTipsPopup != null && rankTipsPopup.isShowing()) {
            rankTipsPopup.dismiss();
        }
    }

    public void updateGuardRankList(DataLiveRoomInfo roomInfo, List<String> avatarLists) {
        guardRankView.setTopRankInfo(roomInfo, avatarLists);
    }

    public void setBottomAreaVisibility(boolean visibility) {
        // INVISIBLE rather than GONE keeps the bar's space, so the chat list anchored above it
        // does not move.
        if (visibility) {
            bottomGroup.setVisibility(View.VISIBLE);
        } else {
            bottomGroup.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets a background on the danmu button, while setDownloadBtnBg sets the download button's
     * image.
     */
    public void setDanmuBg(int resId) {
        danmuButton.setBackgroundResource(resId);
    }

    public void setDownloadBtnBg(int resId) {
        downloadButton.setImageResource(resId);
    }

    public void setPlayCtrlBg(boolean isPlay) {
    }

    /**
     * Exposes the container the host uses for progress dot markers.
     */
    public RelativeLayout getSeekbarDotView() {
        return seekbarDotLayout;
    }

    @Override
    public void onWatchLiveViewClick() {
    }

    /**
     * Dispatches every registered click by view id to the host or the presenter.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.live_playback_progress_danmu) {
            playbackHost.hideOrShowDanmu(false);
        } else if (i == R.id.live_playback_progress_dot) {
            getPresenter().showPlaybackDotFragment(playbackHost.getActivity());
            EventTracker.onClickEvent(getContext(), "click_playback_anchor");
        } else if (i == R.id.live_playback_screen_record) {
            playbackHost.recordScreen();
        } else if (i == R.id.live_playback_share) {
            // Clears the presenter's pause-on-UI-pause flag before the share flow opens.
            getPresenter().setPauseOnUiPause(false);
            ServiceLocator.getInstance().getShareService().shareLiveRoom(getContext(),
                    "Android_PlayerFragment", true, getPresenter().getRoomInfo(),
                    playbackHost.getActivity().hashCode());
            EventTracker.onClickEvent(getContext(), "click_playback_share");
        } else if (i == R.id.live_playback_download) {
            // Only VIP accounts reach the host's download; others get the buy-VIP dialog.
            if (ServiceLocator.getInstance().getAccountService().isVip()) {
                playbackHost.download();
            } else {
                AppLog.d(TAG, "live_playback_download: 不是会员");
                showBuyVipDialog();
            }
        } else if (i == R.id.btn_gift) {  // 打赏
            handleGiftClick();
        } else if (i == R.id.iv_playback_play_preview) {
            getPresenter().onRewindClick();
        } else if (i == R.id.live_playback_play_pause) {
            getPresenter().startPlayback();
        } else if (i == R.id.iv_playback_play_next) {
            getPresenter().onForwardClick();
        } else if (i == R.id.view_live_room_notice) {
            if (playbackHost == null) {
                return;
            }

            DataLiveRoomInfo roomInfo = getPresenter().getRoomInfo();
            // The anchor id and room id fall back to 0 when the presenter has no room info.
            long anchorId = roomInfo == null ? 0 : roomInfo.getUid();
            long currentRoomId = roomInfo != null ? roomInfo.getRoomId() : 0;
            //获取 公告的x y坐标
            int[] location = new int[2];
            noticeView.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            // Shifts the dialog 8dp right of the notice; for example, x = 100px at density 2 gives
            // 116.
            float dialogX = x + ScreenUtils.dipToPx(noticeView.getContext(), 8.0f);
            playbackHost.showLiveRoomNoticeDialog(dialogX, y, currentRoomId, anchorId);
        } else if (i == R.id.layout_live_playback_close) {
            playbackHost.onClickClose();
            EventTracker.onClickEvent(context, "click_playback_close");
        }

    }

    /**
     * The youth mode flag is stored per account uid; a value of 1 shows the presenter's youth
     * dialog and returns before the event is logged. Any other value opens the gift panel and logs
     * the click.
     */
    private void handleGiftClick() {

        int youthModel = (int) PrefsHelper.getValue(getContext(), "youth_model_status" +
                ServiceLocator.getInstance().getAccountService().getUid(), 0);
        if (youthModel == 1) {
            //青少年模式
            getPresenter().showYouthDialog();
            return;
        } else {
            getPresenter().openGiftPanel();
        }

        EventTracker.onClickEvent(context, "click_palyback_gift");
    }

    /**
     * Reuses one dialog instance and reconfigures it on each call. It cannot be cancelled by back
     * or an outside touch, and confirm opens the VIP recharge page.
     */
    private void showBuyVipDialog() {
        if (null == getContext()) {
            return;
        }
        if (vipDialog == null) {
            vipDialog = new CommonDialog(getContext());
        }
        vipDialog.hideTitle();
        vipDialog.setContentText(getContext().getString(R.string.msg_buy_vip_dialog));
        vipDialog.setCancelText(getContext().getString(R.string.cancel));
        vipDialog.setConfirmText(getContext().getString(R.string.confirm_buy_vip_dialog));
        vipDialog.setContentGravity(Gravity.CENTER);
        vipDialog.setCancelable(false);
        vipDialog.setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                PageRouter.open(getContext(),
                        SchemeUrls.getVipRechargeSchemeUrl());
            }
        });
        vipDialog.show();
    }

    /**
     * After closing the dialog it clicks download again, which repeats the VIP check: a VIP
     * account now downloads, and any other account sees the dialog again.
     */
    public void dismissVipDialog() {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        downloadButton.performClick();
    }

    public void clickDownload() {
        downloadButton.performClick();
    }

    public void updateGuardRank(int stringType, String stringNumber) {
        guardRankView.setGuardGroup(stringType, stringNumber);
    }

    /**
     * Releases the gift manager, when it exists, and the host view.
     */
    public void stopHostInfo() {
        if (null != giftAnimManager) {
            giftAnimManager.release();
        }
        hostInfoView.release();
    }

    /**
     * Returns null before initData; otherwise casts the host's presenter to PlayerPresenter.
     */
    private PlayerPresenter getPresenter() {
        if (null != playbackHost) {
            return (PlayerPresenter) playbackHost.obtainPresenter();
        }
        return null;
    }

    public void setDownloadBtnGone() {
        // GONE removes the download area from layout entirely.
        downloadLayout.setVisibility(GONE);
    }

    /**
     * The badge is reattached to the gift button, top-right, each time it is shown; hiding does
     * nothing if it was never created.
     */
    public void setGiftBadgeVisible(boolean visibility) {
        if (visibility) {
            if (null == giftBadge) {
                giftBadge = new BadgeView(getContext(), false);
            }
            giftBadge.setTargetView(giftButton);
            giftBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
            giftBadge.show();
        } else {
            if (null != giftBadge) {
                giftBadge.hide();
            }
        }
    }

    /**
     * Aligns the guide's arrow with the guard group view's on-screen position, and sends join taps
     * to the host.
     */
    public void showFansGuide(DataFansGroupNotice notice) {
        fansGuideView.setArrowTempLocation(guardRankView.getGuardGroupViewWidthLocationOnScreen());
        fansGuideView.setData(notice, new FansGroupGuideView.OnJoinClickListener() {
            @Override
            public void onJoinClick() {
                if (playbackHost != null) {
                    playbackHost.clickDialogGuardGroup();
                }
            }
        });
    }

    public View getJoinFansGuide() {
        return fansGuideView;
    }

    public void hideFansGuide() {
        // Hides the guide only while it is fully opaque, that is, when its alpha is exactly 1.
        if (fansGuideView != null && fansGuideView.getAlpha() == 1) {
            fansGuideView.hide();
        }
    }

    /**
     * Closes a visible rank dialog and drops the reference, then runs the same flow as the gift
     * button, including the youth mode check.
     */
    @Override
    public void onLiveAnchorRankSupportClicked() {
        if (rankDialog != null && rankDialog.isVisible()) {
            rankDialog.dismiss();
            rankDialog = null;
        }
        handleGiftClick();
    }

    @Override
    public void onShowUserCardClick(long uid, String dialogType) {
        getPresenter().showUserCard(uid, dialogType);
    }

    @Override
    public void onGuardRankViewClick() {
        getPresenter().clickGuardRanking();
    }

    @Override
    public void onGuardGroupViewClick() {
        getPresenter().clickGuardGroup();
    }

    /**
     * Loads the gift button's icon from the live icon URL through the image loader.
     */
    private void loadGiftIcon() {
        if (null == giftButton) {
            return;
        }
        ImageLoader.getInstance().displayImage(giftButton, LiveUtils.getLiveIconUrl());
    }
}
