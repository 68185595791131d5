/*
 * Maps the many ContentNavigator entry points onto a small set of destinations: MainActivity,
 * LoginActivity, individual activity start methods, and the media, video, live, group, person,
 * config and common services fetched from ServiceLocator at call time. Most public methods
 * delegate to the private static helpers at the end (home, login, finish, liveRoom, guard, medal,
 * images, novel, match, companionApp), so editing a helper changes every entry point that calls
 * it. The class holds no mutable state, only three constants. Entries that need an Activity test
 * the Context first and do nothing when it is another kind.
 */
package com.solrino.live.app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.prefs.AppConstants;
import com.solrino.base.user.ContentNavigator;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.OpenPushSettingDialogActivity;
import com.solrino.config.SchemeUrls;
import com.solrino.group.comment.CommentActivity;
import com.solrino.group.labelDetail.LabelDetailActivity;
import com.solrino.im.chat.EditUserRemarkNameActivity;
import com.solrino.im.chat.KilaChatListActivity;
import com.solrino.live.R;
import com.solrino.live.chat.chatroom.create.CreateChatRoomActivity;
import com.solrino.live.column.ColumnDetailActivity;
import com.solrino.live.comment.CommentLauncher;
import com.solrino.live.image.preview.ImagePreviewActivity;
import com.solrino.live.main.MainActivity;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.live.tablive.PayChannelChooseActivity;
import com.solrino.live.tabme.myquestions.MyQuestionListActivity;
import com.solrino.live.user.login.LoginActivity;
import com.solrino.live.user.login.SelectAreaCodeActivity;
import com.solrino.live.user.login.account.LoginInfoManager;
import com.solrino.live.user.other.PushSettingActivity;
import com.solrino.live.user.other.SettingPasswordActivity;
import com.solrino.live.user.other.TalkerModelSettingActivity;
import com.solrino.live.user.other.VirtualModelSettingActivity;
import com.solrino.live.user.phone.BindPhoneNumberActivity;
import com.solrino.person.recharge.UserRechargeActivity;
import com.solrino.person.search.SearchActivity;
import com.solrino.person.sub.group.MyGroupActivity;
import com.solrino.person.youth.VerifyPwdActivity;
import com.solrino.person.youth.YouthActivity;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.guardranking.GuardRankingActivity;
import com.solrino.talker.helper.TalkerNavigator;
import com.solrino.talker.loading.TalkerLoadingActivity;
import com.solrino.video.anime.detail.AnimeDetailFragment;
import com.solrino.video.feed.VideoFeedRankActivity;

import java.net.URLDecoder;
import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * 内容页面的入口 (首页, 登录, 动态/视频详情, 小说, 守护团, 勋章, 图片预览, 青少年模式...),
 * 注册到 ServiceLocator 作为 extra service. 各方法打开对应页面, 多数转给页面自己的 start 方法
 * 或其它模块的服务.
 */
public class HostContentNavigator implements ContentNavigator {

    /** 进入守护团的来源: 与 guardianGroup scheme 相同 */
    private static final int GUARD_FROM_PAGE = 5;
    /** 小说的业务类型 */
    private static final int BIZ_TYPE_NOVEL = 8;
    /** 评论页的小说详情类型 (CommentRouter.TYPE_TOPIC) */
    private static final int COMMENT_PAGE_NOVEL = 12;

    @Override
    public void openContentFromLong(long contentId, Activity activity, long duration, String reportUrl) {
        // Opens the timeline detail through the media service, with reportUrl as its second
        // argument. The other id-based timeline entries below call the same method with null, a
        // source string or a page type in that slot.
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(contentId, reportUrl);
    }

    @Override
    public void openColumn(Activity activity, int state, DataColumnInfo columnInfo) {
        // columnInfo must be non-null: its category id selects the column, and state is passed as
        // ColumnDetailActivity's second argument.
        ColumnDetailActivity.start(activity, columnInfo.getCategoryId(), state);
    }

    @Override
    public void openLogin(Activity activity, DataLogin dataLogin) {
        // Every login entry in this class ends in the private login helper, so LoginActivity.start
        // is the one place that controls how login opens.
        login(activity);
    }

