/*
 * Declares the client's HTTP endpoints as Retrofit methods. Each method maps its Java arguments
 * onto one of four request shapes: query-string GETs, form-encoded POSTs, JSON-body POSTs with
 * fixed Content-Type and Accept headers, or multipart uploads. A caller gets an implementation
 * from a configured Retrofit instance and calls a method to get a Call, which it then runs
 * synchronously or asynchronously. A Call runs only once, so repeating a request needs a fresh
 * method call or a clone. Paths are relative and resolve against the Retrofit base URL, except the
 * methods whose address is passed through @Url. The declared response type only tells the
 * converter which bean to parse the JSON into, so two methods on one path can read the same reply
 * into different types.
 */
package com.solrino.base.network;

import com.solrino.analytics.data.ReportPlayCountEvent;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.bean.data.DataRequestPiaDramaSearch;
import com.solrino.base.bean.data.DataRequestStoryContentBean;
import com.solrino.base.bean.data.DataRequestStoryContentListBean;
import com.solrino.base.bean.data.DataUpdateTemplateAnswer;
import com.solrino.base.bean.data.EditCharacterDataBean;
import com.solrino.base.bean.data.ImgTxtBody;
import com.solrino.base.bean.data.ResponseCreateAudioReward;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.LevelUpgradeResponse;
import com.solrino.base.bean.response.LiveRecommandPriceResponse;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.MaterialSearchResponse;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.MissionResponse;
import com.solrino.base.bean.response.NewerMissionResp;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseActualWithdrawal;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.bean.response.ResponseAdvsList;
import com.solrino.base.bean.response.ResponseAllPhotoTemplate;
import com.solrino.base.bean.response.ResponseAnchorList;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.bean.response.ResponseAttentionPia;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseAudienceCount;
import com.solrino.base.bean.response.ResponseAudienceRank;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseBaseKFaceRes;
import com.solrino.base.bean.response.ResponseBindInfo;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseCategory;
import com.solrino.base.bean.response.ResponseCategoryVip;
import com.solrino.base.bean.response.ResponseChapterInfo;
import com.solrino.base.bean.response.ResponseChatMsgList;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseCheckScreenAdvData;
import com.solrino.base.bean.response.ResponseCheckUserSource;
import com.solrino.base.bean.response.ResponseChoiceList;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.bean.response.ResponseCollectionListFirst;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseCreateMEGame;
import com.solrino.base.bean.response.ResponseCreateNewTag;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.bean.response.ResponseDailySpecial;
import com.solrino.base.bean.response.ResponseDanmuList;
import com.solrino.base.bean.response.ResponseDataAnchorRank;
import com.solrino.base.bean.response.ResponseDataAvatarFrame;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseDataFileResource;
import com.solrino.base.bean.response.ResponseDataGiftWall;
import com.solrino.base.bean.response.ResponseDataGiftWallBigCard;
import com.solrino.base.bean.response.ResponseDataPKPropDetail;
import com.solrino.base.bean.response.ResponseDataParadiseItemList;
import com.solrino.base.bean.response.ResponseDataParadisePrivateChat;
import com.solrino.base.bean.response.ResponseDataParadiseSceneList;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTalkerExpressionRes;
import com.solrino.base.bean.response.ResponseDataTwoFaceTemplate;
import com.solrino.base.bean.response.ResponseDescoveryList;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.response.ResponseDynamicShare;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseFindAnchor;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseGashaponCount;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
import com.solrino.base.bean.response.ResponseGetGashapon;
import com.solrino.base.bean.response.ResponseGetHomeRankData;
import com.solrino.base.bean.response.ResponseGetPkForecastInfo;
import com.solrino.base.bean.response.ResponseGetPkInfo;
import com.solrino.base.bean.response.ResponseGetPkMatchInfo;
import com.solrino.base.bean.response.ResponseGetRPVerifyToken;
import com.solrino.base.bean.response.ResponseGetRestRoomNotice;
import com.solrino.base.bean.response.ResponseGetTipModle;
import com.solrino.base.bean.response.ResponseGiftOrder;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseGrabRedPacket;
import com.solrino.base.bean.response.ResponseGuardGroup;
import com.solrino.base.bean.response.ResponseGuardRankingList;
import com.solrino.base.bean.response.ResponseGuardianGroup;
import com.solrino.base.bean.response.ResponseGuideGroup;
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseHome;
import com.solrino.base.bean.response.ResponseHomeAnchorRankInfo;
import com.solrino.base.bean.response.ResponseHomeAnchorRankList;
import com.solrino.base.bean.response.ResponseHomeFindHead;
import com.solrino.base.bean.response.ResponseHomeFindHotGroup;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.bean.response.ResponseHomeLiveLane;
import com.solrino.base.bean.response.ResponseHomeRecommendData;
import com.solrino.base.bean.response.ResponseHomeTopic;
import com.solrino.base.bean.response.ResponseHomeTopicProductions;
import com.solrino.base.bean.response.ResponseHotfix;
import com.solrino.base.bean.response.ResponseInviteCode;
import com.solrino.base.bean.response.ResponseIpAndRole;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseIpPageMaterial;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseIssueVideoTagList;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseKFaceAvgPos;
import com.solrino.base.bean.response.ResponseKFaceRes;
import com.solrino.base.bean.response.ResponseKFaceResList;
import com.solrino.base.bean.response.ResponseLevelCenter;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseLinkShare;
import com.solrino.base.bean.response.ResponseLiveAhchorRank;
import com.solrino.base.bean.response.ResponseLiveBubble;
import com.solrino.base.bean.response.ResponseLiveEnd;
import com.solrino.base.bean.response.ResponseLiveImageList;
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveOption;
import com.solrino.base.bean.response.ResponseLiveRange;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseMatchValue;
import com.solrino.base.bean.response.ResponseMcTopicList;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseMemberRights;
import com.solrino.base.bean.response.ResponseMoreAnchorRankList;
import com.solrino.base.bean.response.ResponseMusicCardHotSearch;
import com.solrino.base.bean.response.ResponseMusicCardSearchKeyword;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseMyGroupList;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseMyVideo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.bean.response.ResponseNovelList;
import com.solrino.base.bean.response.ResponseNovelPayList;
import com.solrino.base.bean.response.ResponseNovelRoleList;
import com.solrino.base.bean.response.ResponseNovelTagList;
import com.solrino.base.bean.response.ResponseNvlChapterProgress;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseOutLinkUploadStatus;
import com.solrino.base.bean.response.ResponseParadise;
import com.solrino.base.bean.response.ResponseParadiseEnterInfo;
import com.solrino.base.bean.response.ResponseParadiseMemberList;
import com.solrino.base.bean.response.ResponseParadiseRoleStatusList;
import com.solrino.base.bean.response.ResponseParadiseShield;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.bean.response.ResponsePendantText;
import com.solrino.base.bean.response.ResponsePeopleSettingCardShare;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePhotoGroupBgInfo;
import com.solrino.base.bean.response.ResponsePhotoTemplate;
import com.solrino.base.bean.response.ResponsePhotoTemplateList;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.bean.response.ResponsePiaPraiseMessage;
import com.solrino.base.bean.response.ResponsePkEstablishStatus;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.response.ResponsePresentAct;
import com.solrino.base.bean.response.ResponsePressureMsgData;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.bean.response.ResponseQLGetInstruction;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseQueryPendants;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.bean.response.ResponseQuestionShare;
import com.solrino.base.bean.response.ResponseRadioDramaTimeCalendarList;
import com.solrino.base.bean.response.ResponseRadioDramaTimeList;
import com.solrino.base.bean.response.ResponseRadioParticleEffect;
import com.solrino.base.bean.response.ResponseRandomMatch;
import com.solrino.base.bean.response.ResponseReGiftUsers;
import com.solrino.base.bean.response.ResponseRecmdCategoryList;
import com.solrino.base.bean.response.ResponseRecomdAttentionList;
import com.solrino.base.bean.response.ResponseRecomdContentList;
import com.solrino.base.bean.response.ResponseRecommend;
import com.solrino.base.bean.response.ResponseRecommendFeed;
import com.solrino.base.bean.response.ResponseRecommendList;
import com.solrino.base.bean.response.ResponseRecommendTab;
import com.solrino.base.bean.response.ResponseRecommendTag;
import com.solrino.base.bean.response.ResponseRedPacketSetting;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.bean.response.ResponseRequestMicResult;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.ResponseRestRoomRouter;
import com.solrino.base.bean.response.ResponseRollPolling;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.base.bean.response.ResponseRoomTopicRespInfo;
import com.solrino.base.bean.response.ResponseRoomVirtualModel;
import com.solrino.base.bean.response.ResponseSaveAvatarDecor;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.bean.response.ResponseSearchHotWords;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.bean.response.ResponseSendImage;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSharePlatformContent;
import com.solrino.base.bean.response.ResponseShareQuestionInfo;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.bean.response.ResponseSoundMatchText;
import com.solrino.base.bean.response.ResponseSplashData;
import com.solrino.base.bean.response.ResponseStarComing;
import com.solrino.base.bean.response.ResponseStarDetail;
import com.solrino.base.bean.response.ResponseStarFeed;
import com.solrino.base.bean.response.ResponseStarInteract;
import com.solrino.base.bean.response.ResponseStarRankInfo;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.bean.response.ResponseStartPk;
import com.solrino.base.bean.response.ResponseStoryContentItemInfo;
import com.solrino.base.bean.response.ResponseStoryContentList;
import com.solrino.base.bean.response.ResponseSubjectDetail;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.bean.response.ResponseTagList;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.bean.response.ResponseTestQuestion;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseTopicLives;
import com.solrino.base.bean.response.ResponseUogo;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserDailyMissionExpList;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.bean.response.ResponseWBVideoLiveAuth;
import com.solrino.base.bean.response.ResponseWatchNum;
import com.solrino.base.bean.response.ResponseWorksList;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit service for the app's HTTP API. Each method declares one request; Retrofit builds the
 * implementation at runtime. Most methods take a "request-page" header naming the calling screen;
 * Retrofit leaves a header out when its value is null. Several paths are declared more than once
 * with different parameter sets. Callers pick the overload that matches the fields the server
 * should receive for that case.
 */
public interface ApiService {

    /**
     * roomId goes in the form body, not the URL. The reply is parsed as ResponseRoomPk.
     * exitAudience posts the same roomId key to room/audience/exit.
     */
    @FormUrlEncoded
    @POST("room/enter")
    Call<ResponseRoomPk> enterRoom(
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage);

    /**
     * Sends no query parameters. The server identifies the caller from session state that this
     * interface does not pass, so the only per-call input is the page header.
     */
    @GET("room/pk/random/match")
    Call<ResponseRandomMatch> matchRandomPk(@Header("request-page") String requestPage);

    /**
     * Takes the header first and the field second. Retrofit matches parameters by annotation, not
     * by position, so argument order has no effect on the request.
     */
    @FormUrlEncoded
    @POST("user/newbie/guide/complete")
    Call<ResponseNoData> completeNewbieGuide(
            @Header("request-page") String requestPage,
            @Field("guideType") int guideType);

    /**
     * Primitive long uid is always sent, so 0 goes out as "uid=0" and is never left out.
     */
    @GET("room/queryLivingRoomByUid")
    Call<ResponseLiveRoomInfo> getLivingRoomByUid(
            @Header("request-page") String requestPage,
            @Query("uid") long uid);

    /**
     * Returns VIP categories for one categoryId. The primitive long means there is no way to omit
     * the filter.
     */
    @GET("category/vip/list")
    Call<ResponseCategoryVip> listVipCategories(
            @Query("categoryId") long categoryId,
            @Header("request-page") String requestPage);

    /**
     * Takes only the page header. listFollowLinePkMatches reads the line-PK list from
     * room/pk/line/follow/match/list into the same ResponseMatchList type, so both replies have
     * one shape.
     */
    @GET("room/pk/follow/match/list")
    Call<ResponseMatchList> listFollowPkMatches(@Header("request-page") String requestPage);

    /**
     * Pairs with completeNewbieGuide and receiveNewbieGuideGift. All three pass the same
     * guideType, so a caller must use one value for the check, the completion and the gift.
     */
    @GET("user/newbie/guide/check")
    Call<CheckNewbieGuideResp> checkNewbieGuide(
            @Header("request-page") String requestPage,
            @Query("guideType") int guideType);

    /**
     * Looks up the homepage data for a talker by uid.
     */
    @GET("talker/queryForHomepage")
    Call<ResponseTalkerUserInfo> queryTalkerHomepage(
            @Header("request-page") String requestPage,
            @Query("uid") long uid);

    /**
     * Deletes one theme content entry by contentId.
     */
    @FormUrlEncoded
    @POST("theme/content/delete")
    Call<ResponseNoData> deleteThemeContent(
            @Field("contentId") long contentId,
            @Header("request-page") String requestPage);

    /**
     * Counterpart of listFollowPkMatches under the "room/pk/line" prefix. Both parse into
     * ResponseMatchList, so changing that bean changes how both replies are read.
     */
    @GET("room/pk/line/follow/match/list")
    Call<ResponseMatchList> listFollowLinePkMatches(@Header("request-page") String requestPage);

    /**
     * id selects one tab, while listGachaTabs fetches the tabs without any id. As a primitive long
     * it is always in the query, so passing 0 sends "id=0" rather than leaving the key out.
     */
    @GET("gacha/tab/content")
    Call<ResponseGashponContent> getGachaTabContent(@Header("request-page") String requestPage,
                                                    @Query("id") long id);

    /**
     * The roomId query key is always present because a primitive cannot be null, so the server
     * never gets a contrast request without a room value.
     */
    @GET("liveAnchorsRank/contrast")
    Call<ResponseLiveAhchorRank> getAnchorRankContrast(@Query("roomId") long roomId,
                                                       @Header("request-page") String requestPage);

    /**
     * Reads push settings with only the page header. setPushSwitcher writes one switch at a time
     * and returns PushSwitchStateResponse rather than this PushSwitchResponse.
     */
    @GET("user/push/setting/get")
    Call<PushSwitchResponse> getPushSetting(@Header("request-page") String requestPage);

    /**
     * The Java parameter is named liveSpaceUid but is sent as form key "id". The server only sees
     * the key.
     */
    @FormUrlEncoded
    @POST("avatar/frame/enable")
    Call<ResponseDataAvatarFrame> enableAvatarFrame(
            @Header("request-page") String requestPage,
            @Field("id") long liveSpaceUid);

    /**
     * The scriptId argument is sent under the query key "id".
     */
    @GET("pia/bgm/queryByScriptId")
    Call<ResponsePiaMusic> queryPiaBgmByScriptId(@Query("id") long scriptId,
                                                 @Header("request-page") String requestPage);

    @POST("user/privilege/sign")
    Call<ResponseNoData> signPrivilege(@Header("request-page") String requestPage);

    /**
     * The videoId argument is sent as query key "id".
     */
    @GET("video/share")
    Call<ResponseVideoShare> getVideoShare(@Query("id") long videoId,
                                           @Header("request-page") String requestPage);

    /**
     * The reply parses as LevelUpgradeResponse. queryPrivilegeState, on
     * user/privilege/state/query, returns a separate privacy-setting type for the same
     * "user/privilege" prefix.
     */
    @GET("user/privilege/list")
    Call<LevelUpgradeResponse> listPrivileges(@Header("request-page") String requestPage);

    /**
     * Fetches the offline state of a room by roomId.
     */
    @GET("room/offline/get")
    Call<ResponseLiveRoomInfo> getOfflineRoom(@Query("roomId") long roomId,
                                              @Header("request-page") String requestPage);

    /**
     * Returns a ResponseLogin holding the self IM token for the current session.
     */
    @GET("user/selfIm/token/get")
    Call<ResponseLogin> getSelfImToken(@Header("request-page") String requestPage);

    /**
     * Polling endpoint that callers invoke repeatedly. Each call builds a new request, so nothing
     * here is cached between polls.
     */
    @GET("room/roll/polling")
    Call<ResponseRollPolling> pollRoomRoll(@Query("roomId") long roomId,
                                           @Header("request-page") String requestPage);

    /**
     * Only the page header is sent. getIndexChoicePaved and listIndexChoice use sibling paths
     * under "index/choice" and parse into different response types, so their replies are not
     * interchangeable.
     */
    @GET("index/choice")
    Call<ResponseHomeRecommendData> getIndexChoice(@Header("request-page") String requestPage);

    /**
     * Accepts a pending mic request in the given room.
     */
    @FormUrlEncoded
    @POST("room/communicate/accept")
    Call<ResponseNoData> acceptCommunicate(@Field("roomId") long roomId,
                                           @Header("request-page") String requestPage);

    /**
     * Takes no search text. searchQuestionCardKeyword and searchQuestionCardInfo are the calls
     * that carry a keyword or a title and singer.
     */
    @GET("question/card/hot/search/list")
    Call<ResponseMusicCardHotSearch> listHotQuestionCardSearch(@Header("request-page") String requestPage);

    /**
     * Changes the current mic link in a room and returns the affected user.
     */
    @FormUrlEncoded
    @POST("room/communicate/change")
    Call<ResponseUser> changeCommunicate(@Field("roomId") long roomId,
                                         @Header("request-page") String requestPage);

    /**
     * Has no type filter, unlike listKFace, which adds type and isFilterNotVip on user/kface/list.
     * Both parse into ResponseVirtualModelList.
     */
    @GET("user/kface/default/list")
    Call<ResponseVirtualModelList> listDefaultKFace(@Header("request-page") String requestPage);

    /**
     * Adds one to a topic's selection count. Each call sends one request, so repeated calls are
     * counted again unless the server deduplicates them.
     */
    @FormUrlEncoded
    @POST("topic/select/count/add")
    Call<ResponseNoData> addTopicSelectCount(
            @Field("topicId") long topicId,
            @Header("request-page") String requestPage);

    /**
     * No user id is in the request, only the page header. The reply therefore depends on whatever
     * session the HTTP client attaches outside this interface.
     */
    @GET("user/queryUserInfo/authInfo")
    Call<ResponseAuthInfo> getAuthInfo(@Header("request-page") String requestPage);

    /**
     * Lists shared media by uid only. listShareMediaByUid hits the same path with a roomId as
     * well.
     */
    @GET("room/share/media/list")
    Call<ResponseRoomPicAndVideo> listShareMedia(@Query("uid") long uid,
                                                 @Header("request-page") String requestPage);

    /**
     * Header-only GET. Related gashapon calls such as getGashapon and reportGashaponSelect pass
     * ids as one string, but this one needs no ids at all.
     */
    @GET("userrecommend/gashapon/question")
    Call<ResponseTestQuestion> getGashaponQuestion(@Header("request-page") String requestPage);

    /**
     * Polls the upload status of one shared media item, identified by id.
     */
    @GET("room/share/media/loop")
    Call<ResponseOutLinkUploadStatus> getShareMediaLoop(@Query("id") long id,
                                                        @Header("request-page") String requestPage);

    /**
     * Returns the full set as ResponseUserPrivacySetting. queryRankSwitchForUser reads one switch
     * for a given uid as ResponseUserPrivacySettingSingle.
     */
    @GET("user/privilege/state/query")
    Call<ResponseUserPrivacySetting> queryPrivilegeState(@Header("request-page") String requestPage);

    /**
     * Removes shared media by id only. removeShareMediaById uses the same path and also sends
     * roomId.
     */
    @FormUrlEncoded
    @POST("room/share/media/remove")
    Call<ResponseNoData> removeShareMedia(
            @Field("id") long id,
            @Header("request-page") String requestPage);

    /**
     * getOpbanPop and getOpbanRechargePop share one response type but use different paths.
     */
    @GET("room/opban/pop")
    Call<ResponseQueryFirstChargeH5> getOpbanPop(@Header("request-page") String requestPage);

    /**
     * Uses ResponseVideoShare for novel sharing. The same type is reused for chapter, red packet
     * and video shares.
     */
    @GET("novel/share")
    Call<ResponseVideoShare> getNovelShare(@Query("novelId") long novelId,
                                           @Header("request-page") String requestPage);

    /**
     * Header-only GET. getOpbanPop parses into the same type, so the reply object alone does not
     * show which of the two paths produced it.
     */
    @GET("room/opban/recharge/pop")
    Call<ResponseQueryFirstChargeH5> getOpbanRechargePop(@Header("request-page") String requestPage);

    /**
     * The dynamic id is sent as "id". getDynamicShare sends it as "dynamicId".
     */
    @GET("dynamic/query")
    Call<ResponseStarDetail> queryDynamic(@Query("id") long id,
                                          @Header("request-page") String requestPage);

    /**
     * Read side of the backpack red point. reportBackpackRedPoint posts to
     * backpack/redPoint/report, while this GET sends nothing but the page header.
     */
    @GET("backpack/redPoint/query")
    Call<ResponseQueryHaveNewGift> queryBackpackRedPoint(@Header("request-page") String requestPage);

