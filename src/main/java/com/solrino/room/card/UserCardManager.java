/*
 * Controls a single user profile card shown in a live room. show() records the target user,
 * viewer, room and callbacks, closes any card already open, builds the follow, button and dismiss
 * listeners, then fetches the profile. Only when that request returns data is a NobleCardDialog or
 * plain UserCardDialog created, configured for anchor or audience mode and for self or other, and
 * bound to the profile. Follow, forbid and manager state is filled in by later responses and
 * external calls. Dismissing the card clears most of this state before the next show.
 */
package com.solrino.room.card;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataIsManager;
import com.solrino.base.bean.data.DataStaticUserInfo;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.cache.ReportUtils;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.LoadingDialog;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

/**
 * 用户资料卡控制类.
 */
public class UserCardManager {

    private static final String TAG = UserCardManager.class.getSimpleName();
    private Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private AttentionButton.FollowCallback followListener;
    private UserCardDialog.CardActionListener dialogListener;
    /**
     * Holds the card built by the latest successful profile load. It is set to null by resetState
     * when the card carrying dismissListener is dismissed.
     */
    private UserCardDialog dialog;
    private DataLogin userInfo;
    private boolean anchorMode;
    private UserCardListener listener;
    /**
     * forbidden and manager start false on every show and are set only by the forbid/manager
     * responses or by updateManagerStatus. Their current values are passed along when the forbid
     * button is clicked.
     */
    private boolean forbidden;
    private boolean manager;
    private long userId;
    private long viewerId;
    private long roomId;
    /**
     * Page tag sent with every API request and returned to the follow button through
     * getRequestPage.
     */
    private String requestPage = "";
    private LoadingDialog loadingDialog = null;
    private boolean followed;