    @Override
    public void openTimelineContent(Activity activity, TimelineItemResp itemResp, DataHomeVideoContent homeVideoContent, DataLogin user, int adId, DataLocalBlackScene localBlackScene, String mVideoId, boolean allCollection) {
        // This is the same call as in showTimelineContent, launchVideoDetail and openVideoPlayer;
        // all four pass a fixed 0 right after the ad id or type argument.
        CommentLauncher.openVideoComment(activity, itemResp, homeVideoContent, user, adId, 0, localBlackScene, mVideoId, allCollection);
    }

    @Override
    public void openContentActivity(Activity activity) {
        home(activity);
    }

    @Override
    public void openContentType(Context context, int type) {
        // MainActivity.start alone adds no tab extra; entries that must land on a tab go through
        // home(context, tab) instead.
        MainActivity.start(context);
    }

    @Override
    public void openContentPosition(Context context, int pageType, int position, boolean flag) {
        MainActivity.start(context);
    }

    @Override
    public void openContentNumber(Context context, int position, long liveRoomId, int pageType, String pageType1) {
        // pageType1 becomes the source string handed to liveRoom, which opens the room by id.
        liveRoom(context, liveRoomId, pageType1);
    }

    @Override
    public void openContentById(Context context, long timelineId) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(timelineId, null);
    }

    @Override
    public void showContentActivity(Activity activity, int anInt) {
        home(activity);
    }

    @Override
    public void openContentByIdType(Context context, long id, int type) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(id, null);
    }

    @Override
    public void openContentByIdSource(Context context, long id, int type, String source) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(id, source);
    }

    @Override
    public void openContentByIdFlag(Context context, long id, int type, boolean flag) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(id, null);
    }

    @Override
    public void openContentSource(Activity activity, String pageType, long position, String title, String noticeNum) {
        // position is used as the timeline id and pageType as the second argument of
        // openTimelineDetail.
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(position, pageType);
    }

    @Override
    public void openContentFlag(Activity activity, boolean mid) {
        home(activity);
    }

    @Override
    public void openContentFlags(Context context, long id, long i, String rid, boolean loop, boolean userNameVisible) {
        // This and the following openContent* methods through openContentFlagOnly all resolve to
        // liveRoom(context, id, source). Only the string used as source differs: rid, text, id,
        // topTab, or null.
        liveRoom(context, id, rid);
    }

    @Override
    public void openContentFlagsExtra(Context context, long id, long i, String rid, boolean loop, boolean flag, boolean fromWhere) {
        liveRoom(context, id, rid);
    }

    @Override
    public void openContentText(Context context, long anId, String text) {
        liveRoom(context, anId, text);
    }

    @Override
    public void openContentTextType(Context context, long anId, String id, int position) {
        liveRoom(context, anId, id);
    }

    @Override
    public void openContentTextFlag(Context context, long anId, String topTab, boolean isOpen) {
        liveRoom(context, anId, topTab);
    }

    @Override
    public void openContentFlagOnly(Context context, long anId, boolean fromWhere) {
        liveRoom(context, anId, null);
    }

    @Override
    public void openLiveRoom(Context context, DataLiveRoomInfo orgParamter) {
        // The openLiveRoom* and showLiveRoom* methods pass the whole room object, with null as the
        // second argument of openLiveRoomInfo, instead of opening by id as liveRoom does.
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomInfo(context, null, orgParamter);
    }

    @Override
    public void openLiveRoomPosition(Context context, DataLiveRoomInfo orgParamter, int subTab, long userId) {
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomInfo(context, null, orgParamter);
    }

    @Override
    public void openLiveRoomFlag(Context context, DataLiveRoomInfo orgParamter, boolean anId) {
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomInfo(context, null, orgParamter);
    }

    @Override
    public void openVirtualModel(Context context, DataSingleVirtualModel virtualModel) {
        VirtualModelSettingActivity.start(context);
    }

    @Override
    public void openTag(Context context, DataTag tag, String producerId) {
        // tag must be non-null. The (int) cast keeps only the low 32 bits, so an id of 2147483648
        // arrives as -2147483648.
        LabelDetailActivity.start(context, (int) tag.getId());
    }

    @Override
    public void openTimelineItem(Context context, TimelineItemResp timelineItemResp) {
        // The timeline overloads all funnel into openTimelineItem(context, item, from, uid); this
        // one uses 0 for both from and uid.
        openTimelineItem(context, timelineItemResp, 0, 0);
    }

    @Override
    public void openTimelineType(Context context, TimelineItemResp response, int position) {
        // position becomes from; uid stays 0.
        openTimelineItem(context, response, position, 0);
    }

    @Override
    public void openTimelineTypeId(Context context, TimelineItemResp response, int intValue, long startPosition) {
        // intValue is passed as from and startPosition as the uid argument of openTimelineItem.
        openTimelineItem(context, response, intValue, startPosition);
    }

    @Override
    public void openTimelineScene(Context context, TimelineItemResp itemResp, DataLocalBlackScene mLocalBlackScene, boolean mid) {
        // Goes to the video module's detail page with the black-scene object, unlike
        // openTimelineItem, which opens the group module's dynamic detail.
        ServiceLocator.getInstance().getVideoModuleService().openVideoDetail(context, itemResp, mLocalBlackScene);
    }

    @Override
    public void openLoginContext(Context context, DataLogin dataLogin) {
        login(context);
    }

    @Override
    public void openText(Context context, String context_text) {
        // PageRouter.open takes the string as the target address; openTextIds, openTextSource
        // (with reportUrl) and openBaseText route the same way.
        PageRouter.open(context, context_text);
    }

    @Override
    public void openTextIds(Context context, String aLong, long mFansCount, long duration) {
        PageRouter.open(context, aLong);
    }

    @Override
    public void openNovel(Context context, String ellipsize, DataNovelDetailWithUserInfo novelDetailWithUserInfo) {
        novel(context, ellipsize, novelDetailWithUserInfo);
    }

    @Override
    public void openTextSource(Context context, String titleVisible, String reportUrl, int groupPosition, boolean idlePomodoro) {
        PageRouter.open(context, reportUrl);
    }

    @Override
    public void openImages(Context context, ArrayList<Image> images, int selectIndex, String outLinkUrl) {
        // These are network images; openImagePreview sends the same helper TYPE_LOCAL instead.
        images(context, images, selectIndex, ImagePreviewActivity.TYPE_NETWORK, outLinkUrl);
    }

    @Override
    public void openFlag(Context context, boolean byU) {
        // openFlag, openFlagType and openFlagSource all reopen MainActivity through home(context)
        // with no tab.
        home(context);
    }

    @Override
    public void openFlagType(Context context, boolean byU, int liveModel) {
        home(context);
    }

    @Override
    public void openFlagSource(Context context, boolean byU, int channelId, String enumsRequest) {
        home(context);
    }

    @Override
    public void openBaseLogin(BaseActivity baseActivity, DataLogin dataLogin, long v) {
        login(baseActivity);
    }

    @Override
    public void openBaseText(BaseActivity baseActivity, String visiterUrl) {
        PageRouter.open(baseActivity, visiterUrl);
    }

    @Override
    public void openBaseNovel(BaseActivity baseActivity, String chapterId, DataNovelDetailWithUserInfo novelDetailWithUserInfo) {
        novel(baseActivity, chapterId, novelDetailWithUserInfo);
    }

    @Override
    public void showTimelineContent(Activity activity, TimelineItemResp itemResp, DataHomeVideoContent homeVideoContent, DataLogin user, int adId, DataLocalBlackScene localBlackScene, String mVideoId, boolean mAllCollection) {
        CommentLauncher.openVideoComment(activity, itemResp, homeVideoContent, user, adId, 0, localBlackScene, mVideoId, mAllCollection);
    }

    @Override
    public void showTimeline(Activity activity) {
        // Both showTimeline variants open the timeline home from the media service.
        ServiceLocator.getInstance().getMediaService().openTimelineHome(activity);
    }

    @Override
    public void showTimelineType(Activity activity, int type) {
        ServiceLocator.getInstance().getMediaService().openTimelineHome(activity);
    }

    @Override
    public void showContent(Context context) {
        home(context);
    }

    @Override
    public void showContentType(Context context, int type) {
        home(context);
    }

    @Override
    public void showContentDetail(Context context, long id) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(id, null);
    }

    @Override
    public void showContentText(Context context, long id, String text) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(id, text);
    }

    @Override
    public void showContentFlag(Context context, boolean fromWhere) {
        home(context);
    }

    @Override
    public void showContentTypeDetail(Context context, long contentId, boolean fromWhere) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(contentId, null);
    }

    @Override
    public void showContentById(Context context, long timelineId, boolean fromWhere) {
        ServiceLocator.getInstance().getMediaService().openTimelineDetail(timelineId, null);
    }

    @Override
    public void showLiveRoom(Context context, DataLiveRoomInfo orgParamter) {
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomInfo(context, null, orgParamter);
    }

    @Override
    public void showLiveRoomFlag(Context context, DataLiveRoomInfo orgParamter, boolean anId) {
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomInfo(context, null, orgParamter);
    }

    @Override
    public void showTimelineItemType(Context context, TimelineItemResp timelineItemResp, int position) {
        openTimelineItem(context, timelineItemResp, position, 0);
    }

    @Override
    public void showLoginContext(Context context, DataLogin dataLogin) {
        login(context);
    }

    @Override
    public void hideContent(Context context) {
        // The hide, close and finish entries all use finish(context), which closes only an
        // Activity; with an application or service Context nothing happens.
        finish(context);
    }

    @Override
    public void hideContentFlag(Context context, long id, boolean fromWhere) {
        finish(context);
    }

    @Override
    public void closeContent(Context context) {
        finish(context);
    }

    @Override
    public void closeContentFlag(Context context, boolean fromWhere) {
        finish(context);
    }

    @Override
    public void refreshContent(Context context) {
        // On the person module service, refreshContent, updateContent and loadContent map to
        // refreshHome, and resetContent and clearContent map to clearHome. saveContent maps to
        // loadHome.
        ServiceLocator.getInstance().getPersonModuleService().refreshHome();
    }

    @Override
    public void updateContent(Context context) {
        ServiceLocator.getInstance().getPersonModuleService().refreshHome();
    }

    @Override
    public void resetContent(Context context) {
        ServiceLocator.getInstance().getPersonModuleService().clearHome();
    }

    @Override
    public void clearContent(Context context) {
        ServiceLocator.getInstance().getPersonModuleService().clearHome();
    }

    @Override
    public void saveContent(Context context) {
        ServiceLocator.getInstance().getPersonModuleService().loadHome();
    }

    @Override
    public void loadContent(Context context) {
        ServiceLocator.getInstance().getPersonModuleService().refreshHome();
    }

    @Override
    public void finishContent(Context context) {
        finish(context);
    }

    @Override
    public void createGroupChat(Context context, int type) {
        CreateChatRoomActivity.launch(context, type);
    }

    @Override
    public void createNovel(Context context) {
        // createNovel, openNovelEditor, the radio drama entries and playLocalRadio all open the
        // companion novel app through companionApp, not a page inside this app.
        companionApp(context);
    }

    @Override
    public void handleLogin(Context context, DataLogin login) {
        // handleLogin, handleMedalClick and the several medal entries all open the medal list for
        // the given login through medal().
        medal(context, login);
    }

    @Override
    public void handleMedalClick(Context context, DataLogin login) {
        medal(context, login);
    }

    @Override
    public void jumpToNovelDetail(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        novel(context, text, dataNovelDetailWithUserInfo);
    }

    @Override
    public void launchCharge(Context context, int type, int type2, boolean flag) {
        // type, type2 and flag go unchanged to the recharge page's startWithChargeAct.
        UserRechargeActivity.startWithChargeAct(context, type, type2, flag);
    }

    @Override
    public void launchGuardPage(Context context, long id, boolean flag) {
        guard(context, id);
    }

    @Override
    public void launchHome(Context context, boolean flag, int type) {
        // type is the MainActivity tab to show; home(context, tab) adds the task flags that bring
        // an existing MainActivity forward.
        home(context, type);
    }

    @Override
    public void launchHomeWithTab(Context context, boolean flag, int type, String text) {
        home(context, type);
    }

    @Override
    public void launchLogin(Context context, boolean flag) {
        login(context);
    }

    @Override
    public void launchMainPage(Context context, boolean flag, int type, String text) {
        home(context, type);
    }

    @Override
    public void launchMedalPage(Context context, DataLogin login) {
        medal(context, login);
    }

    @Override
    public void launchRadioDrama(Context context, long id) {
        companionApp(context);
    }

    @Override
    public void launchSearch(Context context, String text) {
        SearchActivity.launchWithKeyword(context, text);
    }

    @Override
    public void launchVideo(Context context, TimelineItemResp timelineItemResp, int type, long id) {
        openTimelineItem(context, timelineItemResp, type, id);
    }

    @Override
    public void launchVideoDetail(Context context, TimelineItemResp timelineItemResp, DataHomeVideoContent dataHomeVideoContent, DataLogin login, int type, DataLocalBlackScene dataLocalBlackScene, String text, boolean flag) {
        if (context instanceof Activity) {
            // Only an Activity can start the comment launcher here; any other kind of Context
            // makes the call a no-op.
            CommentLauncher.openVideoComment((Activity) context, timelineItemResp, dataHomeVideoContent, login, type, 0, dataLocalBlackScene, text, flag);
        }
    }

    @Override
    public void openAllGroups(Context context, boolean flag) {
        // Builds the group list scheme URL with every filter argument 0 or empty and lets
        // PageRouter open it.
        PageRouter.open(context, SchemeUrls.getGroupListSchemeUrl(0, 0, 0, ""));
    }

    @Override
    public void openAnimeDetail(Context context, long id, String text) {
        // ContainerActivity receives the fragment class and this bundle; the keys anime_id and
        // anime_name carry the id and the display name.
        Bundle bundle = new Bundle();
        bundle.putLong("anime_id", id);
        bundle.putString("anime_name", text);
        ContainerActivity.start(context, AnimeDetailFragment.class, bundle);
    }

    @Override
    public void openBindPhonePage(Context context) {
        BindPhoneNumberActivity.start(context, false);
    }

    @Override
    public void openBlackFeed(Context context, TimelineItemResp timelineItemResp) {
        // This is the same video module entry as openTimelineScene, but with null in place of the
        // scene object.
        ServiceLocator.getInstance().getVideoModuleService().openVideoDetail(context, timelineItemResp, null);
    }

    @Override
    public void openClassification(Context context, int type, long id, int type2, String text) {
        // The arguments are reordered: this method receives type, id, type2, text, while the URL
        // builder takes type, type2, id, text.
        PageRouter.open(context, SchemeUrls.getGroupListSchemeUrl(type, type2, id, text));
    }

    @Override
    public void openColumnDetail(Context context, long id, int type) {
        ColumnDetailActivity.start(context, id, type);
    }

    @Override
    public void openColumnPayPage(Context context, int type, DataColumnInfo dataColumnInfo) {
        if (context instanceof Activity) {
            // Payment needs an Activity; a non-Activity Context does nothing.
            PayChannelChooseActivity.startWithData((Activity) context, type, dataColumnInfo, 1);
        }
    }

    @Override
    public void openFeedUserList(Context context, long id, String text, int type) {
        VideoFeedRankActivity.start(context, id);
    }

    @Override
    public void openGuardGroup(Context context, DataLiveRoomInfo dataLiveRoomInfo) {
        // Starts the guardian group from the room object with 0 as the last argument;
        // showGuardDialog makes the identical call.
        GuardianGroupActivity.startFromLiveRoom(context, dataLiveRoomInfo, 0);
    }

    @Override
    public void openGuardGroup(Context context, long id) {
        guard(context, id);
    }

    @Override
    public void openGuardPage(Context context, long id, boolean flag) {
        guard(context, id);
    }

    @Override
    public void openGuardRankList(Context context, long id, int type, boolean flag) {
        // The ranking page takes an array of ids, so the single id is wrapped in a one-element
        // array.
        GuardRankingActivity.startGuardRanking(context, type, new long[]{id}, 0, flag);
    }

    @Override
    public void openGuardian(Context context, long id, boolean flag) {
        guard(context, id);
    }

    @Override
    public void openGuardianGroup(Context context, long id, boolean flag) {
        // Unlike guard(), which uses startByUid with GUARD_FROM_PAGE, this method and
        // showGuardGroupPage call startByUidAndJoin and pass flag through.
        GuardianGroupActivity.startByUidAndJoin(context, id, 5, flag);
    }

    @Override
    public void openHome(Context context, boolean flag) {
        // flag goes straight to MainActivity.launch; unlike launchHome, no tab extra is set here.
        MainActivity.launch(context, flag);
    }

    @Override
    public void openHomeWithUid(Context context, long id, boolean flag) {
        // Opens home on the item for id, passing null for the third argument.
        MainActivity.startWithHomeItem(context, id, null, flag);
    }

    @Override
    public void openMedal(Context context, DataLogin login) {
        medal(context, login);
    }

    @Override
    public void openMedalPage(Context context, DataLogin login) {
        medal(context, login);
    }

    @Override
    public void openMyGroups(Context context, long id, boolean flag) {
        MyGroupActivity.start(context, id, 0, flag);
    }

    @Override
    public void openMyQuestion(Context context) {
        MyQuestionListActivity.start(context);
    }

    @Override
    public void openNotificationSettings(Context context) {
        PushSettingActivity.start(context);
    }

    @Override
    public void openNovelDetail(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        novel(context, text, dataNovelDetailWithUserInfo);
    }

    @Override
    public void openNovelEditor(Context context) {
        companionApp(context);
    }

    @Override
    public void openOwnNovel(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo) {
        novel(context, text, dataNovelDetailWithUserInfo);
    }

    @Override
    public void openOwnTalker(Context context, DataLogin login) {
        TalkerModelSettingActivity.start(context);
    }

    @Override
    public void openPayPage(Context context, int type) {
        if (context instanceof Activity) {
            // This has the same Activity requirement as openColumnPayPage.
            PayChannelChooseActivity.start((Activity) context, type);
        }
    }

    @Override
    public void openPiaShow(Context context, long id, String text, boolean flag) {
        // Opens as a live room by id, with text as the source.
        liveRoom(context, id, text);
    }

    @Override
    public void openRadioDrama(Context context, long id) {
        companionApp(context);
    }

    @Override
    public void openRadioDramaDetail(Context context, long id) {
        companionApp(context);
    }

    @Override
    public void openRemarkEdit(Context context, String text, long id, String text2, String text3) {
        if (context instanceof Activity) {
            // Only an Activity can start the remark editor; otherwise nothing happens.
            EditUserRemarkNameActivity.start((Activity) context, text, id, text2, text3);
        }
    }

    @Override
    public void openSelfPage(Context context, DataLogin login) {
        // login must be non-null, since its uid selects the talker page; openTalkerPage uses an
        // explicit id instead.
        TalkerLoadingActivity.startWithUserId(context, login.getUid());
    }

    @Override
    public void openSetPasswordPage(Context context, String text, String text2, int type, boolean flag) {
        // The uid comes from the current LoginInfoManager session, not from a parameter;
        // showPasswordSetting makes the same call.
        SettingPasswordActivity.startWithPhoneAndReLogin(context, text, text2, LoginInfoManager.getInstance().getUid(), type, flag);
    }

    @Override
    public void openTalkerPage(Context context, DataLogin login, long id) {
        TalkerLoadingActivity.startWithUserId(context, id);
    }

    @Override
    public void openUserMedal(Context context, DataLogin login) {
        medal(context, login);
    }

    @Override
    public void openUserProfile(Context context, DataLogin login) {
        // login must be non-null, since its uid is read to pick the profile.
        ServiceLocator.getInstance().getConfigService().openUserProfile(context, login.getUid());
    }

    @Override
    public void openUserProfile(Context context, long id, int type, boolean flag) {
        // Uses the config service's openOtherProfileWithFlag, passing id and flag.
        ServiceLocator.getInstance().getConfigService().openOtherProfileWithFlag(context, id, flag);
    }

    @Override
    public void openVideo(Context context, TimelineItemResp timelineItemResp, int type) {
        openTimelineItem(context, timelineItemResp, type, 0);
    }

    @Override
    public void openVideoDetail(Context context, TimelineItemResp timelineItemResp, DataLocalBlackScene dataLocalBlackScene, boolean flag) {
        ServiceLocator.getInstance().getVideoModuleService().openVideoDetail(context, timelineItemResp, dataLocalBlackScene);
    }

    @Override
    public void openVideoDetail(Context context, TimelineItemResp timelineItemResp, int type, long id) {
        // This works like launchVideo: type becomes from and id becomes uid in openTimelineItem.
        openTimelineItem(context, timelineItemResp, type, id);
    }

    @Override
    public void openYouthSetting(Context context) {
        YouthActivity.launch(context);
    }

    @Override
    public void playLocalRadio(Context context, String text, long id, long id2) {
        companionApp(context);
    }

    @Override
    public void publish(Context context) {
        // Opens the video picker from the video module with false as its flag.
        ServiceLocator.getInstance().getVideoModuleService().openVideoPicker(context, false);
    }

    @Override
    public void showAreaCodeSelector(Context context) {
        SelectAreaCodeActivity.start(context);
    }

    @Override
    public void showNotice(Context context) {
        OpenPushSettingDialogActivity.showIfNeeded(context);
    }

    @Override
    public void showUserCard(Context context, DataLiveRoomInfo dataLiveRoomInfo, int type, long id) {
        // Opens the profile of user id through the config service, the same call that
        // openUserProfile(Context, DataLogin) makes with the login's uid.
        ServiceLocator.getInstance().getConfigService().openUserProfile(context, id);
    }

    @Override
    public void startChat(Context context, long id, Long uid, String text, boolean flag, boolean flag2) {
        // Passes false as the sixth argument and KilaChatListActivity.NO_REQUEST_CODE as the last.
        KilaChatListActivity.startWithSayHelloForResult(context, id, uid, text, flag, false, flag2, KilaChatListActivity.NO_REQUEST_CODE);
    }

    @Override
    public void startMatch(Context context, long id, String text) {
        // startMatch and startPage both use match(), which picks match-with-user when id is
        // positive.
        match(context, id, text);
    }

    @Override
    public void startPage(Context context, long id, String text) {
        match(context, id, text);
    }

    @Override
    public void startYouthVerify(Context context, boolean flag) {
        VerifyPwdActivity.launch(context, flag);
    }

    @Override
    public void openImagePreview(Context context, ArrayList<Image> arrayList, int type, String text) {
        // These are local images; the int parameter is passed as the start index, not as a preview
        // type.
        images(context, arrayList, type, ImagePreviewActivity.TYPE_LOCAL, text);
    }

    @Override
    public void previewImages(Context context, ArrayList<Image> arrayList, int type, String text) {
        images(context, arrayList, type, ImagePreviewActivity.TYPE_NETWORK, text);
    }

    @Override
    public void showImagePreview(Context context, ArrayList<Image> arrayList, int type, String text) {
        // This works like previewImages and openImages: network images, with the int parameter as
        // the start index.
        images(context, arrayList, type, ImagePreviewActivity.TYPE_NETWORK, text);
    }

    @Override
    public void showPasswordSetting(Context context, String text, String text2, int type, boolean flag) {
        SettingPasswordActivity.startWithPhoneAndReLogin(context, text, text2, LoginInfoManager.getInstance().getUid(), type, flag);
    }

    @Override
    public void launchTalkerMatch(Context context, int type, String text) {
        // Calls TalkerNavigator.startMatch directly, so this entry never takes the with-user
        // branch in match().
        TalkerNavigator.startMatch(context, text);
    }

    @Override
    public void showGuardGroupPage(Context context, long id, boolean flag) {
        GuardianGroupActivity.startByUidAndJoin(context, id, 5, flag);
    }

    @Override
    public void showGuardDialog(Context context, DataLiveRoomInfo dataLiveRoomInfo) {
        GuardianGroupActivity.startFromLiveRoom(context, dataLiveRoomInfo, 0);
    }

    @Override
    public void openVideoPlayer(Context context, TimelineItemResp timelineItemResp, DataHomeVideoContent dataHomeVideoContent, DataLogin login, int type, DataLocalBlackScene dataLocalBlackScene, String text, boolean flag) {
        if (context instanceof Activity) {
            CommentLauncher.openVideoComment((Activity) context, timelineItemResp, dataHomeVideoContent, login, type, 0, dataLocalBlackScene, text, flag);
        }
    }

    @Override
    public void openTimelineItem(Context context, TimelineItemResp itemResp, int from, long uid) {
        // Every timeline-item entry shares this call. openDynamicDetail takes uid before from,
        // followed by a fixed false, so from and uid must not be swapped when editing this line.
        ServiceLocator.getInstance().getGroupModuleService().openDynamicDetail(context, itemResp, uid, from, false);
    }

    private static void home(Context context) {
        // Used by the entries that only need to show the home screen; MainActivity.start builds
        // its own intent.
        MainActivity.start(context);
    }

    /**
     * 首页并切到指定的标签 (MainActivity.TAB_*)
     */
    private static void home(Context context, int tab) {
        // Builds its own intent so the tab can ride along as the AppConstants.ACTIVE_TAB extra.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(AppConstants.ACTIVE_TAB, tab);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // Context, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task: activities above it
        // are finished, and it gets the intent in onNewIntent rather than being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 约陪聊匹配; 给出对方 uid 时与该用户匹配
     */
    private static void match(Context context, long uid, String sourcePageId) {
        // Only a positive uid counts as a target: match(ctx, 42, src) matches with user 42, while
        // 0 or a negative id starts a general match through startMatch.
        if (uid > 0) {
            TalkerNavigator.startMatchWithUser(context, uid, sourcePageId);
        } else {
            TalkerNavigator.startMatch(context, sourcePageId);
        }
    }

    private static void login(Context context) {
        // Every login entry routes here, whatever kind of Context it gets; LoginActivity.start
        // takes a Context directly.
        LoginActivity.start(context);
    }

    private static void finish(Context context) {
        // A non-Activity Context has no page to close, so it is skipped.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    private static void liveRoom(Context context, long roomId, String source) {
        // The trailing 0 is fixed for every id-based live room entry in this class.
        ServiceLocator.getInstance().getLiveModuleService().openLiveRoomById(context, roomId, source, 0);
    }

    private static void guard(Context context, long uid) {
        // launchGuardPage, openGuardGroup(Context, long), openGuardPage and openGuardian land
        // here, with GUARD_FROM_PAGE as the source.
        GuardianGroupActivity.startByUid(context, uid, GUARD_FROM_PAGE);
    }

    private static void medal(Context context, DataLogin login) {
        // Hands login unchanged to the config service's medal list.
        ServiceLocator.getInstance().getConfigService().openMedalList(context, login);
    }

    private static void images(Context context, ArrayList<Image> images, int index, String type, String name) {
        // Reorders the arguments to ImagePreviewActivity's order: images, type, index, name.
        ImagePreviewActivity.start(context, images, type, index, name);
    }

    /**
     * 小说详情 (评论页), 与动态流中小说条目的打开方式相同
     */
    private static void novel(Context context, String sourcePage, DataNovelDetailWithUserInfo novel) {
        // Returns silently for a non-Activity Context, a null novel, or a novel without user info,
        // because both the author's uid and the info object are needed below.
        if (!(context instanceof Activity) || novel == null || novel.getUserResp() == null) {
            return;
        }
        Activity activity = (Activity) context;
        Bundle bundle = new Bundle();
        // The bundle carries the novel id as extraId, the author info as the Serializable
        // regimentMsg, and the caller's page as key_source_page.
        bundle.putLong("extraId", novel.getNovelId());
        bundle.putSerializable("regimentMsg", novel.getUserResp());
        bundle.putString("key_source_page", sourcePage);
        // The novel id fills both the content id slot and the business id slot, each paired with
        // BIZ_TYPE_NOVEL. The page title comes from the tv_video_detail_title string resource.
        CommentActivity.start(activity, COMMENT_PAGE_NOVEL, novel.getUserResp().getUid(),
                novel.getNovelId(), BIZ_TYPE_NOVEL, novel.getNovelId(), BIZ_TYPE_NOVEL, 1,
                activity.getString(R.string.tv_video_detail_title), 0, bundle);
    }

    /**
     * 小说写作与广播剧在伴生的小说应用中, 通过它的启动地址打开
     */
    private static void companionApp(Context context) {
        try {
            // The scheme address is URL-decoded with UTF-8 before parsing; a malformed percent
            // sequence throws and lands in the catch below.
            String url = URLDecoder.decode(SchemeUrls.getNovelAppScheme(), "UTF-8");
            Uri uri = Uri.parse(url);
            // An address that parses with no scheme is skipped, and nothing opens.
            if (!TextUtils.isEmpty(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // setFlags replaces any earlier flags; NEW_TASK lets this start from any Context,
                // not only an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, including having no installed app for the address
            // (ActivityNotFoundException), is reported instead of crashing the caller.
            ServiceLocator.getInstance().getCommonService().reportException(e);
        }
    }
}
