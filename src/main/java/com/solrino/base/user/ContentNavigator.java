/*
 * Declares navigation to content pages: timelines, videos, live rooms, novels, radio dramas, guard
 * groups, medals, user profiles, login, charge and settings screens, and image previews. Every
 * member is abstract, so what each call opens is decided entirely by the implementation. Many
 * methods share exactly the same parameter list under different names, and several names are
 * overloaded. With so many same-typed long, int and boolean parameters, argument order is checked
 * only by type, so swapping two longs or two booleans still compiles.
 */
package com.solrino.base.user;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public interface ContentNavigator {

    /**
     * The content id comes before the Activity, the reverse of most methods here; duration is a
     * long and reportUrl a String.
     */
    void openContentFromLong(long contentId,Activity activity, long duration, String reportUrl);

    void openColumn(Activity activity, int state, DataColumnInfo columnInfo);

    void openLogin(Activity activity, DataLogin dataLogin);

    /**
     * Same parameter list as showTimelineContent, and apart from the first parameter's type, as
     * launchVideoDetail and openVideoPlayer; the int adId and the trailing boolean are positional
     * and must be passed in exactly this order.
     */
    void openTimelineContent(Activity activity, TimelineItemResp itemResp, DataHomeVideoContent homeVideoContent
            , DataLogin user, int adId, DataLocalBlackScene localBlackScene, String mVideoId, boolean allCollection);

    void openContentActivity(Activity activity);

    void openContentType(Context context, int type);

    /**
     * Similar-looking overloads are told apart by count and types: a call (ctx, 1, 2, true) binds
     * here, while (ctx, 1, 5L, 2, "a") binds to openContentNumber.
     */
    void openContentPosition(Context context, int pageType, int position,boolean flag);

    void openContentNumber(Context context, int position, long liveRoomId, int pageType, String pageType1);

    void openContentById(Context context, long timelineId);

    void showContentActivity(Activity activity, int anInt);

    void openContentByIdType(Context context, long id, int type);

    void openContentByIdSource(Context context, long id, int type, String source);

    void openContentByIdFlag(Context context, long id, int type, boolean flag);

    void openContentSource(Activity activity, String pageType, long position, String title, String noticeNum);

    void openContentFlag(Activity activity, boolean mid);

    /**
     * openContentFlags and openContentFlagsExtra share their first five parameters; the Extra form
     * adds a second boolean, so each boolean argument is unlabelled at the call site and matched
     * only by position.
     */
    void openContentFlags(Context context, long id, long i, String rid, boolean loop, boolean userNameVisible);

    void openContentFlagsExtra(Context context, long id, long i, String rid, boolean loop, boolean flag, boolean fromWhere);

    void openContentText(Context context, long anId, String text);

    void openContentTextType(Context context, long anId, String id, int position);

    void openContentTextFlag(Context context, long anId, String topTab, boolean isOpen);

    void openContentFlagOnly(Context context, long anId, boolean fromWhere);

    /**
     * The three openLiveRoom variants all take a DataLiveRoomInfo; openLiveRoomPosition adds a
     * sub-tab and a user id, openLiveRoomFlag a boolean.
     */
    void openLiveRoom(Context context, DataLiveRoomInfo orgParamter);

    void openLiveRoomPosition(Context context, DataLiveRoomInfo orgParamter, int subTab, long userId);

    void openLiveRoomFlag(Context context, DataLiveRoomInfo orgParamter, boolean anId);

    void openVirtualModel(Context context, DataSingleVirtualModel virtualModel);

    void openTag(Context context, DataTag tag, String producerId);

    void openTimelineItem(Context context, TimelineItemResp timelineItemResp);

    void openTimelineType(Context context, TimelineItemResp response, int position);

    void openTimelineTypeId(Context context, TimelineItemResp response, int intValue, long startPosition);

    void openTimelineScene(Context context, TimelineItemResp itemResp, DataLocalBlackScene mLocalBlackScene, boolean mid);

    void openLoginContext(Context context, DataLogin dataLogin);

    void openText(Context context, String context_text);

    void openTextIds(Context context, String aLong, long mFansCount, long duration);

    void openNovel(Context context, String ellipsize, DataNovelDetailWithUserInfo novelDetailWithUserInfo);

    void openTextSource(Context context, String titleVisible, String reportUrl, int groupPosition, boolean idlePomodoro);

    /**
     * Takes the images as an ArrayList, a start index and an outLinkUrl; openImagePreview,
     * previewImages and showImagePreview share a different shape, an int and a String after the
     * list.
     */
    void openImages(Context context, ArrayList<Image> images, int selectIndex, String outLinkUrl);

    void openFlag(Context context, boolean byU);

    void openFlagType(Context context, boolean byU, int liveModel);

    void openFlagSource(Context context, boolean byU, int channelId, String enumsRequest);

    /**
     * The openBase* methods require a BaseActivity, so callers holding only an Activity or a
     * Context cannot reach them.
     */
    void openBaseLogin(BaseActivity baseActivity, DataLogin dataLogin, long v);

    void openBaseText(BaseActivity baseActivity, String visiterUrl);

    void openBaseNovel(BaseActivity baseActivity, String chapterId, DataNovelDetailWithUserInfo novelDetailWithUserInfo);

    void showTimelineContent(Activity activity, TimelineItemResp itemResp, DataHomeVideoContent homeVideoContent, DataLogin user
            , int adId, DataLocalBlackScene localBlackScene, String mVideoId, boolean mAllCollection);

    void showTimeline(Activity activity);

    void showTimelineType(Activity activity, int type);

    void showContent(Context context);

    void showContentType(Context context, int type);

    void showContentDetail(Context context, long id);

    void showContentText(Context context, long id, String text);

    void showContentFlag(Context context, boolean fromWhere);

    void showContentTypeDetail(Context context, long contentId, boolean fromWhere);

    void showContentById(Context context, long timelineId, boolean fromWhere);

    void showLiveRoom(Context context, DataLiveRoomInfo orgParamter);

    void showLiveRoomFlag(Context context, DataLiveRoomInfo orgParamter, boolean anId);

    void showTimelineItemType(Context context, TimelineItemResp timelineItemResp, int position);

    void showLoginContext(Context context, DataLogin dataLogin);

    void hideContent(Context context);

    void hideContentFlag(Context context, long id, boolean fromWhere);

    void closeContent(Context context);

    void closeContentFlag(Context context, boolean fromWhere);

    void refreshContent(Context context);

    void updateContent(Context context);

    void resetContent(Context context);

    void clearContent(Context context);

    void saveContent(Context context);

    void loadContent(Context context);

    void finishContent(Context context);

    void createGroupChat(Context context, int type);

    void createNovel(Context context);

    /**
     * handleLogin, handleMedalClick, launchMedalPage, openMedal, openMedalPage, openUserMedal,
     * openOwnTalker, openSelfPage, openLoginContext, showLoginContext and the DataLogin form of
     * openUserProfile all take just a Context and a DataLogin.
     */
    void handleLogin(Context context, DataLogin login);

    void handleMedalClick(Context context, DataLogin login);

    /**
     * jumpToNovelDetail, openNovelDetail, openOwnNovel and openNovel share (Context, String,
     * DataNovelDetailWithUserInfo).
     */
    void jumpToNovelDetail(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo);

    void launchCharge(Context context, int type, int type2, boolean flag);

    void launchGuardPage(Context context, long id, boolean flag);

    void launchHome(Context context, boolean flag, int type);

    void launchHomeWithTab(Context context, boolean flag, int type, String text);

    void launchLogin(Context context, boolean flag);

    void launchMainPage(Context context, boolean flag, int type, String text);

    void launchMedalPage(Context context, DataLogin login);

    /**
     * launchRadioDrama, openRadioDrama and openRadioDramaDetail each take a Context and one long
     * id.
     */
    void launchRadioDrama(Context context, long id);

    void launchSearch(Context context, String text);

    void launchVideo(Context context, TimelineItemResp timelineItemResp, int type, long id);

    /**
     * Same parameters as openVideoPlayer; because an Activity is a Context, an Activity caller can
     * reach this as well as openTimelineContent.
     */
    void launchVideoDetail(Context context, TimelineItemResp timelineItemResp, DataHomeVideoContent dataHomeVideoContent, DataLogin login, int type, DataLocalBlackScene dataLocalBlackScene, String text, boolean flag);

    void openAllGroups(Context context, boolean flag);

    void openAnimeDetail(Context context, long id, String text);

    void openBindPhonePage(Context context);

    void openBlackFeed(Context context, TimelineItemResp timelineItemResp);

    void openClassification(Context context, int type, long id, int type2, String text);

    void openColumnDetail(Context context, long id, int type);

    void openColumnPayPage(Context context, int type, DataColumnInfo dataColumnInfo);

    void openFeedUserList(Context context, long id, String text, int type);

    /**
     * openGuardGroup is overloaded on its second parameter: a DataLiveRoomInfo or a long id.
     */
    void openGuardGroup(Context context, DataLiveRoomInfo dataLiveRoomInfo);

    void openGuardGroup(Context context, long id);

    /**
     * openGuardPage, launchGuardPage, openGuardian, openGuardianGroup, showGuardGroupPage,
     * openMyGroups and openHomeWithUid share (Context, long, boolean).
     */
    void openGuardPage(Context context, long id, boolean flag);

    void openGuardRankList(Context context, long id, int type, boolean flag);

    void openGuardian(Context context, long id, boolean flag);

    void openGuardianGroup(Context context, long id, boolean flag);

    void openHome(Context context, boolean flag);

    void openHomeWithUid(Context context, long id, boolean flag);

    void openMedal(Context context, DataLogin login);

    void openMedalPage(Context context, DataLogin login);

    void openMyGroups(Context context, long id, boolean flag);

    void openMyQuestion(Context context);

    void openNotificationSettings(Context context);

    void openNovelDetail(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo);

    void openNovelEditor(Context context);

    void openOwnNovel(Context context, String text, DataNovelDetailWithUserInfo dataNovelDetailWithUserInfo);

    void openOwnTalker(Context context, DataLogin login);

    void openPayPage(Context context, int type);

    void openPiaShow(Context context, long id, String text, boolean flag);

    void openRadioDrama(Context context, long id);

    void openRadioDramaDetail(Context context, long id);

    void openRemarkEdit(Context context, String text, long id, String text2, String text3);

    void openSelfPage(Context context, DataLogin login);

    /**
     * openSetPasswordPage and showPasswordSetting share (Context, String, String, int, boolean).
     */
    void openSetPasswordPage(Context context, String text, String text2, int type, boolean flag);

    void openTalkerPage(Context context, DataLogin login, long id);

    void openUserMedal(Context context, DataLogin login);

    void openUserProfile(Context context, DataLogin login);

    /**
     * Second openUserProfile overload: an id, a type and a flag instead of a DataLogin.
     */
    void openUserProfile(Context context, long id, int type, boolean flag);

    void openVideo(Context context, TimelineItemResp timelineItemResp, int type);

    /**
     * openVideoDetail has two overloads: one with a DataLocalBlackScene and a boolean, one with an
     * int and a long, the same shape as launchVideo.
     */
    void openVideoDetail(Context context, TimelineItemResp timelineItemResp, DataLocalBlackScene dataLocalBlackScene, boolean flag);

    void openVideoDetail(Context context, TimelineItemResp timelineItemResp, int type, long id);

    void openYouthSetting(Context context);

    void playLocalRadio(Context context, String text, long id, long id2);

    void publish(Context context);

    void showAreaCodeSelector(Context context);

    void showNotice(Context context);

    void showUserCard(Context context, DataLiveRoomInfo dataLiveRoomInfo, int type, long id);

    /**
     * Takes both a primitive long and a boxed Long uid; the Long may be null while the long always
     * has a value, and the two trailing booleans are matched only by position.
     */
    void startChat(Context context, long id, Long uid, String text, boolean flag, boolean flag2);

    void startMatch(Context context, long id, String text);

    void startPage(Context context, long id, String text);

    void startYouthVerify(Context context, boolean flag);

    void openImagePreview(Context context, ArrayList<Image> arrayList, int type, String text);

    void previewImages(Context context, ArrayList<Image> arrayList, int type, String text);

    void showImagePreview(Context context, ArrayList<Image> arrayList, int type, String text);

    void showPasswordSetting(Context context, String text, String text2, int type, boolean flag);

    void launchTalkerMatch(Context context, int type, String text);

    void showGuardGroupPage(Context context, long id, boolean flag);

    void showGuardDialog(Context context, DataLiveRoomInfo dataLiveRoomInfo);

    void openVideoPlayer(Context context, TimelineItemResp timelineItemResp, DataHomeVideoContent dataHomeVideoContent, DataLogin login, int type, DataLocalBlackScene dataLocalBlackScene, String text, boolean flag);

    /**
     * Overloads the two-argument openTimelineItem with a from code and a uid, the same shape as
     * openTimelineTypeId; a call passing only the item binds to the shorter form.
     */
    void openTimelineItem(Context context, TimelineItemResp itemResp, int from, long uid);
}