    private UserCardManager() {

    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public static UserCardManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The card appears only once loadUserInfo's response arrives, not when show returns; a userId
     * of 0 means no request and no card.
     */
    public void show(Context context, long userId, boolean anchorMode, long viewerId, long roomId,
                     String requestPage, boolean needInputNotificationModule, UserCardListener listener) {
        AppLog.logVisitPath("RoomUserCardSingleton onCreate");

        this.context = context;
        this.userId = userId;
        this.anchorMode = anchorMode;
        this.viewerId = viewerId;
        this.roomId = roomId;
        // Follow, forbid, manager and listener state is reset per show.
        this.followed = false;
        this.forbidden = false;
        this.manager = false;
        this.requestPage = requestPage;
        this.listener = listener;

        // The old card is dismissed with its dismiss listener detached, so resetState does not
        // clear the context and listener just assigned above.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.setOnDismissListener(null);
                dialog.dismiss();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        followListener = new AttentionButton.FollowCallback() {

            @Override
            public void onFollowChanged(boolean followStatus, boolean success) {
                // Failed follow changes are ignored. On success, the dialog and the followed flag
                // are updated. A FollowEvent is posted only in audience mode when viewerId equals
                // userId. A newly followed state also asks OpenPushSettingDialogActivity to run
                // its check.
                if (success) {
                    setFollowed(followStatus);
                    followed = followStatus;
                    if (!UserCardManager.this.anchorMode
                            && UserCardManager.this.viewerId == UserCardManager.this.userId) {
                        //关注状态改变
                        FollowEvent followEvent = new FollowEvent();
                        followEvent.setFollow(followStatus);
                        followEvent.setEventCode(100);
                        followEvent.setUid(UserCardManager.this.userId);
                        followEvent.setNeedRefresh(true);
                        followEvent.setContentType(FollowEvent.ContentTypes.ContentTypeFollow);
                        EventBusHelper.post(followEvent);
                    }
                    if (followStatus) {
                        OpenPushSettingDialogActivity.checkAndShow(UserCardManager.this.context);
                    }
                }
            }

            @Override
            public String getRequestPage() {
                return UserCardManager.this.requestPage;
            }

            @Override
            public void onFollowSuccess(boolean followStatus) {

            }
        };


        dialogListener = new UserCardDialog.CardActionListener() {
            @Override
            public void onForbidClick() {
                // Nothing is sent until the profile has loaded, because the nickname comes from
                // userInfo. The forbidden and manager flags are passed as they stand at click
                // time.
                if (UserCardManager.this.listener != null && userInfo != null) {
                    UserCardManager.this.listener.onSendMessage(userInfo.getNickname(), UserCardManager.this.userId,
                            UserCardManager.this.anchorMode, forbidden, manager);
                }
            }

            @Override
            public void onMainPagerClick() {
                // In anchor mode the button just closes the card. In audience mode manage() wins
                // over mute(). Only when the listener offers neither does the click open the
                // user's profile page through its scheme URL and close the card.
                if (UserCardManager.this.anchorMode) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    EventTracker.onEvent(AppManager.getInstance().getContext(), "click_usercard_anchor_close");
                } else {
                    if (UserCardManager.this.listener != null && UserCardManager.this.listener.canManage()) {
                        UserCardManager.this.listener.manage();
                    } else if (UserCardManager.this.listener != null && UserCardManager.this.listener.canMute()) {
                        UserCardManager.this.listener.mute();
                    } else {
                        PageRouter.openScheme(UserCardManager.this.context,
                                SchemeUrls.getUserInfoSlidSchemeUrl(UserCardManager.this.userId, true));
                        EventTracker.onEvent(AppManager.getInstance().getContext(), "click_usercard_homepage");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onCloseClick() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (!UserCardManager.this.anchorMode) {
                    EventTracker.onEvent(AppManager.getInstance().getContext(), "click_usercard_audience_close");
                }
            }

            @Override
            public void onReportClick() {
                try {
                    ReportUtils.reportUser(UserCardManager.this.context, UserCardManager.this.userId, roomId);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onMessageClick() {
                // Without a listener the click does nothing and the card stays open; otherwise
                // onReport runs and the card is closed.
                if (UserCardManager.this.listener != null) {
                    UserCardManager.this.listener.onReport();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFollowClick(AttentionButton followButton, boolean followStatus) {
                if (UserCardManager.this.listener != null) {
                    UserCardManager.this.listener.onFollowToggle(followButton, followStatus);
                }
            }

            @Override
            public void onAvatarClick() {
                if (UserCardManager.this.listener != null) {
                    UserCardManager.this.listener.onGift();
                }
            }

            @Override
            public void onIdentificationClick() {
                if (UserCardManager.this.listener != null) {
                    UserCardManager.this.listener.onAtClick();
                }
            }

            @Override
            public void onIdentificationLoginClick() {
                if (UserCardManager.this.listener != null) {
                    UserCardManager.this.listener.onAvatarClick();
                }
            }
        };

        dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetState();
            }
        };

        loadUserInfo(needInputNotificationModule);
    }

    private void checkForbidden() {
        // Skipped for room ids of zero or less. forbidden is stored from every response that
        // carries data. The forbid button is switched to the forbid text only when, at response
        // time, the viewer is a manager, the card is in audience mode and a card exists.
        if (roomId <= 0) {
            return;
        }
        ApiRequests.getInstance().getForbidStatus(roomId, userId, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleForbid((ResponseIsForbid) o);
            }

            public void handleForbid(ResponseIsForbid responseIsForbid) {
                if (responseIsForbid == null) {
                    return;
                }
                if (responseIsForbid.getData() == null) {
                    return;
                }
                forbidden = responseIsForbid.getData().isForbid();

                if (manager && !anchorMode && dialog != null) {
                    dialog.setForbidVisibility(View.VISIBLE);

                    dialog.setForbidText(ResourceUtils.getString(R.string.forbid_user));

                }
            }

            @Override
            public void failure(Throwable e) {
                AppLog.logLiveCommonThrowable("RoomUserCardSingleton", "检查禁言失败", e);
            }
        });
    }

    private void loadUserInfo(final boolean needInputNotificationModule) {
        // Shows a loading dialog, which is hidden on success and failure alike. A null response or
        // missing data leaves no card. Otherwise showCard must run before bindUserInfo, because
        // bindUserInfo returns early while dialog is null.
        if (userId == 0) {
            return;
        }
        showLoading();
        ApiRequests.getInstance().getUserProfile(userId, viewerId, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleUserInfo((ResponseUser) o);
            }

            public void handleUserInfo(ResponseUser responseUser) {
                hideLoading();
                if (responseUser == null) {
                    return;
                }
                if (responseUser.getData() == null) {
                    return;
                }
                userInfo = responseUser.getData();
                showCard(needInputNotificationModule);
                bindUserInfo(userInfo);
            }

            @Override
            public void failure(Throwable e) {
                hideLoading();
            }
        });
    }