    /**
     * The reply is ResponseDynamicShare. getDynamicInfoShare on dynamic/info/share adds a type key
     * and returns ResponseShareInfo instead, so the two share calls parse differently.
     */
    @GET("dynamic/share")
    Call<ResponseDynamicShare> getDynamicShare(@Query("dynamicId") long dynamicId,
                                               @Header("request-page") String requestPage);

    /**
     * POST with no parameters. It only reports that the backpack red point was seen.
     */
    @POST("backpack/redPoint/report")
    Call<ResponseNoData> reportBackpackRedPoint(@Header("request-page") String requestPage);

    /**
     * The reply shares ResponseLiveEnd with endRoom and getAudienceEnd, so the anchor end,
     * audience end and playback pages all arrive in one shape.
     */
    @GET("room/playback/page")
    Call<ResponseLiveEnd> getPlaybackPage(@Query("roomId") long roomId,
                                          @Header("request-page") String requestPage);

    /**
     * checkPassword and checkMobileBind share ResponsePassword and send nothing except the header.
     */
    @POST("user/checkPassword")
    Call<ResponsePassword> checkPassword(@Header("request-page") String requestPage);

    /**
     * Sends only roomId and the page header. As a primitive, roomId always appears in the query,
     * so passing 0 sends "roomId=0".
     */
    @GET("room/preview/guidance")
    Call<ResponseRoomGuide> getPreviewGuidance(@Query("roomId") long roomId,
                                               @Header("request-page") String requestPage);

    /**
     * POST with an empty body. The reply type ResponsePassword is shared with checkCode as well as
     * checkPassword, so one bean carries all three results.
     */
    @POST("user/checkMobileBind")
    Call<ResponsePassword> checkMobileBind(@Header("request-page") String requestPage);

    /**
     * Returns level data for any uid, not only the logged-in user.
     */
    @GET("user/level/info")
    Call<ResponseLevelCenter> getLevelInfo(@Query("uid") long uid,
                                           @Header("request-page") String requestPage);

    /**
     * Tourist endpoints mirror the logged-in ones under a "tourist/" prefix. Use them for guests,
     * whose calls carry no session.
     */
    @GET("tourist/dynamic/discovery/new/timeline")
    Call<ResponseHomeGroup> getTouristDiscoveryTimeline(@Header("request-page") String requestPage);

    /**
     * Reads whether the picture/video share switcher is on for the given uid.
     */
    @GET("room/share/media/switcher/status/get")
    Call<ResponseAnchorPicVideoSwitcher>
    getShareMediaSwitcherStatus(
            @Query("uid") long uid,
            @Header("request-page") String requestPage);

    /**
     * Guest counterpart of getAnchorRankFacade on liveAnchorsRank/facade. Both parse into
     * ResponseHomeAnchorRankInfo and send only the page header.
     */
    @GET("tourist/liveAnchorsRank/facade")
    Call<ResponseHomeAnchorRankInfo> getTouristAnchorRankFacade(@Header("request-page") String requestPage);

    /**
     * Polled while a PK match is being established. pkId must come from an earlier sponsor or
     * match response.
     */
    @GET("room/pk/establish/roll/polling")
    Call<ResponsePkEstablishStatus> pollPkEstablishRoll(
            @Query("pkId") long pkId,
            @Header("request-page") String requestPage);

    /**
     * Guest form of getRoomHomepage, which also sends a uid. This one has nothing that identifies
     * a user, only the page header.
     */
    @GET("tourist/room/homepage")
    Call<ResponseAdvsList> getTouristRoomHomepage(@Header("request-page") String requestPage);

    /**
     * hangupPk and cancelPk both take only pkId. They differ only by path.
     */
    @FormUrlEncoded
    @POST("room/pk/hangup")
    Call<ResponseNoData> hangupPk(
            @Field("pkId") long pkId,
            @Header("request-page") String requestPage);

    /**
     * Header-only GET. Any source information comes back in ResponseCheckUserSource, and none is
     * sent by the client.
     */
    @GET("user/checkSource")
    Call<ResponseCheckUserSource> checkUserSource(@Header("request-page") String requestPage);

    /**
     * pkId is a primitive, so a missing id still goes out as "pkId=0" rather than being left out.
     * The server then sees an explicit zero.
     */
    @FormUrlEncoded
    @POST("room/pk/cancel")
    Call<ResponseNoData> cancelPk(
            @Field("pkId") long pkId,
            @Header("request-page") String requestPage);

    /**
     * The bind status is read into ResponseDataTag. Changing that type changes how the converter
     * maps this JSON, and also affects any other call that shares the bean.
     */
    @GET("group/isbind/exclusive/group")
    Call<ResponseDataTag> getExclusiveGroupBindStatus(@Header("request-page") String requestPage);

    /**
     * pageNo is a long here, while most other paged calls in this interface use int.
     */
    @GET("material/hot/list")
    Call<MaterialSearchResponse> listHotMaterials(
            @Query("pageNo") long pageNo,
            @Header("request-page") String requestPage);

    /**
     * Live options for starting a broadcast. getShareMediaBackPic returns the same type.
     */
    @GET("room/live/option")
    Call<ResponseLiveOption>
    getLiveOption(@Header("request-page") String requestPage);

    /**
     * A GET that changes state: it sets the current KFace by kfId. Clients and proxies that repeat
     * GETs may resend it.
     */
    @GET("user/kface/set")
    Call<ResponseNoData> setKFace(
            @Query("kfId") long kfId,
            @Header("request-page") String requestPage);

    /**
     * Parses into ResponseLiveOption like getLiveOption, so a field change in that bean affects
     * both the live option reply and this back-picture reply.
     */
    @GET("room/share/media/backPic")
    Call<ResponseLiveOption> getShareMediaBackPic(@Header("request-page") String requestPage);

    /**
     * Sends no page header. listPendantsByUid hits the same path with a uid.
     */
    @GET("pendant/list")
    Call<ResponseQueryPendants> listPendants();

    /**
     * accountType is a byte. Retrofit sends it in decimal form, so (byte) 1 goes out as
     * "accountType=1".
     */
    @FormUrlEncoded
    @POST("wallet/withdraw/account/submit")
    Call<ResponseNoData> submitWithdrawAccount(
            @Field("accountType") byte accountType,
            @Field("account") String account,
            @Field("username") String username,
            @Field("identityCard") String identityCard,
            @Field("cellphone") String cellphone,
            @Header("request-page") String requestPage);

    /**
     * Sends no page header, only the resource type.
     */
    @GET("pendant/getTalkerRes")
    Call<ResponseDataTalkerExpressionRes> getTalkerResource(@Query("type") int type);

    /**
     * Sends no page header. id and gender are primitive ints, so both are always present.
     */
    @FormUrlEncoded
    @POST("user/initKilaKneadFace")
    Call<ResponseNoData> initKilaKneadFace(@Field("id") int id,
                                           @Field("gender") int gender);

    /**
     * Logged-in channel timeline with ads mixed in. getTouristChannelAdvTimeline takes the same
     * parameters under the "tourist/" path.
     */
    @GET("room/channel/adv/syndication/timeline")
    Call<ResponseHome> getChannelAdvTimeline(@Query("tag") int tag,
                                             @Query("type") int type,
                                             @Query("genderType") int genderType,
                                             @Query("pageNo") int pageNo,
                                             @Query("pageSize") int pageSize,
                                             @Header("request-page") String requestPage);

    /**
     * Same channel listing without the adv type or gender filter.
     */
    @GET("room/channel/timeline")
    Call<ResponseHome> getChannelTimeline(@Query("tag") int tag,
                                          @Query("pageNo") int pageNo,
                                          @Query("pageSize") int pageSize,
                                          @Header("request-page") String requestPage);

    /**
     * Pages through mic requests for a room. type picks which list the server returns.
     */
    @GET("room/communicate/query")
    Call<ResponseRequestMicItem> queryCommunicate(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("roomId") long roomId,
            @Query("type") int type,
            @Header("request-page") String requestPage);

    /**
     * goodsId is a boxed Long. Passing null leaves the goodsId key out of the body. The other ids
     * are primitives and are always sent, even as 0.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createHongdouOrder(
            @Field("orderType") int orderType,
            @Field("payChannel") int payChannel,
            @Field("fansGroupId") long fansGroupId,
            @Field("receiveId") long receiveId,
            @Field("goodsId") Long goodsId,
            @Header("request-page") String requestPage);

    /**
     * causeType is a boxed Integer and is left out when null. The three other content fields are
     * always sent.
     */
    @FormUrlEncoded
    @POST("content/shield")
    Call<ResponsePressureMsgData> shieldContent(
            @Field("pageType") int pageType,
            @Field("contentType") int contentType,
            @Field("contentId") long contentId,
            @Field("causeType") Integer causeType,
            @Header("request-page") String requestPage);

    /**
     * Paged only by pageNo and pageSize. For example, pageNo 2 and pageSize 20 yield the query
     * "pageNo=2&pageSize=20", with no uid or tag.
     */
    @GET("room/timeline/recommend/get")
    Call<ResponseHome> getRecommendTimeline(@Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize,
                                            @Header("request-page") String requestPage);

    /**
     * isAutoUpdate is an int flag and clientVersion is the numeric build version. The server's
     * reply decides whether an update is offered.
     */
    @FormUrlEncoded
    @POST("version/update")
    Call<ResponseClientUpdate> updateVersion(@Field("isAutoUpdate") int isAutoUpdate,
                                             @Field("clientVersion") int clientVersion,
                                             @Field("clientType") String clientType,
                                             @Header("request-page") String requestPage);

    /**
     * optType and queryType together pick which question list is returned.
     */
    @GET("room/question/query")
    Call<ResponseQuestionList> queryRoomQuestions(@Query("optType") int optType,
                                                  @Query("roomId") long roomId,
                                                  @Query("queryType") int queryType,
                                                  @Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize,
                                                  @Header("request-page") String requestPage);

    /**
     * probe is always sent, even as 0.
     */
    @FormUrlEncoded
    @POST("user/daily/mission/complete")
    Call<ResponseNoData> completeDailyMission(@Field("missionBizId") int missionBizId,
                                              @Field("objectId") long objectId,
                                              @Field("bizType") int bizType,
                                              @Field("probe") int probe,
                                              @Header("request-page") String requestPage);

    /**
     * Same order path as createHongdouOrder, with roomId and isRoomDiscount instead of the
     * fans-group fields.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createHongdouOrderWithDiscount(@Field("orderType") int orderType,
                                                       @Field("goodsId") long goodsId,
                                                       @Field("payChannel") int payChannel,
                                                       @Field("roomId") long roomId,
                                                       @Field("isRoomDiscount") int isRoomDiscount,
                                                       @Header("request-page") String requestPage);

    /**
     * Root, parent and first-level ids together place the comment in a thread. Every id is a
     * primitive and always sent, so "no parent" must be expressed by a value the server accepts,
     * such as 0.
     */
    @FormUrlEncoded
    @POST("comment/write")
    Call<ResponseCommentInfo> writeComment(@Field("commentType") int commentType,
                                           @Field("rootId") long rootId,
                                           @Field("rootType") int rootType,
                                           @Field("parentId") long parentId,
                                           @Field("parentType") int parentType,
                                           @Field("title") String title,
                                           @Field("content") String content,
                                           @Field("danmakuTime") long danmakuTime,
                                           @Field("firstLevelCommentId") long firstLevelCommentId,
                                           @Field("parentUid") long parentUid,
                                           @Header("request-page") String requestPage);

    /**
     * Same endpoint as writeComment with an extra rootSubId field. Keep the two in step when
     * comment fields change.
     */
    @FormUrlEncoded
    @POST("comment/write")
    Call<ResponseCommentInfo> writeCommentWithSub(@Field("commentType") int commentType,
                                           @Field("rootId") long rootId,
                                           @Field("rootType") int rootType,
                                           @Field("rootSubId") long rootSubId,
                                           @Field("parentId") long parentId,
                                           @Field("parentType") int parentType,
                                           @Field("title") String title,
                                           @Field("content") String content,
                                           @Field("danmakuTime") long danmakuTime,
                                           @Field("firstLevelCommentId") long firstLevelCommentId,
                                           @Field("parentUid") long parentUid,
                                           @Header("request-page") String requestPage);

    /**
     * Plain order creation. createOrderSimple uses the same path without roomId.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseOrder> createOrder(@Field("orderType") int orderType,
                                    @Field("goodsId") long goodsId,
                                    @Field("payChannel") int payChannel,
                                    @Field("roomId") long roomId,
                                    @Header("request-page") String requestPage);

    /**
     * Creates a paid mic order keyed by communicateId instead of goodsId.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createCommunicateOrder(@Field("orderType") int orderType,
                                               @Field("communicateId") long communicateId,
                                               @Field("payChannel") int payChannel,
                                               @Header("request-page") String requestPage);

    /**
     * getGoodsListByType uses the same path with only typeId.
     */
    @GET("goods/list")
    Call<ResponseGoods> getGoodsList(
            @Query("typeId") int typeId,
            @Query("anchorId") long anchorId,
            @Query("roomId") long roomId,
            @Header("request-page") String requestPage);

    /**
     * bizType and contentId together identify what the short link points to.
     */
    @GET("short/url/get")
    Call<ResponseLinkShare> getShortUrl(
            @Query("bizType") int bizType,
            @Query("contentId") long contentId,
            @Header("request-page") String requestPage);

