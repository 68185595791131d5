/*
 * Sends links, videos, local images, text and mini programs to a WeChat chat or to the timeline.
 * Each public share method submits a task to TaskExecutor and returns at once. When the task runs,
 * it stores its ShareCallback in one static field and builds a WXMediaMessage, with a thumbnail
 * capped at THUMB_LIMIT_BYTES for every kind but text. It wraps the message in a
 * SendMessageToWX.Req with a tagged transaction key and a scene, then sends it through an IWXAPI
 * from WxApiHolder. The outcome arrives later through onResponse, which reads that same static
 * field, so only the callback of the most recently run share task is notified.
 */
package com.solrino.live.thirdplatform.share.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.solrino.base.log.AppLog;
import com.solrino.library.thread.TaskExecutor;
import com.solrino.live.app.AppManager;
import com.solrino.live.thirdplatform.share.ShareImageUtils;
import com.solrino.live.thirdplatform.share.WxApiHolder;

/**
 * 微信分享代理
 */

public class WeChatShareProxy {

    private static final int TIMEOUT_MS = 150;
    private static final int IMAGE_LIMIT_BYTES = 32 * 1024;
    /**
     * This is the byte cap for the thumbnails of link, video, image and mini program shares.
     */
    public static final int THUMB_LIMIT_BYTES = 30 * 1024;

    /**
     * Shared by every share task and by onResponse. Each task overwrites it when it runs, and
     * nothing here resets it to null after a response, so a callback stays registered until the
     * next share replaces it.
     */
    private static ShareCallback callback;


