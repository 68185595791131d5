/*
 * Implements ShareNavigator for the live app by turning room, end-of-live, video, novel, profile
 * and generic share requests into ShareInfo and ShareStyle pairs, then handing them to ShareHelper
 * or ShareToolManager. Many live-room paths first fetch Weibo and other-platform templates through
 * ShareHelper.requestSinaShareInfo and build the ShareInfo inside that callback, so the share
 * happens after the request answers, not when the method returns. Platform numbers 1 to 5 from
 * getShareItems drive the branching, and shareItem and shareVideo check that WeChat is installed
 * before sharing to channels 2 and 3. For the host start-live flow, shareLiveCallback chooses
 * between a countdown, an automatic Weibo post through shareLiveHost, and the third-party share
 * page, and reports back through HostActivityCallback. The overrides at the end only forward to
 * the methods above them.
 */
package com.solrino.live.app.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareDetailContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.data.DataSinaShareContent;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.CreateLiveShareLayout;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareItem;
import com.solrino.base.share.ShareStyle;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.HostActivityCallback;
import com.solrino.base.user.ShareNavigator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.ShareDialog;
import com.solrino.live.R;
import com.solrino.live.comment.AutoSendWeiboManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.core.LiveRoomPresenter;
import com.solrino.live.share.TalkerCreateLiveShareLayout;
import com.solrino.live.app.share.ShareToolManager;
import com.solrino.live.thirdplatform.share.ShareHelper;
import com.solrino.live.thirdplatform.share.ShareManager;
import com.solrino.live.thirdplatform.share.SinaShareInfoCallback;
import com.solrino.live.thirdplatform.share.WxApiHolder;
import com.solrino.live.thirdplatform.share.bean.ShareUserInfo;
import com.solrino.live.thirdplatform.share.sso.SsoAppChecker;
import com.solrino.live.thirdplatform.share.share.social.SocialShareDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every ShareNavigator entry point, and its only field is the log tag, so calls share
 * no mutable state.
 */
public class TalkerShareService implements ShareNavigator {

    /**
     * Tag passed to AppLog.logLiveCommon for the host start-live share trace.
     */
    private static final String TAG = "TalkerShareService";

    /**
     * Shares a screen-recorded clip of a live room. ShareHelper builds the video payload from the
     * room and the clip, and the style uses the screen-record title with channel two and channel
     * three both set to 4.
     */
    @Override
    public void shareLiveVideo(Context context, String sourcePage, DataLiveRoomInfo dataLiveRoomInfo, DataVideoShare shareContent) {
        ShareInfo shareInfo = ShareHelper.buildLiveRoomVideoShareInfo(dataLiveRoomInfo, shareContent, sourcePage);
        ShareStyle shareStyle = ShareStyle.ShareStyleBuilder.create()
                .setTitleText(ResourceUtils.getString(R.string.title_share_screen_record)).setChannelTwo(4).setChannelThree(4).build();
        // The builder may return null, and in that case no panel is shown.
        if (shareInfo != null) {
            ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
        }

    }

    /**
     * Fetches the Weibo and other-platform templates for the room, then opens the share panel from
     * the callback, so nothing appears until that request answers.
     */
    @Override
    public void shareLiveFlag(Context context, String sourcePage, boolean liveDark, DataLiveRoomInfo roomInfo, int channelOneType) {
        ShareHelper.requestSinaShareInfo(roomInfo, sourcePage, new SinaShareInfoCallback() {
            @Override
            public void onGetSinaShareInfo(DataShareDetailContent dataShareDetailContent) {
                DataShareContent weiBoContent = dataShareDetailContent.getWeiboTemplate();
                DataShareContent otherContent = dataShareDetailContent.getOtherTemplate();
                // Arguments go in two groups of four, with the other-platform template first and
                // the Weibo template second, followed by channelOneType.
                ShareInfo shareInfo = ShareHelper.buildLiveRoomShareInfo(roomInfo, sourcePage,
                        otherContent.getTitle(), otherContent.getCopywriter(), otherContent.getThumbImgPicUrl(), otherContent.getUrl(),
                        weiBoContent.getTitle(), weiBoContent.getCopywriter(), weiBoContent.getThumbImgPicUrl(), weiBoContent.getUrl(), channelOneType);
                // Animation type is the inverse of liveDark: liveDark false gives 1 and true gives
                // 0. The panel uses one row, gravity 1, channel two set to 5 and no padding.
                ShareStyle shareStyle = ShareStyle.ShareStyleBuilder.create().setAnimationType(!liveDark ? 1 : 0).setRowCount(1).setGravity(1).setChannelTwo(5).setPadding(0).build();
                ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
            }
        });
    }

    /**
     * Builds the room's ShareInfo and passes only its report bean to
     * ShareToolManager.jumpToReport. A null ShareInfo ends the call without any message.
     */
    @Override
    public void shareLive(Context context, String sourcePage, DataLiveRoomInfo roomInfo, int requestCode) {
        ShareInfo shareInfo = ShareHelper.buildRoomShareInfo(roomInfo, sourcePage);
        if (shareInfo != null) {
            ShareToolManager.getInstance().jumpToReport(context, shareInfo.getReportBean());
        }
    }

