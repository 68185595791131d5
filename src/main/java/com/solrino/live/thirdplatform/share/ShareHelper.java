/*
 * Builds the ShareInfo objects that the share panel uses, and opens that panel. Each build method
 * copies text, image and link fields from a content bean or plain arguments into a
 * ShareInfoBuilder. Builders that check for an empty image fall back to DEFAULT_IMAGE_URL, and
 * most builders attach a report bean, some with a fixed first key such as 12 for the video
 * builders. requestSinaShareInfo fetches room share templates from the server. It repairs or
 * replaces missing templates with ones built locally from the room, so its callback gets usable
 * content even when the request fails. shareWithOptions then puts a ShareInfo and an optional
 * ShareStyle into an Intent and starts SocialShareActivity.
 */
package com.solrino.live.thirdplatform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataDynamicShare;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.data.DataShareDetailContent;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.data.DataSharePlatformContent;
import com.solrino.base.bean.data.DataShorLinkBean;
import com.solrino.base.bean.data.DataVideoShare;
import com.solrino.base.bean.response.ResponseSharePlatformContent;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareInfo;
import com.solrino.base.share.ShareInfo.ShareInfoBuilder;
import com.solrino.base.share.ShareStyle;
import com.solrino.config.UrlConstants;
import com.solrino.library.utils.general.StringUtils;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.thirdplatform.share.share.SocialShareActivity;
import com.solrino.live.user.login.account.LoginInfoManager;

public class ShareHelper {

    /**
     * Fallback thumbnail for the builders below that test their image URL for empty or blank
     * before building.
     */
    private static final String DEFAULT_IMAGE_URL = "http://img.liveshare.example//p201607273041431801576847739.png";

    private static final String LOG_TAG = "UxShareHelper";

    /**
     * 微信,微信朋友圈,qq,qq空间,新浪微博的弹出页面
     *
     * @param context 上下文
     * @param info 分享信息实体类
     */
    public static void share(Context context, ShareInfo info) {

        // Delegates with a null ShareStyle, so the display_btnoptions extra is stored as null.
        shareWithOptions(context, info, null);
    }

    public static void shareWithOptions(Context context, ShareInfo info,
            ShareStyle shareStyle) {
        // A null context returns quietly, with no activity started and nothing logged.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();

        // Both values go in through putSerializable under fixed keys, so ShareInfo and ShareStyle
        // must be Serializable for the extras to survive the Intent.
        Bundle bundle = new Bundle();
        bundle.putSerializable("social_share_info", info);
        bundle.putSerializable("display_btnoptions", shareStyle);
        intent.putExtras(bundle);

        intent.setClass(context, SocialShareActivity.class);
        // The context must really be an Activity. Right after starting, it is cast to Activity to
        // apply the es_snack_in enter animation, and any other Context type throws
        // ClassCastException at that cast.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.es_snack_in, 0);
    }