    private void showCard(boolean needInputNotificationModule) {
        if (context == null) {
            AppLog.logLiveCommon(TAG, "mContext is null");
            return;
        }
        createCardDialog(needInputNotificationModule);
        bindDialogButtons();
    }

    private void createCardDialog(boolean needInputNotificationModule) {
        // Noble users get the noble layout and its decorations; everyone else gets the base card.
        if (userInfo.isNobleUser()) {
            dialog = new NobleCardDialog(context, needInputNotificationModule);
        } else {
            dialog = new UserCardDialog(context, needInputNotificationModule);
        }
    }

    private void bindDialogButtons() {
        // self compares the card's user with the logged-in uid, not with viewerId. In anchor mode,
        // the forbid and manager lookups start here; the forbid button is hidden for self and
        // otherwise starts with the manager text. In audience mode, a card for oneself loses the
        // main page, message, follow and report controls. Cards for others get a main page button
        // and, when userId differs from viewerId, a manager status lookup.
        boolean self = userId == ServiceLocator.getInstance().getAccountService().getLoginUid();
        if (anchorMode) {
            dialog.setMainPagerVisibility(View.GONE)
                    .setBottomLineVisibility(View.INVISIBLE)
                    .setCloseVisible(true);
            checkForbidden();
            loadRoomManagerStatus();
            if (self) {
                dialog.setMsgAndFollowVisible(false)
                        .setReportVisibility(View.GONE)
                        .setForbidVisibility(View.GONE);
            } else {
                dialog.setForbidVisibility(View.VISIBLE);
                dialog.setForbidText(ResourceUtils.getString(R.string.common_manager));
            }
        } else {
            if (self) {
                dialog.setMainPagerVisibility(View.GONE)
                        .setBottomLineVisibility(View.INVISIBLE)
                        .setCloseVisible(true)
                        .setMsgAndFollowVisible(false)
                        .setReportVisibility(View.GONE);
            } else {
                dialog.setMainPagerText(ResourceUtils.getString(R.string.common_main_pager)).setCloseVisible(true);
                if (userId != viewerId) {
                    loadManagerStatus();
                }
            }
        }

        // Runs after the mode-specific setup, so a listener that can manage or mute hides the main
        // page button in either mode.
        hideFollowButtonIfNeeded();

        dialog.updateFollow(userId, followListener);
        dialog.setListener(dialogListener);
        // The dismiss listener is attached here, so only cards created through this path reset the
        // singleton when closed.
        dialog.setOnDismissListener(dismissListener);
        refreshDialog();
    }

    private void hideFollowButtonIfNeeded() {
        boolean manageOrMuteAvailable = listener != null && (listener.canManage() || listener.canMute());
        if (manageOrMuteAvailable) {
            dialog.setMainPagerVisibility(View.GONE);
        }
    }

    private void bindUserInfo(DataLogin data) {
        if (data == null || dialog == null) {
            return;
        }
        String imgUrl = data.getAvatar();
        dialog.setUserData(data);
        int isVip = data.getIsVip();
        // VIP auth text is shown only when isVip is exactly 1 and the vip info is non-empty; the
        // label is the vip_auth string followed by that info.
        if (1 == isVip && !TextUtils.isEmpty(data.getVipInfo())) {
            dialog.setAuthInfo(true, ResourceUtils.getString(R.string.vip_auth) + data.getVipInfo());
        } else {
            dialog.setAuthInfo(false, null);
        }

        String intro = TextUtils.isEmpty(data.getIntroduction())
                ? ResourceUtils.getString(R.string.other_user_desc_default)
                : data.getIntroduction();

        dialog.setNickname(data.getNickname(), data.getRemarkName())
                .setIntro(intro);

        dialog.setUserIdentification(data);

        DataStaticUserInfo statisticInfo = data.getStatisticInfo();
        if (statisticInfo != null) {
            // Counts are narrowed to int before formatting, so values beyond the int range wrap
            // around.
            dialog.setCounts(NumberFormatUtils.formatCount((int) statisticInfo.getConcernNumber()),
                    NumberFormatUtils.formatCount((int) statisticInfo.getFollowerNumber()),
                    NumberFormatUtils.formatCount((int) statisticInfo.getDiamondNumber()));
        }
        // showForLevel is the call that makes the card visible; honours are set after it.
        dialog.showForLevel(data.getLevel());
        dialog.setUserHonors(data.getUserHonorRespList());
    }

