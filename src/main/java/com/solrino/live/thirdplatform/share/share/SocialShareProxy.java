/*
 * Routes share requests to WeChat, Weibo, QQ and QZone, and turns each platform's result into a
 * ResultStatus posted on the event bus plus at most one share log event. Every share method first
 * stores its ShareScene in the static shareData field. When a tracker is set, it tags it with a
 * platform code ("1" Weibo, "2" WeChat friend and the method named shareToWeChatMusic, "3" WeChat
 * timeline, "4" QQ, "5" QZone), then hands the content to a platform helper. Results come back
 * through three static callbacks that read shareData for the type and id, log through the tracker
 * and then null it. Weibo results reach wbShareCallback only through handleWeiboResponse, while
 * qqShareListener is given both to the QQ helpers and to Tencent.handleResultData in
 * onActivityResult. All state is static, so a new share overwrites the scene and tag of any share
 * still pending.
 */
package com.solrino.live.thirdplatform.share.share;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solrino.base.share2.SocialShareReporter;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.status.ResultStatus;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.share.ShareScene;
import com.solrino.live.thirdplatform.share.ShareManager;
import com.solrino.live.thirdplatform.share.share.qq.QqShare;
import com.solrino.live.thirdplatform.share.share.wechat.WeChatShareProxy;
import com.solrino.live.thirdplatform.share.share.wechat.ShareCallback;
import com.solrino.live.thirdplatform.share.share.social.WeiboShareHelper;

/**
 * @description 分享代理类
 */
public class SocialShareProxy {
    private static final String TAG = "SocialShareProxy";
    /**
     * Read once when the class is initialized, so later changes to ShareManager's setting do not
     * change which calls write Log.i; the QQ, QZone, image, text, web page and music share methods
     * never log here at all.
     */
    private static boolean logEnabled = ShareManager.isSsoEnabled();
    /**
     * Scene of the most recent share call; the callbacks read its type and id to build
     * ResultStatus, so a share method must run before any Weibo or WeChat result is delivered. It
     * is never cleared, so later callbacks still see the last scene.
     */
    private static ShareScene shareData;
    /**
     * Optional tracker for the share in progress; when null, no share log event is written. Each
     * callback nulls it after logging, so setShareTracker must be called again before every share
     * that should be reported, and only the first handled result of a share is logged.
     */
    private static SocialShareReporter shareTracker;

    /**
     * Replaces any tracker not yet consumed by a callback; passing null turns off logging for the
     * next result.
     */
    public static void setShareTracker(SocialShareReporter shareTracker1) {
        shareTracker = shareTracker1;
    }