    /**
     * Requests the room's share templates for the logged-in uid and the given share page. Every
     * branch, success or failure, answers through callback.onGetSinaShareInfo when callback is
     * non-null, so callers can rely on a single reply. info must be non-null, because its room id
     * is read before the request is sent, and it is also captured for the local fallbacks.
     */
    public static void requestSinaShareInfo(final DataLiveRoomInfo info, String sharePage,
            final SinaShareInfoCallback callback) {
        ApiRequests.getInstance().requestSharePlatformContent(info.getRoomId(),
                LoginInfoManager.getInstance().getUid(), sharePage,
                new ResponseCallback() {
                    @Override
                    public void completed(Object camouflageObj) {
                        // Assumes the completed object is a ResponseSharePlatformContent; any
                        // other type would throw ClassCastException here instead of reaching the
                        // fallback.
                        handleResponse((ResponseSharePlatformContent) camouflageObj);
                    }

                    public void handleResponse(ResponseSharePlatformContent response) {
                        // A null response or null data skips to the final else branch, which sends
                        // a detail built wholly from the local room info.
                        if (null != response && null != response.getData()) {
                            DataSharePlatformContent platformContent = response.getData();
                            if (null != platformContent) {
                                DataShareDetailContent detailContent = platformContent
                                        .getResult();
                                if (null != detailContent) {
                                    AppLog.logLiveCommon(LOG_TAG, "" + detailContent.toString());
                                    DataShareContent weiboTemplate = detailContent.getWeiboTemplate();
                                    DataShareContent otherTemplate = detailContent.getOtherTemplate();
                                    // Each template is checked on its own. A null template, or one
                                    // whose URL is empty, is replaced whole by the local one, so
                                    // its server copywriter and image are dropped too. For
                                    // example, a server weibo template with text "Watch" and URL
                                    // "" is swapped for the room title, back picture and room URL.
                                    if (weiboTemplate == null) {
                                        detailContent.setWeiboTemplate(buildWeiboTemplate(info));
                                    } else {
                                        if (TextUtils.isEmpty(weiboTemplate.getUrl())) {
                                            detailContent.setWeiboTemplate(buildWeiboTemplate(info));
                                        }
                                    }

                                    // Same repair rule for the non-Weibo template, independent of
                                    // what happened to the weibo one above.
                                    if (otherTemplate == null) {
                                        detailContent.setOtherTemplate(buildOtherTemplate(info));
                                    } else {
                                        if (TextUtils.isEmpty(otherTemplate.getUrl())) {
                                            detailContent.setOtherTemplate(buildOtherTemplate(info));
                                        }
                                    }

                                    // The server detail object itself is passed on, now carrying
                                    // any replaced templates.
                                    if (null != callback) {
                                        callback.onGetSinaShareInfo(detailContent);
                                    }
                                } else {
                                    AppLog.logLiveCommon(LOG_TAG, "");
                                    if (null != callback) {
                                        callback.onGetSinaShareInfo(buildDefaultShareDetail(info));
                                    }
                                }
                            } else {
                                AppLog.logLiveCommon(LOG_TAG, "");
                                if (null != callback) {
                                    callback.onGetSinaShareInfo(buildDefaultShareDetail(info));
                                }
                            }
                        } else {
                            AppLog.logLiveCommon(LOG_TAG, "");
                            if (null != callback) {
                                callback.onGetSinaShareInfo(buildDefaultShareDetail(info));
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Network or parse failure still yields a full local detail, so the share
                        // panel never waits on a missing reply.
                        if (null != callback) {
                            callback.onGetSinaShareInfo(buildDefaultShareDetail(info));
                        }
                        AppLog.logLiveCommon(LOG_TAG, "");
                    }
                });
    }

    /**
     * Returns null when no login data is stored, before the templates are touched. Otherwise both
     * templates must be non-null, since their fields are read without checks.
     */
    public static ShareInfo buildShareInfo(String sharePage, DataShareContent weiboContent,
            DataShareContent wxAndOthersContent, String logModule, long roomId,
            DataShorLinkBean bean, long reportType, long businessId,
            long dataType, long extraData) {
        DataLogin loginMine = LoginInfoManager.getInstance().getLoginData();

        if (loginMine == null) {
            return null;
        }

        // Scene is always 0 here; the other builders below also pass 0, except
        // buildLiveEndShareInfo, which takes scene as an argument.
        int scene = 0;

        // The setter names do not match the fields fed to them, and the same slot assignment is
        // kept across this class. setAppName takes the title, setTitle takes the other copywriter,
        // setThumbnail takes the weibo copywriter, setShareDescWxTime takes the thumbnail image
        // and setShareDescQq takes the share URL. Keep new fields in the same slots as the other
        // builders.
        ShareInfoBuilder builder = ShareInfoBuilder.create(scene, logModule, sharePage, roomId)
                .setAppName(wxAndOthersContent.getTitle())
                .setTitle(wxAndOthersContent.getCopywriter())
                .setThumbnail(weiboContent.getCopywriter())
                .setShareDescWxTime(wxAndOthersContent.getThumbImgPicUrl())
                .setLogSubModule(weiboContent.getThumbImgPicUrl())
                .setShareDescQq(wxAndOthersContent.getUrl())
                .setShareDescQZone(weiboContent.getUrl())
                .setShortLinkBean(bean);
        // The report bean is attached only for a positive businessId. For example, businessId 0 or
        // -1 builds a ShareInfo without report data, while 57 passes (reportType, 57, dataType,
        // extraData).
        if (businessId > 0) {
            builder.setReportBean(reportType, businessId, dataType, extraData);
        }
        return builder.build();
    }

    /**
     * Returns null for null share data. An empty thumbnail becomes DEFAULT_IMAGE_URL, and the
     * report bean uses key 12 with reportType second and the video id third. The output matches
     * buildVideoShareInfoSimple for the same arguments.
     */
    public static ShareInfo buildVideoShareInfo(long id, long reportType, DataVideoShare videoShare,
            String page) {
        if (videoShare == null) {
            return null;
        }

        String title = videoShare.getTitle();
        String otherCopywriter = videoShare.getOtherCopywriter();
        String weiboCopywriter = videoShare.getWeiboCopywriter();
        String thumbImageUrl = videoShare.getThumbImageUrl();
        String videoUrl = videoShare.getVideoUrl();
        if (TextUtils.isEmpty(thumbImageUrl)) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", page, id)
                .setAppName(title)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescQq(videoUrl)
                .setShareDescWxTime(thumbImageUrl)
                .setReportBean(12, reportType, id, 0);

        return builder.build();
    }

    /**
     * Fully local share detail used by every fallback in requestSinaShareInfo; both templates come
     * from the same room info.
     */
    private static DataShareDetailContent buildDefaultShareDetail(DataLiveRoomInfo liveRoomInfo) {
        DataShareDetailContent detailContent = new DataShareDetailContent();
        detailContent.setWeiboTemplate(buildWeiboTemplate(liveRoomInfo));
        detailContent.setOtherTemplate(buildOtherTemplate(liveRoomInfo));
        return detailContent;
    }

    /**
     * Builds the weibo template from the weibo description resource plus the room title, back
     * picture and room page URL from UrlConstants. A null room keeps the title, picture and URL as
     * empty strings, while the resource text is still set.
     */
    private static DataShareContent buildWeiboTemplate(DataLiveRoomInfo liveRoomInfo) {
        AppManager appManager = AppManager.getInstance();
        String title = "";
        String weiboPicPath = "";
        String weiboUrl = "";

        if (null != liveRoomInfo) {
            title = liveRoomInfo.getTitle();
            weiboPicPath = liveRoomInfo.getBackPic();
            weiboUrl = UrlConstants.getRoomUrl(liveRoomInfo.getRoomId());
        }

        return new DataShareContent(appManager.getString(R.string.des_room_share_weibo), title, weiboPicPath, weiboUrl);
    }

    /**
     * Unlike the weibo template, the title here is a fixed string resource rather than the room
     * title. Only the picture and URL come from the room, and both are empty for a null room.
     */
    private static DataShareContent buildOtherTemplate(DataLiveRoomInfo liveRoomInfo) {
        AppManager appManager = AppManager.getInstance();
        String thumbImgPicPath = "";
        String otherUrl = "";
        if (null != liveRoomInfo) {
            thumbImgPicPath = liveRoomInfo.getBackPic();
            otherUrl = UrlConstants.getRoomUrl(liveRoomInfo.getRoomId());
        }

        return new DataShareContent(appManager.getString(R.string.des_room_share_other), appManager
                .getString(R.string.title_room_share_other), thumbImgPicPath, otherUrl);
    }


    /**
     * 直播结束分享信息
     */
    public static ShareInfo buildLiveEndShareInfo(int scene, DataEndLive dataEndLive, boolean isMineLive,
            String sharePage, String title, String imgUrl, String title1, String shareUrl,
            String appShareDesc, String imgUrl2, String shareqq, String shareqzone,
            int shareType) {
        // Returns null unless both the end-of-live data and its room response are present; the
        // room supplies only the room id. The many string arguments go into builder slots one to
        // one: title to app name, appShareDesc to log module, imgUrl2 to log sub-module, title1 to
        // title, shareqq to thumbnail, imgUrl to WeChat description, shareUrl to QQ description
        // and shareqzone to QZone.
        if (null == dataEndLive) {
            return null;
        }

        DataLiveRoomInfo liveRoomInfo = dataEndLive.getRoomResp();
        if (null == liveRoomInfo) {
            return null;
        }

        // Empty log sub-module, passed as the second argument of create in place of a module name.
        String logSubModule = "";
        String defaultImg = DEFAULT_IMAGE_URL;

        AppLog.logLiveCommon(LOG_TAG, "buildLiveEndShareInfo --> sharePage: "
                + sharePage + ""
                + shareqq + "" + shareqzone + " weiBoThumbImageUrl: " + imgUrl2 + "" + appShareDesc
                + " otherTitle: " + title + " otherDes: "
                + title1 + " otherUrl: "
                + shareUrl + " otherThumbImageUrl: "
                + imgUrl);

        // Both image arguments fall back to DEFAULT_IMAGE_URL on null or empty. The check runs
        // after the log line, so the log shows the raw values.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = defaultImg;
        }

        if (TextUtils.isEmpty(imgUrl2)) {
            imgUrl2 = defaultImg;
        }
        // The mini program path is fixed at "10" here, whereas buildLiveRoomShareInfo sends the
        // room status. No report bean or short link is attached.
        ShareInfoBuilder builder = ShareInfoBuilder.create(scene, logSubModule, sharePage,
                liveRoomInfo.getRoomId())
                .setAppName(title)
                .setLogModule(appShareDesc)
                .setLogSubModule(imgUrl2)
                .setTitle(title1)
                .setThumbnail(shareqq)
                .setShareDescWxTime(imgUrl)
                .setShareDescQq(shareUrl)
                .setShareDescQZone(shareqzone)
                .setMiniProgramPath(String.valueOf(10))
                .setLogExtra("")
                .setLogSource(
                        "/pages/index/index?type=room&roomid=%1$d&appId=%2$s" + liveRoomInfo.getRoomId())
                .setShareType(shareType);

        return builder.build();
    }

    /**
     * 直播间分享信息
     */
    public static ShareInfo buildLiveRoomShareInfo(DataLiveRoomInfo liveRoomInfo,
            String sharePage, String title, String title1, String imgUrl, String shareUrl,
            String appShareDesc, String shareqq, String imgUrl2, String shareqzone,
            int shareType) {
        // A null room is allowed. Room id, owner uid and status then stay -1, so the mini program
        // path becomes "-1" and the report bean is (1, -1, -1, 0).
        String defaultImg = DEFAULT_IMAGE_URL;
        long roomId = -1;
        long mineRoomUid = -1;
        int status = -1;
        if (null != liveRoomInfo) {
            roomId = liveRoomInfo.getRoomId();
            mineRoomUid = liveRoomInfo.getUid();
            status = liveRoomInfo.getStatus();
        }

        AppLog.logLiveCommon(LOG_TAG, "buildLiveRoomShareInfo --> page: "
                + sharePage + ""
                + shareqq + "" + shareqzone + " weiBoThumbImageUrl: " + imgUrl2 + "" + appShareDesc
                + " otherTitle: " + title + " otherDes: "
                + title1 + " otherUrl: "
                + shareUrl + " otherThumbImageUrl: "
                + imgUrl);

        // Empty image URLs fall back only after logging, so the log keeps the caller's raw values.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = defaultImg;
        }

        if (TextUtils.isEmpty(imgUrl2)) {
            imgUrl2 = defaultImg;
        }

        // Same slot assignment as buildLiveEndShareInfo, plus a report bean keyed 1 with the room
        // owner uid and room id, and a short link built from the same shareUrl placed in the QQ
        // slot.
        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, roomId)
                .setAppName(title)
                .setLogModule(appShareDesc)
                .setLogSubModule(imgUrl2)
                .setShareDescQq(shareUrl)
                .setShareDescQZone(shareqzone)
                .setTitle(title1)
                .setShareDescWxTime(imgUrl)
                .setThumbnail(shareqq)
                .setMiniProgramPath(status + "")
                .setReportBean(1, mineRoomUid, roomId, 0)
                .setShortLinkBean(new DataShorLinkBean(shareUrl))
                .setLogExtra("")
                .setLogSource("/pages/index/index?type=room&roomid=%1$d&appId=%2$s" + roomId)
                .setShareType(shareType);

