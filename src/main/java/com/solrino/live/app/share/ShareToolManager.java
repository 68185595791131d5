/*
 * Bridges app screens to the WeChat, Weibo and QQ share SDK calls in ShareManager and reports each
 * outcome on EventBus as a ResultStatus. Each share entry point records the incoming ShareScene in
 * currentRequest, checks it against the rules for its content kind, binds the caller's
 * SocialShareReporter, optionally tags the URL with channel parameters, then dispatches on the
 * scene's type to one ShareManager call and logs a click event. The result handlers read that same
 * currentRequest afterwards to decide which SDK parser to run and whether to close the host
 * activity. Local-only actions, including QR code, save, long image, short-link copy, report page
 * and blacklisting, are also routed through this singleton.
 */
package com.solrino.live.app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.bean.data.DataLinkShare;
import com.solrino.base.bean.data.DataPullBlackBean;
import com.solrino.base.bean.data.DataReportBean;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.response.ResponseLinkShare;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareScene;
import com.solrino.base.share.ShareUrl;
import com.solrino.base.share2.SocialShareReporter;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.thirdplatform.share.ShareManager;
import com.solrino.live.thirdplatform.share.bean.ShareAuthParams;
import com.solrino.live.thirdplatform.share.share.SocialShareProxy;
import com.solrino.live.comment.UrlOpener;

/**
 * 分享 SDK 封装的单例桥梁，分享结果通过 EventBus 发出
 */
public class ShareToolManager {


    private final static String LOG_TAG = "ShareToolManager";
    /**
     * Lazily created by getInstance; every caller shares this one object, so currentRequest and
     * shareType hold whatever the most recent share call left there.
     */
    private static ShareToolManager instance;
    /**
     * 当前正在发起分享请求的实体 或者是被分享回调回来的类
     */
    private ShareScene currentRequest;
    /**
     * Filled once in the constructor; the share methods read the WeChat app id, the Weibo app key
     * or the QQ app id from it depending on the target platform.
     */
    private ShareAuthParams platformConfig;
    /**
     * 分享事件来源
     */
    private String shareType = null;
    /**
     * These values are compared with ShareScene.getType() in every dispatch and validation branch,
     * and attachTrackingParams also writes them into the URL as the "fr" query value.
     */
    private final int TYPE_WEIBO = 1;
    private final int TYPE_WECHAT = 2;
    private final int TYPE_WECHAT_TIMELINE = 3;
    private final int TYPE_QQ = 4;
    private final int TYPE_QZONE = 5;

    /**
     * Private so that the platform credentials are set up exactly once, through getInstance.
     */
    private ShareToolManager() {

        platformConfig = new ShareAuthParams();
        platformConfig.setWechatAppId("YOUR_WECHAT_APP_ID");
        platformConfig.setWeiboAppKey("YOUR_WEIBO_APP_KEY");
        platformConfig.setQqAppId("YOUR_QQ_APP_ID");
    }