    /**
     * Requests the room's share templates and, when they arrive, shares with them through
     * sendRoomShare. sourcePage is used only for that request.
     */
    @Override
    public void shareLiveInfo(Context context, String sourcePage, DataLiveRoomInfo dataRoomInfo, int typeLlPanel) {
        ShareHelper.requestSinaShareInfo(dataRoomInfo, sourcePage, dataShareDetailContent -> sendRoomShare(dataRoomInfo, typeLlPanel, context, dataShareDetailContent));
    }

    /**
     * Builds the live-room payload from both templates with the source page fixed to
     * Android_RoomFragment, then shares it through ShareHelper.share, which takes no ShareStyle.
     */
    private static void sendRoomShare(DataLiveRoomInfo dataRoomInfo, int typeLlPanel, Context context, DataShareDetailContent dataShareDetailContent) {
        DataShareContent weiBoContent = dataShareDetailContent.getWeiboTemplate();
        DataShareContent otherContent = dataShareDetailContent.getOtherTemplate();
        ShareHelper.share(context,
                ShareHelper.buildLiveRoomShareInfo(dataRoomInfo, "Android_RoomFragment",
                        otherContent.getTitle(), otherContent.getCopywriter(), otherContent.getThumbImgPicUrl(), otherContent.getUrl(),
                        weiBoContent.getTitle(), weiBoContent.getCopywriter(), weiBoContent.getThumbImgPicUrl(), weiBoContent.getUrl(), typeLlPanel));
    }