    private void refreshDialog() {
        if (dialog != null) {
            dialog.refreshFollow();
        }
    }

    private void setFollowed(boolean followed) {
        if (dialog != null) {
            dialog.setFollowed(followed);
        }
    }


    private void loadManagerStatus() {
        ApiRequests.getInstance().getManagerStatus(roomId, viewerId, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleManagerStatus((ResponseIsManager) o);
            }

            public void handleManagerStatus(ResponseIsManager managerStatus) {
                // Null or unsuccessful responses are ignored. Only a positive answer changes
                // state: it starts the forbid check and sets manager to true. A negative answer
                // never clears a manager flag set earlier.
                if (managerStatus == null || !managerStatus.isSuccess()) {
                    return;
                }
                DataIsManager data = managerStatus.getData();
                if (data != null && data.isManager()) {
                    checkForbidden();
                    manager = data.isManager();
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    private void loadRoomManagerStatus() {
        ApiRequests.getInstance().getManagerStatusByRoom(roomId, viewerId, userId, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleManagerStatus((ResponseIsManager) o);
            }

            public void handleManagerStatus(ResponseIsManager managerStatus) {
                // Works like loadManagerStatus but queries by room, viewer and card user, and does
                // not start a forbid check.
                if (managerStatus == null || !managerStatus.isSuccess()) {
                    return;
                }
                DataIsManager data = managerStatus.getData();
                if (data != null && data.isManager()) {
                    manager = data.isManager();
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    public void refreshManagerStatus(boolean isManager) {
        updateManagerStatus(userId, isManager);
    }

    /**
     * Applies only when the id matches the card's user. It updates the flag read by later forbid
     * responses and button clicks without redrawing the card.
     */
    public void updateManagerStatus(long userId, boolean isManager) {
        if (this.userId == userId) {
            this.manager = isManager;
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    private void resetState() {
        // Called from dismissListener. userId 0 and a null dialog turn dismissDialog, dismissCard
        // and hideAttentionButton into no-ops until the next show. anchorMode, viewerId, roomId,
        // requestPage and userInfo are left as they are, to be overwritten by the next show or
        // profile load.
        AppLog.logVisitPath("RoomUserCardSingleton onDestory");
        userId = 0;
        manager = false;
        followed = false;
        forbidden = false;
        context = null;
        dialog = null;
        dialogListener = null;
        followListener = null;
        listener = null;
    }

    public void hideAttentionButton() {
        if (dialog != null) {
            dialog.setMainPagerVisibility(View.GONE);
        }
    }

    public void dismissCard() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * 展示对话框.
     */
    private void showLoading() {
        // Any earlier loading dialog is closed first, so at most one is held. A context is needed,
        // and a failure to show is only printed.
        hideLoading();
        if (context != null) {
            loadingDialog = new LoadingDialog(context);
            try {
                loadingDialog.showWithMessage(context.getString(R.string.common_loading));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 隐藏对话框.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }

    }

    /**
     * INSTANCE is created when getInstance first touches this holder class, giving one
     * process-wide UserCardManager.
     */
    private static final class SingletonHolder {
        public static final UserCardManager INSTANCE = new UserCardManager();
    }

    /**
     * Callbacks supplied by the room for each show. The card's button handlers forward to them as
     * wired in show, and canManage/canMute also decide the main page button's visibility and click
     * action.
     */
    public interface UserCardListener {
        void onFollowToggle(AttentionButton mFollowButton, boolean followStatus);

        void onSendMessage(String nickname, long userId, boolean anchorMode, boolean forbidden, boolean manager);

        boolean canManage();

        void manage();

        boolean canMute();

        void mute();

        void onReport();

        void onGift();

        void onAtClick();

        void onAvatarClick();

    }
}