    public static ShareToolManager getInstance() {

        // The outer check skips the lock after the first creation, and the inner check stops a
        // second thread that was waiting on the lock from building another instance.
        if (instance == null) {
            synchronized (ShareToolManager.class) {
                if (instance == null) {
                    instance = new ShareToolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定一个上报分享行为的对象
     */
    private void bindCallback(SocialShareReporter sendTime) {

        // The reporter is stored statically on SocialShareProxy, so it stays bound for later
        // shares until another call replaces it.
        SocialShareProxy.setShareTracker(sendTime);
    }

    /**
     * 分享URL后面添加分享的渠道信息
     */
    private ShareScene attachTrackingParams(ShareScene url) {

        // A null scene or a scene without a ShareUrl is returned unchanged, so callers can always
        // use the returned value.
        if (url != null && url.getShareUrl() != null) {
            ShareUrl shareUrl = url.getShareUrl();
            // shareType comes from the reporter bound in the current call, or from an earlier call
            // when the current one has none. For example, a WeChat friend share (type 2) gets
            // share_type set to that source and fr=2.
            shareUrl.addQueryParam("share_type", shareType);
            shareUrl.addQueryParam("fr", String.valueOf(url.getType()));
        }

        return url;
    }

    /**
     * 通过二维码分享
     */
    public void shareQrCode(Activity context, ShareInfo shareInfo) {

        // The scene is stored before the activity finishes, so any later result callback can still
        // read its type. The posted event carries the scene id, or -1 when there is no scene.
        currentRequest = shareInfo.getShareScene();
        context.finish();
        AppLog.logLiveCommon(LOG_TAG, "点击了二维码分享");
        // The pair 3, 6 is what marks this event as the QR-code action; subscribers receive only
        // the event and must generate the QR code themselves.
        EventBusHelper.post(new ResultStatus(3, 6,
                currentRequest != null ? currentRequest.getId() : -1));
        reportShareClick("click_share_QRCode");
    }

    /**
     * 点击保存到本地
     */
    public void saveToPhone(Activity context, ShareInfo shareInfo) {

        // This follows the same pattern as shareQrCode but posts 4, 7 and records no click event.
        currentRequest = shareInfo.getShareScene();
        context.finish();
        AppLog.logLiveCommon(LOG_TAG, "点击保存到手机");
        EventBusHelper.post(new ResultStatus(4, 7,
                currentRequest != null ? currentRequest.getId() : -1));
    }

    /**
     * 上报点击分享按钮的行为
     */
    private void reportShareClick(String eventId) {

        // When no reporter has ever supplied a source, no click is recorded, because the source is
        // passed along as the event value.
        if (!TextUtils.isEmpty(shareType)) {
            EventTracker.onEvent(AppManager.getInstance().getContext(), eventId, shareType);
        }
    }

    /**
     * 微博分享结果回调
     */
    public void handleWeiboResponse(Intent intent, Activity sinaActivity) {

        // This runs only when the last recorded share went to Weibo. The activity passed in must
        // implement WbShareCallback, since it is cast to that type to receive the result.
        if (currentRequest != null && currentRequest.getType() == TYPE_WEIBO) {
            // The SDK parses the result before the activity is finished, so the callback is
            // invoked while the activity is still alive.
            ShareManager.handleWeiboShareResult(intent, (WbShareCallback) sinaActivity);
            if (sinaActivity != null) {
                sinaActivity.finish();
            }
        }
    }

    /**
     * 微信分享结果返回时关闭页面
     */
    public void finishOnWechatResult(Activity activity) {

        // If no request is recorded, the page is finished too, so a result screen is never left
        // open. Only Weibo, QQ and QZone requests keep it open.
        if (currentRequest == null
                || currentRequest.getType() == TYPE_WECHAT
                || currentRequest.getType() == TYPE_WECHAT_TIMELINE) {
            activity.finish();
        }
    }

    /**
     * QQ 分享结果回调
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data,
                                     Activity activity) {

        // QZone 与 QQ 分享的请求码
        if (requestCode == 10104
                || requestCode == 10103) {
            // This block and the Weibo check below are independent, so one call can pass the
            // result to both SDK parsers.
            ShareManager.handleQqShareResult(requestCode, resultCode, data);
            if (activity != null) {
                activity.finish();
            }
        }
        // A Weibo result arriving through onActivityResult is parsed with a null callback, since
        // no WbShareCallback activity is given here.
        if (currentRequest != null && currentRequest.getType() == TYPE_WEIBO) {
            ShareManager.handleWeiboShareResult(data, null);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // The activity is null here, so results are parsed but no activity is finished.
        handleActivityResult(requestCode, resultCode, data, null);
    }

    /**
     * 点击分享为长图
     */
    public void shareLongImage(Activity context, ShareInfo shareInfo) {

        // This posts 5, 8 and the scene id for the long-image action. Like saveToPhone, it records
        // no click event.
        currentRequest = shareInfo.getShareScene();
        context.finish();
        AppLog.logLiveCommon(LOG_TAG, "点击了长图分享");
        EventBusHelper.post(new ResultStatus(5, 8,
                currentRequest != null ? currentRequest.getId() : -1));

    }

    /**
     * 分享超链接类
     */
    public void shareWeb(Activity activity, ShareInfo shareInfo) {

        // This is the fallback click id. If the type matches no case below, the click is still
        // reported as a Weibo click.
        String eventId = "click_share_weibo";
        currentRequest = shareInfo.getShareScene();
        try {
            // Check kind 1 is the web-link rule in validateShareParams. A failure posts
            // ResultStatus(1, type, exception) with the scene id as extra and stops before any SDK
            // call.
            validateShareParams(currentRequest, 1);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ResultStatus resultStatus = new ResultStatus(1, currentRequest.getType(), e);
            resultStatus.setExtra(currentRequest.getId());
            EventBusHelper.post(resultStatus);
            return;
        }
        // The reporter has to be bound before the tracking parameters are attached, because
        // attachTrackingParams reads the shareType set here.
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }
        //设置分享渠道
        currentRequest = attachTrackingParams(currentRequest);
        // Only web, text and video shares get the tracking parameters. The image, direct Weibo and
        // mini-program paths send the scene unchanged.
        switch (currentRequest.getType()) {
            case TYPE_WEIBO:
                AppLog.logLiveCommon(LOG_TAG, "share web to weibo");
                // This uses the no-option Weibo variant, while image shares use
                // shareToWeiboWithOption.
                ShareManager.shareToWeiboSimpleWithNoOption(activity,
                        platformConfig.getWeiboAppKey(),
                        currentRequest
                );
                eventId = "click_share_weibo";
                break;
            case TYPE_WECHAT:
                AppLog.logLiveCommon(LOG_TAG, "share web to wechat");
                ShareManager.shareToWeChat(activity,
                        platformConfig.getWechatAppId(), currentRequest
                );
                eventId = "click_share_wechatfriends";

                break;
            case TYPE_WECHAT_TIMELINE:
                AppLog.logLiveCommon(LOG_TAG, "share web to wechat timeline");
                ShareManager.shareToWeChatTimeline(activity,
                        platformConfig.getWechatAppId(), currentRequest
                );
                eventId = "click_share_wechatcircle";

                break;
            case TYPE_QQ:
                AppLog.logLiveCommon(LOG_TAG, "share web to qq");
                ShareManager.shareToQQ(activity,
                        platformConfig.getQqAppId(), currentRequest
                );
                eventId = "click_share_QQfriends";

                break;
            case TYPE_QZONE:
                AppLog.logLiveCommon(LOG_TAG, "share web to qzone");
                ShareManager.shareToQZone(
                        activity,
                        platformConfig.getQqAppId(),
                        currentRequest
                );
                eventId = "click_share_QQzone";
                break;
            default:
                break;
        }
        // The click is recorded after the SDK call has been started, not after it succeeds. The
        // real outcome comes through the result handlers.
        reportShareClick(eventId);
    }

    /**
     * * 分享图片
     *
     * @param shareInfo 分享的内容实体
     */
    public void shareImage(Activity activity, ShareInfo shareInfo) {

        // The default id works the same way as in shareWeb.
        String eventId = "click_share_weibo";
        currentRequest = shareInfo.getShareScene();
        try {
            // Check kind 2 only requires a non-blank image path and applies to every platform
            // type.
            validateShareParams(currentRequest, 2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ResultStatus resultStatus = new ResultStatus(1, currentRequest.getType(), e);
            resultStatus.setExtra(currentRequest.getId());
            EventBusHelper.post(resultStatus);
            return;
        }
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }
        // No tracking parameters are added on this path, because an image share carries no URL to
        // tag.
        switch (currentRequest.getType()) {
            case TYPE_WEIBO:
                AppLog.logLiveCommon(LOG_TAG, "share iamge to weibo");
                ShareManager.shareToWeiboWithOption(activity,
                        platformConfig.getWeiboAppKey(), currentRequest
                );
                eventId = "click_share_weibo";
                break;
            case TYPE_WECHAT:
                AppLog.logLiveCommon(LOG_TAG, "share image to wechat");
                // The image path is passed separately as well as inside the scene for WeChat and
                // QQ targets.
                ShareManager.shareToWeChatImage(activity,
                        platformConfig.getWechatAppId(),
                        currentRequest.getImagePath(), currentRequest
                );
                eventId = "click_share_wechatfriends";
                break;
            case TYPE_WECHAT_TIMELINE:
                AppLog.logLiveCommon(LOG_TAG, "share image to wechat timeline");
                ShareManager.shareToWeChatTimelineImage(activity,
                        platformConfig.getWechatAppId(),
                        currentRequest.getImagePath(), currentRequest
                );
                eventId = "click_share_wechatcircle";
                break;
            case TYPE_QQ:
                AppLog.logLiveCommon(LOG_TAG, "share image to qq");
                ShareManager.shareToQQLocal(activity,
                        platformConfig.getQqAppId(), currentRequest,
                        currentRequest.getImagePath()
                );
                eventId = "click_share_QQfriends";
                break;
            case TYPE_QZONE:
                AppLog.logLiveCommon(LOG_TAG, "share image to qzone");
                ShareManager.shareToQZoneLocal(
                        activity,
                        platformConfig.getQqAppId(), currentRequest, currentRequest.getImagePath()
                );
                eventId = "click_share_QQzone";
                break;
            default:
                break;
        }
        reportShareClick(eventId);
    }


    /**
     * 分享文本内容
     *
     * @param shareInfo 分享的内容实体
     */
    public void shareText(Activity activity, ShareInfo shareInfo) {

        // Unlike the web and image paths, this starts as null, so an unmatched type reports a null
        // event id.
        String eventId = null;
        currentRequest = shareInfo.getShareScene();
        try {
            // Check kind 3 requires the platform-specific description for Weibo and both WeChat
            // types. QQ and QZone scenes pass with no check.
            validateShareParams(currentRequest, 3);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ResultStatus resultStatus = new ResultStatus(1, currentRequest.getType(), e);
            resultStatus.setExtra(currentRequest.getId());
            EventBusHelper.post(resultStatus);
            return;
        }
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }

        // QQ and QZone text shares reuse the same shareToQQ and shareToQZone calls as web shares.
        switch (currentRequest.getType()) {
            case TYPE_WEIBO:
                AppLog.logLiveCommon(LOG_TAG, "share text to weibo");
                eventId = "click_share_weibo";
                ShareManager.shareToWeiboText(activity,
                        platformConfig.getWeiboAppKey(), currentRequest
                );

                break;
            case TYPE_WECHAT:
                AppLog.logLiveCommon(LOG_TAG, "share text to wechat");
                eventId = "click_share_wechatfriends";
                ShareManager.shareToWeChatText(activity,
                        platformConfig.getWechatAppId(), currentRequest
                );
                break;
            case TYPE_WECHAT_TIMELINE:
                AppLog.logLiveCommon(LOG_TAG, "share text to wechat timeline");
                eventId = "click_share_wechatcircle";
                ShareManager.shareToWeChatTimelineText(activity,
                        platformConfig.getWechatAppId(), currentRequest
                );
                break;
            case TYPE_QQ:
                AppLog.logLiveCommon(LOG_TAG, "share text to qq");
                eventId = "click_share_QQfriends";
                ShareManager.shareToQQ(activity,
                        platformConfig.getQqAppId(), currentRequest
                );
                break;
            case TYPE_QZONE:
                AppLog.logLiveCommon(LOG_TAG, "share text to qzone");
                eventId = "click_share_QQzone";
                ShareManager.shareToQZone(
                        activity,
                        platformConfig.getQqAppId(), currentRequest
                );
                break;
            default:
                break;
        }
        reportShareClick(eventId);
    }

    /**
     * 分享视频
     *
     * @param shareInfo 要分享的内容实体
     */
    public void shareVideo(Activity activity, ShareInfo shareInfo) throws IllegalArgumentException {

        // The throws clause is only declarative, because validation failures are caught below and
        // turned into an event.
        String eventId = null;
        currentRequest = shareInfo.getShareScene();
        try {
            // Check kind 4 rejects every type except WeChat friend and timeline. For example, a QQ
            // scene (type 4) throws, and the catch posts ResultStatus(1, 4, e).
            validateShareParams(currentRequest, 4);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ResultStatus resultStatus = new ResultStatus(1, currentRequest.getType(), e);
            resultStatus.setExtra(currentRequest.getId());
            EventBusHelper.post(resultStatus);
            return;
        }
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }

        //设置分享渠道
        currentRequest = attachTrackingParams(currentRequest);
        // Only the two WeChat cases are reachable after validation, because every other type was
        // rejected above.
        switch (currentRequest.getType()) {
            case TYPE_WECHAT:
                AppLog.logLiveCommon(LOG_TAG, "share video to wechat");
                eventId = "click_share_wechatfriends";
                // The friend share uses the scene's WeChat description and URL, while the timeline
                // case below uses the timeline-specific description and URL.
                ShareManager.shareToWeChatWebPage(activity, platformConfig.getWechatAppId(), currentRequest.getTitle(),
                        currentRequest.getDescWxValue(), currentRequest.getUrlWx(),
                        currentRequest.getThumbnail(), currentRequest
                );

                break;
            case TYPE_WECHAT_TIMELINE:
                AppLog.logLiveCommon(LOG_TAG, "share video to wechat timeline");
                eventId = "click_share_wechatcircle";
                ShareManager.shareToWeChatTimelineWebPage(activity,
                        platformConfig.getWechatAppId(), currentRequest.getTitle(),
                        currentRequest.getDescWxTime(), currentRequest.getUrlWxTime(),
                        currentRequest.getThumbnail(), currentRequest
                );
                break;
            default:
                break;
        }
        reportShareClick(eventId);
    }

    /**
     * 直接分享到微博
     */
    public void shareWeiboDirect(Activity activity, ShareInfo shareInfo) {

        // This path has no validation and no tracking parameters. The scene goes to the SDK as
        // given.
        currentRequest = shareInfo.getShareScene();
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }
        // The scene is read from shareInfo again rather than from currentRequest, which refers to
        // the same object assigned above.
        ShareManager.shareToWeiboSimple(
                activity, platformConfig.getWeiboAppKey(), shareInfo.getShareScene()
        );
        reportShareClick("click_share_weibo");
    }