    /**
     * Returns a new list on each call, holding platforms 1 to 5 in display order. These numbers
     * are the channel values that shareItem, shareVideo and sendEndLiveShare branch on.
     */
    @Override
    public List<ShareItem> getShareItems(Context context) {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(1, R.string.social_share_weibo, R.drawable.selector_share_weibo));
        items.add(new ShareItem(2, R.string.social_share_wechat, R.drawable.selector_share_weixin));
        items.add(new ShareItem(3, R.string.social_share_wechat_timeline, R.drawable.selector_share_friends));
        items.add(new ShareItem(4, R.string.social_share_qq, R.drawable.selector_share_qq));
        items.add(new ShareItem(5, R.string.social_share_qq_zone, R.drawable.selector_share_space));
        return items;
    }

    /**
     * Checks the end-of-live data and its room before any request, because the room is what
     * requestSinaShareInfo needs. shareItem must be non-null, and its platform is read now so the
     * callback only carries an int.
     */
    @Override
    public void shareEndLive(String eventPage, Activity activity, ShareItem shareItem, DataEndLive liveEndShareBean, boolean liveDark, int endType) {
        if (null == liveEndShareBean || null == liveEndShareBean.getRoomResp()) {
            return;
        }
        int shareChannel = shareItem.getPlatform();
        ShareHelper.requestSinaShareInfo(liveEndShareBean.getRoomResp(), eventPage, dataShareDetailContent -> sendEndLiveShare(activity, shareChannel, liveEndShareBean, liveDark, eventPage, endType, dataShareDetailContent));
    }


    /**
     * Runs in the template callback, so the activity is checked here, after the request has
     * returned, rather than up front.
     */
    private static void sendEndLiveShare(Activity activity, int shareChannel, DataEndLive liveEndShareBean, boolean liveDark, String eventPage, int endType, DataShareDetailContent dataShareDetailContent) {
        if (activity == null) {
            return;
        }
        DataShareContent weiBoContent = dataShareDetailContent.getWeiboTemplate();
        DataShareContent otherContent = dataShareDetailContent.getOtherTemplate();
        ShareInfo shareInfo = ShareHelper.buildLiveEndShareInfo(shareChannel, liveEndShareBean, liveDark, eventPage,
                otherContent.getTitle(), otherContent.getThumbImgPicUrl(), otherContent.getCopywriter(), otherContent.getUrl(),
                weiBoContent.getTitle(), weiBoContent.getThumbImgPicUrl(), weiBoContent.getCopywriter(), weiBoContent.getUrl(), endType);
        // Platform 2 goes to ShareToolManager.shareToWechatFriends. Every other platform, Weibo
        // included, goes through shareWeb.
        if (shareChannel == 2) {
            ShareToolManager.getInstance().shareToWechatFriends(activity, shareInfo);
        } else {
            ShareToolManager.getInstance().shareWeb(activity, shareInfo);
        }
    }

    /**
     * For platform 1, fetches the Weibo copy for id from the API and builds the payload from it.
     * Other platforms build the payload at once from url and desContent. Both paths end in
     * shareInfo, which shares as an image.
     */
    @Override
    public void shareItem(Activity activity, String eventPage, ShareItem shareItem, long id, String url, String desContent, int requestCode) {
        int shareChannel = shareItem.getPlatform();
        if (shareChannel == 1) {
            ApiRequests.getInstance().getSinaShareContent(id, eventPage, new ResponseCallback() {
                @Override
                public void completed(Object object) {
                    // The response object is cast without a check, so anything other than a
                    // ResponseSinaShareContent would throw ClassCastException here.
                    onSinaShareContent((ResponseSinaShareContent) object);
                }

                public void onSinaShareContent(ResponseSinaShareContent response) {
                    // A null response or missing data ends the flow without a message. Only a
                    // network failure shows a toast.
                    if (response == null || response.getData() == null) {
                        return;
                    }
                    DataSinaShareContent shareContent = response.getData();
                    // Uses channel 1 with the URL argument fixed to "1". The Weibo copywriter goes
                    // into setThumbnail, desContent goes into setUrlQq, requestCode becomes the
                    // share type and the log page is "1".
                    ShareInfo shareInfo = ShareInfo.ShareInfoBuilder.create(1, "1", eventPage, id)
                            .setUrlQq(desContent)
                            .setThumbnail(shareContent.getCopyWriter()).setShareType(requestCode).setLogPage("1").build();
                    shareInfo(activity, shareInfo);
                }

                @Override
                public void failure(Throwable e) {
                    // A failed request shows the share-failed toast, and nothing is shared.
                    ToastUtils.show(activity.getString(R.string.share_fail));
                }
            });
        } else {
            // WeChat chat (2) and timeline (3) need the client. Without it, a toast is shown and
            // no payload is built.
            if ((shareChannel == 2 || shareChannel == 3)
                    && !isWeixinInstalled(activity)) {
                ToastUtils.show(activity.getString(R.string.uninstall_wechat_client));
                return;
            }
            // Remaining platforms, and WeChat when installed, share with the caller's url, using
            // the same share type and log page as the Weibo branch.
            shareInfo(activity, ShareInfo.ShareInfoBuilder.create(shareChannel, url, eventPage, id)
                    .setUrlQq(desContent).setShareType(requestCode).setLogPage("1").build());
        }
    }

    /**
     * Shares a video with the source page fixed to Android_RedPacketShareFragment. roomInfo must
     * be non-null, because its room id keys every payload built here.
     */
    @Override
    public void shareVideo(Activity activity, String eventPage, ShareItem shareItem, DataVideoShare shareContent,
                               String shareDesc, DataLiveRoomInfo roomInfo) {
        int shareChannel = shareItem.getPlatform();
        // Channel numbers follow getShareItems: 1 Weibo, 2 WeChat, 3 WeChat timeline, 4 QQ, 5
        // QQ zone.
        if (shareChannel == 1) {
            // Weibo gets a text share carrying the video's Weibo copywriter.
            ShareInfo shareInfo = ShareInfo.ShareInfoBuilder.create(1, "1", "Android_RedPacketShareFragment", roomInfo.getRoomId())
                    .setThumbnail(shareContent.getWeiboCopywriter()).build();
            ShareToolManager.getInstance().shareText(activity, shareInfo);
        } else if (shareChannel == 2 || shareChannel == 3) {
            // A missing WeChat client returns before the final share, so channels 2 and 3 share
            // only when the client is installed.
            if (!isWeixinInstalled(activity)) {
                ToastUtils.show(activity.getString(R.string.uninstall_wechat_client));
                return;
            }
        }
        // Built with the caller's platform, the URL argument "1", and shareDesc as the QQ URL
        // field.
        shareInfo(activity, ShareInfo.ShareInfoBuilder.create(shareChannel, "1", "Android_RedPacketShareFragment", roomInfo.getRoomId())
                .setUrlQq(shareDesc).build());
    }

    /**
     * Forwards activity results to ShareToolManager. shareActivityResult sends them to
     * ShareManager's SSO handler instead.
     */
    @Override
    public void onShareResult(int requestCode, int resultCode, Intent data) {
        ShareToolManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a new TalkerCreateLiveShareLayout on each call.
     */
    @Override
    public CreateLiveShareLayout getLiveShareLayout(Context context) {
        return new TalkerCreateLiveShareLayout(context);
    }

    /**
     * Decides how the host shares after entering the chat room, with six cases built from three
     * tests: immediate start, Weibo chosen (index 1) and Weibo login. Only two cases avoid the
     * third-party page: immediate start with Weibo login shows the countdown, and a preview room
     * with Weibo login posts automatically through shareLiveHost.
     */
    @Override
    public void shareLiveCallback(Context context, String sourcePage, DataLiveRoomInfo data, int index, HostActivityCallback callback, int typeLlPanel) {
        // Null room data ends the call before any logging or callback.
        if (data == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "主播尝试在进入chatRoom成功后分享直播间，直播间是否是立即开播的：" + data.isImmeStart() + "; isWeiboLogin:" + ServiceLocator.getInstance().getAccountService().isWeiboLogin());

        if (data.isImmeStart()) {
            if (index == 1) {
                // Example: an immediate start with index 1 while logged in with Weibo shares
                // nothing here. Only the countdown runs, and a null callback makes the call do
                // nothing at all.
                if (ServiceLocator.getInstance().getAccountService().isWeiboLogin()) {
                    // 微博login，直接开播
                    AppLog.logLiveCommon(TAG, "情况1：立即开播，选择微博分享，微博登录");

                    if (callback != null) {
                        callback.showCountDownAnim();
                    }
                } else {
                    // 立即开播，选择微博分享，非微博登录，跳转三方平台分享微博
                    AppLog.logLiveCommon(TAG, "情况2：立即开播，选择微博分享，非微博登录");
                    // Not logged in with Weibo, so the Weibo share is opened through
                    // shareToThirdParty.
                    shareToThirdParty(sourcePage, callback, index, data, typeLlPanel);
                }
            } else {
                // Any index other than 1 goes straight to the third-party page, whatever the login
                // state.
                AppLog.logLiveCommon(TAG, "情况3：立即开播，选择其他分享：" + index);
                // 直接进行其他平台分享
                shareToThirdParty(sourcePage, callback, index, data, typeLlPanel);
            }
        } else {
            // Preview room: the Weibo choice again splits on login.
            if (index == 1) {
                if (ServiceLocator.getInstance().getAccountService().isWeiboLogin()) {
                    // A logged-in preview room posts to Weibo without showing the share page.
                    // shareLiveHost itself falls back to the share page if no SSO token is stored.
                    AppLog.logLiveCommon(TAG, "情况4：预告直播间，微博登录，调用发微博接口发微博");
                    // 预开播，微博login，微博自动分享
                    shareLiveHost(context, sourcePage, data, callback, typeLlPanel);
                } else {
                    AppLog.logLiveCommon(TAG, "情况5：预告直播间，非微博登录，跳转微博客户端分享");
                    // 预开播，非微博login，跳转三方平台分享微博
                    shareToThirdParty(sourcePage, callback, index, data, typeLlPanel);
                }
            } else {
                AppLog.logLiveCommon(TAG, "情况6：预告直播间，选择其他平台：" + index);
                shareToThirdParty(sourcePage, callback, index, data, typeLlPanel);
            }
        }
    }

    /**
     * Builds a screenshot share dialog for the room, and dataRoomInfo must be non-null. The
     * watermark is shown unless shareByWeixin is true, and the dismiss listener is set only when
     * one is given.
     */
    @Override
    public Dialog createLiveShareDialog(Activity activity, DataLiveRoomInfo dataRoomInfo, int typeLlPanel, boolean shareByWeixin, DialogInterface.OnDismissListener onDismissListener) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // The screenshot target is the room id with a second argument of 0, and typeLlPanel is
        // recorded as the dialog source.
        shareDialog.setScreenshotTarget(dataRoomInfo.getRoomId(), 0).setSource(typeLlPanel);
        if (onDismissListener != null) {
            shareDialog.setOnDismissListener(onDismissListener);
        }
        shareDialog.setShowWatermark(!shareByWeixin);
        return shareDialog;
    }

    /**
     * Shares the payload as an image through ShareToolManager. shareItem, shareVideo and
     * share(Context, ShareInfo) all end here.
     */
    @Override
    public void shareInfo(Activity activity, ShareInfo shareInfo) {
        ShareToolManager.getInstance().shareImage(activity, shareInfo);
    }

    /**
     * Creates a WeChat API handle from the context and the configured app id on each call, then
     * asks it whether the client is installed.
     */
    @Override
    public boolean isWeixinInstalled(Context context) {
        return WxApiHolder.createWxApi(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled();
    }

    /**
     * Returns the open id of the stored SSO user, not a title. An empty string means there is no
     * stored user or no token.
     */
    @Override
    public String getShareTitle() {
        ShareUserInfo shareUserInfo = SsoAppChecker.getUserInfo(AppManager.getInstance().getContext());
        if (shareUserInfo != null && shareUserInfo.getToken() != null) {
            return shareUserInfo.getToken().getOpenId();
        }
        return "";
    }

    /**
     * Posts the room to Weibo automatically with the stored SSO open id and token. Ends early if
     * the callback is missing or its UI is detached, because the results report back through it.
     * With no stored token, opens the Weibo share page (index 1) instead.
     */
    @Override
    public void shareLiveHost(Context context, String eventPage, DataLiveRoomInfo data, HostActivityCallback callback, int typeLlPanel) {
        if (callback == null || callback.isUIDetach()) {
            return;
        }

        ShareUserInfo shareUserInfo = SsoAppChecker.getUserInfo(AppManager.getInstance().getContext());
        if (shareUserInfo != null && shareUserInfo.getToken() != null) {
            AppLog.logLiveCommon(TAG, "立刻开启直播成功，调用发表微博");
            // The anonymous callback keeps a reference to callback, so most outcomes below resume
            // the start-live flow through updateHostChooseShareType(0).
            AutoSendWeiboManager.getInstance().sendWeibo(context, data.getRoomId(), shareUserInfo.getToken().getOpenId(),
                    shareUserInfo.getToken().getToken(), eventPage, new AutoSendWeiboManager.Callback2() {
                        @Override
                        public void onSuccess() {
                            AppLog.logLiveCommon(TAG, "立即开播，发表微博成功");
                            callback.updateHostChooseShareType(0);
                        }

                        @Override
                        public void onErrorCode(int errorCode, boolean firstAttempt) {
                            // Error 5216 is handled in two steps. On the first attempt, only a
                            // toast asks for authorization and the callback is not updated. On a
                            // later attempt, it moves on like any other error code.
                            if (5216 == errorCode) {
                                if (firstAttempt) {
                                    ToastUtils.show(ResourceUtils.getString(R.string.sync_weibo_failure_need_auth));
                                    AppLog.logLiveCommon(TAG, "立即开播，发表微博第一次失败 5216，提醒授权");
                                } else {
                                    AppLog.logLiveCommon(TAG, "立即开播，发表微博第二次失败 5216");
                                    callback.updateHostChooseShareType(0);
                                }
                            } else {
                                AppLog.logLiveCommon(TAG, "立即开播 其他错误码，进入直播间；errorCode:" + errorCode);
                                callback.updateHostChooseShareType(0);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            // An authorization failure also moves on with share type 0 instead of
                            // stopping the start-live flow.
                            AppLog.logLiveCommon(TAG, "立即开播，授权失败跳转直播间");
                            callback.updateHostChooseShareType(0);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            // A null throwable logs "!" instead of calling getLocalizedMessage on
                            // null.
                            AppLog.logLiveCommon(TAG, "发布微博异常：" + (null == throwable ? "!" : throwable.getLocalizedMessage()));
                            callback.updateHostChooseShareType(0);
                        }
                    });
        } else {
            // 跳转分享页
            shareToThirdParty(eventPage, callback, 1, data, typeLlPanel);
        }
    }

    /**
     * Clears the authorized SSO user stored for the app context; release() forwards here.
     */
    @Override
    public void reset() {
        SsoAppChecker.clearAuthorizedUser(AppManager.getInstance().getContext());
    }

    /**
     * Passes activity results to ShareManager's SSO result handler.
     */
    @Override
    public void shareActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        ShareManager.handleSsoResult(context, requestCode, resultCode, data);
    }

    /**
     * Shares a novel. directShare only changes spacing (1 versus 0), while logout picks both the
     * jump type and the log page. Example: logout true gives jump type 23 and log page "4", and
     * false gives 8 and "3". With null data, no ShareInfo is built and nothing is shown.
     */
    @Override
    public void shareNovel(Context context, String eventPage, long novelId, DataNovelDetailWithUserInfo data, DataShareContent dataShareContent, DataShareContent appContentBean, boolean directShare, boolean logout) {
        ShareStyle shareStyle;
        if (directShare) {
            shareStyle = ShareStyle.ShareStyleBuilder.create().setPadding(0).setAnimationType(0).setSpacing(1).build();
        } else {
            shareStyle = ShareStyle.ShareStyleBuilder.create().setPadding(0).setAnimationType(0).setSpacing(0).build();
        }
        int jumpType = logout ? 23 : 8;
        String logPage = logout ? "4" : "3";
        ShareInfo shareInfo = null;
        if (data != null) {
            long extId = data.getUid();
            long sourceId = data.getNovelId();
            // The short link carries the jump type and novelId. The data's uid and novel id go in
            // as the ext and source ids, next to the literal arguments 8L and 0L.
            shareInfo = ShareHelper.buildShareInfo(eventPage, dataShareContent, appContentBean,
                    logPage, novelId, new DataShorLinkBean(jumpType, novelId), 8L, extId, sourceId, 0L);
        }
        if (shareInfo != null) {
            ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
        }
    }

    /**
     * Shares a profile-visit payload built from the login response, passing eventPage to the
     * builder twice. With directShare true the style stays null, so shareWithOptions gets no
     * style; otherwise animation type and orientation are both 0.
     */
    @Override
    public void shareContentLogin(Context context, String eventPage, DataShareContent dataShareContent, DataShareContent appContentBean, boolean directShare, DataLogin loginResp, String logPage) {
        ShareInfo shareInfo = ShareHelper.buildProfileVisitShareInfo(eventPage, dataShareContent, appContentBean, eventPage, loginResp);
        ShareStyle shareStyle = null;
        if (!directShare) {
            shareStyle = ShareStyle.ShareStyleBuilder.create().setAnimationType(0).setOrientation(0).build();
        }
        if (shareInfo != null) {
            ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
        }
    }

    @Override
    public void sharePersonal(BaseActivity activity, boolean fromNovel, DataPersonShareContent data, DataLogin loginResp, String tabType, String logType) {
        // A null activity is ignored; otherwise the social share dialog fragment is shown on it.
        if (activity != null) {
            SocialShareDialogFragment.show(activity, data, loginResp, tabType, logType);
        }
    }

    /**
     * Builds a replay payload for the live id and uid with the source page fixed to
     * Android_MaterialVideoActivity, and shares it with animation type 0.
     */
    @Override
    public void shareVideoSimple(Context context, long liveId, long uid, DataVideoShare shareContent, String eventPage) {
        ShareHelper.shareWithOptions(context, ShareHelper.buildVideoReplayShareInfo(liveId, uid, shareContent, "Android_MaterialVideoActivity"),
                ShareStyle.ShareStyleBuilder.create().setAnimationType(0).build());
    }

    /**
     * Uses a source page fixed to Android_HomeVideosFragment, with icon size and padding set to 0.
     * typeDialogUser goes into the link payload.
     */
    @Override
    public void shareVideoType(Context context, long videoId, long uid, DataVideoShare shareContent, String eventPage, int typeDialogUser) {
        ShareHelper.shareWithOptions(context, ShareHelper.buildVideoShareInfoWithLink(videoId, uid, shareContent, "Android_HomeVideosFragment", typeDialogUser),
                ShareStyle.ShareStyleBuilder.create().setAnimationType(0).setIconSize(0).setPadding(0).build());
    }

    /**
     * Works like shareVideoType but keeps the caller's eventPage. Animation type is 1 when
     * onlyShowSinaWeibo is true and 0 otherwise.
     */
    @Override
    public void shareVideoTypeFlag(Context context, long videoId, long uid, DataVideoShare shareContent, String eventPage, int typeDialogUser, boolean onlyShowSinaWeibo) {
        ShareHelper.shareWithOptions(context, ShareHelper.buildVideoShareInfoWithLink(videoId, uid, shareContent, eventPage, typeDialogUser),
                ShareStyle.ShareStyleBuilder.create().setAnimationType(onlyShowSinaWeibo ? 1 : 0).setIconSize(0).setPadding(0).build());
    }

    /**
     * shareInfo is dereferenced without a check, so buildDataShareInfo must return non-null here.
     * Animation type 0 is set only when a report bean exists; otherwise the builder default stays.
     */
    @Override
    public void shareStyleSimple(Context context, long id, long itemId, int type, int pos, DataShareInfo shareContent, int sourceType, String showPage, long tabType, int moduleType) {
        ShareInfo shareInfo = ShareHelper.buildDataShareInfo(id, itemId, type, pos, shareContent, sourceType, showPage, tabType, moduleType);
        ShareStyle.ShareStyleBuilder builder = ShareStyle.ShareStyleBuilder.create();
        if (shareInfo.getReportBean() != null) {
            builder.setAnimationType(0);
        }
        ShareHelper.shareWithOptions(context, shareInfo, builder.build());
    }

    /**
     * Padding is 0 when the payload has a short link, icon size is 0 when chooseType is non-empty,
     * and animation type is always 0. Example: a short link with an empty chooseType gives padding
     * 0 and the default icon size.
     */
    @Override
    public void shareStyleDetail(Context context, long id, long moduleId, int type, int pos, DataShareInfo shareContent, int sourceType, long tabId, String showPage, int imageResId, String chooseType, int flag) {
        ShareInfo shareInfo = ShareHelper.buildDataShareInfo(id, moduleId, type, pos, shareContent, sourceType, showPage, tabId, imageResId);
        ShareStyle.ShareStyleBuilder builder = ShareStyle.ShareStyleBuilder.create();
        if (shareInfo.getShortLinkBean() != null) {
            builder.setPadding(0);
        }
        if (!TextUtils.isEmpty(chooseType)) {
            builder.setIconSize(0);
        }
        ShareHelper.shareWithOptions(context, shareInfo, builder.setAnimationType(0).build());
    }

    /**
     * Builds the payload but shows the panel only when enabled is false; with enabled true, the
     * method returns without showing anything. The style rules match shareStyleDetail except for
     * the chooseType test.
     */
    @Override
    public void shareFlagInfo(Context context, boolean enabled, long moduleId, long id, int sourceType, int activityImageResId, DataShareInfo shareContent, int type, String pageCode, long tabId, int imageResId) {
        ShareInfo shareInfo = ShareHelper.buildDataShareInfo(moduleId, id, sourceType, activityImageResId, shareContent, type, pageCode, tabId, imageResId);
        if (!enabled) {
            ShareStyle.ShareStyleBuilder builder = ShareStyle.ShareStyleBuilder.create();
            if (shareInfo.getShortLinkBean() != null) {
                builder.setPadding(0);
            }
            ShareHelper.shareWithOptions(context, shareInfo, builder.setAnimationType(0).build());
        }
    }

    /**
     * Passes straight through with no null check, unlike shareStyleContext.
     */
    @Override
    public void shareStyle(Context context, ShareInfo shareInfo, ShareStyle shareStyle) {
        ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
    }

    /**
     * Builds the payload directly from DataShareInfo instead of through a ShareHelper builder.
     * Title, Weibo copywriter, other copywriter, thumbnail URL and URL fill the builder fields in
     * that order, and the URL also seeds the short link. Padding is the only style set.
     */
    @Override
    public void shareInfoDetail(Context context, DataShareInfo shareBean, int shareType, String tabId, String showPage, int position) {
        ShareHelper.shareWithOptions(context,
                ShareInfo.ShareInfoBuilder.create(shareType, tabId, showPage, position)
                        .setAppName(shareBean.getTitle())
                        .setThumbnail(shareBean.getWeiboCopywriter())
                        .setTitle(shareBean.getOtherCopywriter())
                        .setShareDescWxTime(shareBean.getThumbImageUrl())
                        .setShareDescQq(shareBean.getUrl())
                        .setShortLinkBean(new DataShorLinkBean(shareBean.getUrl())).build(),
                ShareStyle.ShareStyleBuilder.create().setPadding(0).build());
    }

    /**
     * Null payloads are dropped here before they reach ShareHelper.
     */
    @Override
    public void shareStyleContext(Context context, ShareInfo shareInfo, ShareStyle shareStyle) {
        if (shareInfo != null) {
            ShareHelper.shareWithOptions(context, shareInfo, shareStyle);
        }
    }

    /**
     * Shares as a web page through ShareToolManager, the same path that sendEndLiveShare and
     * shareToThirdParty use.
     */
    @Override
    public void shareInfoActivity(Activity activity, ShareInfo shareInfo) {
        ShareToolManager.getInstance().shareWeb(activity, shareInfo);
    }

    @Override
    public void shareVideoActivity(Context context, long videoId, long id, DataVideoShare shareContent, String eventPage) {
        // Null content ends the call before building. A null payload is also skipped, and the
        // share goes through ShareHelper.share without a style.
        if (shareContent == null) {
            return;
        }
        ShareInfo shareInfo = ShareHelper.buildVideoShareInfo(videoId, id, shareContent, eventPage);
        if (shareInfo != null) {
            ShareHelper.share(context, shareInfo);
        }
    }

    /**
     * Same as shareVideoType but with padding 0 only, and with eventPage replaced by
     * Android_HomeVideosFragment.
     */
    @Override
    public void shareVideoActivityType(Context context, long videoId, long id, DataVideoShare shareContent, String eventPage, int typeDialogUser) {
        ShareHelper.shareWithOptions(context, ShareHelper.buildVideoShareInfoWithLink(videoId, id, shareContent, "Android_HomeVideosFragment", typeDialogUser),
                ShareStyle.ShareStyleBuilder.create().setPadding(0).build());
    }

    @Override
    public void shareContent(Context context, String eventPage, DataShareContent dataShareContent, DataShareContent appContentBean, long roomId, long uid, int jumpType, int typeLlPanel, long position) {
    }

    private void shareRestRoomMode(Context context, DataLiveRoomInfo dataRoomInfo) {
        if (dataRoomInfo.isInRestModeInLive()) {
            // 休息模式下点击分享按钮的埋点
            EventTracker.trackEvent(context, "click_share_restroom");
            AnalyticsTracker.EventBuilder eventBuilder = AnalyticsTracker.getInstance().newEvent("share", "click_share_restroom")
                    .setEventType("1");
            if (context instanceof UxaPageProvider) {
                eventBuilder.setNowPageName(((UxaPageProvider) context).getUxaPageId());
            }
            eventBuilder.report();
        }
    }

    /**
     * 跳转第三方平台分享界面
     *
     * @param eventPage    分享来源页面或功能
     * @param callback     callbak
     * @param index        index
     * @param data         DataLiveRoomInfo
     * @param typeLlPanel 分享位置
     */
    private void shareToThirdParty(String eventPage, HostActivityCallback callback, int index, DataLiveRoomInfo data, int typeLlPanel) {
        // Needs both a callback and its activity: the activity launches the share, and the
        // callback is told to auto-share before the request starts.
        if (callback == null || callback.getActivity() == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "跳转三方平台分享");

        //设置是否需要自动分享
        callback.updateAutoShare(true);
        //分享
        Activity activity = callback.getActivity();
        // The activity is captured before the asynchronous template request, so the share uses the
        // activity that existed when this call began.
        ShareHelper.requestSinaShareInfo(data, eventPage, new SinaShareInfoCallback() {
            @Override
            public void onGetSinaShareInfo(DataShareDetailContent dataShareDetailContent) {
                DataShareContent weiBoContent = dataShareDetailContent.getWeiboTemplate();
                DataShareContent otherContent = dataShareDetailContent.getOtherTemplate();
                ShareInfo shareInfo = ShareHelper.buildLiveRoomShareInfo(data, eventPage,
                        otherContent.getTitle(), otherContent.getCopywriter(), otherContent.getThumbImgPicUrl(), otherContent.getUrl(),
                        weiBoContent.getTitle(), weiBoContent.getCopywriter(), weiBoContent.getThumbImgPicUrl(), weiBoContent.getUrl(), typeLlPanel);
                // The share type is set to the chosen platform index after building. For example,
                // the fallback in shareLiveHost passes index 1, the Weibo entry.
                shareInfo.setShareType(index);
                ShareToolManager.getInstance().shareWeb(activity, shareInfo);
            }
        });

    }

    // ShareNavigator methods under the names that callers use: each does the job of the method
    // above that it calls.

    @Override
    public CreateLiveShareLayout createShareLayout(Context context) {
        return getLiveShareLayout(context);
    }

    @Override
    public String getGuestCode() {
        // Both getGuestCode and getGuestToken return the SSO open id from getShareTitle, or an
        // empty string when none is stored.
        return getShareTitle();
    }

    @Override
    public String getGuestToken() {
        return getShareTitle();
    }

    @Override
    public List<ShareItem> getSharePlatforms(Context context) {
        return getShareItems(context);
    }

    @Override
    public boolean isShareEnabled(Context context) {
        // Sharing counts as enabled exactly when the WeChat client is installed.
        return isWeixinInstalled(context);
    }

    @Override
    public void handleActivityResult(Context context, int type, int type2, Intent data) {
        // The overloads that take a context go to ShareManager's SSO handler, while those without
        // one go to ShareToolManager.
        shareActivityResult(context, type, type2, data);
    }

    @Override
    public void handleActivityResult(int type, int type2, Intent data) {
        onShareResult(type, type2, data);
    }

    @Override
    public void handleAuthorizeResult(Context context, int type, int type2, Intent data) {
        shareActivityResult(context, type, type2, data);
    }

    @Override
    public void hostShareRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type, LiveRoomPresenter liveRoomPresenter, int type2) {
        // LiveRoomPresenter is passed where a HostActivityCallback is expected, so the presenter
        // receives the countdown and share-type updates.
        shareLiveCallback(context, text, dataLiveRoomInfo, type, liveRoomPresenter, type2);
    }

    @Override
    public boolean isWechatInstalled(Context context) {
        return isWeixinInstalled(context);
    }

    @Override
    public void onActivityResult(int type, int type2, Intent data) {
        onShareResult(type, type2, data);
    }

    @Override
    public void openContentShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type) {
        // Content and video opens both take the shareVideoType path, with its fixed source page.
        shareVideoType(context, id, id2, dataVideoShare, text, type);
    }

    @Override
    public void openTopicShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text) {
        shareVideoSimple(context, id, id2, dataVideoShare, text);
    }

    @Override
    public void openVideoShare(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type) {
        shareVideoType(context, id, id2, dataVideoShare, text, type);
    }

    @Override
    public void release() {
        reset();
    }

    @Override
    public void reportLiveRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type) {
        // Reporting a room and the four-argument shareLiveRoom both reach the report flow in
        // shareLive.
        shareLive(context, text, dataLiveRoomInfo, type);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo) {
        // The context is cast to Activity, so a context that is not an activity throws
        // ClassCastException here.
        shareInfo((Activity) context, shareInfo);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, ShareStyle shareStyle) {
        shareStyle(context, shareInfo, shareStyle);
    }

    @Override
    public void share(Context context, long id, long id2, DataVideoShare dataVideoShare, String text) {
        shareVideoSimple(context, id, id2, dataVideoShare, text);
    }

    @Override
    public void share(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type, boolean flag) {
        shareVideoTypeFlag(context, id, id2, dataVideoShare, text, type, flag);
    }

    @Override
    public void share(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, long id3, String text, int type4, String text2, int type5) {
        shareStyleDetail(context, id, id2, type, type2, dataShareInfo, type3, id3, text, type4, text2, type5);
    }

    @Override
    public void shareLiveRoom(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, int type) {
        shareLive(context, text, dataLiveRoomInfo, type);
    }

    @Override
    public void shareLiveRoom(Context context, String text, boolean flag, DataLiveRoomInfo dataLiveRoomInfo, int type) {
        shareLiveFlag(context, text, flag, dataLiveRoomInfo, type);
    }

    @Override
    public void sharePerson(Context context, String text, DataShareContent dataShareContent, DataShareContent dataShareContent2, boolean flag, DataLogin login, String text2) {
        shareContentLogin(context, text, dataShareContent, dataShareContent2, flag, login, text2);
    }

    @Override
    public void sharePersonWithImage(Context context, boolean flag, DataPersonShareContent dataPersonShareContent, DataLogin login, String text, String text2) {
        // The cast requires the context to be a BaseActivity.
        sharePersonal((BaseActivity) context, flag, dataPersonShareContent, login, text, text2);
    }

    @Override
    public void shareRecordedVideo(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, DataVideoShare dataVideoShare) {
        shareLiveVideo(context, text, dataLiveRoomInfo, dataVideoShare);
    }

    @Override
    public void shareToWeibo(Context context, String text, DataLiveRoomInfo dataLiveRoomInfo, LiveRoomPresenter liveRoomPresenter, int type) {
        // The presenter serves as the HostActivityCallback that the Weibo auto-post reports back
        // to.
        shareLiveHost(context, text, dataLiveRoomInfo, liveRoomPresenter, type);
    }

    @Override
    public void showShare(Context context, ShareInfo shareInfo, ShareStyle shareStyle) {
        shareStyleContext(context, shareInfo, shareStyle);
    }

    @Override
    public void showShareDialog(Context context, long id, long id2, DataVideoShare dataVideoShare, String text) {
        shareVideoActivity(context, id, id2, dataVideoShare, text);
    }

    @Override
    public void showShareDialog(Context context, long id, long id2, DataVideoShare dataVideoShare, String text, int type, boolean flag) {
        shareVideoTypeFlag(context, id, id2, dataVideoShare, text, type, flag);
    }

    @Override
    public void showShareDialog(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, String text, long id3, int type4) {
        // Arguments pass through in order, so text becomes showPage and id3 becomes tabType.
        shareStyleSimple(context, id, id2, type, type2, dataShareInfo, type3, text, id3, type4);
    }

    @Override
    public void showShareInfo(Context context, DataShareInfo dataShareInfo, int type, String text, String text2, int type2) {
        shareInfoDetail(context, dataShareInfo, type, text, text2, type2);
    }

    @Override
    public void showVideoShare(Context context, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, long id3, String text, int type4, String text2, int type5) {
        shareStyleDetail(context, id, id2, type, type2, dataShareInfo, type3, id3, text, type4, text2, type5);
    }

    @Override
    public void shareToPlatform(String text, Context context, ShareItem shareItem, DataEndLive dataEndLive, boolean flag, int type) {
        // The context is cast to Activity before the end-of-live share.
        shareEndLive(text, (Activity) context, shareItem, dataEndLive, flag, type);
    }

    @Override
    public void openSharePanel(Context context, boolean flag, long id, long id2, int type, int type2, DataShareInfo dataShareInfo, int type3, String text, long id3, int type4) {
        // flag is the enabled switch, so the panel opens only when it is false.
        shareFlagInfo(context, flag, id, id2, type, type2, dataShareInfo, type3, text, id3, type4);
    }
}