    /**
     * Share to weChat.
     *
     * @param activity Context
     * @param appId    appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeChat(Context activity, String appId, ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeChat");
        }
        // Stored before the helper call so wechatShareCallback can report this scene's type and
        // id.
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            // Tags the tracker as a WeChat friend share; this tag is what the later log event
            // carries.
            shareTracker.setExtra("2");
        }
        // Uses the friend-specific description and URL getters; the timeline variant reads
        // getDescWxTime and getUrlWxTime instead.
        WeChatShareProxy.shareWebpageToFriend(activity, appId, shareData.getTitle(), shareData.getDescWxValue(),
                shareData.getUrlWx(), shareData.getThumbnail(), wechatShareCallback);
    }

    /**
     * Share to weChat timeline.
     *
     * @param activity Context
     * @param appId    appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeChatTimeline(Context activity, String appId, ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeChatTimeline");
        }
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            // Code "3" separates timeline results from friend results, which are tagged "2", since
            // both go through the same callback.
            shareTracker.setExtra("3");
        }
        WeChatShareProxy.shareWebpageToTimeline(activity, appId, shareData.getTitle(), shareData.getDescWxTime(),
                shareData.getUrlWxTime(), shareData.getThumbnail(), wechatShareCallback);
    }

    /**
     * Share to Weibo.
     *
     * @param activity Context
     * @param app_id   appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeibo(Context activity, String app_id, String class_name, ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeibo");
        }
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            // Every Weibo variant tags "1"; wbShareCallback also sets "1" again right before
            // logging.
            shareTracker.setExtra("1");
        }
        // No callback is passed to the helper, so the outcome is reported only when the Weibo
        // response intent is forwarded to handleWeiboResponse.
        WeiboShareHelper.shareWebpage(activity, app_id, class_name, shareData.getMiniProgramUserName(),
                shareData.getWbDesc(), shareData.getMiniProgramOriginalId(), shareData.getUrlWb());
    }

    /**
     * Share to Weibo.
     *
     * @param activity Context
     * @param app_id   appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeiboSimple(Context activity, String app_id, String class_name, ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeibo");
        }
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("1");
        }
        // Sends the thumbnail with the Weibo description and no link URL.
        WeiboShareHelper.shareImage(activity, app_id, class_name, shareData.getWbDesc(), shareData.getThumbnail());
    }

    /**
     * Share to Weibo.
     *
     * @param activity Context
     * @param app_id   appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeiboWithOption(Context activity, String app_id, String class_name,
            ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeibo");
        }
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("1");
        }
        // Uses the scene's local image path rather than the thumbnail that shareToWeiboSimple
        // sends.
        WeiboShareHelper.shareTextWithImage(activity, app_id, class_name, shareData.getWbDesc(),
                shareData.getImagePath());
    }

    /**
     * Share to Weibo.
     *
     * @param activity Context
     * @param app_id   appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeiboText(Context activity, String app_id, String class_name,
            ShareScene shareData) {
        if (logEnabled) {
            Log.i(TAG, "SocialShareProxy#shareToWeibo");
        }
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("1");
        }
        // Text only: the Weibo description is the single piece of content sent.
        WeiboShareHelper.shareText(activity, app_id, class_name, shareData.getWbDesc());
    }

    /**
     * Share to QQ.
     *
     * @param activity Context
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToQQ(Context activity, String app_id, ShareScene shareData) {
        // Unlike the WeChat and Weibo page shares, the QQ and QZone methods write no Log.i line
        // before sharing.
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("4");
        }
        // qqShareListener receives the result and applies the 2-second repeat filter, which it
        // also applies to results coming through onActivityResult.
        QqShare.shareToQq(activity, app_id, shareData.getTitle(), shareData.getDescQq(),
                shareData.getUrlQq(), shareData.getThumbnail(), shareData.getAppName(), qqShareListener);
    }

    public static void shareToQQLocal(Context activity, String app_id, ShareScene share_data, String localUrl) {
        SocialShareProxy.shareData = share_data;
        if (shareTracker != null) {
            shareTracker.setExtra("4");
        }
        // Only localUrl is shared; share_data is stored just so the result carries its type and
        // id.
        QqShare.shareImageToQq(activity, app_id, localUrl, qqShareListener);
    }

    /**
     * Share to QZone.
     *
     * @param activity Context
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToQZone(Context activity, String app_id, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            // Code "5" tags QZone apart from "4" for QQ, since both report through the same
            // qqShareListener.
            shareTracker.setExtra("5");
        }
        QqShare.shareToQzone(activity, app_id, shareData.getTitle(), shareData.getDescQZone(),
                shareData.getUrlQZone(), shareData.getThumbnail(), qqShareListener);
    }

    public static void shareToQZoneLocal(Context activity, String app_id, ShareScene share_data, String local_url) {
        SocialShareProxy.shareData = share_data;
        if (shareTracker != null) {
            shareTracker.setExtra("5");
        }
        // As in shareToQQLocal, the scene supplies only the reported type and id.
        QqShare.publishImageToQzone(activity, app_id, local_url, qqShareListener);
    }

    /**
     * Callback for share to QQ.
     *
     * @param requestCode requestCode 请求码
     * @param resultCode  resultCode 返回码
     * @param data        qq返回的data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 将QQ返回的结果交给 qqShareListener 处理
        Tencent.handleResultData(data, qqShareListener);
    }

    /**
     * Callback for share to weibo. 结果由内部的 wbShareCallback 处理，传入的 shareCallback 不使用。
     *
     * @param intent intent 返回的信息
     */
    public static void handleWeiboResponse(Intent intent, WbShareCallback shareCallback) {
        // Logs regardless of logEnabled, unlike the Weibo share methods.
        Log.i(TAG, "SocialShareProxy.shareToWeiboCallback");
        // Routes the result to wbShareCallback, which reads the static shareData, so this must
        // follow one of the Weibo share methods.
        WeiboShareHelper.handleShareResult(intent, wbShareCallback);
    }