    /**
     * 分享小程序到微信好友
     */
    public void shareToWechatFriends(Activity activity, ShareInfo shareInfo) {

        currentRequest = shareInfo.getShareScene();
        try {
            // Check kind 5 uses TextUtils.isEmpty rather than isBlank, so whitespace-only
            // mini-program ids or paths pass.
            validateShareParams(currentRequest, 5);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            ResultStatus resultStatus = new ResultStatus(1, currentRequest.getType(), e);
            resultStatus.setExtra(currentRequest.getId());
            EventBusHelper.post(resultStatus);
            return;
        }
        SocialShareReporter logReporter = shareInfo.getLogReporter();
        if (logReporter != null) {
            bindCallback(logReporter);
            shareType = logReporter.getSource();
        }
        // The checked scene is handed to ShareManager.shareToWeChatMusic, and the click is always
        // reported as a WeChat friends share.
        ShareManager.shareToWeChatMusic(
                activity, platformConfig.getWechatAppId(), shareInfo.getShareScene()
        );
        reportShareClick("click_share_wechatfriends");
    }


    /**
     * 检查shareScene信息是否匹配指定的checkType，注意只能选择出一个错误信息，也就是只能抛出一个异常
     */
    private void validateShareParams(ShareScene currentRequest, int checkType) throws IllegalArgumentException {

        // The check kinds are 1 web, 2 image, 3 text, 4 video and 5 mini program. At most one
        // exception is thrown per call, from the first rule the scene breaks.
        if (checkType == 1) {
            if (currentRequest.getType() == TYPE_WEIBO) {
                // A Weibo web share is accepted if either the URL or the description is non-blank,
                // and it fails only when both are blank.
                if (StringUtils.isBlank(currentRequest.getUrlWb())
                        && StringUtils.isBlank(currentRequest.getWbDesc())) {
                    throw new IllegalArgumentException(
                            "both urlWB and descWB is null or empty, cannot share to weibo");
                }
            } else if (currentRequest.getType() == TYPE_WECHAT) {
                if (StringUtils.isBlank(currentRequest.getUrlWx())) {
                    throw new IllegalArgumentException(
                            "The urlWX cannot be null or empty in wechat web share");
                }
            } else if (currentRequest.getType() == TYPE_WECHAT_TIMELINE) {
                if (StringUtils.isBlank(currentRequest.getUrlWxTime())) {
                    throw new IllegalArgumentException(
                            "The urlWxTime cannot be null or empty in wechatTime web share");
                }
            } else if (currentRequest.getType() == TYPE_QQ) {
                if (StringUtils.isBlank(currentRequest.getUrlQq())) {
                    throw new IllegalArgumentException(
                            "The urlQQ cannot be null or empty in QQ web share");
                }
            } else if (currentRequest.getType() == TYPE_QZONE) {
                if (StringUtils.isBlank(currentRequest.getUrlQZone())) {
                    throw new IllegalArgumentException(
                            "The urlQZone cannot be null or empty in QZone web share");
                }
            }
        } else if (checkType == 2) {
            // This does not look at the platform type, so every target is held to the same
            // image-path rule.
            if (StringUtils.isBlank(currentRequest.getImagePath())) {
                throw new IllegalArgumentException(
                        "The imagePath cannot be null or empty in image share");
            }

        } else if (checkType == 3) {
            // Types not named in this chain pass unchecked.
            if (currentRequest.getType() == TYPE_WEIBO) {
                if (StringUtils.isBlank(currentRequest.getWbDesc())) {
                    throw new IllegalArgumentException(
                            "the descWB is null or empty, cannot share to weibo");
                }
            } else if (currentRequest.getType() == TYPE_WECHAT) {
                if (StringUtils.isBlank(currentRequest.getDescWxValue())) {
                    throw new IllegalArgumentException(
                            "the descWX is null or empty, cannot shart to wechat");
                }
            } else if (currentRequest.getType() == TYPE_WECHAT_TIMELINE) {
                if (StringUtils.isBlank(currentRequest.getDescWxTime())) {
                    throw new IllegalArgumentException(
                            "the descWxTime is null or empty, cannot shart to wechatTimeLine");
                }
            }
        } else if (checkType == 4) {
            // This type filter comes before the URL checks, so an unsupported platform is reported
            // even when its URLs are present.
            if (currentRequest.getType() != TYPE_WECHAT && currentRequest
                    .getType() != TYPE_WECHAT_TIMELINE) {
                throw new IllegalArgumentException(
                        "only wechat or wechatTime support video share, need update sdk if you want share to qq or wb");

            } else if (currentRequest.getType() == TYPE_WECHAT) {
                if (StringUtils.isBlank(currentRequest.getUrlWx())) {
                    throw new IllegalArgumentException(
                            "The urlWx cannot be null or empty in wechat video share");
                }

            } else if (currentRequest.getType() == TYPE_WECHAT_TIMELINE) {
                if (StringUtils.isBlank(currentRequest.getUrlWxTime())) {
                    throw new IllegalArgumentException(
                            "The urlWxTime cannot be null or empty in wechatTime video share");
                }
            }
        } else if (checkType == 5) {
            // Both the id and the path must be non-empty; missing either one gives the same
            // message.
            if (TextUtils.isEmpty(currentRequest.getMiniProgramId())
                    || TextUtils.isEmpty(
                    currentRequest.getMiniProgramPath())) {
                throw new IllegalArgumentException(
                        "The miniProgramId or miniProgramPath cannot be null or empty in mini program share");
            }
        }

    }