    /**
     * The header sits between the query parameters, but Retrofit still appends adType, ipId,
     * pageNo and pageSize to the URL in declaration order and sends the header separately.
     */
    @GET("ip/page/adv/list")
    Call<ResponseParty> getIpPageAdvList(
            @Query("adType") int adType,
            @Query("ipId") long ipId,
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * Leaves anchorId and roomId out entirely. That differs from calling getGoodsList with zeros,
     * which would send "anchorId=0&roomId=0" explicitly.
     */
    @GET("goods/list")
    Call<ResponseGoods> getGoodsListByType(
            @Query("typeId") int typeId,
            @Header("request-page") String requestPage);

    /**
     * duration is a boxed Long and is left out when null, for media without a length.
     */
    @FormUrlEncoded
    @POST("content/resource/save")
    Call<ResponseMediaAdd> saveContentResource(
            @Field("mediaType") int mediaType,
            @Field("url") String url,
            @Field("duration") Long duration,
            @Field("name") String name,
            @Header("request-page") String requestPage);

    /**
     * pushPlatform picks the push vendor that issued identifier. bindGetui registers a separate id
     * through a GET.
     */
    @FormUrlEncoded
    @POST("user/push/bind")
    Call<ResponseNoData> bindPush(
            @Field("pushPlatform") int pushPlatform,
            @Field("identifier") String identifier,
            @Header("request-page") String requestPage);

    /**
     * gender is a boxed Integer and is left out when null, which leaves the gender key out of the
     * request. setUserInfoFull and setUserIntroduction post to the same path.
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseNoData> setUserInfo(
            @Field("verifiedType") int verifiedType,
            @Field("introduction") String introduction,
            @Field("nickname") String nickname,
            @Field("gender") Integer gender,
            @Header("request-page") String requestPage);

    /**
     * bizType tells the server which flow this verification code belongs to.
     */
    @FormUrlEncoded
    @POST("user/realname/register")
    Call<ResponseAttestation> registerRealname(
            @Field("bizType") int bizType,
            @Field("cellphone") String cellphone,
            @Field("code") String code,
            @Field("source") String source,
            @Header("request-page") String requestPage);

    /**
     * A boolean field is sent as the text "true" or "false".
     */
    @FormUrlEncoded
    @POST("user/push/switcher/set")
    Call<PushSwitchStateResponse> setPushSwitcher(
            @Field("type") int type,
            @Field("status") boolean status,
            @Header("request-page") String requestPage);


    /**
     * Sends no page header.
     */
    @GET("pendant/list")
    Call<ResponseQueryPendants> listPendantsByUid(@Query("uid") long uid);

    /**
     * type is a byte and is sent as a decimal number.
     */
    @FormUrlEncoded
    @POST("wallet/unbind")
    Call<ResponseNoData> unbindWallet(
            @Field("uid") long uid,
            @Field("type") byte type,
            @Header("request-page") String requestPage);

    /**
     * acctType is a byte. alipayOpenId and userId are Strings and are left out when null.
     */
    @FormUrlEncoded
    @POST("wallet/account/bind")
    Call<ResponseBindInfo> bindWalletAccount(
            @Field("uid") long uid,
            @Field("acctType") byte acctType,
            @Field("authCode") String authCode,
            @Field("alipayOpenId") String alipayOpenId,
            @Field("userId") String userId,
            @Header("request-page") String requestPage);

    /**
     * Takes cursor and pageNo together. listLivesByCursor hits the same path with a long cursor
     * and no status.
     */
    @GET("room/liveList")
    Call<ResponseLivesList> listLives(@Query("uid") long uid,
                                      @Query("status") int status,
                                      @Query("cursor") int cursor,
                                      @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize,
                                      @Header("request-page") String requestPage);

    /**
     * Fetches the newest batch of room messages. getLatestMessages uses a different path and sends
     * no paging fields.
     */
    @GET("message/latest/batch/get")
    Call<ResponseLiveMsgList> getLatestBatchMessages(
            @Query("roomId") long roomId,
            @Query("bizType") int bizType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * lun groups consecutive sends of the same gift. endGiftDoubleHit sends the same lun to close
     * the streak.
     */
    @FormUrlEncoded
    @POST("order/gift/create")
    Call<ResponseGiftOrder> createGiftOrder(
            @Field("receiveId") long receiveId,
            @Field("orderType") int orderType,
            @Field("quantity") int quantity,
            @Field("goodsId") long goodsId,
            @Field("roomId") long roomId,
            @Field("lun") long lun,
            @Header("request-page") String requestPage);

    /**
     * Posts to "order/create" rather than "order/gift/create". lun is a boxed Long, so null leaves
     * it out.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseGiftOrder> createGiftOrderWithLun(
            @Field("receiveId") long receiveId,
            @Field("orderType") int orderType,
            @Field("quantity") int quantity,
            @Field("goodsId") long goodsId,
            @Field("roomId") long roomId,
            @Field("lun") Long lun,
            @Header("request-page") String requestPage);

    /**
     * Same gift order on "order/create" with no lun at all.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseGiftOrder> createGiftOrderSimple(
            @Field("receiveId") long receiveId,
            @Field("orderType") int orderType,
            @Field("quantity") int quantity,
            @Field("goodsId") long goodsId,
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage);

    /**
     * Consumes num units of a backpack prop. deductPropForPk uses the same path with PK-specific
     * fields.
     */
    @FormUrlEncoded
    @POST("backpack/prop/deduct")
    Call<ResponseNoData> deductBackpackProp(
            @Field("goodsId") long goodsId,
            @Field("num") int num,
            @Field("status") int status,
            @Field("itemId") long itemId,
            @Header("request-page") String requestPage);

    /**
     * Same path as getHomeTimelineFeed, mapped to a different response type. The type decides how
     * the JSON is parsed.
     */
    @GET("room/homeTimeline")
    Call<ResponseDescoveryList> getHomepageTimeline(@Query("uid") long uid,
                                                    @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize,
                                                    @Header("request-page") String requestPage);

    /**
     * Declares pageSize before pageNo, so the query string puts pageSize first. The server reads
     * them by name.
     */
    @GET("message/readMsg")
    Call<ResponseLiveMsgList> readMessages(
            @Query("roomId") long roomId,
            @Query("bizType") int bizType,
            @Query("cursor") long cursor,
            @Query("pageSize") int pageSize,
            @Query("pageNo") int pageNo,
            @Header("request-page") String requestPage);

    /**
     * Backpack gift send with lun. sendBackpackGiftWithLun uses "backpack/gift/send" instead.
     */
    @FormUrlEncoded
    @POST("backpack/send")
    Call<ResponseSendBackpackGift> sendBackpackGift(
            @Field("goodsId") long goodsId,
            @Field("quantity") int quantity,
            @Field("roomId") long roomId,
            @Field("receiveId") long receiveId,
            @Field("lun") long lun,
            @Header("request-page") String requestPage);

    /**
     * Same path as cancelCommunicate, with an extra id to cancel one specific request.
     */
    @FormUrlEncoded
    @POST("room/communicate/cancel")
    Call<ResponseNoData> cancelCommunicateWithId(
            @Field("roomId") long roomId,
            @Field("opt") int opt,
            @Field("uid") long uid,
            @Field("id") long id,
            @Header("request-page") String requestPage);
    /**
     * opt and uid are primitives and always in the body. Even opt 0 and uid 0 go out as explicit
     * "opt=0" and "uid=0".
     */
    @FormUrlEncoded
    @POST("room/communicate/cancel")
    Call<ResponseNoData> cancelCommunicate(
            @Field("roomId") long roomId,
            @Field("opt") int opt,
            @Field("uid") long uid,
            @Header("request-page") String requestPage);

    /**
     * actualStartTime ties the message to a particular live session of the room.
     */
    @FormUrlEncoded
    @POST("message/writeMsg")
    Call<ResponseNoData> writeMessage(
            @Field("roomId") long roomId,
            @Field("bizType") int bizType,
            @Field("actualStartTime") long actualStartTime,
            @Field("content") String content,
            @Header("request-page") String requestPage);

    /**
     * goodsType and sourceId are boxed and are left out when null.
     */
    @FormUrlEncoded
    @POST("room/share/create")
    Call<ResponseQuestionShare> createShare(
            @Field("goodsId") long goodsId,
            @Field("shareChannel") int shareChannel,
            @Field("goodsType") Integer goodsType,
            @Field("sourceId") Long sourceId,
            @Header("request-page") String requestPage);

    /**
     * readMessages on message/readMsg adds a cursor, pageNo and pageSize for the same room and
     * bizType. Both calls parse into ResponseLiveMsgList.
     */
    @GET("message/latest/get")
    Call<ResponseLiveMsgList> getLatestMessages(
            @Query("roomId") long roomId,
            @Query("bizType") int bizType,
            @Header("request-page") String requestPage);

    /**
     * parentChapterId is always sent, so a chapter with no parent still sends a value.
     */
    @FormUrlEncoded
    @POST("talker/story/chapter/create")
    Call<ResponseChapterInfo> createStoryChapter(
            @Field("novelId") long novelId,
            @Field("chapterType") int chapterType,
            @Header("request-page") String requestPage,
            @Field("parentChapterId") long parentChapterId);

    /**
     * reportShareMediaType posts to the same path without roomId.
     */
    @FormUrlEncoded
    @POST("room/share/media/report")
    Call<ResponseNoData> reportShareMedia(
            @Field("roomId") long roomId,
            @Field("type") int type,
            @Field("url") String url,
            @Header("request-page") String requestPage);

    /**
     * Sends no page header.
     */
    @GET("pendant/current/status")
    Call<ResponsePendantState> getPendantCurrentStatus(@Query("anchorId") long anchorId,
                                                       @Query("roomId") long roomId);

    /**
     * cursor is a long here, while listLives declares it as an int. A cursor above
     * Integer.MAX_VALUE, such as 3000000000, fits only this overload.
     */
    @GET("room/liveList")
    Call<ResponseLivesList> listLivesByCursor(@Query("uid") long uid,
                                              @Query("cursor") long cursor,
                                              @Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize,
                                              @Header("request-page") String requestPage);

    /**
     * goodsId is an int here, while gift order methods use long for the same key.
     */
    @FormUrlEncoded
    @POST("video/tip/create")
    Call<ResponseCreateVideoReward> createVideoTip(@Field("uid") long uid,
                                                   @Field("videoId") long videoId,
                                                   @Field("goodsId") int goodsId,
                                                   @Header("request-page") String requestPage);

    @POST("novel/tip/create")
    Call<ResponseCreateFeed> createNovelTip(
            @Query("novelId") long novelId,
            @Query("amount") long amount,
            @Query("receiveId") long receiveId,
            @Query("chapterId") long chapterId,
            @Query("dialogId") long dialogId,
            @Query("goodsId") int goodsId,
            @Query("quantity") int quantity,
            @Query("tipType") int tipType,
            @Header("request-page") String requestPage
    );

    /**
     * t and r are always sent with the lun of the streak being ended. r is a String and is left
     * out when null.
     */
    @FormUrlEncoded
    @POST("order/gift/double/hit/end")
    Call<ResponseNoData> endGiftDoubleHit(@Field("receiveId") long receiveId,
                                          @Field("goodsId") long goodsId,
                                          @Field("roomId") long roomId,
                                          @Field("lun") long lun,
                                          @Field("t") long t,
                                          @Field("r") String r,
                                          @Header("request-page") String requestPage);

    /**
     * startTime and endTime mark the window of danmaku to load within a medium of the given
     * duration.
     */
    @GET("comment/danmaku/list")
    Call<ResponseDanmuList> listDanmaku(
            @Query("rootId") long rootId,
            @Query("startTime") long startTime,
            @Query("endTime") long endTime,
            @Query("duration") long duration,
            @Header("request-page") String requestPage);

    /**
     * optionNum is boxed and left out when null, as for a dialog with no chosen option.
     */
    @FormUrlEncoded
    @POST("novel/dialog/read/path/exposure")
    Call<ResponseNoData> reportDialogReadPathExposure(
            @Field("novelId") long novelId,
            @Field("chapterId") long chapterId,
            @Field("dialogId") long dialogId,
            @Field("optionNum") Integer optionNum,
            @Field("nextChapterId") long nextChapterId,
            @Header("request-page") String requestPage);

    /**
     * cursor, pageNo and pageSize are sent as form fields on a query-style POST.
     * queryAnchorsByPage leaves out cursor.
     */
    @FormUrlEncoded
    @POST("user/queryAnchors")
    Call<ResponseAnchorList> queryAnchors(
            @Field("cursor") long cursor,
            @Field("pageNo") long pageNo,
            @Field("pageSize") long pageSize,
            @Header("request-page") String requestPage);

    /**
     * progressNo is boxed. Null asks without a progress number.
     */
    @GET("talker/chapter/progress")
    Call<ResponseNvlChapterProgress> getChapterProgress(
            @Query("novelId") long novelId,
            @Query("chapterId") long chapterId,
            @Query("progressNo") Integer progressNo,
            @Header("request-page") String requestPage);

    /**
     * Both fromUid and toUid are sent. unfollowUser and checkIsFollow use the same pair.
     */
    @FormUrlEncoded
    @POST("userrelation/follow")
    Call<ResponseJoinGroupMsgData> followUser(
            @Field("fromUid") long fromUid,
            @Field("toUid") long toUid,
            @Header("request-page") String requestPage);

    /**
     * topicTitle is a String and is left out when null. roomId and topicId are primitives and
     * always posted, even as 0.
     */
    @FormUrlEncoded
    @POST("room/communicate/invite")
    Call<ResponseNoData> inviteCommunicate(
            @Field("roomId") long roomId,
            @Field("topicId") long topicId,
            @Field("topicTitle") String topicTitle,
            @Header("request-page") String requestPage);

    /**
     * rootType is boxed and left out when null.
     */
    @FormUrlEncoded
    @POST("comment/delete")
    Call<ResponseNoData> deleteComment(
            @Field("commentId") long commentId,
            @Field("rootType") Integer rootType,
            @Header("request-page") String requestPage);

    /**
     * The converter serializes DataExposureList as the JSON body. The static Content-Type header
     * labels it as JSON, and Accept asks for JSON in the reply.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("content/exposure")
    Call<ResponseNoData> reportExposure(@Body DataExposureList param,
                                        @Header("request-page") String requestPage);

    /**
     * An ArrayList field repeats picNames once per element, so ["a", "b"] sends
     * "picNames=a&picNames=b". An empty list sends only roomId.
     */
    @FormUrlEncoded
    @POST("room/deleteBackgroundPics")
    Call<ResponseSendImage> deleteBackgroundPics(@Field("roomId") long roomId,
                                                 @Header("request-page") String requestPage,
                                                 @Field("picNames") ArrayList<String> picNames);

    /**
     * Varargs behave like an array: one picNames pair per name. Calling with no names sends only
     * roomId.
     */
    @FormUrlEncoded
    @POST("room/uploadBackgroundPics")
    Call<ResponseSendImage> uploadBackgroundPics(@Field("roomId") long roomId,
                                                 @Header("request-page") String requestPage,
                                                 @Field("picNames") String... picNames);

    /**
     * Saves many dialog entries in one JSON request.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("novel/dialog/save/batch")
    Call<ResponseNoData> saveDialogBatch(@Body DataRequestStoryContentListBean param,
                                         @Header("request-page") String requestPage);

    /**
     * The JSON body is built from DataUpdateTemplateAnswer by the configured converter. Only the
     * page header travels outside the body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/answer/update")
    Call<ResponseNoData> updateTemplateAnswer(@Body DataUpdateTemplateAnswer param,
                                              @Header("request-page") String requestPage);

    /**
     * anchorId is boxed and left out when null.
     */
    @FormUrlEncoded
    @POST("user/queryUserInfo")
    Call<ResponseUser> queryUserInfo(@Field("uid") long uid,
                                     @Field("anchorId") Long anchorId,
                                     @Header("request-page") String requestPage);

    /**
     * GET form of a user lookup. queryUserInfo instead posts uid and an optional anchorId, and
     * returns ResponseUser rather than ResponseMeUser.
     */
    @GET("personal/homepage/queryUserInfo")
    Call<ResponseMeUser> getPersonalHomepageUserInfo(@Query("uid") long uid,
                                                     @Header("request-page") String requestPage);

    /**
     * Query keys follow declaration order, so the URL reads ipId, then pageNo, then pageSize. The
     * header's position among them has no effect.
     */
    @GET("ip/page/material/list")
    Call<ResponseIpPageMaterial> getIpPageMaterials(@Query("ipId") long ipId,
                                                    @Header("request-page") String requestPage,
                                                    @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize);

    /**
     * height is a long while width is an int. Both are sent as plain decimals.
     */
    @FormUrlEncoded
    @POST("room/video/share")
    Call<ResponseVideoShare> shareRoomVideo(@Field("roomId") long roomId,
                                            @Field("video") String video,
                                            @Field("duration") int duration,
                                            @Field("format") int format,
                                            @Field("width") int width,
                                            @Field("height") long height,
                                            @Header("request-page") String requestPage);

    /**
     * The form key is spelled "quanlity" while the Java parameter is quantity. The server reads
     * the key, so it must stay as written.
     */
    @FormUrlEncoded
    @POST("wbc/broadcast/send")
    Call<ResponseOrder> sendBroadcastMessage(@Field("roomId") long roomId,
                                             @Field("content") String content,
                                             @Field("popoId") long popoId,
                                             @Field("quanlity") int quantity,
                                             @Header("request-page") String requestPage);

    /**
     * type and subtype are longs and are always sent.
     */
    @FormUrlEncoded
    @POST("room/countwatcher")
    Call<ResponseWatchNum> countWatcher(@Field("roomId") long roomId,
                                        @Header("request-page") String requestPage,
                                        @Field("type") long type,
                                        @Field("subtype") long subtype);

    /**
     * goldPrice is the price paid for the question. Both parties' uid and nickname travel with it.
     */
    @FormUrlEncoded
    @POST("room/question/create")
    Call<ResponseSubmitQuestion> createRoomQuestion(@Field("roomId") long roomId,
                                                    @Field("roomTitle") String roomTitle,
                                                    @Field("answerUid") long answerUid,
                                                    @Field("answerNickname") String answerNickname,
                                                    @Field("questionUid") long questionUid,
                                                    @Field("questionNickname") String questionNickname,
                                                    @Field("goldPrice") long goldPrice,
                                                    @Field("content") String content,
                                                    @Header("request-page") String requestPage);

    /**
     * startRoomSimple uses the same path without accessToken.
     */
    @FormUrlEncoded
    @POST("room/start")
    Call<ResponseStartLive> startRoom(@Field("roomId") long roomId,
                                      @Field("accessToken") String accessToken,
                                      @Header("request-page") String requestPage);

    /**
     * accessToken and refreshToken are Strings and are left out of the form when null. roomId is a
     * primitive and is always present.
     */
    @FormUrlEncoded
    @POST("room/weibo/send")
    Call<ResponseNoData> sendWeibo(@Field("roomId") long roomId,
                                   @Field("accessToken") String accessToken,
                                   @Field("refreshToken") String refreshToken,
                                   @Header("request-page") String requestPage);

    /**
     * pattern and duration are sent as Strings. Null leaves either key out.
     */
    @FormUrlEncoded
    @POST("room/pk/sponsor")
    Call<ResponseStartPk> sponsorPk(@Field("opponentUid") long opponentUid,
                                    @Field("pattern") String pattern,
                                    @Field("duration") String duration,
                                    @Field("interCommunicate") boolean interCommunicate,
                                    @Header("request-page") String requestPage);

    /**
     * needTransName is a boolean, so it goes into the query as "needTransName=true" or
     * "needTransName=false" and is never left out.
     */
    @GET("chat/room/detail")
    Call<ResponseChatRoomDetail> getChatRoomDetail(@Query("id") long id,
                                                   @Query("needTransName") boolean needTransName,
                                                   @Header("request-page") String requestPage);

    /**
     * String[] and long[] fields repeat their key per element. url[i] and id[i] are expected to
     * describe the same item, so keep the two arrays the same length and order.
     */
    @FormUrlEncoded
    @POST("room/share/media/add")
    Call<ResponseRoomPicAndVideo> addShareMedia(@Field("roomId") long roomId,
                                                @Field("url") String[] url,
                                                @Field("linkUrl") String linkUrl,
                                                @Field("mediaType") int mediaType,
                                                @Field("id") long[] id,
                                                @Header("request-page") String requestPage);

    /**
     * roomId is boxed. Null leaves it out and sends only uid.
     */
    @FormUrlEncoded
    @POST("userforbid/addForbidUser")
    Call<ResponseNoData> addForbidUser(
            @Field("roomId") Long roomId,
            @Field("uid") long uid,
            @Header("request-page") String requestPage);

    /**
     * Takes no type. getExchangeBalance adds one on account/exchange/balance, and both calls parse
     * into ResponseBalance, so the caller must track which path filled it.
     */
    @GET("account/balance")
    Call<ResponseBalance> getAccountBalance(@Header("request-page") String requestPage);

    /**
     * type picks which exchange balance is returned.
     */
    @GET("account/exchange/balance")
    Call<ResponseBalance> getExchangeBalance(
            @Header("request-page") String requestPage,
            @Query("type") int type);

    /**
     * pageNo and pageSize are ints and always sent, for example "pageNo=1&pageSize=20", after the
     * header is placed in the HTTP headers.
     */
    @GET("tag/recommend/list")
    Call<ResponseRecommendTag> listRecommendTags(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * engineVersion filters templates to ones the local render engine can handle.
     */
    @GET("pendant/pic/template/list")
    Call<ResponsePhotoTemplateList> listPhotoTemplates(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("resourceFileType") int resourceFileType,
            @Query("engineVersion") int engineVersion);

    /**
     * ipId is a primitive and always appears in the query, so passing 0 sends "ipId=0" instead of
     * leaving the key out.
     */
    @GET("ip/page/list")
    Call<ResponseIpAndRole> listIpPages(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("ipId") long ipId);

    /**
     * tag is a String here and is left out of the query when null, while the channel timeline
     * methods send tag as an int that is always present.
     */
    @GET("liveAnchorsRank/tag")
    Call<ResponseMoreAnchorRankList> getAnchorRankByTag(@Query("tag") String tag,
                                                        @Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,
                                                        @Header("request-page") String requestPage);

    /**
     * type and dynamicId together identify the dynamic. deleteDynamicInfo and getDynamicInfoShare
     * use the same pair.
     */
    @GET("dynamic/info/query")
    Call<ResponseDynamicInfo> queryDynamicInfo(@Header("request-page") String requestPage,
                                               @Query("type") int type,
                                               @Query("dynamicId") long dynamicId);


    /**
     * Posts to the hongdou order path despite the method name. It carries three levels of content
     * ids plus quantity.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createAvchatRoom(@Header("request-page") String requestPage,
                                         @Field("orderType") int orderType,
                                         @Field("goodsId") long goodsId,
                                         @Field("payChannel") int payChannel,
                                         @Field("receiveId") long receiveId,
                                         @Field("contentId") long contentId,
                                         @Field("subContentId") long subContentId,
                                         @Field("thirdLevelContentId") long thirdLevelContentId,
                                         @Field("quantity") int quantity);


    /**
     * getGiftPanelGoods uses goods/giftPanel with a novelId instead. Here contentId names the
     * content, and all three ids are always sent.
     */
    @GET("panel/general/goods/list")
    Call<ResponseGoods> getPanelGoodsList(
            @Header("request-page") String requestPage,
            @Query("panelId") int panelId,
            @Query("anchorId") long anchorId,
            @Query("contentId") long contentId);


    /**
     * relativeTime and orderNo tie the gift message to an earlier order.
     */
    @FormUrlEncoded
    @POST("panel/gift/message/report")
    Call<ResponseNoData> reportPanelGiftMessage(
            @Header("request-page") String requestPage,
            @Field("source") int source,
            @Field("contentId") long contentId,
            @Field("relativeTime") long relativeTime,
            @Field("orderNo") String orderNo
    );

    /**
     * Creates a room with only requestType, uid and backPicName. The other create-avchat overloads
     * send the full field set.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAvchatRoomFull(@Header("request-page") String requestPage,
                                                    @Field("requestType") int requestType,
                                                    @Field("uid") long uid,
                                                    @Field("backPicName") String backPicName
    );


    /**
     * displayType is boxed and left out when null.
     */
    @GET("classification/list/query")
    Call<MaterialSortResponse> queryClassificationList(
            @Header("request-page") String requestPage,
            @Query("bizType") int bizType,
            @Query("displayType") Integer displayType,
            @Query("engineVersion") int engineVersion);

    /**
     * type distinguishes the kind of third-party token in accessToken.
     */
    @FormUrlEncoded
    @POST("user/microblogLogin")
    Call<ResponseLogin> loginMicroblog(
            @Field("accessToken") String accessToken,
            @Field("type") int type,
            @Header("request-page") String requestPage);


    /**
     * isFilterNotVip is sent as "true" or "false".
     */
    @GET("user/kface/list")
    Call<ResponseVirtualModelList> listKFace(@Header("request-page") String requestPage,
                                             @Query("type") int type,
                                             @Query("isFilterNotVip") boolean isFilterNotVip);

    /**
     * No paging keys are sent, only uid. Whatever the server returns for that uid arrives in one
     * ResponseWorksList.
     */
    @GET("user/works/list")
    Call<ResponseWorksList> listWorks(@Header("request-page") String requestPage,
                                      @Query("uid") long uid);

    /**
     * contentId and bizType together identify the priced content. getRecommendPrice sends the same
     * pair to tip/get/price/recommend and returns LiveRecommandPriceResponse.
     */
    @GET("tip/price/get")
    Call<LiveRoomPriceResponse> getTipPrice(
            @Header("request-page") String requestPage,
            @Query("contentId") long contentId,
            @Query("bizType") int bizType);

    /**
     * listUserNovelsByLong uses the same path with a boxed uid and parses into ResponsNoveHotlList
     * instead of ResponseNovelList.
     */
    @GET("novel/user/list")
    Call<ResponseNovelList> listUserNovels(@Header("request-page") String requestPage,
                                           @Query("uid") long uid,
                                           @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize);

    /**
     * uid, type, pageNo and pageSize are all primitives, so all four query keys are always sent.
     */
    @GET("group/join/list")
    Call<ResponseMyGroupList> listJoinedGroups(@Header("request-page") String requestPage,
                                               @Query("uid") long uid,
                                               @Query("type") int type,
                                               @Query("pageNo") int pageNo,
                                               @Query("pageSize") int pageSize);

    /**
     * The form key is "uId" with a capital I, unlike "uid" elsewhere. Keep the spelling.
     * kickGameSeatFromRoom is identical.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/kicking")
    Call<ResponseNoData> kickGameSeat(
            @Header("request-page") String requestPage,
            @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId,
            @Field("uId") long uId);

    /**
     * A GET with roomId and uid in the query. It returns ResponseMEGrabSeat, the same type
     * grabGameSeat returns when the seat itself is taken.
     */
    @GET("gameGrabSeat/applyKey")
    Call<ResponseMEGrabSeat> applyGameKey(
            @Header("request-page") String requestPage,
            @Query("roomId") long roomId,
            @Query("uid") long uid);

    /**
     * gameId must come from an earlier createMusicEncounterGame or applyGameKey response.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/grabSeat")
    Call<ResponseMEGrabSeat> grabGameSeat(
            @Header("request-page") String requestPage,
            @Field("roomId") long roomId,
            @Field("gameId") long gameId,
            @Field("gameTypeId") int gameTypeId);

    /**
     * All three ids are primitives and always sent. A room id of 0, for example, still appears as
     * "roomId=0".
     */
    @GET("user/check/fans/group/buy")
    Call<ResponseUserGuardGroupInfo> checkFansGroupBuy(
            @Header("request-page") String requestPage,
            @Query("roomId") long roomId,
            @Query("anchorUid") long anchorUid,
            @Query("uid") long uid);

    /**
     * Every filter except tagId is boxed. A null value leaves that query key out, so the server
     * applies its own default.
     */
    @GET("tag/timeline")
    Call<ResponseDataTagsFeed> getTagTimeline(@Header("request-page") String requestPage,
                                              @Query("tagId") long tagId,
                                              @Query("type") Integer type,
                                              @Query("categoryType") Integer categoryType,
                                              @Query("pageNo") Integer pageNo,
                                              @Query("pageSize") Integer pageSize,
                                              @Query("isDisplayOnline") Integer isDisplayOnline);

    /**
     * A GET used to report status. piaScriptId is boxed and left out when null.
     */
    @GET("pia/status/report")
    Call<ResponseDataPiaSession> reportPiaStatus(
            @Header("request-page") String requestPage,
            @Query("roomId") long roomId,
            @Query("piaScriptId") Long piaScriptId);

    /**
     * uid is boxed. Null leaves it out.
     */
    @GET("personal/gift/wall/detail")
    Call<ResponseDataGiftWallBigCard> getGiftWallDetail(
            @Header("request-page") String requestPage,
            @Query("id") long id,
            @Query("uid") Long uid,
            @Query("source") int source);

    /**
     * log is a String and is left out when null. In that case only chapterId remains in the form
     * body.
     */
    @FormUrlEncoded
    @POST("novel/save/change/log")
    Call<ResponseNoData> saveChangeLog(
            @Header("request-page") String requestPage,
            @Field("chapterId") long chapterId,
            @Field("log") String log
    );

    /**
     * Homepage timeline for a given uid. getHomepageTimelineByType hits the same path without uid.
     */
    @GET("dynamic/homepage/timeline")
    Call<ResponseDynamicFeedFlow> getHomepageTimelineByLong(
            @Header("request-page") String requestPage,
            @Query("uid") long uid,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * canSpectate is boxed and left out when null. isPrivacy is always sent, so question and
     * answer carry the private-room prompt.
     */
    @FormUrlEncoded
    @POST("chat/room/create")
    Call<ResponseChatRoomDetail> createChatRoom(
            @Header("request-page") String requestPage,
            @Field("groupId") long groupId,
            @Field("name") String name,
            @Field("backPic") String backPic,
            @Field("isPrivacy") int isPrivacy,
            @Field("question") String question,
            @Field("answer") String answer,
            @Field("canSpectate") Integer canSpectate
    );

    /**
     * appId and source are left out when null, while uid is always sent. bindCellphoneWithCode
     * posts uid, cellphone and code to user/cellphone/bind instead.
     */
    @FormUrlEncoded
    @POST("user/bind/cellphone")
    Call<ResponseNoData> bindCellphone(@Header("request-page") String requestPage,
                                       @Field("uid") long uid,
                                       @Field("cellphone") String cellphone,
                                       @Field("code") String code,
                                       @Field("appId") String appId,
                                       @Field("source") String source
    );

    /**
     * firstSign is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/grabSeat4C")
    Call<ResponseSoundMatch> grabSeat4C(
            @Header("request-page") String requestPage,
            @Field("gameTypeId") long gameTypeId,
            @Field("firstSign") boolean firstSign
    );

    /**
     * Sends an analytics event object as the JSON body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("radio/drama/set/offline/play")
    Call<ResponseNoData> setOfflinePlay(@Header("request-page") String requestPage,
                                        @Body ReportPlayCountEvent param
    );

    /**
     * DataAvatarDecorRequest becomes the JSON body, and the reply is ResponseSaveAvatarDecor.
     * enableAvatarFrame instead posts a form id and returns ResponseDataAvatarFrame.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("avatar/frame/select")
    Call<ResponseSaveAvatarDecor> selectAvatarFrame(@Header("request-page") String requestPage,
                                                    @Body DataAvatarDecorRequest param
    );

    /**
     * The filters travel in the DataRequestPiaDramaSearch JSON body, and no query keys are added
     * to the URL.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("pia/script/queryByPage")
    Call<ResponseDataPiaDramas> queryPiaScripts(
            @Header("request-page") String requestPage,
            @Body DataRequestPiaDramaSearch param
    );

    /**
     * Inserts one dialog as JSON and gets back ResponseStoryContentItemInfo. saveDialogBatch saves
     * many at once and returns no data.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/dialog/insert")
    Call<ResponseStoryContentItemInfo> insertStoryDialog(@Header("request-page") String requestPage,
                                                         @Body DataRequestStoryContentBean param
    );

    /**
     * EditCharacterDataBean is serialized as the JSON body. Only the page header goes outside it.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/describe/add")
    Call<ResponseNoData> addCharacterDescribe(@Header("request-page") String requestPage,
                                              @Body EditCharacterDataBean param
    );

    /**
     * pageSize is boxed and left out when null. pageNo is always sent. getFansGroupRank has the
     * same shape on a different path.
     */
    @GET("fans/group/rank/list/new")
    Call<ResponseFansGroupRespList> getFansGroupRankNew(
            @Header("request-page") String requestPage,
            @Query("pageSize") Integer pageSize,
            @Query("pageNo") int pageNo
    );

    /**
     * ImgTxtBody becomes the JSON body. The reply parses as ResponseTimeline, the same type
     * addAudio returns from its form post.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("imgtxt/add")
    Call<ResponseTimeline> addImgTxt(@Header("request-page") String requestPage,
                                     @Body ImgTxtBody param
    );

    /**
     * squareId is boxed. Null leaves it out.
     */
    @GET("slive/square/listSquareRolesStatus")
    Call<ResponseParadiseRoleStatusList> listSquareRolesStatus(
            @Header("request-page") String requestPage,
            @Query("squareId") Long squareId
    );

    /**
     * uid is boxed and left out when null. pageNo and pageSize are primitives and always sent.
     */
    @GET("novel/homepage/favorite")
    Call<ResponsNoveHotlList> getFavoriteNovelHomepage(
            @Header("request-page") String requestPage,
            @Query("uid") Long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * uid is boxed. Null leaves it out, as for users not yet logged in.
     */
    @FormUrlEncoded
    @POST("user/sendValidateCode")
    Call<ResponseNoData> sendValidateCode(@Field("mobile") String mobile,
                                          @Field("uid") Long uid,
                                          @Field("bizType") int bizType,
                                          @Field("source") String source,
                                          @Header("request-page") String requestPage);

    /**
     * sessionId, versionCode and receiveId are boxed. Null leaves each one out, so a caller can
     * query by session or by receiver.
     */
    @GET("personal/letter/message/list")
    Call<ResponseChatMsgList> listLetterMessages(@Header("request-page") String requestPage,
                                                 @Query("sessionId") Long sessionId,
                                                 @Query("versionCode") Long versionCode,
                                                 @Query("receiveId") Long receiveId,
                                                 @Query("srcType") long srcType,
                                                 @Query("pageSize") int pageSize);

    /**
     * uid is sent as a String here, unlike most uid parameters.
     */
    @GET("slive/square/entry")
    Call<ResponseParadiseEnterInfo> enterSquare(@Header("request-page") String requestPage,
                                                @Query("squareId") Long squareId,
                                                @Query("uid") String uid);

    /**
     * A GET that binds state. cid is left out when null.
     */
    @GET("user/bindGt")
    Call<ResponseNoData> bindGetui(@Query("cid") String cid,
                                   @Header("request-page") String requestPage
    );

    /**
     * introduce is left out of the form when null, so only bizType would reach the server.
     */
    @FormUrlEncoded
    @POST("keyword/check/smallvideo")
    Call<ResponseProductWordsCheck> checkSmallVideoKeyword(@Header("request-page") String requestPage,
                                                           @Field("introduce") String introduce,
                                                           @Field("bizType") int bizType);

    /**
     * type is a String here, so null omits it. getHomepageTimelineByType sends the same three
     * values to dynamic/homepage/timeline.
     */
    @GET("dynamic/discovery/timeline")
    Call<ResponseDynamicFeedFlow> getDiscoveryTimeline(
            @Header("request-page") String requestPage,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * groupActivityId is boxed and left out when null.
     */
    @FormUrlEncoded
    @POST("audio/add")
    Call<ResponseTimeline> addAudio(@Header("request-page") String requestPage,
                                    @Field("url") String url,
                                    @Field("duration") int duration,
                                    @Field("size") long size,
                                    @Field("title") String title,
                                    @Field("introduce") String introduce,
                                    @Field("tags") String tags,
                                    @Field("groupActivityId") Long groupActivityId);

    /**
     * name is left out when null while styleId is always sent, so passing null for name posts
     * styleId alone.
     */
    @FormUrlEncoded
    @POST("fans/group/update")
    Call<ResponseNoData> updateFansGroup(
            @Header("request-page") String requestPage,
            @Field("name") String name,
            @Field("styleId") long styleId);

    /**
     * gender is boxed and left out when null.
     */
    @FormUrlEncoded
    @POST("user/kface/add")
    Call<ResponseSingleVirtualModel> addKFace(
            @Field("protocolNew") String protocolNew,
            @Field("pngNew") String pngNew,
            @Field("gender") Integer gender,
            @Header("request-page") String requestPage);

    /**
     * Every field except the header is a nullable reference. Null fields are left out, so only the
     * values passed are updated, if the server treats missing keys as "unchanged".
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseUser> setUserInfoFull(
            @Field("introduction") String introduction,
            @Field("nickname") String nickname,
            @Field("gender") Integer gender,
            @Field("backPic") String backPic,
            @Field("headPortraitUrl") String headPortraitUrl,
            @Field("birthday") String birthday,
            @Header("request-page") String requestPage);

    /**
     * engineVersion is boxed here. getPendantResources uses a primitive long on a path without the
     * "slive/square" prefix.
     */
    @GET("slive/square/pendant/resource/batch/get")
    Call<ResponseKFaceResList> getPendantResourceBatch(@Header("request-page") String requestPage,
                                                       @Query("pendantIds") String pendantIds,
                                                       @Query("engineVersion") Long engineVersion
    );

    /**
     * goldPrice and groupActivityId are boxed and left out when null. The three create-avchat
     * overloads that follow differ only in whether backPicName and accessToken are sent.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAvchatRoomWithBackPic(
            @Field("introduce") String introduce,
            @Field("tag") String tag,
            @Field("goldPrice") Long goldPrice,
            @Field("liveStartTime") long liveStartTime,
            @Field("title") String title,
            @Field("uid") long uid,
            @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String requestPage
    );

    /**
     * Sends accessToken but no backPicName. goldPrice and groupActivityId are omitted when null,
     * and every other field always goes out.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAvchatRoomWithAccessToken(
            @Field("introduce") String introduce,
            @Field("tag") String tag,
            @Field("goldPrice") Long goldPrice,
            @Field("liveStartTime") long liveStartTime,
            @Field("title") String title,
            @Field("uid") long uid,
            @Field("accessToken") String accessToken,
            @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String requestPage
    );

    /**
     * Carries both backPicName and accessToken, each omitted only when null. It is the only
     * create-avchat overload here that has both.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAvchatRoomWithLive(
            @Field("introduce") String introduce,
            @Field("tag") String tag,
            @Field("goldPrice") Long goldPrice,
            @Field("liveStartTime") long liveStartTime,
            @Field("title") String title,
            @Field("uid") long uid,
            @Field("backPicName") String backPicName,
            @Field("accessToken") String accessToken,
            @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String requestPage
    );

    /**
     * title and resUrl are both Strings, so a null for either leaves that key out of the form
     * body.
     */
    @FormUrlEncoded
    @POST("material/recommend")
    Call<ResponseNoData> recommendMaterial(
            @Field("title") String title,
            @Field("resUrl") String resUrl,
            @Header("request-page") String requestPage
    );

    /**
     * pageNo and pageSize are longs here. title and singer are left out of the query when null, so
     * a call can send only one of them.
     */
    @GET("question/card/search/info")
    Call<ResponseMusicQuestionCard> searchQuestionCardInfo(
            @Header("request-page") String requestPage,
            @Query("title") String title,
            @Query("singer") String singer,
            @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize
    );

    /**
     * password and confirmPassword are sent as separate form fields. uid is always sent, while
     * mobile and token are left out when null.
     */
    @FormUrlEncoded
    @POST("user/set/password")
    Call<ResponseNoData> setPassword(@Header("request-page") String requestPage,
                                     @Field("password") String password,
                                     @Field("confirmPassword") String confirmPassword,
                                     @Field("uid") long uid,
                                     @Field("mobile") String mobile,
                                     @Field("token") String token
    );

    /**
     * uid is boxed and left out when null. The reply is a ResponsePassword, like checkPassword.
     */
    @FormUrlEncoded
    @POST("user/checkCode")
    Call<ResponsePassword> checkCode(@Header("request-page") String requestPage,
                                     @Field("mobile") String mobile,
                                     @Field("code") String code,
                                     @Field("uid") Long uid,
                                     @Field("source") String source
    );

    /**
     * mobile, code and source are Strings, and each is omitted when null. The ResponseLogin reply
     * is the same type the other login methods return.
     */
    @FormUrlEncoded
    @POST("user/cellPhoneLogin")
    Call<ResponseLogin> loginByCellphone(
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("source") String source,
            @Header("request-page") String requestPage
    );

    /**
     * data, op, uid and pass are all Strings and are left out when null.
     */
    @FormUrlEncoded
    @POST("dispatch/cgi/live/proxy")
    Call<ResponseUogo> proxyLiveDispatch(
            @Field("data") String data,
            @Field("op") String op,
            @Field("uid") String uid,
            @Field("pass") String pass,
            @Header("request-page") String requestPage
    );

    @FormUrlEncoded
    @POST
    Call<ResponseUogo> proxyLiveDispatchByUrl(
            @Url String url,
            @Field("data") String data,
            @Field("op") String op,
            @Field("uid") String uid,
            @Field("pass") String pass,
            @Header("request-page") String requestPage
    );

    /**
     * state goes out as "true" or "false". updateRankSwitch and updateRankSwitchForUser post the
     * same key to their own paths.
     */
    @FormUrlEncoded
    @POST("user/privilege/enterRoomSwitch/update")
    Call<ResponseNoData> updateEnterRoomSwitch(
            @Header("request-page") String requestPage,
            @Field("state") boolean state);

    /**
     * Varargs repeat "videoIdRecommend" once per id. An empty call sends an empty form body.
     */
    @FormUrlEncoded
    @POST("small/video/exposure")
    Call<ResponseNoData> reportSmallVideoExposure(@Header("request-page") String requestPage,
                                                  @Field("videoIdRecommend") String... videoIdRecommend);

    /**
     * Multipart upload. Each PartMap entry becomes a part named by its key. roomId is sent as its
     * own part.
     */
    @Multipart
    @POST("room/uploadBackgroundPics")
    Call<ResponseSendImage> uploadBackgroundPicsMultipart(@PartMap Map<String, RequestBody> params,
                                                          @Part("roomId") long roomId,
                                                          @Header("request-page") String requestPage);



    /**
     * The PartMap keys become the part names of the upload.
     */
    @Multipart
    @POST("upload_file")
    Call<ResponseNoData> uploadFile(@PartMap Map<String, RequestBody> params,
                                    @Part("type") RequestBody type,
                                    @Part("occurs_time") RequestBody occursTime,
                                    @Header("request-page") String requestPage);

    @GET
    @Streaming
    Call<ResponseBody> downloadStreaming(@Url String url);

    /**
     * state is sent as "true" or "false". setLinePkSwitcher does the same for line PK.
     */
    @FormUrlEncoded
    @POST("room/pk/switcher/set")
    Call<ResponseNoData> setPkSwitcher(@Field("state") boolean state,
                                       @Header("request-page") String requestPage);

    /**
     * Same path as addShareMedia without roomId. url and id arrays must line up element by
     * element.
     */
    @FormUrlEncoded
    @POST("room/share/media/add")
    Call<ResponseRoomPicAndVideo> addShareMediaList(@Field("url") String[] url,
                                                    @Field("linkUrl") String linkUrl,
                                                    @Field("mediaType") int mediaType,
                                                    @Field("id") long[] id,
                                                    @Header("request-page") String requestPage);

    /**
     * Posts roomId in the form body. enterRoom posts the same key to room/enter.
     */
    @FormUrlEncoded
    @POST("room/audience/exit")
    Call<ResponseNoData> exitAudience(@Field("roomId") long roomId,
                                      @Header("request-page") String requestPage);

    /**
     * Has no parameters, so every call sends the same request apart from the page header.
     */
    @GET("user/get/areaCode")
    Call<ResponseAreaCodeList> getAreaCodes(@Header("request-page") String requestPage);

    /**
     * restRoomId identifies the rest room, not the live room.
     */
    @GET("rest/room/lastMsgs/query")
    Call<ResponseLiveMsgList> queryRestRoomLastMsgs(
            @Query("restRoomId") long restRoomId,
            @Header("request-page") String requestPage
    );

    /**
     * Takes no parameter. One ResponseBroadcastOrWallConfig reply carries the configuration, and
     * nothing in the request picks between broadcast and wall.
     */
    @GET("wbc/config")
    Call<ResponseBroadcastOrWallConfig> getBroadcastConfig(@Header("request-page") String requestPage);

    /**
     * Keyed by uid, not by restRoomId. queryRestRoomLastMsgs is the call that takes a rest room
     * id.
     */
    @GET("rest/room/roomBannerInfos/query")
    Call<ResponseRestRoomBannerInfo> queryRestRoomBannerInfos(
            @Query("uid") long uid,
            @Header("request-page") String requestPage
    );

    /**
     * Header-only GET. No room or user id is sent, and the bubbles arrive in ResponseLiveBubble.
     */
    @GET("backpack/active/barrage/bubble/query")
    Call<ResponseLiveBubble> queryBarrageBubble(@Header("request-page") String requestPage);

    /**
     * uid is always in the query, so an unset uid of 0 goes out as "uid=0".
     */
    @GET("rest/room/restRoomRouter")
    Call<ResponseRestRoomRouter> getRestRoomRouter(@Query("uid") long uid,
                                                   @Header("request-page") String requestPage
    );

    /**
     * A GET with no parameters. applyPkMatch is the GET on room/pk/match/apply that takes a flag,
     * while this one sends only the header.
     */
    @GET("room/pk/match/cancel")
    Call<ResponseNoData> cancelPkMatch(@Header("request-page") String requestPage);

    /**
     * queryRoomById looks up a room by its own id instead of the owner's uid.
     */
    @GET("room/queryByUid")
    Call<ResponseLiveRoomInfo> queryRoomByUid(@Query("uid") long uid,
                                              @Header("request-page") String requestPage);

    /**
     * The path is used exactly as written.
     */
    @GET("room/pk//force/end/warn")
    Call<ResponseForceEndWarn> getPkForceEndWarn(@Header("request-page") String requestPage);

    /**
     * toUid is the only id sent. This call has no fromUid key, unlike the userrelation calls.
     */
    @GET("talker/userclose/get")
    Call<ResponseMatchValue> getTalkerUserClose(@Query("toUid") long toUid,
                                                @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseGetPkMatchInfo. queryPk adds a uid on room/pk/query and
     * returns ResponseGetPkInfo.
     */
    @GET("room/pk/match/query")
    Call<ResponseGetPkMatchInfo> queryPkMatch(@Header("request-page") String requestPage);

    /**
     * dialogId is always sent. deleteStoryTarget also takes a dialogId, but posts to
     * talker/story/target/delete with a target chapter and no header.
     */
    @FormUrlEncoded
    @POST("talker/story/dialog/delete")
    Call<ResponseNoData> deleteStoryDialog(@Field("dialogId") long dialogId,
                                           @Header("request-page") String requestPage);

    /**
     * Has no paging or category, so one request returns the whole reply as
     * ResponseGetHomeRankData.
     */
    @GET("novel/ranklist/top/line")
    Call<ResponseGetHomeRankData> getNovelRankTop(@Header("request-page") String requestPage);

    /**
     * Sent after the client sees a PK start, acknowledging it for pkId.
     */
    @FormUrlEncoded
    @POST("room/pk/start/success/ack")
    Call<ResponseNoData> ackPkStartSuccess(@Field("pkId") long pkId,
                                           @Header("request-page") String requestPage);

    /**
     * Uses the same ResponseHomeFindHead type as getNovelRecommendTimelineByUid, which adds an
     * optional uid on another path.
     */
    @GET("dynamic/discovery/get")
    Call<ResponseHomeFindHead> getDiscovery(@Header("request-page") String requestPage);


    /**
     * Forces a PK to end. getPkForceEndWarn fetches the warning shown before it.
     */
    @FormUrlEncoded
    @POST("room/pk/force/end")
    Call<ResponseNoData> forceEndPk(@Field("pkId") long pkId,
                                    @Header("request-page") String requestPage);

    /**
     * Read side of setRoomVisibility on room/setVisibility. This GET sends only the header and
     * returns ResponseLiveRange.
     */
    @GET("room/getVisibility")
    Call<ResponseLiveRange> getRoomVisibility(@Header("request-page") String requestPage);

    /**
     * uid is always sent. getPkForecast takes the same single uid on room/pk/forecast but parses a
     * different type.
     */
    @GET("room/pk/query")
    Call<ResponseGetPkInfo> queryPk(@Query("uid") long uid,
                                    @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseWBVideoLiveAuth. No room id is passed.
     */
    @GET("room/WbRtcToken")
    Call<ResponseWBVideoLiveAuth> getWbRtcToken(@Header("request-page") String requestPage);

    /**
     * Same query shape as queryPk, so both build "?uid=<value>" and differ only in path and reply
     * type.
     */
    @GET("room/pk/forecast")
    Call<ResponseGetPkForecastInfo> getPkForecast(@Query("uid") long uid,
                                                  @Header("request-page") String requestPage);

    /**
     * Takes no type. getNoviceMissionSchema adds a type on user/novice/mission/schema, and
     * rewardNoviceMission posts the same key.
     */
    @GET("user/novice/mission/get")
    Call<NewerMissionResp> getNoviceMission(@Header("request-page") String requestPage);

    /**
     * classificationId is a primitive long and always present, so passing 0 sends
     * "classificationId=0".
     */
    @GET("dynamic/discovery/group/get")
    Call<ResponseHomeFindHotGroup> getDiscoveryGroup(@Query("classificationId") long classificationId,
                                                     @Header("request-page") String requestPage);

    /**
     * Header-only. getAllRecommendContent is the paged call on a nearby "index/recommend" path
     * that takes an indexId.
     */
    @GET("index/recommend/get/indexItem")
    Call<ResponseRecommendTab> getRecommendIndexItems(@Header("request-page") String requestPage);

    /**
     * Sends only the page header. The tags come back as ResponseDataPiaDramaTags, a type separate
     * from the script list that queryPiaScripts returns.
     */
    @GET("pia/author/tag/query")
    Call<ResponseDataPiaDramaTags> queryPiaAuthorTags(@Header("request-page") String requestPage);

    /**
     * Header-only. getGachaTabContent fetches the content of a single tab by its id.
     */
    @GET("gacha/tab/list")
    Call<ResponseGashponGiftTab> listGachaTabs(@Header("request-page") String requestPage);

    /**
     * Header-only GET. The reply parses into ResponseRadioParticleEffect, so this bean decides
     * what is read from radio/drama/resource.
     */
    @GET("radio/drama/resource")
    Call<ResponseRadioParticleEffect> getRadioDramaResource(@Header("request-page") String requestPage);

    /**
     * Takes no parameters. getRadioDramaTimeDetail pages through one date with a long date value.
     */
    @GET("radio/drama/time/calendar")
    Call<ResponseRadioDramaTimeCalendarList> getRadioDramaTimeCalendar(
            @Header("request-page") String requestPage
    );


    /**
     * Same "index/choice" prefix as getIndexChoice, but the reply parses as ResponseHomeLiveLane.
     */
    @GET("index/choice/paved")
    Call<ResponseHomeLiveLane> getIndexChoicePaved(@Header("request-page") String requestPage);

    /**
     * Sends no parameters and no page header.
     */
    @GET("talker/kfTemplate/getPair")
    Call<ResponseDataTwoFaceTemplate> getKFaceTemplatePair();

    /**
     * Guest twin of getChannelAdvTimeline. All five ints are primitives, so every filter is always
     * present in the query.
     */
    @GET("tourist/room/channel/adv/syndication/timeline")
    Call<ResponseHome> getTouristChannelAdvTimeline(@Query("tag") int tag,
                                                    @Query("type") int type,
                                                    @Query("genderType") int genderType,
                                                    @Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize,
                                                    @Header("request-page") String requestPage);

    /**
     * The reply shares ResponseParty with getIpPageAdvList, which adds an ipId. adType is always
     * sent here too.
     */
    @GET("discovery/event/list")
    Call<ResponseParty> listDiscoveryEvents(@Query("adType") int adType,
                                            @Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize,
                                            @Header("request-page") String requestPage);

    /**
     * userforbid/addForbidUser and userforbid/removeForbidUser change the list that this GET pages
     * through. pageNo and pageSize are always sent.
     */
    @GET("userforbid/queryForbidUserList")
    Call<ResponseBlackList> queryForbidUserList(@Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize,
                                                @Header("request-page") String requestPage);

    /**
     * keyword is left out when null, in which case the query holds only pageNo and pageSize.
     */
    @GET("tag/search")
    Call<ResponseSearchTags> searchTags(@Query("pageNo") int pageNo,
                                        @Query("pageSize") int pageSize,
                                        @Query("keyword") String keyword,
                                        @Header("request-page") String requestPage);

    /**
     * Posts to the hongdou order path keyed by questionId.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createQuestionOrder(@Field("orderType") int orderType,
                                            @Field("questionId") long questionId,
                                            @Field("payChannel") int payChannel,
                                            @Header("request-page") String requestPage);

    /**
     * novelId is always sent, so passing 0 sends "novelId=0". getPanelGoodsList uses contentId on
     * panel/general/goods/list instead.
     */
    @GET("goods/giftPanel")
    Call<ResponseGoods> getGiftPanelGoods(
            @Query("panelId") int panelId,
            @Query("anchorId") long anchorId,
            @Query("novelId") long novelId,
            @Header("request-page") String requestPage);

    /**
     * Form POST used as a query. clientVersion picks the configuration set.
     */
    @FormUrlEncoded
    @POST("configuration/query")
    Call<ResponseConfiguration> queryConfiguration(@Field("clientVersion") int clientVersion,
                                                   @Header("request-page") String requestPage);

    /**
     * type is always sent, and url is omitted when null, so the form may carry type alone.
     */
    @FormUrlEncoded
    @POST("room/share/media/report")
    Call<ResponseNoData> reportShareMediaType(@Field("type") int type,
                                              @Field("url") String url,
                                              @Header("request-page") String requestPage);

    /**
     * Sends no page header. anchorId is the only input and is always present.
     */
    @GET("pendant/tips/content")
    Call<ResponsePendantText> getPendantTips(@Query("anchorId") long anchorId);

    /**
     * listCommentsByPage uses the same path without bizType.
     */
    @GET("comment/list")
    Call<ResponseCommentList> listComments(@Query("parentId") long parentId,
                                           @Query("type") int type,
                                           @Query("bizType") int bizType,
                                           @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize,
                                           @Header("request-page") String requestPage);

    /**
     * All four numbers are primitives and always appear in the query, followed by the page header.
     */
    @GET("statistics/getSingleRoomRankList")
    Call<ResponseGuardRankingList> getSingleRoomRankList(@Query("roomId") long roomId,
                                                         @Query("type") int type,
                                                         @Query("pageNo") int pageNo,
                                                         @Query("pageSize") int pageSize,
                                                         @Header("request-page") String requestPage);

    /**
     * getFollowers on userrelation/getfollowers takes the same uid, pageNo and pageSize and
     * returns the same ResponseFansList.
     */
    @GET("userrelation/getfollows")
    Call<ResponseFansList> getFollows(@Query("uid") long uid,
                                      @Query("pageNo") int pageNo,
                                      @Query("pageSize") int pageSize,
                                      @Header("request-page") String requestPage);

    /**
     * Uses "backpack/gift/send" where sendBackpackGift uses "backpack/send".
     */
    @FormUrlEncoded
    @POST("backpack/gift/send")
    Call<ResponseSendBackpackGift> sendBackpackGiftWithLun(
            @Field("goodsId") long goodsId,
            @Field("quantity") int quantity,
            @Field("roomId") long roomId,
            @Field("receiveId") long receiveId,
            @Field("lun") long lun,
            @Header("request-page") String requestPage);

    /**
     * Same path as sendBackpackGift but with no lun field at all, which is not the same as sending
     * "lun=0".
     */
    @FormUrlEncoded
    @POST("backpack/send")
    Call<ResponseSendBackpackGift> sendBackpackGiftSimple(
            @Field("goodsId") long goodsId,
            @Field("quantity") int quantity,
            @Field("roomId") long roomId,
            @Field("receiveId") long receiveId,
            @Header("request-page") String requestPage);

    /**
     * stopTimeOffset records where playback stopped. ifRecommend is an int flag.
     */
    @FormUrlEncoded
    @POST("small/video/play")
    Call<ResponseNoData> reportSmallVideoPlay(@Field("videoId") long videoId,
                                              @Field("ifRecommend") int ifRecommend,
                                              @Field("stopTimeOffset") long stopTimeOffset,
                                              @Header("request-page") String requestPage
    );

    /**
     * status is an int code, always sent alongside roomId, and both end up in the form body.
     */
    @FormUrlEncoded
    @POST("room/communicate/status")
    Call<ResponseNoData> updateCommunicateStatus(
            @Field("roomId") long roomId,
            @Field("status") int status,
            @Header("request-page") String requestPage);

    /**
     * Sends no page header.
     */
    @FormUrlEncoded
    @POST("talker/story/target/delete")
    Call<ResponseNoData> deleteStoryTarget(@Field("dialogId") long dialogId,
                                           @Field("targetChapterId") long targetChapterId);

    /**
     * requestTime anchors paging so that messages arriving later do not shift the pages.
     */
    @GET("officialmessage/queryBySendId")
    Call<ResponseOfficalMessageDetail> queryOfficialMessages(
            @Query("sendUid") long sendUid,
            @Query("requestTime") long requestTime,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * redPacketAmount is the total and redPacketCount the number of shares it is split into.
     */
    @FormUrlEncoded
    @POST("red/packet/send")
    Call<ResponseSendRedPacket> sendRedPacket(
            @Field("roomId") long roomId,
            @Field("redPacketAmount") long redPacketAmount,
            @Field("redPacketCount") int redPacketCount,
            @Header("request-page") String requestPage);

    /**
     * checkAssistManagerByRoom uses the same path without managerUid.
     */
    @GET("user/check/assist/manager")
    Call<ResponseIsManager> checkAssistManager(@Query("roomId") long roomId,
                                               @Query("anchorUid") long anchorUid,
                                               @Query("managerUid") long managerUid,
                                               @Header("request-page") String requestPage
    );

    /**
     * Returns ResponseNoData, while followUser on userrelation/follow returns
     * ResponseJoinGroupMsgData for the same two fields.
     */
    @FormUrlEncoded
    @POST("userrelation/unfollow")
    Call<ResponseNoData> unfollowUser(@Field("fromUid") long fromUid,
                                      @Field("toUid") long toUid,
                                      @Header("request-page") String requestPage);

    /**
     * pageNo and pageSize are longs, as in listHotMaterials. keyword is left out when null.
     */
    @GET("material/search")
    Call<MaterialSearchResponse> searchMaterials(@Query("pageNo") long pageNo,
                                                 @Query("pageSize") long pageSize,
                                                 @Query("keyword") String keyword,
                                                 @Header("request-page") String requestPage
    );

    /**
     * piaSessionId is boxed and left out when null, as when no pia session is running.
     */
    @FormUrlEncoded
    @POST("room/heartbeat")
    Call<ResponseNoData> roomHeartbeat(@Field("roomId") long roomId,
                                       @Field("piaSessionId") Long piaSessionId,
                                       @Header("request-page") String requestPage);

    /**
     * Posts only roomId. cancelRoom and endRoom take the same single field on their own paths, and
     * of these only endRoom returns data.
     */
    @FormUrlEncoded
    @POST("room/delete")
    Call<ResponseNoData> deleteRoom(@Field("roomId") long roomId,
                                    @Header("request-page") String requestPage);

    /**
     * Uses the "quanlity" key like sendBroadcastMessage. Keep that spelling.
     */
    @FormUrlEncoded
    @POST("wbc/wall/send")
    Call<ResponseOrder> sendWallMessage(@Field("roomId") long roomId,
                                        @Field("content") String content,
                                        @Field("bubbleId") long bubbleId,
                                        @Field("quanlity") int quantity,
                                        @Header("request-page") String requestPage);

    /**
     * introduce is left out when null, so such a call sends roomId alone.
     */
    @FormUrlEncoded
    @POST("room/update")
    Call<ResponseNoData> updateRoom(@Field("roomId") long roomId,
                                    @Field("introduce") String introduce,
                                    @Header("request-page") String requestPage);

    /**
     * uid is always sent, while cellphone and code are omitted when null.
     */
    @FormUrlEncoded
    @POST("user/cellphone/bind")
    Call<ResponseNoData> bindCellphoneWithCode(@Field("uid") long uid,
                                               @Field("cellphone") String cellphone,
                                               @Field("code") String code,
                                               @Header("request-page") String requestPage);

    /**
     * POST with an empty body. The request does not name the session being ended, only the page
     * header.
     */
    @POST("user/logout")
    Call<ResponseNoData> logout(@Header("request-page") String requestPage);

    /**
     * getDailyAnchorRankList uses the same path without pageSize. This overload always sends it,
     * for example "pageSize=50".
     */
    @GET("liveAnchorsRank/daily")
    Call<ResponseDataAnchorRank> getDailyAnchorRank(
            @Header("request-page") String requestPage,
            @Query("pageSize") int pageSize);

    /**
     * listFileResources uses the same path but sends only resourceFileType and parses
     * ResponseDataFileResource. This overload adds isHot and parses a different type.
     */
    @GET("pendant/file/resource/list")
    Call<ResponseDataFileResourceUnion> listFileResourceUnion(
            @Header("request-page") String requestPage,
            @Query("resourceFileType") int resourceFileType,
            @Query("isHot") int isHot);

    /**
     * groupId is always sent. pageNo and pageSize come first in the query because of declaration
     * order.
     */
    @GET("fans/group/member/list")
    Call<ResponseGuardGroup> listFansGroupMembers(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("groupId") long groupId);

    /**
     * bizType is a String here, while most other methods send it as an int.
     */
    @GET("user/watch/history/list")
    Call<ResponsePlayHistory> listWatchHistory(
            @Query("bizType") String bizType,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * engineVersion is an int here, while the pendant resource calls send it as a long. uid is
     * always sent.
     */
    @GET("pendant/main/guest/state/get")
    Call<ResponsePhotoTemplate> getMainGuestState(
            @Header("request-page") String requestPage,
            @Query("engineVersion") int engineVersion,
            @Query("uid") long uid
    );

    /**
     * tinkerId and patchVersion identify the installed build and patch level.
     */
    @GET("version/hotfix")
    Call<ResponseHotfix> getHotfix(@Query("tinkerId") String tinkerId,
                                   @Query("patchVersion") int patchVersion,
                                   @Header("request-page") String requestPage);

    /**
     * The reply parses as ResponsePendantState, the same type getPendantCurrentStatus uses.
     */
    @GET("red/packet/list/of/room")
    Call<ResponsePendantState> listRedPacketsOfRoom(
            @Header("request-page") String requestPage,
            @Query("roomId") long roomId
    );

    /**
     * getRecommendPriceByBiz uses the same path with bizType only, leaving contentId out entirely.
     */
    @GET("tip/get/price/recommend")
    Call<LiveRecommandPriceResponse> getRecommendPrice(
            @Header("request-page") String requestPage,
            @Query("contentId") long contentId,
            @Query("bizType") int bizType
    );

    /**
     * Parses into ResponseGuardRankingList, which it shares with the statistics rank lists. uid,
     * pageNo and pageSize are always sent.
     */
    @GET("fans/group/guardian/list")
    Call<ResponseGuardRankingList> listGuardians(
            @Header("request-page") String requestPage,
            @Query("uid") long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * gameTypeId is an int here, while getGameDesc and grabSeat4C send it as a long.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/kicking")
    Call<ResponseNoData> kickGameSeatFromRoom(
            @Header("request-page") String requestPage,
            @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId,
            @Field("uId") long uId
    );

    /**
     * updateQuestionCardFavorite changes the set that this GET pages through. pageNo and pageSize
     * are longs.
     */
    @GET("question/card/favorite/list")
    Call<ResponseMusicQuestionCard> listFavoriteQuestionCards(
            @Header("request-page") String requestPage,
            @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize
    );

    /**
     * typeId and sortType are always sent. getGiftWallDetail opens a single wall item by id.
     */
    @GET("personal/gift/wall/homepage")
    Call<ResponseDataGiftWall> getGiftWallHomepage(@Header("request-page") String requestPage,
                                                   @Query("uid") long uid,
                                                   @Query("typeId") long typeId,
                                                   @Query("sortType") int sortType);

    /**
     * date, pageNo and pageSize are all longs. date is sent as a plain number, and its unit is
     * fixed by the server.
     */
    @GET("radio/drama/time/detail")
    Call<ResponseRadioDramaTimeList> getRadioDramaTimeDetail(@Header("request-page") String requestPage,
                                                             @Query("date") long date,
                                                             @Query("pageNo") long pageNo,
                                                             @Query("pageSize") long pageSize);

    /**
     * remarkName is left out when null, so only toUid is sent.
     */
    @FormUrlEncoded
    @POST("user/setUserRemarkName")
    Call<ResponseNoData> setUserRemarkName(@Header("request-page") String requestPage,
                                           @Field("toUid") long toUid,
                                           @Field("remarkName") String remarkName);

    /**
     * Unlike updateRankSwitch, this call names a uid. state goes out as "true" or "false".
     */
    @FormUrlEncoded
    @POST("user/privilege/rankSwitchForUser/update")
    Call<ResponseNoData> updateRankSwitchForUser(@Header("request-page") String requestPage,
                                                 @Field("uid") long uid,
                                                 @Field("state") boolean state);

    /**
     * pageSize is boxed here too. For example, null with pageNo 1 sends only "pageNo=1".
     */
    @GET("fans/group/rank/list")
    Call<ResponseFansGroupRespList> getFansGroupRank(
            @Header("request-page") String requestPage,
            @Query("pageSize") Integer pageSize,
            @Query("pageNo") int pageNo
    );

    /**
     * uid is boxed, so null leaves it out of the query and the request carries only the header.
     */
    @GET("user/medal/list")
    Call<ResponseUserMedalList> listUserMedals(@Header("request-page") String requestPage,
                                               @Query("uid") Long uid
    );

    /**
     * Same path as listUserNovels, which takes a primitive uid. Here a null uid omits the key.
     */
    @GET("novel/user/list")
    Call<ResponsNoveHotlList> listUserNovelsByLong(
            @Header("request-page") String requestPage,
            @Query("uid") Long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * squareId is boxed and left out when null. uid is a String.
     */
    @FormUrlEncoded
    @POST("slive/square/kickOut")
    Call<ResponseNoData> kickOutSquare(@Header("request-page") String requestPage,
                                       @Field("squareId") Long squareId,
                                       @Field("uid") String uid
    );

    /**
     * The Java parameter is named status but is sent as "inviteCode".
     */
    @FormUrlEncoded
    @POST("user/checkInviteCode")
    Call<ResponseNoData> checkInviteCode(@Field("inviteCode") String status,
                                         @Header("request-page") String requestPage);

    /**
     * type is a String and is omitted when null. pageNo and pageSize are always present.
     */
    @GET("dynamic/homepage/timeline")
    Call<ResponseDynamicFeedFlow> getHomepageTimelineByType(
            @Header("request-page") String requestPage,
            @Query("type") String type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * engineVersion is a primitive long, so unlike in getPendantResourceBatch it cannot be left
     * out. pendantIds is one string.
     */
    @GET("pendant/resource/batch/get")
    Call<ResponseKFaceResList> getPendantResources(@Header("request-page") String requestPage,
                                                   @Query("pendantIds") String pendantIds,
                                                   @Query("engineVersion") long engineVersion
    );

    /**
     * Sends backPicName but no accessToken. goldPrice and groupActivityId are omitted when null,
     * and the rest are always sent.
     */
    @FormUrlEncoded
    @POST("room/create/avchat")
    Call<ResponseLiveRoomInfo> createAvchatRoomWithFunc(
            @Field("introduce") String introduce,
            @Field("tag") String tag,
            @Field("goldPrice") Long goldPrice,
            @Field("liveStartTime") long liveStartTime,
            @Field("title") String title,
            @Field("uid") long uid,
            @Field("backPicName") String backPicName,
            @Field("funcType") int funcType,
            @Field("virtualModelId") long virtualModelId,
            @Field("groupActivityId") Long groupActivityId,
            @Header("request-page") String requestPage
    );

    /**
     * addIds and deleteIds are single strings. Null leaves either key out, so one call can add
     * only, delete only, or both.
     */
    @FormUrlEncoded
    @POST("question/card/favorite/update")
    Call<ResponseNoData> updateQuestionCardFavorite(@Header("request-page") String requestPage,
                                                    @Field("addIds") String addIds,
                                                    @Field("deleteIds") String deleteIds
    );


    /**
     * contents is one string. Each of the three text fields is left out when null.
     */
    @FormUrlEncoded
    @POST("question/card/create")
    Call<ResponseNoData> createQuestionCard(@Header("request-page") String requestPage,
                                            @Field("title") String title,
                                            @Field("singer") String singer,
                                            @Field("contents") String contents
    );

    /**
     * imei is left out when null.
     */
    @FormUrlEncoded
    @POST("user/aso/activate")
    Call<ResponseNoData> activateAso(@Field("deviceBrand") String deviceBrand,
                                     @Field("osVersion") String osVersion,
                                     @Field("osPlatform") String osPlatform,
                                     @Field("imei") String imei,
                                     @Header("request-page") String requestPage
    );

    /**
     * The comma starts the next line. Java allows this and it has no effect.
     */
    @FormUrlEncoded
    @POST("user/privilege/rankSwitch/update")
    Call<ResponseNoData> updateRankSwitch(@Header("request-page") String requestPage
            , @Field("state") boolean state);

    /**
     * The form body holds only "state=true" or "state=false". The page header is the only other
     * input.
     */
    @FormUrlEncoded
    @POST("room/pk/line/switcher/set")
    Call<ResponseNoData> setLinePkSwitcher(@Field("state") boolean state,
                                           @Header("request-page") String requestPage);

    /**
     * Sends no page header. getTouristDiscoveryNavigation is the guest version.
     */
    @GET("group/discovery/navigation")
    Call<ResponseHomeGroup> getDiscoveryNavigation();


    /**
     * Same parameters as listNewestNovelClassification on novel/classification/newest/list.
     * classification is an int and always sent.
     */
    @GET("novel/classification/hot/list")
    Call<ResponsNoveHotlList> getNovelRecommendTimeline(@Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("classification") int classification,
                                                        @Header("request-page") String requestPage
    );

    /**
     * Paged by pageNo and pageSize, both primitives and always sent.
     */
    @GET("room/daily/specials/get")
    Call<ResponseDailySpecial> getDailySpecials(@Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize,
                                                @Header("request-page") String requestPage);

    /**
     * batchGoodsId carries several goods ids in one string. Its format must match what the server
     * parses.
     */
    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createBatchHongdouOrder(@Field("orderType") int orderType,
                                                @Field("payChannel") int payChannel,
                                                @Field("batchGoodsId") String batchGoodsId,
                                                @Header("request-page") String requestPage);


    /**
     * likeContentByBiz posts to the same path, keyed by bizType instead of type, and returns no
     * like info.
     */
    @FormUrlEncoded
    @POST("content/like")
    Call<ResponseLikeInfo> likeContent(@Field("type") int type,
                                       @Field("contentId") long contentId,
                                       @Field("opt") int opt,
                                       @Header("request-page") String requestPage);

    /**
     * A form POST whose only field is type, which is always sent. The reply is ResponseUploadInfo.
     */
    @FormUrlEncoded
    @POST("upload/token")
    Call<ResponseUploadInfo> getUploadToken(@Field("type") int type,
                                            @Header("request-page") String requestPage);

    /**
     * getAnchorWeeklyRankList on statistics/getAnchorWeeklyRankList takes the same four values,
     * and both return ResponseGuardRankingList.
     */
    @GET("statistics/getAnchorRankList")
    Call<ResponseGuardRankingList> getAnchorRankList(
            @Query("uid") long uid,
            @Query("type") int type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * uid selects the account. A uid of 0 still goes out as "uid=0".
     */
    @GET("userrelation/getfollowers")
    Call<ResponseFansList> getFollowers(
            @Query("uid") long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * price is always sent alongside the on/off status.
     */
    @FormUrlEncoded
    @POST("novel/tip/chapter/next/auto")
    Call<ResponseNoData> setNextChapterAutoPay(@Field("novelId") long novelId,
                                               @Field("nextChapterAutoPayStatus") int nextChapterAutoPayStatus,
                                               @Field("price") long price,
                                               @Header("request-page") String requestPage
    );

    /**
     * id and type are primitives, so both keys are always in the form body.
     */
    @FormUrlEncoded
    @POST("wallet/diamond/exchange")
    Call<ResponseNoData> exchangeDiamond(
            @Field("id") long id,
            @Field("type") int type,
            @Header("request-page") String requestPage);

    /**
     * Same shape as createVideoTip, with audioId in place of videoId. goodsId is an int here too.
     */
    @FormUrlEncoded
    @POST("audio/tip/create")
    Call<ResponseCreateAudioReward> createAudioTip(
            @Field("uid") long uid,
            @Field("audioId") long audioId,
            @Field("goodsId") int goodsId,
            @Header("request-page") String requestPage);

    /**
     * pageNo and pageSize are longs, and uid is always sent.
     */
    @GET("small/video/user/list")
    Call<ResponseMyVideo> listUserSmallVideos(
            @Query("uid") long uid,
            @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Header("request-page") String requestPage);

    /**
     * A form POST used as a read. The reply is ResponseRelation, not the types that followUser and
     * unfollowUser return.
     */
    @FormUrlEncoded
    @POST("userrelation/isfollow")
    Call<ResponseRelation> checkIsFollow(@Field("fromUid") long fromUid,
                                         @Field("toUid") long toUid,
                                         @Header("request-page") String requestPage);

    /**
     * Returns ResponseLiveEnd, the same type getPlaybackPage and getAudienceEnd return.
     */
    @FormUrlEncoded
    @POST("room/end")
    Call<ResponseLiveEnd> endRoom(
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * reason is left out when null, while communicateId is always sent.
     */
    @FormUrlEncoded
    @POST("room/communicate/reason/set")
    Call<ResponseNoData> setCommunicateReason(@Field("communicateId") long communicateId,
                                              @Field("reason") String reason,
                                              @Header("request-page") String requestPage);

    /**
     * Header-only. The reply parses as ResponseCategory, while queryConfiguration and
     * getBootstrapConfiguration take clientVersion and use their own types.
     */
    @GET("configuration/personal/query")
    Call<ResponseCategory> getPersonalConfiguration(@Header("request-page") String requestPage);

    /**
     * pageSize is the only query key. getWeeklyAnchorRankHistory sends the same key to the history
     * path.
     */
    @GET("liveAnchorsRank/weekly")
    Call<ResponseDataAnchorRank> getWeeklyAnchorRank(@Header("request-page") String requestPage,
                                                     @Query("pageSize") int pageSize);

    /**
     * Paged by pageNo and pageSize, both ints and always present.
     */
    @GET("novel/paid/list")
    Call<ResponseNovelPayList> listPaidNovels(@Header("request-page") String requestPage,
                                              @Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize
    );

    /**
     * indexId is always sent, after the two paging keys.
     */
    @GET("index/recommend/content/get/all")
    Call<ResponseRecommendList> getAllRecommendContent(@Header("request-page") String requestPage,
                                                       @Query("pageNo") int pageNo,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("indexId") long indexId);

    /**
     * Uses "pageNum" where most list methods use "pageNo".
     */
    @GET("userrecommend/gashapon/group")
    Call<ResponseGuideGroup> getGashaponGroup(@Header("request-page") String requestPage,
                                              @Query("pageNum") int pageNum,
                                              @Query("pageSize") int pageSize,
                                              @Query("classIds") String classIds
    );

    /**
     * bizType and contentId are the same pair that getTipPrice and getTipModel send. Both are
     * always present.
     */
    @GET("panel/feed/list")
    Call<ResponseReGiftUsers> listPanelFeed(@Header("request-page") String requestPage,
                                            @Query("bizType") int bizType,
                                            @Query("contentId") long contentId);

    /**
     * ids is one String and is left out when null. recommendSource is always sent.
     */
    @GET("userrecommend/get/gashapon")
    Call<ResponseGetGashapon> getGashapon(@Header("request-page") String requestPage,
                                          @Query("recommendSource") int recommendSource,
                                          @Query("ids") String ids);

    /**
     * ipId is always present. listIpPages and getIpPageMaterials page through lists keyed by the
     * same ipId key.
     */
    @GET("ip/page/query")
    Call<ResponseIpDetail> queryIpPage(@Header("request-page") String requestPage,
                                       @Query("ipId") long ipId
    );

    /**
     * sessionId and srcType are always sent. srcType is an int here, while listLetterMessages
     * sends it as a long.
     */
    @FormUrlEncoded
    @POST("personal/letter/message/read/export")
    Call<ResponseNoData> exportLetterRead(@Header("request-page") String requestPage,
                                          @Field("sessionId") long sessionId,
                                          @Field("srcType") int srcType);

    /**
     * opt, contentId and bizType are all primitives and always present. likeContent uses the same
     * opt key.
     */
    @FormUrlEncoded
    @POST("collect/add")
    Call<ResponseNoData> addCollect(@Header("request-page") String requestPage,
                                    @Field("contentId") long contentId,
                                    @Field("bizType") int bizType,
                                    @Field("opt") int opt
    );

    /**
     * Single-id form of getPendantResources. Both send engineVersion as a primitive long.
     */
    @GET("pendant/resource/get")
    Call<ResponseKFaceRes> getPendantResource(@Header("request-page") String requestPage,
                                              @Query("pendantId") long pendantId,
                                              @Query("engineVersion") long engineVersion
    );

    /**
     * All three ids are primitives and always sent, even as 0.
     */
    @FormUrlEncoded
    @POST("personal/letter/withdraw")
    Call<ResponseNoData> withdrawLetter(@Header("request-page") String requestPage,
                                        @Field("sessionId") long sessionId,
                                        @Field("imId") long imId,
                                        @Field("receiverId") long receiverId
    );

    /**
     * uid is boxed, so null sends a request with no query keys at all.
     */
    @GET("dynamic/discovery/novel/recommend/timeline")
    Call<ResponseHomeFindHead> getNovelRecommendTimelineByUid(@Header("request-page") String requestPage,
                                                              @Query("uid") Long uid);

    /**
     * Posts only the introduction to the setUserInfo path.
     */
    @FormUrlEncoded
    @POST("user/setUserInfo")
    Call<ResponseNoData> setUserIntroduction(@Field("introduction") String introduction, @Header("request-page") String requestPage);

    /**
     * mobile, password and source are each left out when null. The reply is ResponseLogin, like
     * the other logins.
     */
    @FormUrlEncoded
    @POST("user/login/password")
    Call<ResponseLogin> loginByPassword(@Header("request-page") String requestPage,
                                        @Field("mobile") String mobile,
                                        @Field("password") String password,
                                        @Field("source") String source);

    /**
     * No page header and no parameters, like getDiscoveryNavigation. Both parse into
     * ResponseHomeGroup.
     */
    @GET("group/discovery/tourist/navigation")
    Call<ResponseHomeGroup> getTouristDiscoveryNavigation();

    /**
     * The classification int is always sent. getNovelRecommendTimeline has the same shape on the
     * hot list path.
     */
    @GET("novel/classification/newest/list")
    Call<ResponsNoveHotlList> listNewestNovelClassification(@Query("pageNo") int pageNo,
                                                            @Query("pageSize") int pageSize,
                                                            @Query("classification") int classification,
                                                            @Header("request-page") String requestPage
    );

    /**
     * listPersonalCategoriesByUid uses the same path with a uid. This one leaves uid out entirely.
     */
    @GET("category/personalList")
    Call<ResponseColumnInfoList> listPersonalCategories(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * All three fields are primitives, so a call always posts bizType, contentId and opt, for
     * example "bizType=1&contentId=9&opt=1".
     */
    @FormUrlEncoded
    @POST("content/like")
    Call<ResponseNoData> likeContentByBiz(@Field("bizType") int bizType,
                                          @Field("contentId") long contentId,
                                          @Field("opt") int opt,
                                          @Header("request-page") String requestPage);

    /**
     * clientVersion goes in the query here, while queryConfiguration posts it as a form field.
     */
    @GET("bootstrap/configuration/query")
    Call<ResponseCommonConfiguration> getBootstrapConfiguration(
            @Query("clientVersion") int clientVersion, @Header("request-page") String requestPage);

    /**
     * Same shape as getAnchorRankList. uid and type are always sent, with the paging keys after
     * them.
     */
    @GET("statistics/getAnchorWeeklyRankList")
    Call<ResponseGuardRankingList> getAnchorWeeklyRankList(
            @Query("uid") long uid,
            @Query("type") int type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * Same path as getHomepageTimeline, parsed as ResponseHome.
     */
    @GET("room/homeTimeline")
    Call<ResponseHome> getHomeTimelineFeed(@Query("uid") long uid,
                                           @Query("pageNo") int pageNo,
                                           @Query("pageSize") int pageSize,
                                           @Header("request-page") String requestPage
    );

    /**
     * id, num and roomId are primitives, so passing 0 for roomId still sends "roomId=0".
     */
    @FormUrlEncoded
    @POST("gacha/go")
    Call<ResponseBackpackGachaGo> goGacha(@Field("id") long id,
                                          @Field("num") int num,
                                          @Field("roomId") long roomId,
                                          @Header("request-page") String requestPage);

    /**
     * Removes one item by itemId and bizType. clearWatchHistory posts only uid to
     * user/watch/history/clear.
     */
    @FormUrlEncoded
    @POST("user/watch/history/del")
    Call<ResponseNoData> deleteWatchHistory(@Field("itemId") long itemId,
                                            @Field("bizType") int bizType,
                                            @Header("request-page") String requestPage);

    /**
     * Same path as deductBackpackProp but sends roomId and pkId and parses a PK prop result.
     */
    @FormUrlEncoded
    @POST("backpack/prop/deduct")
    Call<ResponseDataPKPropDetail> deductPropForPk(@Field("goodsId") long goodsId,
                                                   @Field("roomId") long roomId,
                                                   @Field("pkId") long pkId,
                                                   @Header("request-page") String requestPage
    );

    /**
     * likes is a count accumulated on the client and sent in one request.
     */
    @FormUrlEncoded
    @POST("room/countlikes")
    Call<ResponseNoData> countLikes(@Field("roomId") long roomId,
                                    @Field("likes") long likes,
                                    @Header("request-page") String requestPage);

    /**
     * Audience-side end page. It parses ResponseLiveEnd like endRoom, so both replies are read the
     * same way.
     */
    @GET("room/audienceEnd")
    Call<ResponseLiveEnd> getAudienceEnd(@Query("roomId") long roomId,
                                         @Header("request-page") String requestPage);

    /**
     * withdrawNo is a String and is left out when null, leaving only uid in the form body.
     */
    @FormUrlEncoded
    @POST("wallet/withdraw/apply")
    Call<ResponseNoData> applyWithdraw(@Field("uid") long uid,
                                       @Field("withdrawNo") String withdrawNo,
                                       @Header("request-page") String requestPage);

    /**
     * A POST with an empty body, used to read codes. checkInviteCode is the call that posts a
     * code.
     */
    @POST("user/queryInviteCodes")
    Call<ResponseInviteCode> queryInviteCodes(@Header("request-page") String requestPage);

    /**
     * Sends only pageSize. getMonthlyPkHistory sends the same key on the history path but parses
     * ResponseHistoryAnchorRank.
     */
    @GET("liveAnchorsRank/pk/monthly")
    Call<ResponseSearchAnchorRank> getMonthlyPkAnchorRank(@Header("request-page") String requestPage,
                                                          @Query("pageSize") int pageSize);

    /**
     * Declares pageSize before pageNo, so the query lists pageSize first. listIndexChoices uses
     * the same path with the other order and ResponseChoiceList.
     */
    @GET("index/choice/list")
    Call<ResponseRecommendFeed> listIndexChoice(@Header("request-page") String requestPage,
                                                @Query("pageSize") int pageSize,
                                                @Query("pageNo") int pageNo);

    /**
     * resourceIds carries several ids in one string.
     */
    @FormUrlEncoded
    @POST("content/resource/delete")
    Call<ResponseNoData> deleteContentResource(@Field("resourceIds") String resourceIds,
                                               @Field("mediaType") int mediaType,
                                               @Header("request-page") String requestPage);

    /**
     * animeId is always sent. The header comes first in the parameter list, which has no effect on
     * the request.
     */
    @FormUrlEncoded
    @POST("anime/delete")
    Call<ResponseNoData> deleteAnime(@Header("request-page") String requestPage,
                                     @Field("animeId") long animeId);

    /**
     * roomId and answerStatus are always posted. answerStatus is an int code.
     */
    @FormUrlEncoded
    @POST("room/question/status/upload")
    Call<ResponseNoData> uploadQuestionStatus(@Header("request-page") String requestPage,
                                              @Field("roomId") long roomId,
                                              @Field("answerStatus") int answerStatus);

    /**
     * roomId, pageNo and pageSize are all primitives and always sent.
     */
    @GET("room/online/audience/rank")
    Call<ResponseAudienceRank> getOnlineAudienceRank(
            @Header("request-page") String requestPage,
            @Query("roomId") long roomId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * squareId is a primitive long here, while several other slive/square calls box it. resId is
     * always sent too.
     */
    @FormUrlEncoded
    @POST("slive/square/updateSquareScene")
    Call<ResponseNoData> updateSquareScene(@Header("request-page") String requestPage,
                                           @Field("squareId") long squareId,
                                           @Field("resId") long resId
    );

    /**
     * categoryTag is left out when null, in which case the form body is empty.
     */
    @FormUrlEncoded
    @POST("userrelation/recommend/user/follow")
    Call<ResponseNoData> followRecommendUser(@Field("categoryTag") String categoryTag,
                                             @Header("request-page") String requestPage
    );

    /**
     * iccid, imsi and operator are Strings, and each is left out of the form when null.
     */
    @FormUrlEncoded
    @POST("user/fetch/mobile/token")
    Call<ResponseQLGetInstruction> fetchMobileToken(
            @Header("request-page") String requestPage,
            @Field("iccid") String iccid,
            @Field("imsi") String imsi,
            @Field("operator") String operator);


    /**
     * Sends no parameters and no page header, and the POST body is empty.
     */
    @POST("room/purple/point/update")
    Call<ResponseNoData> updatePurplePoint();

    /**
     * Sends pageNo and pageNum together. Both are always present.
     */
    @GET("content/resource/background/music/list")
    Call<ResponseMusicList> listBackgroundMusic(@Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize,
                                                @Query("pageNum") int pageNum,
                                                @Header("request-page") String requestPage
    );

    /**
     * Paged by pageNo and pageSize. listPersonalCategories has the same parameters on
     * category/personalList.
     */
    @GET("category/paidList")
    Call<ResponseColumnInfoList> listPaidCategories(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * All three values are primitives, so notificationType, anchorUid and status always appear in
     * the body.
     */
    @FormUrlEncoded
    @POST("user/notification/settings")
    Call<ResponseNoData> setNotificationSettings(@Field("notificationType") int notificationType,
                                                 @Field("anchorUid") long anchorUid,
                                                 @Field("status") int status,
                                                 @Header("request-page") String requestPage
    );

    /**
     * missionType is always sent. rewardNewPlayerMission posts the same key to
     * user/reward/new/player/mission.
     */
    @FormUrlEncoded
    @POST("user/complete/new/player/mission")
    Call<ResponseNoData> completeNewPlayerMission(@Field("missionType") int missionType,
                                                  @Header("request-page") String requestPage);

    /**
     * themeId and type are always sent along with the paging keys. deleteThemeContent removes one
     * entry by contentId.
     */
    @GET("theme/content/list")
    Call<ResponseHomeTopicProductions> listThemeContent(@Query("themeId") long themeId,
                                                        @Query("type") int type,
                                                        @Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,
                                                        @Header("request-page") String requestPage);


    /**
     * topicId is always sent. addTopicSelectCount posts the same key as a form field.
     */
    @GET("room/topic/flow")
    Call<ResponseTopicLives> getTopicFlow(@Query("topicId") long topicId,
                                          @Query("pageNo") int pageNo,
                                          @Query("pageSize") int pageSize,
                                          @Header("request-page") String requestPage);


    /**
     * getTipModelByFeed adds feedType on the same path. This overload omits that key entirely.
     */
    @GET("tip/get/model")
    Call<ResponseGetTipModle> getTipModel(@Query("contentId") long contentId,
                                          @Query("bizType") int bizType,
                                          @Header("request-page") String requestPage);

    /**
     * The paging keys are longs and are posted as form fields. No cursor key is sent.
     */
    @FormUrlEncoded
    @POST("user/queryAnchors")
    Call<ResponseAnchorList> queryAnchorsByPage(
            @Field("pageNo") long pageNo,
            @Field("pageSize") long pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * The Java parameter is id, but the query key is roomId.
     */
    @GET("room/queryById")
    Call<ResponseLiveRoomInfo> queryRoomById(@Query("roomId") long id, @Header("request-page") String requestPage);

    /**
     * tagId is a String and is left out when null.
     */
    @GET("adv/queryAdvs")
    Call<ResponseAdvs> queryAdvs(@Query("advId") long advId,
                                 @Query("tagId") String tagId,
                                 @Header("request-page") String requestPage);

    /**
     * Header-only. Parses into ResponseBindInfo, the same type bindWalletAccount and
     * getWalletBindingInfo return.
     */
    @GET("wallet/withdraw/account/info")
    Call<ResponseBindInfo> getWithdrawAccountInfo(@Header("request-page") String requestPage);


    /**
     * pageSize is always sent. The reply is ResponseHistoryAnchorRank, like the other history
     * ranks.
     */
    @GET("liveAnchorsRank/pk/history/monthly")
    Call<ResponseHistoryAnchorRank> getMonthlyPkHistory(
            @Header("request-page") String requestPage,
            @Query("pageSize") int pageSize);

    /**
     * Guest twin of listIndexChoice, with pageSize declared before pageNo as there.
     */
    @GET("tourist/index/choice/list")
    Call<ResponseRecommendFeed> listTouristIndexChoice(@Header("request-page") String requestPage,
                                                       @Query("pageSize") int pageSize,
                                                       @Query("pageNo") int pageNo);

    /**
     * Like updateVersion but without isAutoUpdate. clientType is left out when null.
     */
    @FormUrlEncoded
    @POST("version/special/update")
    Call<ResponseClientUpdate> updateSpecialVersion(
            @Header("request-page") String requestPage,
            @Field("clientVersion") int clientVersion,
            @Field("clientType") String clientType);


    /**
     * uid is always sent. The reply is ResponsePeopleSettingCardShare.
     */
    @GET("user/share")
    Call<ResponsePeopleSettingCardShare> getUserShare(@Header("request-page") String requestPage,
                                                      @Query("uid") long uid
    );


    /**
     * The createGame, startGame and endGame calls under music/encounter all post the same roomId
     * and gameTypeId fields.
     */
    @FormUrlEncoded
    @POST("music/encounter/createGame")
    Call<ResponseCreateMEGame> createMusicEncounterGame(
            @Header("request-page") String requestPage,
            @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId);

    /**
     * A GET carrying squareId and uid as primitive longs, so both are always present.
     */
    @GET("slive/square/inviteChat")
    Call<ResponseDataParadisePrivateChat> inviteSquareChat(
            @Header("request-page") String requestPage,
            @Query("squareId") long squareId,
            @Query("uid") long uid
    );

    /**
     * The key is spelled keyWord, with a capital W, and is left out when null.
     */
    @GET("room/pk/search/match/list")
    Call<ResponseMatchList> searchPkMatchList(
            @Header("request-page") String requestPage,
            @Query("keyWord") String keyWord);


    /**
     * operator, token and os are each omitted when null. bindKeyCellphone posts the same three
     * keys to another path.
     */
    @FormUrlEncoded
    @POST("user/key/login")
    Call<ResponseLogin> loginByKey(@Header("request-page") String requestPage,
                                   @Field("operator") String operator,
                                   @Field("token") String token,
                                   @Field("os") String os
    );

    /**
     * Paged listing that parses into ResponseLivesList, like listLives.
     */
    @GET("room/paidList")
    Call<ResponseLivesList> listPaidRooms(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * Leaves roomId out entirely, unlike createOrder, which sends it even when 0.
     */
    @FormUrlEncoded
    @POST("order/create")
    Call<ResponseOrder> createOrderSimple(@Field("orderType") int orderType,
                                          @Field("goodsId") long goodsId,
                                          @Field("payChannel") int payChannel,
                                          @Header("request-page") String requestPage);

    /**
     * missionType is always sent.
     */
    @FormUrlEncoded
    @POST("user/reward/new/player/mission")
    Call<ResponseNoData> rewardNewPlayerMission(@Field("missionType") int missionType,
                                                @Header("request-page") String requestPage);

    /**
     * Omits the bizType key that listComments sends.
     */
    @GET("comment/list")
    Call<ResponseCommentList> listCommentsByPage(@Query("parentId") long parentId,
                                                 @Query("type") int type,
                                                 @Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Header("request-page") String requestPage);

    /**
     * uid, pageNo and pageSize are always sent. The reply is ResponseHome, like the home timeline
     * calls.
     */
    @GET("room/globalTimeline")
    Call<ResponseHome> getGlobalTimeline(@Query("uid") long uid,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize,
                                         @Header("request-page") String requestPage
    );

    /**
     * flag is an int and is always sent. getShareMediaSwitcherStatus reads the switcher by uid.
     */
    @FormUrlEncoded
    @POST("room/share/media/switcher/config")
    Call<ResponseNoData> setShareMediaSwitcherConfig(@Field("roomId") long roomId,
                                                     @Field("flag") int flag,
                                                     @Header("request-page") String requestPage
    );

    /**
     * goldPrice is a long and always sent. queryQuestionFloorPrice returns the same
     * ResponseLowestPrice type.
     */
    @FormUrlEncoded
    @POST("room/question/floor/price")
    Call<ResponseLowestPrice> setQuestionFloorPrice(@Field("roomId") long roomId,
                                                    @Field("goldPrice") long goldPrice,
                                                    @Header("request-page") String requestPage);

    /**
     * Sends roomId only. startRoom posts to the same path and adds accessToken.
     */
    @FormUrlEncoded
    @POST("room/start")
    Call<ResponseStartLive> startRoomSimple(
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * backPic is left out when null, so the form may carry only id.
     */
    @FormUrlEncoded
    @POST("chat/room/modifyBackPic")
    Call<ResponseChatRoomDetail> modifyChatRoomBackPic(
            @Field("id") long id,
            @Field("backPic") String backPic,
            @Header("request-page") String requestPage
    );


    /**
     * Header-only GET returning ResponseColumnAvdsList.
     */
    @GET("category/advList")
    Call<ResponseColumnAvdsList> listCategoryAdvs(@Header("request-page") String requestPage);

    /**
     * Omits the isHot key that listFileResourceUnion sends on the same path.
     */
    @GET("pendant/file/resource/list")
    Call<ResponseDataFileResource> listFileResources(@Header("request-page") String requestPage,
                                                     @Query("resourceFileType") int resourceFileType
    );

    /**
     * pageNo and pageSize are primitives and always sent.
     */
    @GET("novel/new/novel/timeline")
    Call<ResponsNoveHotlList> getNewNovelTimeline(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * id is a primitive long and always sent.
     */
    @GET("choice/subject/query")
    Call<ResponseSubjectDetail> querySubject(@Header("request-page") String requestPage,
                                             @Query("id") long id
    );

    /**
     * roomId and gameTypeId are always posted, as in createMusicEncounterGame.
     */
    @FormUrlEncoded
    @POST("music/encounter/startGame")
    Call<ResponseNoData> startMusicEncounterGame(
            @Header("request-page") String requestPage,
            @Field("roomId") long roomId,
            @Field("gameTypeId") int gameTypeId
    );

    /**
     * Line-PK form of searchPkMatchList. The key keeps the capital-W spelling keyWord.
     */
    @GET("room/pk/line/search/match/list")
    Call<ResponseMatchList> searchLinePkMatchList(
            @Header("request-page") String requestPage,
            @Query("keyWord") String keyWord);

    /**
     * operator, token and os are left out when null, as in loginByKey.
     */
    @FormUrlEncoded
    @POST("user/key/bind/cellphone")
    Call<ResponseNoData> bindKeyCellphone(@Header("request-page") String requestPage,
                                          @Field("operator") String operator,
                                          @Field("token") String token,
                                          @Field("os") String os
    );

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("theme/list")
    Call<ResponseHomeTopic> listThemes(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * withAll is an int flag and always sent, for example "withAll=1".
     */
    @GET("small/video/tag/list")
    Call<ResponseIssueVideoTagList> listSmallVideoTags(@Query("withAll") int withAll,
                                                       @Header("request-page") String requestPage
    );

    /**
     * maxDuration and minGoldPrice are ints. getCommunicateFloor returns ResponseQueryMicConfig
     * for the same room.
     */
    @FormUrlEncoded
    @POST("room/communicate/floor/set")
    Call<ResponseNoData> setCommunicateFloor(@Field("roomId") long roomId,
                                             @Field("maxDuration") int maxDuration,
                                             @Field("minGoldPrice") int minGoldPrice,
                                             @Header("request-page") String requestPage);

    /**
     * flag is an int code that is always sent together with pkId.
     */
    @FormUrlEncoded
    @POST("room/pk/operate")
    Call<ResponseNoData> operatePk(@Field("pkId") long pkId,
                                   @Field("flag") int flag,
                                   @Header("request-page") String requestPage);

    /**
     * Returns ResponseRequestMicResult. applyCommunicateByRoom posts only roomId to the same path
     * and returns no data.
     */
    @FormUrlEncoded
    @POST("room/communicate/apply")
    Call<ResponseRequestMicResult> applyCommunicate(@Field("roomId") long roomId,
                                                    @Field("goldPrice") long goldPrice,
                                                    @Header("request-page") String requestPage);

    /**
     * Only roomId is posted.
     */
    @FormUrlEncoded
    @POST("room/cancel")
    Call<ResponseNoData> cancelRoom(
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * name is left out when null, leaving only id.
     */
    @FormUrlEncoded
    @POST("chat/room/modifyName")
    Call<ResponseNoData> modifyChatRoomName(@Field("id") long id,
                                            @Field("name") String name,
                                            @Header("request-page") String requestPage);

    /**
     * Has no pageSize. The other daily overload always sends one.
     */
    @GET("liveAnchorsRank/daily")
    Call<ResponseDataAnchorRank> getDailyAnchorRankList(@Header("request-page") String requestPage);

    /**
     * pageSize is the only query key and is always sent.
     */
    @GET("liveAnchorsRank/hourly")
    Call<ResponseDataAnchorRank> getHourlyAnchorRank(@Header("request-page") String requestPage,
                                                     @Query("pageSize") int pageSize);

    /**
     * Same path as listIndexChoice, with pageNo first and ResponseChoiceList as the reply.
     */
    @GET("index/choice/list")
    Call<ResponseChoiceList> listIndexChoices(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * gameId is always sent.
     */
    @GET("gameGrabSeat/getGamePlayerInfos")
    Call<ResponseMEGetAllPlayers> getGamePlayerInfos(
            @Header("request-page") String requestPage,
            @Query("gameId") long gameId
    );

    /**
     * roomId and gameTypeId are always posted.
     */
    @FormUrlEncoded
    @POST("music/encounter/endGame")
    Call<ResponseNoData> endMusicEncounterGame(@Header("request-page") String requestPage,
                                               @Field("roomId") long roomId,
                                               @Field("gameTypeId") int gameTypeId
    );

    /**
     * name is left out when null, in which case the form body is empty.
     */
    @FormUrlEncoded
    @POST("tag/create")
    Call<ResponseCreateNewTag> createTag(@Field("name") String name,
                                         @Header("request-page") String requestPage);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("novel/homepage")
    Call<ResponseNovelList> getNovelHomepage(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * type is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("user/followLetter/switch/set")
    Call<ResponseNoData> setFollowLetterSwitch(@Field("type") int type,
                                               @Header("request-page") String requestPage);


    /**
     * Adds uid to the category/personalList query.
     */
    @GET("category/personalList")
    Call<ResponseColumnInfoList> listPersonalCategoriesByUid(
            @Query("uid") long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * Posts dynamicId and type as form fields, whereas queryDynamicInfo sends them as query keys.
     */
    @FormUrlEncoded
    @POST("dynamic/info/delete")
    Call<ResponseNoData> deleteDynamicInfo(@Field("dynamicId") long dynamicId,
                                           @Field("type") int type,
                                           @Header("request-page") String requestPage);

    /**
     * A form POST used as a check. roomId and uid are always sent.
     */
    @FormUrlEncoded
    @POST("userforbid/checkIsForbid")
    Call<ResponseIsForbid> checkIsForbid(@Field("roomId") long roomId,
                                         @Field("uid") long uid,
                                         @Header("request-page") String requestPage);

    /**
     * uploadBackgroundPics and deleteBackgroundPics change the pictures that this GET reads for
     * roomId.
     */
    @GET("room/queryBackgroundPics")
    Call<ResponseLiveImageList> getRoomBackgroundPics(
            @Query("roomId") long roomId,
            @Header("request-page") String requestPage);

    /**
     * backPic is a String and is left out of the query when null.
     */
    @GET("chat/room/msg/list")
    Call<ResponseChatRoomDetail> getChatRoomMsgList(@Query("id") long id,
                                                    @Query("backPic") String backPic,
                                                    @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponsePresentAct.
     */
    @GET("user/present/activity")
    Call<ResponsePresentAct> getPresentActivity(@Header("request-page") String requestPage);

    /**
     * recommendSource is always sent. getGashapon sends the same key.
     */
    @GET("userrecommend/get/gashapon/count")
    Call<ResponseGashaponCount> getGashaponCount(@Header("request-page") String requestPage,
                                                 @Query("recommendSource") int recommendSource);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("index/recommend/get")
    Call<ResponseRecommend> getRecommend(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * A form POST used as a read. gameTypeId is a long here.
     */
    @FormUrlEncoded
    @POST("gameGrabSeat/getGameDesc")
    Call<ResponseSoundMatchText> getGameDesc(
            @Header("request-page") String requestPage,
            @Field("gameTypeId") long gameTypeId
    );

    /**
     * squareId and status are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("slive/square/saveMinimizeStatus")
    Call<ResponseNoData> saveMinimizeStatus(@Header("request-page") String requestPage,
                                            @Field("squareId") long squareId,
                                            @Field("status") int status
    );


    /**
     * advSystemPrimaryIds carries several ids in one string.
     */
    @FormUrlEncoded
    @POST("adv/exposure/check")
    Call<ResponseCheckScreenAdvData> checkAdvExposure(@Field("advSystemPrimaryIds") String advSystemPrimaryIds,
                                                      @Header("request-page") String requestPage);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("room/timeline/attention/pia")
    Call<ResponseAttentionPia> listAttentionPiaTimeline(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * listCategoryProgramsPaged declares the same path and parameters.
     */
    @GET("category/programList")
    Call<ResponseLivesList> listCategoryPrograms(
            @Query("categoryId") long categoryId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * dynamicId and type are always sent, as in queryDynamicInfo.
     */
    @GET("dynamic/info/share")
    Call<ResponseShareInfo> getDynamicInfoShare(@Query("dynamicId") long dynamicId,
                                                @Query("type") int type,
                                                @Header("request-page") String requestPage
    );

    /**
     * uid and roomId are always sent.
     */
    @GET("room/eventList")
    Call<ResponseOperationRecommend> listRoomEvents(@Query("uid") long uid,
                                                    @Query("roomId") long roomId,
                                                    @Header("request-page") String requestPage);


    /**
     * uid is always sent. getTouristRoomHomepage is the version without it.
     */
    @GET("room/homepage")
    Call<ResponseAdvsList> getRoomHomepage(@Query("uid") long uid,
                                           @Header("request-page") String requestPage);

    /**
     * content is left out when null. getRestRoomNotice reads the notice by uid into the same type.
     */
    @FormUrlEncoded
    @POST("rest/room/setRestRoomNotice")
    Call<ResponseGetRestRoomNotice> setRestRoomNotice(
            @Field("uid") long uid,
            @Field("content") String content,
            @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseHomeAnchorRankList.
     */
    @GET("liveAnchorsRank/list")
    Call<ResponseHomeAnchorRankList> listAnchorRanks(@Header("request-page") String requestPage);

    /**
     * pageSize is always sent.
     */
    @GET("liveAnchorsRank/history/hourly")
    Call<ResponseHistoryAnchorRank> getHourlyAnchorRankHistory(@Header("request-page") String requestPage,
                                                               @Query("pageSize") int pageSize);

    /**
     * Same path as listTouristIndexChoice, parsed as ResponseRecommend and with pageNo first.
     */
    @GET("tourist/index/choice/list")
    Call<ResponseRecommend> listTouristIndexChoiceRecommend(
            @Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * uid is always sent.
     */
    @GET("fans/group/homepage/query")
    Call<ResponseGuardianGroup> getFansGroupHomepage(@Header("request-page") String requestPage,
                                                     @Query("uid") long uid);

    /**
     * goodsId and num are always posted.
     */
    @FormUrlEncoded
    @POST("backpack/new/add")
    Call<ResponseClaimedInfo> addNewBackpackItem(
            @Header("request-page") String requestPage,
            @Field("goodsId") long goodsId,
            @Field("num") int num
    );

    /**
     * keyword is left out when null.
     */
    @GET("question/card/search/keyword")
    Call<ResponseMusicCardSearchKeyword> searchQuestionCardKeyword(
            @Header("request-page") String requestPage,
            @Query("keyword") String keyword);

    /**
     * Shares ResponsePiaPraiseMessage with listInboxComments.
     */
    @GET("inbox/like/list")
    Call<ResponsePiaPraiseMessage> listInboxLikes(@Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize,
                                                  @Header("request-page") String requestPage);

    /**
     * Same path and parameters as listCategoryPrograms.
     */
    @GET("category/programList")
    Call<ResponseLivesList> listCategoryProgramsPaged(
            @Query("categoryId") long categoryId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * Omits the managerUid key that checkAssistManager sends.
     */
    @GET("user/check/assist/manager")
    Call<ResponseIsManager> checkAssistManagerByRoom(
            @Query("roomId") long roomId,
            @Query("anchorUid") long anchorUid,
            @Header("request-page") String requestPage
    );

    /**
     * endQuestionTime posts the same questionId key to room/question/end/time.
     */
    @FormUrlEncoded
    @POST("room/question/end")
    Call<ResponseNoData> endRoomQuestion(@Field("questionId") long questionId,
                                         @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseTagList.
     */
    @GET("room/tag/list")
    Call<ResponseTagList> listRoomTags(@Header("request-page") String requestPage);

    /**
     * pageSize is always sent.
     */
    @GET("liveAnchorsRank/history/daily")
    Call<ResponseHistoryAnchorRank> getDailyAnchorRankHistory(
            @Header("request-page") String requestPage,
            @Query("pageSize") int pageSize
    );

    /**
     * A POST sending groupId in the URL with an empty body.
     */
    @POST("fans/group/member/withdraw")
    Call<ResponseNoData> withdrawFansGroupMember(@Header("request-page") String requestPage,
                                                 @Query("groupId") long groupId
    );

    /**
     * type is an int code and is always sent. The ResponseJoinGroupMsgData reply matches
     * followUser.
     */
    @FormUrlEncoded
    @POST("group/member/change")
    Call<ResponseJoinGroupMsgData> changeGroupMember(
            @Header("request-page") String requestPage,
            @Field("groupId") long groupId,
            @Field("type") int type);

    /**
     * ids is one String and is omitted when null.
     */
    @FormUrlEncoded
    @POST("userrecommend/gashapon/select/report")
    Call<ResponseNoData> reportGashaponSelect(
            @Header("request-page") String requestPage,
            @Field("ids") String ids
    );


    /**
     * pageNo and pageSize are always sent.
     */
    @GET("inbox/comment/list")
    Call<ResponsePiaPraiseMessage> listInboxComments(@Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize,
                                                     @Header("request-page") String requestPage);

    /**
     * cursor is a long, while the paging keys are ints.
     */
    @GET("category/list")
    Call<ResponseColumnInfoList> listCategories(@Query("cursor") long cursor,
                                                @Query("pageNo") int pageNo,
                                                @Query("pageSize") int pageSize,
                                                @Header("request-page") String requestPage);

    /**
     * Takes the same two fields as addAssistManager.
     */
    @FormUrlEncoded
    @POST("user/assist/manager/remove")
    Call<ResponseNoData> removeAssistManager(
            @Field("anchorUid") long anchorUid,
            @Field("managerUid") long managerUid,
            @Header("request-page") String requestPage
    );

    /**
     * roomId is always sent.
     */
    @GET("room/audience/count/get")
    Call<ResponseAudienceCount> getAudienceCount(@Query("roomId") long roomId,
                                                 @Header("request-page") String requestPage
    );

    /**
     * Header-only GET. Its guest counterpart is getTouristAnchorRankFacade.
     */
    @GET("liveAnchorsRank/facade")
    Call<ResponseHomeAnchorRankInfo> getAnchorRankFacade(@Header("request-page") String requestPage);

    /**
     * pageSize is always sent.
     */
    @GET("liveAnchorsRank/history/weekly")
    Call<ResponseHistoryAnchorRank> getWeeklyAnchorRankHistory(
            @Header("request-page") String requestPage,
            @Query("pageSize") int pageSize
    );

    /**
     * Logged-in twin of getTouristDiscoveryTimeline, which adds uid.
     */
    @GET("dynamic/discovery/new/timeline")
    Call<ResponseHomeGroup> getDiscoveryNewTimeline(@Header("request-page") String requestPage,
                                                    @Query("uid") long uid);

    /**
     * groupIds is one String and is omitted when null.
     */
    @GET("group/check/join")
    Call<ResponseNotJoinGroupList> checkGroupJoin(@Header("request-page") String requestPage,
                                                  @Query("groupIds") String groupIds);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("dynamic/advance/list")
    Call<ResponseStarComing> listAdvanceDynamics(@Query("pageNo") int pageNo,
                                                 @Query("pageSize") int pageSize,
                                                 @Header("request-page") String requestPage);

    /**
     * uid is always sent.
     */
    @GET("theme/my/content/list")
    Call<ResponseMyProductions> listMyThemeContent(@Query("uid") long uid,
                                                   @Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize,
                                                   @Header("request-page") String requestPage);

    /**
     * anchorUid and managerUid are always posted.
     */
    @FormUrlEncoded
    @POST("user/assist/manager/add")
    Call<ResponseNoData> addAssistManager(@Field("anchorUid") long anchorUid,
                                          @Field("managerUid") long managerUid,
                                          @Header("request-page") String requestPage
    );

    /**
     * A form POST used as a read.
     */
    @FormUrlEncoded
    @POST("room/question/floor/price/query")
    Call<ResponseLowestPrice> queryQuestionFloorPrice(@Field("roomId") long roomId,
                                                      @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseFindAnchor.
     */
    @GET("liveAnchorsRank/list/new")
    Call<ResponseFindAnchor> listNewAnchorRanks(@Header("request-page") String requestPage);

    /**
     * Sends bizType only, with no contentId key.
     */
    @GET("tip/get/price/recommend")
    Call<LiveRecommandPriceResponse> getRecommendPriceByBiz(
            @Header("request-page") String requestPage,
            @Query("bizType") int bizType
    );

    /**
     * engineVersion is a long and is always sent.
     */
    @GET("pendant/kneadFace/base/get")
    Call<ResponseBaseKFaceRes> getKneadFaceBase(@Header("request-page") String requestPage,
                                                @Query("engineVersion") long engineVersion
    );

    /**
     * groupIds carries every group id in one form value. checkGroupJoin sends a string of the same
     * shape.
     */
    @FormUrlEncoded
    @POST("group/batch/join")
    Call<ResponseNoData> batchJoinGroups(@Header("request-page") String requestPage,
                                         @Field("groupIds") String groupIds);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("dynamic/interaction/list")
    Call<ResponseStarInteract> listDynamicInteractions(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage
    );

    /**
     * videoId goes out under its own key here, whereas getVideoShare sends it as id.
     */
    @GET("small/video/share")
    Call<ResponseVideoShare> getSmallVideoShare(@Query("videoId") long videoId,
                                                @Query("bizType") int bizType,
                                                @Query("scenario") int scenario,
                                                @Header("request-page") String requestPage);

    /**
     * type is a long here, unlike the int type keys elsewhere.
     */
    @GET("novel/role/list")
    Call<ResponseNovelRoleList> listNovelRoles(@Query("novelId") long novelId,
                                               @Query("type") long type,
                                               @Header("request-page") String requestPage);

    /**
     * getNewRoomShare on room/new/share adds shareUid.
     */
    @GET("room/share")
    Call<ResponseSinaShareContent> getRoomShare(@Query("roomId") long roomId,
                                                @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseRecmdCategoryList.
     */
    @GET("userrecommend/query")
    Call<ResponseRecmdCategoryList> queryRecommendCategories(@Header("request-page") String requestPage);

    /**
     * engineVersion is an int here.
     */
    @GET("pendant/pic/template/agg/list")
    Call<ResponseAllPhotoTemplate> listAggregatedPhotoTemplates(@Header("request-page") String requestPage,
                                                                @Query("engineVersion") int engineVersion);

    /**
     * engineVersion is a long and is always sent.
     */
    @GET("pendant/getAvgEmoji")
    Call<ResponseKFaceAvgPos> getAvgEmoji(@Header("request-page") String requestPage,
                                          @Query("engineVersion") long engineVersion
    );

    /**
     * uids carries every user id in one form value.
     */
    @FormUrlEncoded
    @POST("userrelation/batch/follow")
    Call<ResponseNoData> batchFollowUsers(@Header("request-page") String requestPage,
                                          @Field("uids") String uids);

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("novel/hot/list")
    Call<ResponsNoveHotlList> listHotNovels(@Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize,
                                            @Header("request-page") String requestPage
    );

    /**
     * Adds the feedType key to the getTipModel path.
     */
    @GET("tip/get/model")
    Call<ResponseGetTipModle> getTipModelByFeed(@Query("contentId") long contentId,
                                                @Query("bizType") int bizType,
                                                @Query("feedType") int feedType,
                                                @Header("request-page") String requestPage
    );


    /**
     * getChapterShareVideo uses the same path but parses ResponseVideoShare.
     */
    @GET("novel/chapter/share")
    Call<ResponseShareInfo> getChapterShare(@Query("novelId") long novelId,
                                            @Query("chapterId") long chapterId,
                                            @Header("request-page") String requestPage
    );


    /**
     * questionId is always sent.
     */
    @GET("room/question/info")
    Call<ResponseShareQuestionInfo> getQuestionInfo(@Query("questionId") long questionId,
                                                    @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseRedPoint.
     */
    @GET("redPoint/query")
    Call<ResponseRedPoint> queryRedPoint(@Header("request-page") String requestPage);

    /**
     * mediaType is always sent.
     */
    @GET("content/resource/list/withOfficial")
    Call<ResponsePhotoGroupBgInfo> listResourcesWithOfficial(@Header("request-page") String requestPage,
                                                             @Query("mediaType") int mediaType);

    /**
     * setKFace changes the value that this GET reads.
     */
    @GET("user/kface/curr/get")
    Call<ResponseSingleVirtualModel> getCurrentKFace(@Header("request-page") String requestPage,
                                                     @Query("uid") long uid);

    /**
     * squareId is a String here, while other square calls send it as a number.
     */
    @GET("slive/square/listSquareUser")
    Call<ResponseParadiseMemberList> listSquareUsers(@Header("request-page") String requestPage,
                                                     @Query("squareId") String squareId
    );

    /**
     * startTime and endTime are ints. Their unit is fixed by the server.
     */
    @FormUrlEncoded
    @POST("user/push/notrouble/time/set")
    Call<ResponseNoData> setNotTroubleTime(@Field("startTime") int startTime,
                                           @Field("endTime") int endTime,
                                           @Header("request-page") String requestPage
    );

    /**
     * Adds roomId to the uid-only query that listShareMedia sends.
     */
    @GET("room/share/media/list")
    Call<ResponseRoomPicAndVideo> listShareMediaByUid(
            @Query("roomId") long roomId,
            @Query("uid") long uid,
            @Header("request-page") String requestPage
    );

    /**
     * questionId is always sent.
     */
    @FormUrlEncoded
    @POST("room/question/end/time")
    Call<ResponseNoData> endQuestionTime(@Field("questionId") long questionId,
                                         @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseSearchHotWords.
     */
    @GET("hot/search/top")
    Call<ResponseSearchHotWords> getHotSearchTop(@Header("request-page") String requestPage);


    /**
     * reportRealnameVerifyResult sends the same authType key.
     */
    @GET("user/realname/auth/queryToken")
    Call<ResponseGetRPVerifyToken> queryRealnameAuthToken(@Header("request-page") String requestPage,
                                                          @Query("authType") int authType
    );

    /**
     * roomId is always sent.
     */
    @GET("room/query/kneadFace")
    Call<ResponseRoomVirtualModel> queryRoomKneadFace(@Header("request-page") String requestPage,
                                                      @Query("roomId") long roomId);

    /**
     * uid is a String and is left out when null. cancelSquareIsolate uses the same key.
     */
    @GET("slive/square/isolate")
    Call<ResponseParadiseShield> isolateSquareUser(@Header("request-page") String requestPage,
                                                   @Query("uid") String uid
    );

    /**
     * setNotificationSettings changes one entry, keyed by anchorUid.
     */
    @GET("user/anchor/notification/settings")
    Call<AnchorPushSettingResponse> getAnchorNotificationSettings(@Query("pageNo") int pageNo,
                                                             @Query("pageSize") int pageSize,
                                                             @Header("request-page") String requestPage);


    /**
     * Adds roomId to the id-only form that removeShareMedia posts.
     */
    @FormUrlEncoded
    @POST("room/share/media/remove")
    Call<ResponseNoData> removeShareMediaById(
            @Field("id") long id,
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );
    /**
     * shareId should come from the createShare response.
     */
    @FormUrlEncoded
    @POST("room/share/send/success")
    Call<ResponseNoData> reportShareSendSuccess(
            @Field("shareId") long shareId,
            @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseMcTopicList.
     */
    @GET("topic/list")
    Call<ResponseMcTopicList> listTopics(@Header("request-page") String requestPage);


    /**
     * A GET used to report a result. authType is always sent.
     */
    @GET("user/realname/auth/verifyResultReport")
    Call<ResponseNoData> reportRealnameVerifyResult(@Header("request-page") String requestPage,
                                                    @Query("authType") int authType);

    /**
     * uid is always sent.
     */
    @GET("user/privilege/rankSwitchForUser/query")
    Call<ResponseUserPrivacySettingSingle> queryRankSwitchForUser(@Header("request-page") String requestPage,
                                                                  @Query("uid") long uid
    );

    /**
     * uid is a String and is omitted when null.
     */
    @GET("slive/square/cancelIsolate")
    Call<ResponseParadiseShield> cancelSquareIsolate(@Header("request-page") String requestPage,
                                                     @Query("uid") String uid
    );

    /**
     * pageNo and pageSize are always sent.
     */
    @GET("gacha/history")
    Call<ResponseBackpackGachaHistory> listGachaHistory(@Query("pageNo") int pageNo,
                                                        @Query("pageSize") int pageSize,
                                                        @Header("request-page") String requestPage);

    /**
     * Same path as getChapterShare, parsed as ResponseVideoShare.
     */
    @GET("novel/chapter/share")
    Call<ResponseVideoShare> getChapterShareVideo(@Query("novelId") long novelId,
                                                  @Query("chapterId") long chapterId,
                                                  @Header("request-page") String requestPage);

    /**
     * Sends no goldPrice, unlike applyCommunicate.
     */
    @FormUrlEncoded
    @POST("room/communicate/apply")
    Call<ResponseNoData> applyCommunicateByRoom(
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseStarFeed.
     */
    @GET("dynamic/star/page/list")
    Call<ResponseStarFeed> listStarPage(@Header("request-page") String requestPage);

    /**
     * source is always sent.
     */
    @GET("backpack/list")
    Call<ResponseQueryBackpackList> listBackpack(
            @Header("request-page") String requestPage,
            @Query("source") int source
    );

    /**
     * uid is always sent.
     */
    @GET("fans/group/anchor/info")
    Call<ResponseDataFansHostWithRule> getFansGroupAnchorInfo(
            @Header("request-page") String requestPage,
            @Query("uid") long uid);

    /**
     * uid is a String and is omitted when null.
     */
    @GET("slive/square/isolateList")
    Call<ResponseParadiseShield> listSquareIsolates(@Header("request-page") String requestPage,
                                                    @Query("uid") String uid);

    /**
     * novelId and chapterId are always sent.
     */
    @GET("novel/dialog/edit/query")
    Call<ResponseStoryContentList> queryDialogEdit(
            @Query("novelId") long novelId,
            @Query("chapterId") long chapterId,
            @Header("request-page") String requestPage);

    /**
     * roomId is always sent.
     */
    @GET("room/communicate/floor/get")
    Call<ResponseQueryMicConfig> getCommunicateFloor(@Query("roomId") long roomId,
                                                     @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseNovelTagList.
     */
    @GET("novel/query/classification")
    Call<ResponseNovelTagList> queryNovelClassification(@Header("request-page") String requestPage);


    /**
     * orderByField is always sent.
     */
    @GET("collect/list/first")
    Call<ResponseCollectionListFirst> listFirstCollections(
            @Header("request-page") String requestPage,
            @Query("orderByField") int orderByField
    );

    /**
     * uid is always sent.
     */
    @GET("rest/room/getRestRoomNotice")
    Call<ResponseGetRestRoomNotice> getRestRoomNotice(@Header("request-page") String requestPage,
                                                      @Query("uid") long uid
    );

    /**
     * squareMessage is one String and is left out when null. squareHeartBeat posts the same key.
     */
    @FormUrlEncoded
    @POST("slive/square/entrySquare")
    Call<ResponseNoData> entrySquare(@Header("request-page") String requestPage,
                                     @Field("squareMessage") String squareMessage
    );

    /**
     * Same path as createNovelTip with only novelId and amount, all in the URL.
     */
    @POST("novel/tip/create")
    Call<ResponseCreateFeed> createNovelTipSimple(
            @Query("novelId") long novelId,
            @Query("amount") long amount,
            @Header("request-page") String requestPage);


    /**
     * uid is always sent.
     */
    @GET("room/openscreen")
    Call<ResponseSplashData> getOpenScreen(@Query("uid") long uid,
                                           @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseStarRankInfo.
     */
    @GET("star/pamper/list/top")
    Call<ResponseStarRankInfo> getStarPamperTop(@Header("request-page") String requestPage);

    /**
     * opt is an int and is always sent.
     */
    @GET("talker/story/optPublish")
    Call<ResponseNoData> optPublishStory(@Header("request-page") String requestPage,
                                         @Query("opt") int opt
    );


    /**
     * groupId is always sent.
     */
    @GET("slive/square/queryBaseInfoByGroupId")
    Call<ResponseParadise> queryBaseInfoByGroupId(@Header("request-page") String requestPage,
                                                  @Query("groupId") long groupId
    );

    /**
     * Each call posts one beat as its own request, with nothing batched.
     */
    @FormUrlEncoded
    @POST("slive/square/heartBeat")
    Call<ResponseNoData> squareHeartBeat(@Header("request-page") String requestPage,
                                         @Field("squareMessage") String squareMessage
    );

    /**
     * The Java parameter redPacketId is sent as "id".
     */
    @FormUrlEncoded
    @POST("red/packet/grab")
    Call<ResponseGrabRedPacket> grabRedPacket(
            @Field("id") long redPacketId,
            @Field("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * Takes only uid, while addForbidUser can also send roomId.
     */
    @FormUrlEncoded
    @POST("userforbid/removeForbidUser")
    Call<ResponseNoData> removeForbidUser(@Field("uid") long uid,
                                          @Header("request-page") String requestPage);

    /**
     * Header-only GET returning ResponseRedPacketSetting.
     */
    @GET("red/packet/setting")
    Call<ResponseRedPacketSetting> getRedPacketSetting(@Header("request-page") String requestPage);

    /**
     * flag is always sent.
     */
    @GET("room/pk/match/apply")
    Call<ResponseNoData> applyPkMatch(@Header("request-page") String requestPage,
                                      @Query("flag") int flag
    );


    /**
     * squareId is always sent.
     */
    @GET("slive/square/squareSceneList")
    Call<ResponseDataParadiseSceneList> listSquareScenes(
            @Header("request-page") String requestPage,
            @Query("squareId") long squareId);

    /**
     * A GET carrying a confirmation code as a query parameter.
     */
    @GET("talker/cancelTalkerUser")
    Call<ResponseNoData> cancelTalkerUser(
            @Header("request-page") String requestPage,@Query("code") String code);

    /**
     * sendRedPacketUid and roomId are always sent.
     */
    @GET("red/packet/share")
    Call<ResponseVideoShare> getRedPacketShare(
            @Query("sendRedPacketUid") long sendRedPacketUid,
            @Query("roomId") long roomId,
            @Header("request-page") String requestPage
    );

    /**
     * uid is always sent.
     */
    @GET("wallet/bindingInfo")
    Call<ResponseBindInfo> getWalletBindingInfo(
            @Query("uid") long uid,
            @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseRoomTopicRespInfo.
     */
    @GET("room/topic/list")
    Call<ResponseRoomTopicRespInfo> listRoomTopics(@Header("request-page") String requestPage);

    /**
     * opt is always sent.
     */
    @FormUrlEncoded
    @POST("room/setVisibility")
    Call<ResponseNoData> setRoomVisibility(
            @Header("request-page") String requestPage,
            @Field("opt") int opt);

    /**
     * squareId is always sent.
     */
    @GET("slive/square/stopChat")
    Call<ResponseNoData> stopSquareChat(
            @Header("request-page") String requestPage,
            @Query("squareId") long squareId
    );

    /**
     * uid and advId are always sent.
     */
    @GET("personal/homepage/privilege/query")
    Call<ResponseMemberRights> queryHomepagePrivilege(
            @Query("uid") long uid,
            @Query("advId") long advId,
            @Header("request-page") String requestPage
    );

    /**
     * uid is always sent.
     */
    @GET("wallet/detail")
    Call<ResponseProfitDetail> getWalletDetail(
            @Query("uid") long uid,
            @Header("request-page") String requestPage
    );


    /**
     * Header-only GET returning ResponseRecomdAttentionList.
     */
    @GET("liveAnchorsRank/list/register")
    Call<ResponseRecomdAttentionList> listRegisteredAnchorRanks(@Header("request-page") String requestPage);

    /**
     * type is always sent.
     */
    @GET("user/novice/mission/schema")
    Call<MissionResponse> getNoviceMissionSchema(@Header("request-page") String requestPage,
                                                 @Query("type") int type);

    /**
     * Parses ResponseNoData, so the reply has no data bean.
     */
    @GET("slive/square/isEntryAble")
    Call<ResponseNoData> isEntryAble(@Header("request-page") String requestPage, @Query("squareId") long squareId);

    /**
     * roomId and uid are always posted.
     */
    @FormUrlEncoded
    @POST("room/communicate/diamond/clear")
    Call<ResponseNoData> clearCommunicateDiamond(@Field("roomId") long roomId,
                                                 @Field("uid") long uid,
                                                 @Header("request-page") String requestPage);

    /**
     * uid is always sent.
     */
    @GET("wallet/withdraw/amount")
    Call<ResponseActualWithdrawal> getWithdrawAmount(
            @Query("uid") long uid,
            @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseRecomdContentList.
     */
    @GET("room/noviciate/recommend")
    Call<ResponseRecomdContentList> getNoviciateRecommend(@Header("request-page") String requestPage);

    /**
     * type is always sent.
     */
    @FormUrlEncoded
    @POST("user/novice/mission/reward")
    Call<ResponseNoData> rewardNoviceMission(@Header("request-page") String requestPage,
                                             @Field("type") int type);


    /**
     * squareId is always sent.
     */
    @GET("slive/square/squareList")
    Call<ResponseDataParadiseItemList> listSquares(
            @Header("request-page") String requestPage,
            @Query("squareId") long squareId);


    /**
     * The form key is "goodId", not "goodsId".
     */
    @FormUrlEncoded
    @POST("backpack/exchange")
    Call<ResponseCompoundBackpackGift> exchangeBackpack(@Field("goodId") long goodId,
                                                        @Field("roomId") long roomId,
                                                        @Header("request-page") String requestPage
    );

    /**
     * categoryId is always sent.
     */
    @GET("category/queryById")
    Call<ResponseColumnInfo> getCategoryById(@Query("categoryId") long categoryId,
                                                    @Header("request-page") String requestPage);

    /**
     * advId is an int here, while queryAdvs uses a long.
     */
    @GET("adv/queryAllAds")
    Call<ResponseAdvsList> queryAllAds(@Header("request-page") String requestPage,
                                                       @Query("advId") int advId);


    /**
     * squareId is always sent.
     */
    @GET("slive/square/exit")
    Call<ResponseNoData> exitSquare(@Header("request-page") String requestPage,
                                    @Query("squareId") long squareId
    );

    /**
     * Adds the shareUid key to the room share request that getRoomShare makes on room/share.
     */
    @GET("room/new/share")
    Call<ResponseSharePlatformContent> getNewRoomShare(
            @Query("roomId") long roomId,
            @Query("shareUid") long shareUid,
            @Header("request-page") String requestPage
    );

    /**
     * anchorUid is always sent.
     */
    @GET("user/assist/manager/list")
    Call<ResponseRoomManagerList> listAssistManagers(@Query("anchorUid") long anchorUid,
                                                     @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponseUserDailyMissionExpList.
     */
    @GET("user/daily/mission/exp/list")
    Call<ResponseUserDailyMissionExpList> listDailyMissionExp(@Header("request-page") String requestPage);

    /**
     * Guest twin of queryAllAds. advId is an int here too.
     */
    @GET("tourist/adv/queryAllAds")
    Call<ResponseAdvsList> queryTouristAllAds(@Header("request-page") String requestPage,
                                                              @Query("advId") int advId);

    /**
     * groupId is always sent.
     */
    @GET("group/new/share")
    Call<ResponsePersonShareContent> getGroupShare(
            @Header("request-page") String requestPage,
            @Query("groupId") long groupId
    );

    /**
     * uid is always posted.
     */
    @FormUrlEncoded
    @POST("user/watch/history/clear")
    Call<ResponseNoData> clearWatchHistory(@Field("uid") long uid,
                                           @Header("request-page") String requestPage
    );

    /**
     * Header-only GET returning ResponsePkSettings.
     */
    @GET("room/pk/config/get")
    Call<ResponsePkSettings> getPkConfig(@Header("request-page") String requestPage);

    /**
     * guideType is always sent.
     */
    @FormUrlEncoded
    @POST("user/newbie/guide/gift/receive")
    Call<ResponseNoData> receiveNewbieGuideGift(@Header("request-page") String requestPage,
                                                @Field("guideType") int guideType);

    /**
     * Parses into ResponseReGiftUsers, the same type listPanelFeed returns.
     */
    @GET("novel/actor/name/list")
    Call<ResponseReGiftUsers> listActorNames(@Header("request-page") String requestPage,
                                             @Query("novelId") long novelId);
}