    /**
     * Share to weChat image.
     *
     * @param activity   Context
     * @param appId      appId
     * @param bitmapPath 图片路径
     * @param shareData  instance of {@link ShareScene}
     */
    public static void shareToWeChatImage(Context activity, String appId, String bitmapPath, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("2");
        }
        // Only the image path is shared; the scene is kept just for the reported type and id.
        WeChatShareProxy.shareImageToFriend(activity, appId, bitmapPath, wechatShareCallback);
    }

    /**
     * Share to weChat timeline image.
     *
     * @param activity Context
     * @param appId    appId
     * @param path     图片路径
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeChatTimelineImage(Context activity, String appId, String path, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("3");
        }
        WeChatShareProxy.shareImageToTimeline(activity, appId, path, wechatShareCallback);
    }

    /**
     * Share to weChat web page using title and desc.
     *
     * @param activity    Context
     * @param appId       appId
     * @param title       title
     * @param desc        desc
     * @param webUrl      webUrl
     * @param thumb_image 分享图片
     * @param shareData    分享分享话术
     */
    public static void shareToWeChatWebPage(Context activity, String appId, String title, String desc, String webUrl,
            String thumb_image, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("2");
        }
        // Content comes from the explicit arguments, not from shareData, which here only supplies
        // type and id for the result.
        WeChatShareProxy.shareWebpageToFriend(activity, appId, title, desc, webUrl, thumb_image, wechatShareCallback);
    }

    /**
     * Share to weChat timeline web page using title and desc.
     *
     * @param activity    Context
     * @param appId       appId
     * @param title       title
     * @param desc        desc
     * @param webUrl      webUrl
     * @param thumb_image 分享图片
     * @param shareData    分享分享话术
     */
    public static void shareToWeChatTimelineWebPage(Context activity, String appId, String title, String desc,
            String webUrl, String thumb_image, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("3");
        }
        WeChatShareProxy.shareWebpageToTimeline(activity, appId, title, desc, webUrl, thumb_image,
                wechatShareCallback);
    }

    /**
     * Share to weChat.
     *
     * @param activity Context
     * @param appId    appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeChatText(Context activity, String appId, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("2");
        }
        // Sends getDescWxValue alone as plain text to a friend.
        WeChatShareProxy.shareTextToFriend(activity, appId, shareData.getDescWxValue(), wechatShareCallback);
    }

    /**
     * Share to weChat timeline.
     *
     * @param activity Context
     * @param appId    appId
     * @param shareData instance of {@link ShareScene}
     */
    public static void shareToWeChatTimelineText(Context activity, String appId, ShareScene shareData) {
        SocialShareProxy.shareData = shareData;
        if (shareTracker != null) {
            shareTracker.setExtra("3");
        }
        WeChatShareProxy.shareTextToTimeline(activity, appId, shareData.getDescWxTime(), wechatShareCallback);
    }

    /**
     * 分享音乐到微信
     * @param activity Context
     * @param appId appId
     * @param scene 分享内容
     */
    public static void shareToWeChatMusic(Context activity, String appId, ShareScene scene) {
        shareData = scene;
        if (shareTracker != null) {
            shareTracker.setExtra("2");
        }
        // Sends a mini program share built from the scene's URL, mini program id and path, tagged
        // "2" and reported through the same callback as friend shares.
        WeChatShareProxy.shareMiniProgram(activity, appId, scene.getUrl(), scene.getMiniProgramId(),
                scene.getMiniProgramPath(), scene.getTitle(), scene.getDescWxValue(), scene.getThumbnail(),
                wechatShareCallback);
    }

    // ResultStatus 状态: 0 成功, 1 失败, 2 取消
    private static WbShareCallback wbShareCallback = new WbShareCallback() {
        // Posts status 0 with the scene's type and id, then logs "0-success" once and drops the
        // tracker so a repeated callback cannot log again.
        @Override
        public void onWbShareSuccess() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wbShareCallback onWbShareSuccess");
            }
            EventBusHelper.post(new ResultStatus(0, shareData.getType(),
                    shareData.getId()));
            if (shareTracker != null) {
                // Re-tags the tracker as Weibo right before logging, so the event carries "1"
                // whatever tag was last set on it.
                shareTracker.setExtra("1");
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker, "0-success"));
                shareTracker = null;
            }
        }

        @Override
        public void onWbShareCancel() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wbShareCallback onWbShareCancel");
            }
            // Cancel posts status 2 with type and id in the constructor; the failure path below
            // builds its status differently.
            EventBusHelper.post(new ResultStatus(2, shareData.getType(),
                    shareData.getId()));
            if (shareTracker != null) {
                shareTracker.setExtra("1");
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker, "1-cancel"));
                shareTracker = null;
            }
        }

        @Override
        public void onWbShareFail() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wbShareCallback onWbShareFail");
            }
            // The failure constructor takes an exception in place of the id, so the id is attached
            // afterwards with setExtra; the exception text is a fixed string, not an error from
            // the platform.
            ResultStatus resultStatus = new ResultStatus(1, shareData.getType(),
                    new Exception("WBConstants.ErrorCode.ERR_FAIL"));
            resultStatus.setExtra(shareData.getId());
            EventBusHelper.post(resultStatus);
            if (shareTracker != null) {
                shareTracker.setExtra("1");
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker, "2-failure"));
                shareTracker = null;
            }
        }
    };

    private static ShareCallback wechatShareCallback = new ShareCallback() {
        @Override
        public void onSuccess() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wechatShareCallback onSuccess");
            }
            // Unlike the Weibo callback, this keeps the tag set by the share method ("2" or "3"),
            // so friend and timeline results are logged apart.
            EventBusHelper.post(new ResultStatus(0, shareData.getType(), shareData.getId()));
            if (shareTracker != null) {
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker, "0-success"));
                shareTracker = null;
            }
        }

        @Override
        public void onCancel() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wechatShareCallback onCancel");
            }
            EventBusHelper.post(new ResultStatus(2, shareData.getType(), shareData.getId()));
            if (shareTracker != null) {
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker, "1-cancel"));
                shareTracker = null;
            }
        }

        @Override
        public void onError(Exception exception) {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#wechatShareCallback onFailure");
            }
            // Carries the exception given by the WeChat helper; the id again goes in through
            // setExtra because the exception takes its constructor slot.
            ResultStatus resultStatus = new ResultStatus(1, shareData.getType(), exception);
            resultStatus.setExtra(shareData.getId());
            EventBusHelper.post(resultStatus);
            if (shareTracker != null) {
                // A null exception is logged as "2-failure," followed by an empty message.
                LogReportManager.getInstance().addLog(
                        LogEventFactory.shareEvent(shareTracker,
                                "2-failure," + (exception != null ? exception.getMessage() : "")));
                shareTracker = null;
            }
        }
    };

    /**
     * Time of the last QQ callback that was acted on, shared by all three QQ handlers; it starts
     * at 0, so the first callback always passes the 2000 ms filter.
     */
    private static long lastCallbackTime = 0;
    /**
     * Every QQ and QZone share and onActivityResult report here; each handler drops a callback
     * that arrives within 2000 ms of the last handled one, whichever kind that was.
     */
    private static IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#qShareListener onComplete");
            }
            // ignore repeated callbacks within 2 seconds
            if (System.currentTimeMillis() - lastCallbackTime > 2000) {
                // A null scene still posts success with type 0 and id -1, so listeners get a
                // result even if no share method stored a scene.
                if (shareData == null) {
                    EventBusHelper.post(new ResultStatus(0, 0, -1));
                } else {
                    EventBusHelper.post(new ResultStatus(0, shareData.getType(),
                            shareData.getId()));
                }
                if (shareTracker != null) {
                    LogReportManager.getInstance()
                            .addLog(LogEventFactory.shareEvent(shareTracker, "0-success"));
                    shareTracker = null;
                }
            } else {
                // Returns before updating lastCallbackTime, so the window counts from the last
                // handled callback, not the last one received. Example: handled at 10000 ms, a
                // repeat at 11500 is dropped (1500 is not above 2000), one at 12500 is handled
                // (2500).
                return;
            }
            // Reached only on the handled path; it also mutes onError and onCancel for the next 2
            // seconds, so an error right after a success is dropped.
            lastCallbackTime = System.currentTimeMillis();
        }

        @Override
        public void onError(UiError error) {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#qShareListener onError :" + error.errorCode
                        + " " + error.errorMessage + " " + error.errorDetail);
            }
            // ignore repeated callbacks within 2 seconds
            if (System.currentTimeMillis() - lastCallbackTime > 2000) {
                // Reads shareData directly, so a share method must have run before an error
                // arrives. The exception text joins errorCode, errorMessage and errorDetail with
                // spaces, while the log entry below uses code_message without the detail.
                ResultStatus resultStatus = new ResultStatus(1, shareData.getType(),
                        new Exception(error.errorCode + " " + error.errorMessage
                                + " " + error.errorDetail));
                resultStatus.setExtra(shareData.getId());
                EventBusHelper.post(resultStatus);
                // 打点失败回调
                if (shareTracker != null) {
                    LogReportManager.getInstance().addLog(LogEventFactory.shareEvent(shareTracker,
                            "2-failure," + error.errorCode + "_" + error.errorMessage));
                    shareTracker = null;
                }
            } else {
                return;
            }
            lastCallbackTime = System.currentTimeMillis();
        }

        @Override
        public void onCancel() {
            if (logEnabled) {
                Log.i(TAG, "SocialShareProxy#qShareListener onCancel");
            }
            // ignore repeated callbacks within 2 seconds
            if (System.currentTimeMillis() - lastCallbackTime > 2000) {
                // With no scene, a cancel posts nothing and logs nothing, yet still starts the
                // 2-second window below.
                if (shareData != null) {
                    EventBusHelper.post(new ResultStatus(2, shareData.getType(), shareData.getId()));
                    // 打点取消回调
                    if (shareTracker != null) {
                        LogReportManager.getInstance().addLog(
                                LogEventFactory.shareEvent(shareTracker, "1-cancel"));
                        shareTracker = null;
                    }
                }
            } else {
                return;
            }
            lastCallbackTime = System.currentTimeMillis();
        }
    };
}