    /**
     * 分享给微信好友 链接
     *
     * @param context     上下文 Context
     * @param appId       wxId
     * @param title       标题
     * @param description 描述
     * @param url         分享链接
     * @param imgUrl      分享图网络 URL
     * @param callback    分享回调接口
     */
    public static void shareWebpageToFriend(Context context, String appId, String title,
        String description, String url, String imgUrl, ShareCallback callback) {

        // The thumbnail download and the send both happen inside the submitted task, so this
        // method returns before anything is sent and callers learn the result only through the
        // callback.
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                // Set at run time, not at submit time, so if two shares are queued, the callback
                // of the task that runs last is the one onResponse uses.
                WeChatShareProxy.callback = callback;

                // 初始化一个 WXWebpageObject，填写 url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;

                // A null or recycled download falls back to the app icon, so a failed image fetch
                // still leaves a bitmap for the thumbnail.
                Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(imgUrl);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = ShareImageUtils.getAppIconBitmap(context);
                }
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_LIMIT_BYTES, true);

                // 构造一个 SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // makeUniqueKey receives a tag per kind of share (webpage, video, img, text,
                // miniProgram), so each request carries its own transaction string.
                req.transaction = ShareImageUtils.makeUniqueKey("webpage");
                req.message = msg;
                // WXSceneSession sends to a chat. shareWebpageToTimeline below differs from this
                // method only in using WXSceneTimeline and in not logging the send result.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                // The boolean only shows whether the request was dispatched; the share's real
                // outcome reaches the stored callback through onResponse.
                boolean b = api.sendReq(req);

                AppLog.logLiveCommon("WeChatShareProxy", " b = " + b);
            }
        }, 100);

    }


    /**
     * 分享给微信朋友圈 链接
     *
     * @param context     上下文 Context
     * @param appId       wxId
     * @param title       标题
     * @param description 描述
     * @param url         分享链接
     * @param imgUrl      分享图网络 URL
     * @param callback    分享回调接口
     */
    public static void shareWebpageToTimeline(Context context, String appId, String title,
        String description, String url, String imgUrl, ShareCallback callback) {

        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;

                // 初始化一个 WXWebpageObject，填写 url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;

                Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(imgUrl);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = ShareImageUtils.getAppIconBitmap(context);
                }
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_LIMIT_BYTES, true);
                // 构造一个 SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("webpage");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                // The dispatch result is dropped here, so a failed dispatch reaches no one unless
                // onResponse is later called.
                api.sendReq(req);
            }
        }, 100);

    }


    /**
     * 分享给微信好友 小视频
     *
     * @param context     上下文 Context
     * @param appId       wxId
     * @param title       标题
     * @param description 描述
     * @param videoUrl    视频链接
     * @param imgUrl      分享图网络 URL
     * @param callback    分享回调接口
     */
    public static void shareVideoToFriend(Context context, String appId, String title,
        String description, String videoUrl, String imgUrl, ShareCallback callback) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                // Video shares send the video URL rather than file data, with the same thumbnail
                // download, icon fallback and size cap as link shares.
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = videoUrl;
                WXMediaMessage msg = new WXMediaMessage(video);
                msg.title = title;
                msg.description = description;
                Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(imgUrl);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = ShareImageUtils.getAppIconBitmap(context);
                }
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_LIMIT_BYTES, true);
                //构造一个 SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The video tag keeps these transaction keys apart from the webpage ones.
                req.transaction = ShareImageUtils.makeUniqueKey("video");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);
            }
        }, 100);
    }


    /**
     * 分享给微信朋友圈 小视频
     *
     * @param context     上下文 Context
     * @param appId       wxId
     * @param title       标题
     * @param description 描述
     * @param videoUrl    视频链接
     * @param imgUrl      分享图网络 URL
     * @param callback    分享回调接口
     */
    public static void shareVideoToTimeline(Context context, String appId, String title,
        String description, String videoUrl, String imgUrl, ShareCallback callback) {

        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                WXVideoObject video = new WXVideoObject();
                video.videoUrl = videoUrl;
                WXMediaMessage msg = new WXMediaMessage(video);
                msg.title = title;
                msg.description = description;
                Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(imgUrl);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = ShareImageUtils.getAppIconBitmap(context);
                }
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_LIMIT_BYTES, true);
                //构造一个 SendMessageToWX.Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("video");
                req.message = msg;
                // Same message as shareVideoToFriend; only the scene differs.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);

            }
        }, 100);
    }


    /**
     * 分享给微信好友图片
     *
     * @param context   上下文 Context
     * @param appId     wxId
     * @param imagePath 本地图片
     * @param callback  分享回调接口
     */
    public static void shareImageToFriend(Context context, String appId, String imagePath, ShareCallback callback) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                WXImageObject imageObject = new WXImageObject();
                // The full image is referenced by its file path rather than embedded; the bitmap
                // decoded below serves only as the thumbnail.
                imageObject.setImagePath(imagePath);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at reduced size to keep memory low before compression. BitmapFactory
                // rounds the sample size down to a power of two, so 5 acts as 4, and a 4000x3000
                // photo decodes to about 1000x750.
                options.inSampleSize = 5;
                // decodeFile returns null for a missing or undecodable file. That null goes to the
                // compressor as it is, because these image shares have no app-icon fallback.
                Bitmap decodeFile = BitmapFactory.decodeFile(imagePath, options);
                // This thumbnail is capped at THUMB_LIMIT_BYTES like the other shares.
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, decodeFile, THUMB_LIMIT_BYTES, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("img");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);
            }
        }, 100);
    }


    /**
     * 分享给微信朋友圈图片
     *
     * @param context   上下文 Context
     * @param appId     wxId
     * @param imagePath 本地图片
     * @param callback  分享回调接口
     */
    public static void shareImageToTimeline(Context context, String appId, String imagePath, ShareCallback callback) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(imagePath);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 5;
                Bitmap decodeFile = BitmapFactory.decodeFile(imagePath, options);
                msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, decodeFile, THUMB_LIMIT_BYTES, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("img");
                req.message = msg;
                // Identical to shareImageToFriend except for the timeline scene.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);
            }
        }, 100);
    }

    /**
     * 分享给微信好友文本
     *
     * @param context  上下文 Context
     * @param appId    wxId
     * @param text     文本
     * @param callback 分享回调接口
     */
    public static void shareTextToFriend(Context context, String appId, String text, ShareCallback callback) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                // 初始化 WXTextObject 对象
                WXTextObject textObject = new WXTextObject();
                textObject.text = text;
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = textObject;
                // Text shares set no thumbnail and no title; the description repeats the text
                // object's string.
                mediaMessage.description = text;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("text");
                req.message = mediaMessage;
                req.scene = SendMessageToWX.Req.WXSceneSession;

                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);
            }
        }, 100);
    }


    /**
     * 分享给微信朋友圈文本
     *
     * @param context  上下文 Context
     * @param appId    wxId
     * @param text     文本
     * @param callback 分享回调接口
     */
    public static void shareTextToTimeline(Context context, String appId, String text, ShareCallback callback) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeChatShareProxy.callback = callback;
                // 初始化 WXTextObject 对象
                WXTextObject textObject = new WXTextObject();
                textObject.text = text;
                WXMediaMessage mediaMessage = new WXMediaMessage();
                mediaMessage.mediaObject = textObject;
                mediaMessage.description = text;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = ShareImageUtils.makeUniqueKey("text");
                req.message = mediaMessage;
                // Only the scene separates this from shareTextToFriend.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                // 调用 api 接口，发送数据到微信
                IWXAPI api = WxApiHolder.createWxApi(context, appId);
                api.sendReq(req);
            }
        }, 100);
    }


    /**
     * 小程序分享
     *
     * @param context     上下文 Context
     * @param appId       wxId
     * @param url         分享路径
     * @param title       标题
     * @param description 描述
     * @param imgUrl      分享图网络 URL
     * @param callback    分享回调接口
     */
    public static void shareMiniProgram(Context context,  String appId, String url, String userName,
        String path, String title, String description, String imgUrl, ShareCallback callback) {

        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while building or sending is caught and printed. Neither
                // the caller nor the callback hears of it, even though the callback is stored as
                // the first step inside the try.
                try {
                    WeChatShareProxy.callback = callback;
                    //初始化一个为微信小程序创建的WXMiniProgramObject对象
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = url;// 兼容低版本的网页链接
                    // The build type is chosen from the app's debug flag each time a share runs:
                    // debug gets 2 and every other case gets 0, using the values listed on the
                    // else branch.
                    if (AppManager.getInstance().isJPushDebugMode()) {
                        miniProgramObj.miniprogramType = 2;
                    } else {
                        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
                    }
                    miniProgramObj.userName = userName;     // 小程序原始id
                    miniProgramObj.path = path;           //小程序页面路径；
                    // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = title;
                    msg.description = description;

                    // The download sits inside the try, so an exception thrown while fetching or
                    // compressing the thumbnail also cancels the send.
                    Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(imgUrl);
                    if (bitmap == null || bitmap.isRecycled()) {
                        bitmap = ShareImageUtils.getAppIconBitmap(context);
                    }
                    msg.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_LIMIT_BYTES, true);

                    // 构造 SendMessageToWX.Req
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = ShareImageUtils.makeUniqueKey("miniProgram");
                    req.message = msg;
                    // Mini programs go only to chats; this class has no timeline variant for them.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // 调用 api 接口，发送数据到微信
                    IWXAPI api = WxApiHolder.createWxApi(context, appId);
                    api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 100);
    }

    /**
     * 微信回调
     *
     * @param baseResp 分享结果
     */
    public static void onResponse(SendMessageToWX.Resp baseResp) {
        // Returns without effect when no share task has stored a callback yet.
        if (callback == null) return;
        // ERR_OK reaches onSuccess and ERR_USER_CANCEL reaches onCancel. Every other code falls to
        // the default branch and reaches onError, and the SDK's own code is not passed along.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                callback.onSuccess();
                Log.i("WeChatShareProxy", "WeChatShareProxy#shareComplete ERR_OK");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                callback.onCancel();
                Log.i("WeChatShareProxy", "WeChatShareProxy#shareComplete ERR_USER_CANCEL");
                break;
            default:
                callback.onError(new Exception("BaseResp.ErrCode.ERR_AUTH_DENIED"));
                break;
        }
    }
}