    /**
     * 跳转到举报页面
     */
    public void jumpToReport(Context context, DataReportBean reportBean) {

        // A null bean is logged and ignored, so no page opens.
        if (reportBean == null) {
            AppLog.logLiveCommon(LOG_TAG, "cannot jump report page, because reportBean is null");
            return;
        }

        try {
            // The bean's generated parameter string is appended directly to the fixed report
            // address. Any exception from building or opening it is printed and swallowed.
            String url = "https://www.report-host.example/Forapp/reportman" + reportBean.generateParams();
            UrlOpener.openUrl(context, url);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享短链接
     */
    public void shareShortLink(ShareInfo shareInfo) {

        // The reporter is dereferenced before any null check, so callers must supply one. Its
        // source becomes the event id sent with the link request.
        String eventId = shareInfo.getLogReporter().getSource();
        currentRequest = shareInfo.getShareScene();
        DataShorLinkBean shortLink = shareInfo.getShortLinkBean();
        if (shortLink == null) {
            return;
        }

        // A short link already present in the bean is copied at once, with no network call. The
        // server is asked only when that field is empty.
        if (!TextUtils.isEmpty(shortLink.getExtraShortLinkStr())) {
            copyToClipboard(shortLink.getExtraShortLinkStr());
        } else {
            // The result arrives through the callback below. Success only counts when the response
            // reports success and carries a non-empty short URL; all other cases show the failure
            // toast.
            ApiRequests.getInstance().fetchLinkShare(shortLink.getBizType(), shortLink.getContentId(), eventId,
                    new ResponseCallback() {
                        @Override
                        public void completed(Object data) {
                            handleLinkShare((ResponseLinkShare) data);
                        }

                        private void handleLinkShare(ResponseLinkShare data) {
                            // A successful response without data is treated like a failed one.
                            if (data.isSuccess() && data.getData() != null) {
                                DataLinkShare dataLinkShare = data.getData();
                                if (!TextUtils.isEmpty(dataLinkShare.getShortUrl())) {
                                    copyToClipboard(dataLinkShare.getShortUrl());
                                } else {
                                    ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.social_share_link_fail));
                                }

                            } else {
                                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.social_share_link_fail));
                            }
                        }

                        @Override
                        public void failure(Throwable e) {
                            // A network failure shows the same message as an empty or unsuccessful
                            // response, so the user cannot tell these cases apart.
                            ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.social_share_link_fail));
                        }
                    });
        }

    }

    private void copyToClipboard(String shortLink) {

        // The application context is used, so this works even after the share activity has
        // finished.
        ClipboardManager cmb = (ClipboardManager) AppManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is used as both the clip label and the clip text. The success toast is shown
        // after the clip is set.
        ClipData clipData = ClipData.newPlainText(shortLink, shortLink);
        cmb.setPrimaryClip(clipData);
        ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.social_share_link_success));
    }

    /**
     * 拉黑
     */
    public void addToBlacklist(Activity activity, ShareInfo shareInfo) {

        // Without a blacklist bean, no dialog is shown.
        final DataPullBlackBean blackBean = shareInfo.getPullBlackBean();
        if (blackBean == null) {
            return;
        }

        // The dialog is bound to the calling activity, so that activity must still be showing when
        // this method runs.
        final CommonDialog dialog = new CommonDialog(activity);
        dialog.setStyle(0);
        // The nickname is inserted into the localized title template with String.format.
        dialog.setTitle(String.format(AppManager.getInstance().getContext().getString(R.string.add_to_backlist_msg_2), blackBean.getBlackNickName()));
        dialog.setMessage(R.string.add_to_black_list_msg);
        dialog.setConfirmClickListener(new CommonDialog.ConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // The request is sent before the dialog is dismissed. The result is shown only as
                // a toast from pullBlack.
                pullBlack(blackBean.getRoomId(), blackBean.getBlackUid(), blackBean.getRequestPage(), blackBean.getBehaviorPage());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void pullBlack(Long rooomId, long blackId, String requestPage, String behaviorPage) {
        // The analytics event is recorded only when a behavior page is given, and always with type
        // "1".
        if (!TextUtils.isEmpty(behaviorPage)) {
            AnalyticsTracker.getInstance()
                    .newEvent("relation", "click_pullblack")
                    .setPage(behaviorPage)
                    .setType("1").commit();
        }

        // The room id is a boxed Long passed through as received. The request itself goes through
        // ApiRequests.addFavorite with the target uid and request page.
        ApiRequests.getInstance().addFavorite(rooomId, blackId, requestPage, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleResult((ResponseNoData) data);
            }

            public void handleResult(ResponseNoData addBlackListResp) {
                // Any completed response shows the success toast; the response body is not
                // inspected.
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.forbid_user_success));
            }

            @Override
            public void failure(Throwable e) {
                ToastUtils.show(AppManager.getInstance().getContext().getString(R.string.forbid_user_failure));
            }
        });
    }
}