        return builder.build();
    }

    /**
     * Builds share info for a generic business item. The thumbnail is checked for blank, and the
     * report ids are chosen from extraData and businessId. score is sent as the mini program path
     * text, and wxAppId goes into the third argument of create.
     */
    public static ShareInfo buildDataShareInfo(long businessId, long dataType, int score, int type,
            DataShareInfo shareContent, int classType, String wxAppId, long extraData, int shareType) {
        String appName = "";
        String thumbImageUrl = DEFAULT_IMAGE_URL;

        // A null content or a blank thumbnail both end in DEFAULT_IMAGE_URL; otherwise the
        // content's own thumbnail is used.
        if (null == shareContent || StringUtils.isBlank(shareContent.getThumbImageUrl())) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        } else {
            thumbImageUrl = shareContent.getThumbImageUrl();
        }

        if (classType == 1) {
            appName = "";
        } else if (classType == 23) {
            appName = "";
        } else if (classType == 12
                || classType == 4
                || classType == 13
                || classType == 107) {
            appName = "";
        } else if (classType == 38) {

            appName = "";
        } else if (classType == 37) {

            appName = "";
        } else if (classType == 8) {

            appName = "";
        }

        // The third report id is extraData unless it is 0, and businessId is always the fourth.
        // For example, businessId 88 with extraData 0 gives (type, dataType, 88, 88), while
        // extraData 5 gives (type, dataType, 5, 88).
        ShareInfoBuilder shareInfoBuilder = ShareInfoBuilder
                .create(0, appName, wxAppId, businessId)
                .setAppName(shareContent.getTitle())
                .setTitle(shareContent.getOtherCopywriter())
                .setThumbnail(shareContent.getWeiboCopywriter())
                .setShareDescQq(shareContent.getUrl())
                .setShareDescWxTime(thumbImageUrl)
                .setReportBean(type, dataType, extraData == 0 ? businessId : extraData,
                        businessId)
                .setMiniProgramPath(score + "");

        // A short link is attached only when the introduce H5 copywriter is non-empty; otherwise
        // the builder keeps its own default.
        if (!TextUtils.isEmpty(shareContent.getIntroduceH5Copywriter())) {
            shareInfoBuilder.setShortLinkBean(new DataShorLinkBean(shareContent
                    .getIntroduceH5Copywriter()));
        }
        // -1 means "leave the builder's share type as is"; any other value, including 0, is set
        // explicitly.
        if (shareType != -1) {
            shareInfoBuilder.setShareType(shareType);
        }

        return shareInfoBuilder.build();
    }


    /**
     * 直播间视频分享
     */
    public static ShareInfo buildLiveRoomVideoShareInfo(DataLiveRoomInfo roomInfo,
            DataVideoShare videoShare,
            String sharePage) {
        // Returns null if either the video share data or the room is null, so nothing below needs
        // further null checks on them.
        if (videoShare == null || roomInfo == null) {
            return null;
        }
        DataLogin loginInfo = roomInfo.getUserInfo();
        String thumbImageUrl = videoShare.getThumbImageUrl();
        // The thumbnail is chosen in order: the video's own thumbnail, then the anchor's avatar
        // from the room's user info, then DEFAULT_IMAGE_URL. Each step is tried only if the one
        // before is blank, and a missing user info skips straight to the default.
        if (StringUtils.isBlank(thumbImageUrl)) {
            if (null != loginInfo) {
                thumbImageUrl = loginInfo.getAvatar();
                if (StringUtils.isBlank(thumbImageUrl)) {
                    thumbImageUrl = DEFAULT_IMAGE_URL;
                }
            } else {
                thumbImageUrl = DEFAULT_IMAGE_URL;
            }
        }

        String title = "";
        // A blank video title falls back to the room title, which is used as given even if it is
        // empty.
        if (!StringUtils.isBlank(videoShare.getTitle())) {
            title = videoShare.getTitle();
        } else {
            title = roomInfo.getTitle();
        }

        String otherCopywriter = videoShare.getOtherCopywriter();
        String weiboCopywriter = videoShare.getWeiboCopywriter();
        String videoUrl = videoShare.getVideoUrl();
        // No report bean or short link is attached. The room status becomes the mini program path,
        // for example status 1 gives "1".
        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, roomInfo.getRoomId())
                .setAppName(title)
                .setShareDescQq(videoUrl)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescWxTime(thumbImageUrl)
                .setMiniProgramPath(roomInfo.getStatus() + "");

        return builder.build();
    }

    /**
     * 简单视频分享
     *
     * @param id 视频id
     * @param reportBusinessType 分享的业务类型
     * @param videoShare 分享内容数据类
     * @param sharePage 埋点信息
     * @return 分享信息
     */
    public static ShareInfo buildVideoShareInfoSimple(long id, long reportBusinessType, DataVideoShare videoShare,
                                                String sharePage) {
        // Same fields and report bean as buildVideoShareInfo: key 12, reportBusinessType second,
        // the video id third and 0 last. Returns null for null share data.
        if (videoShare == null) {
            return null;
        }

        String title = videoShare.getTitle();
        String otherCopywriter = videoShare.getOtherCopywriter();
        String weiboCopywriter = videoShare.getWeiboCopywriter();
        String thumbImageUrl = videoShare.getThumbImageUrl();
        String videoUrl = videoShare.getVideoUrl();
        if (TextUtils.isEmpty(thumbImageUrl)) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, id)
                .setAppName(title)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescQq(videoUrl)
                .setShareDescWxTime(thumbImageUrl)
                .setReportBean(12, reportBusinessType, id, 0);

        return builder.build();
    }

    public static ShareInfo buildVideoShareInfoWithLink(long id, long reportBusinessType, DataVideoShare videoShare,
            String sharePage, int shareType) {
        // Like buildVideoShareInfoSimple, but it also sets the share type and always attaches a
        // short link from the introduce H5 copywriter. The link is built even when that text is
        // empty, unlike buildDataShareInfo, which checks first.
        if (videoShare == null) {
            return null;
        }

        String title = videoShare.getTitle();
        String otherCopywriter = videoShare.getOtherCopywriter();
        String weiboCopywriter = videoShare.getWeiboCopywriter();
        String thumbImageUrl = videoShare.getThumbImageUrl();
        String videoUrl = videoShare.getVideoUrl();
        if (TextUtils.isEmpty(thumbImageUrl)) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, id)
                .setAppName(title)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescQq(videoUrl)
                .setShareDescWxTime(thumbImageUrl)
                .setShareType(shareType)
                .setReportBean(12, reportBusinessType, id, 0)
                .setShortLinkBean(new DataShorLinkBean(videoShare.getIntroduceH5Copywriter()));

        return builder.build();
    }

    /**
     * 获取视频的分享数据
     *
     * @param videoId 视频ID
     * @param dataType 数据类型
     * @param videoShare 分享结构体
     * @param sharePage 分享路径来源
     * @return ShareInfo
     */
    public static ShareInfo buildVideoReplayShareInfo(long videoId, long dataType, DataVideoShare videoShare,
                                                String sharePage) {
        // Replay variant: the report bean uses key 26 with the data type second and the video id
        // third. It returns null for null share data and falls back to DEFAULT_IMAGE_URL for an
        // empty thumbnail.
        if (videoShare == null) {
            return null;
        }

        String title = videoShare.getTitle();
        String otherCopywriter = videoShare.getOtherCopywriter();
        String weiboCopywriter = videoShare.getWeiboCopywriter();
        String thumbImageUrl = videoShare.getThumbImageUrl();
        String videoUrl = videoShare.getVideoUrl();
        if (TextUtils.isEmpty(thumbImageUrl)) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, videoId)
                .setAppName(title)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescQq(videoUrl)
                .setShareDescWxTime(thumbImageUrl)
                .setReportBean(26, dataType, videoId, 0);

        return builder.build();
    }

    /**
     * 获取栏目分享信息
     *
     * @param columnInfo 栏目信息
     * @param sharePage 分享来源
     * @return 分享信息
     */
    public static ShareInfo buildColumnShareInfo(DataColumnInfo columnInfo, String sharePage) {


        // columnInfo must be non-null, since its title is read at once. The share title comes from
        // formatting the column_share_title resource with the column title; a null column title is
        // formatted as "null" by String.format.
        String title = String.format(AppManager.getInstance().getString(R.string.column_share_title),columnInfo.getTitle());
        String description = columnInfo.getIntroduce();
        String thumb = "";
        // An empty cover picture falls back to DEFAULT_IMAGE_URL.
        if (TextUtils.isEmpty( columnInfo.getCoverPic())) {
            thumb = DEFAULT_IMAGE_URL;
        } else {
            thumb = columnInfo.getCoverPic();
        }
        // The category URL serves as both the QQ description slot and the short link, and the
        // category id doubles as the share id.
        String shareUrl = UrlConstants.getRoomCategoryUrl(columnInfo.getCategoryId());

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, columnInfo.getCategoryId())
                .setAppName(title)
                .setTitle(description)
                .setShareDescWxTime(thumb)
                .setShareDescQq(shareUrl)
                .setShortLinkBean(new DataShorLinkBean(shareUrl));

        return builder.build();
    }

    /**
     * Puts the caller's strings straight into the usual slots with no image fallback. Here
     * shareType is the report key, the first argument of setReportBean, not a call to
     * setShareType.
     */
    public static ShareInfo buildSimpleShareInfo(long id, String title, String description, String weibo,
                                                 String shareWx, String shareQq, String sharePage,
                                                 int shareType, long reportId) {
        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, id)
                .setAppName(title)
                .setTitle(description)
                .setThumbnail(weibo)
                .setShareDescWxTime(shareWx)
                .setShareDescQq(shareQq)
                .setReportBean(shareType, reportId, id, 0);
        return builder.build();
    }

    /**
     * Returns null for null data. The dynamic's H5 URL goes into the URL slot, an empty thumbnail
     * becomes DEFAULT_IMAGE_URL, and no report bean is attached.
     */
    public static ShareInfo buildDynamicShareInfo(long dynamicId, DataDynamicShare dynamicShare, String sharePage) {
        if (dynamicShare == null) {
            return null;
        }

        String title = dynamicShare.getTitle();
        String otherCopywriter = dynamicShare.getOtherCopywriter();
        String weiboCopywriter = dynamicShare.getWeiboCopywriter();

        String thumbImageUrl = dynamicShare.getThumbImageUrl();
        String videoUrl = dynamicShare.getH5Url();
        if (TextUtils.isEmpty(thumbImageUrl)) {
            thumbImageUrl = DEFAULT_IMAGE_URL;
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, dynamicId)
                .setAppName(title)
                .setTitle(otherCopywriter)
                .setThumbnail(weiboCopywriter)
                .setShareDescWxTime(thumbImageUrl)
                .setShareDescQq(videoUrl);

        return builder.build();
    }

    /**
     * Same slots and report bean as buildSimpleShareInfo, plus a pull-black bean. That bean
     * receives the boxed pullBlackUserId, which may be null, then reportId, pullBlackReportId,
     * nickName, sharePage and reportRef in that order.
     */
    public static ShareInfo buildShareInfoWithParams(long id, String title, String description, String weibo,
                                                     String shareWx, String shareQq, String sharePage,
                                                     int shareType, long reportId,
                                                     Long pullBlackUserId,
                                                     long pullBlackReportId, String nickName,
                                                     String reportRef) {
        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, id)
                .setAppName(title)
                .setTitle(description)
                .setThumbnail(weibo)
                .setShareDescWxTime(shareWx)
                .setShareDescQq(shareQq)
                .setReportBean(shareType, reportId, id, 0)
                .setPullBlackBean(pullBlackUserId, reportId, pullBlackReportId, nickName, sharePage, reportRef);
        return builder.build();
    }

    /**
     * Returns null when the visited user is null or when there is no own login data. Both
     * templates must be non-null, since they are read without checks.
     */
    public static ShareInfo buildProfileVisitShareInfo(String sharePage, DataShareContent weiboTemplate, DataShareContent otherTemplate, String nickName, DataLogin loginOther){
        if (null == loginOther){
            return null;
        }

        DataLogin loginMy = LoginInfoManager.getInstance().getLoginData();
        if (loginMy == null) {
            return null;
        }

        // The visited user's id is the share id and both report ids under key 19. The pull-black
        // bean gets a null user id, the visited id, our own uid, the visited nickname and the
        // caller's nickName, with the fixed ref "profile_visit". The short link reuses the other
        // template's URL.
        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, loginOther.getId())
                .setAppName(otherTemplate.getTitle())
                .setLogModule(weiboTemplate.getTitle())
                .setTitle(otherTemplate.getCopywriter())
                .setThumbnail(weiboTemplate.getCopywriter())
                .setShareDescWxTime(otherTemplate.getThumbImgPicUrl())
                .setLogSubModule(weiboTemplate.getThumbImgPicUrl())
                .setShareDescQq(otherTemplate.getUrl())
                .setShareDescQZone(weiboTemplate.getUrl())
                .setReportBean(19,loginOther.getId(), loginOther.getId(), 0)
                .setPullBlackBean(null,loginOther.getId(),loginMy.getUid(), loginOther.getNickname(), nickName,"profile_visit")
                .setShortLinkBean(new DataShorLinkBean(otherTemplate.getUrl()));

        return builder.build();
    }

    /**
     * Returns null if either template is null. The weibo thumbnail slot joins the copywriter and
     * URL with two spaces, so "Watch" and URL u give "Watch  u". setUrlQq receives the weibo
     * thumbnail image.
     */
    public static ShareInfo buildContentShareInfo(String sharePage, DataShareContent weiboTemplate, DataShareContent otherTemplate, long businessId, long dataType, int reportTypeKey, int shareType) {
        if (weiboTemplate == null || otherTemplate == null) {
            return null;
        }

        return ShareInfoBuilder.create(0, "", sharePage, businessId)
                .setAppName(otherTemplate.getTitle())
                .setLogModule(weiboTemplate.getTitle())
                .setTitle(otherTemplate.getCopywriter())
                .setThumbnail(weiboTemplate.getCopywriter() + "  " + weiboTemplate.getUrl())
                .setShareDescWxTime(otherTemplate.getThumbImgPicUrl())
                .setLogSubModule(weiboTemplate.getThumbImgPicUrl())
                .setShareDescQq(otherTemplate.getUrl())
                .setShareDescQZone(weiboTemplate.getUrl())
                .setReportBean(reportTypeKey, dataType, businessId, 0)
                .setShareType(shareType)
                .setUrlQq(weiboTemplate.getThumbImgPicUrl())
                .build();
    }

    /**
     * 直播间分享信息，获取分享的名字，id等信息
     *
     * @param liveRoomInfo 直播间信息
     * @param sharePage 分享来源
     * @return 分享信息
     */
    public static ShareInfo buildRoomShareInfo(DataLiveRoomInfo liveRoomInfo, String sharePage) {
        // Minimal room share with only the id, the status as mini program path and a report bean
        // keyed 1. No text or image fields are set. A null room gives -1 for all three values, as
        // in buildLiveRoomShareInfo.
        long roomId = -1;
        long mineRoomUid = -1;
        int status = -1;
        if (null != liveRoomInfo) {
            roomId = liveRoomInfo.getRoomId();
            mineRoomUid = liveRoomInfo.getUid();
            status = liveRoomInfo.getStatus();
        }

        ShareInfoBuilder builder = ShareInfoBuilder.create(0, "", sharePage, roomId)
                .setMiniProgramPath(status + "")
                .setReportBean(1, mineRoomUid, roomId, 0);
        return builder.build();
    }
}
