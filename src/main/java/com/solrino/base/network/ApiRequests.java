/*
 * Exposes one lazily built ApiService through a static singleton whose methods each wrap one
 * service call. A request method first asks getService for the service. If none can be built, it
 * returns null and never touches the callback. Otherwise it creates the retrofit Call, wraps it
 * with the callback in a RequestCall, and returns what enqueue() returns. Apart from the singleton
 * itself, the cached service is the only shared mutable state, and ApiClient is given the host
 * from AppManager only when it cannot create the service unaided. currentUid supplies the
 * logged-in id, or 0, to the follow, unfollow and room creation calls.
 */
package com.solrino.base.network;

import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.bean.response.ResponseMatchList;
import com.solrino.base.bean.response.ResponseSendRedPacket;
import com.solrino.base.bean.response.ResponseStartPk;
import com.solrino.base.bean.response.ResponseRollPolling;
import com.solrino.base.bean.response.ResponseSearchTags;
import com.solrino.base.bean.response.ResponseRecommendTag;
import android.text.TextUtils;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataAvatarDecorRequest;
import com.solrino.base.bean.data.DataExposureList;
import com.solrino.base.bean.data.DataLiveMsgContent;
import com.solrino.base.bean.data.DataRequestPiaDramaSearch;
import com.solrino.base.bean.data.EditCharacterDataBean;
import com.solrino.base.bean.data.ImgTxtBody;
import com.solrino.base.bean.data.ResponseCreateAudioReward;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.bean.data.UpdateUserInfoData;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.response.AnchorPushSettingResponse;
import com.solrino.base.bean.response.LiveRecommandPriceResponse;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.PushSwitchResponse;
import com.solrino.base.bean.response.PushSwitchStateResponse;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.bean.response.ResponseAnchorPicVideoSwitcher;
import com.solrino.base.bean.response.ResponseAreaCodeList;
import com.solrino.base.bean.response.ResponseAttestation;
import com.solrino.base.bean.response.ResponseAudienceRank;
import com.solrino.base.bean.response.ResponseAuthInfo;
import com.solrino.base.bean.response.ResponseBackpackGachaGo;
import com.solrino.base.bean.response.ResponseBackpackGachaHistory;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseBlackList;
import com.solrino.base.bean.response.ResponseBroadcastOrWallConfig;
import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseClaimedInfo;
import com.solrino.base.bean.response.ResponseClientUpdate;
import com.solrino.base.bean.response.ResponseColumnAvdsList;
import com.solrino.base.bean.response.ResponseColumnInfo;
import com.solrino.base.bean.response.ResponseColumnInfoList;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseCompoundBackpackGift;
import com.solrino.base.bean.response.ResponseCommonConfiguration;
import com.solrino.base.bean.response.ResponseConfiguration;
import com.solrino.base.bean.response.ResponseCreateFeed;
import com.solrino.base.bean.response.ResponseCreateMEGame;
import com.solrino.base.bean.response.ResponseCreateVideoReward;
import com.solrino.base.bean.response.ResponseDanmuList;
import com.solrino.base.bean.response.ResponseDataAnchorRank;
import com.solrino.base.bean.response.ResponseDataAvatarFrame;
import com.solrino.base.bean.response.ResponseDataFansHostWithRule;
import com.solrino.base.bean.response.ResponseDataFileResource;
import com.solrino.base.bean.response.ResponseDataGiftWall;
import com.solrino.base.bean.response.ResponseDataGiftWallBigCard;
import com.solrino.base.bean.response.ResponseDataPKPropDetail;
import com.solrino.base.bean.response.ResponseDataPiaDramaTags;
import com.solrino.base.bean.response.ResponseDataPiaDramas;
import com.solrino.base.bean.response.ResponseDataPiaSession;
import com.solrino.base.bean.response.ResponseDataTag;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTwoFaceTemplate;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.response.ResponseFansGroupRespList;
import com.solrino.base.bean.response.ResponseForceEndWarn;
import com.solrino.base.bean.response.ResponseGashponContent;
import com.solrino.base.bean.response.ResponseGashponGiftTab;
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
import com.solrino.base.bean.response.ResponseHistoryAnchorRank;
import com.solrino.base.bean.response.ResponseHomeFindHotGroup;
import com.solrino.base.bean.response.ResponseHomeGroup;
import com.solrino.base.bean.response.ResponseIsForbid;
import com.solrino.base.bean.response.ResponseIsManager;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseMyGroupList;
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
import com.solrino.base.bean.response.ResponseLiveMsgList;
import com.solrino.base.bean.response.ResponseLiveOption;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLivesList;
import com.solrino.base.bean.response.ResponseLogin;
import com.solrino.base.bean.response.ResponseLowestPrice;
import com.solrino.base.bean.response.ResponseMEGetAllPlayers;
import com.solrino.base.bean.response.ResponseMEGrabSeat;
import com.solrino.base.bean.response.ResponseMcTopicList;
import com.solrino.base.bean.response.ResponseMeUser;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseMusicCardHotSearch;
import com.solrino.base.bean.response.ResponseMusicCardSearchKeyword;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseMusicQuestionCard;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNotJoinGroupList;
import com.solrino.base.bean.response.ResponseOfficalMessageDetail;
import com.solrino.base.bean.response.ResponseOperationRecommend;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseOutLinkUploadStatus;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponsePendantState;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePiaMusic;
import com.solrino.base.bean.response.ResponsePkEstablishStatus;
import com.solrino.base.bean.response.ResponsePkSettings;
import com.solrino.base.bean.response.ResponseProductWordsCheck;
import com.solrino.base.bean.response.ResponseProfitDetail;
import com.solrino.base.bean.response.ResponseQLGetInstruction;
import com.solrino.base.bean.response.ResponseQueryBackpackList;
import com.solrino.base.bean.response.ResponseQueryFirstChargeH5;
import com.solrino.base.bean.response.ResponseQueryHaveNewGift;
import com.solrino.base.bean.response.ResponseQueryMicConfig;
import com.solrino.base.bean.response.ResponseQuestionList;
import com.solrino.base.bean.response.ResponseRadioParticleEffect;
import com.solrino.base.bean.response.ResponseRedPoint;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseRequestMicItem;
import com.solrino.base.bean.response.ResponseRequestMicResult;
import com.solrino.base.bean.response.ResponseRestRoomBannerInfo;
import com.solrino.base.bean.response.CheckNewbieGuideResp;
import com.solrino.base.bean.response.ResponseRoomGuide;
import com.solrino.base.bean.response.ResponseRoomManagerList;
import com.solrino.base.bean.response.ResponseRoomPicAndVideo;
import com.solrino.base.bean.response.ResponseRoomPk;
import com.solrino.base.bean.response.ResponseRoomVirtualModel;
import com.solrino.base.bean.response.ResponseSaveAvatarDecor;
import com.solrino.base.bean.response.ResponseSearchAnchorRank;
import com.solrino.base.bean.response.ResponseSendBackpackGift;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSharePlatformContent;
import com.solrino.base.bean.response.ResponseSinaShareContent;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.bean.response.ResponseSoundMatch;
import com.solrino.base.bean.response.ResponseSoundMatchText;
import com.solrino.base.bean.response.ResponseStartLive;
import com.solrino.base.bean.response.ResponseSubmitQuestion;
import com.solrino.base.bean.response.ResponseTalkerUserInfo;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseUploadInfo;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.bean.response.ResponseUserGuardGroupInfo;
import com.solrino.base.bean.response.ResponseUserPrivacySetting;
import com.solrino.base.bean.response.ResponseUserPrivacySettingSingle;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.bean.response.ResponseWBVideoLiveAuth;
import com.solrino.base.bean.response.ResponseWatchNum;
import com.solrino.base.network.api.ApiClient;
import com.solrino.base.utils.DeviceUtils;
import com.solrino.base.utils.JsonUtils;

import java.util.List;

import retrofit2.Call;

/**
 * 应用的业务请求层: 每个方法调用 ApiService 上的一个接口, 用 RequestCall 异步发出, 结果在主线程交给
 * ResponseCallback. requestPage 为发起请求的页面名, 放在 request-page 请求头里.
 * 服务地址取 ApiClient 已设置的地址; 尚未设置时用 AppManager.getApiHost().
 */
public class ApiRequests {

    /**
     * Volatile so that the unsynchronized first null check in getInstance sees a fully constructed
     * object published by another thread.
     */
    private static volatile ApiRequests instance;

    /**
     * Cached after the first successful build and reused from then on; it stays null while no API
     * host is known, so each later request retries the build.
     */
    private ApiService service;

    private ApiRequests() {
    }

    public static ApiRequests getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ApiRequests.class) {
                if (instance == null) {
                    instance = new ApiRequests();
                }
            }
        }
        return instance;
    }

    /**
     * The service is built once; before the first build the client gets the API host and the
     * user agent when nothing has set them yet.
     */
    private synchronized ApiService getService() {
        // The method is synchronized on the instance, so concurrent first requests cannot both
        // build the service; after the first build, the cached object is returned without
        // consulting ApiClient again.
        if (service == null) {
            // First attempt relies on whatever ApiClient already holds; only a null result leads
            // to the fallback below, which supplies the host from AppManager.
            service = ApiClient.createService(ApiService.class);
            if (service == null) {
                String host = AppManager.getInstance().getApiHost();
                // With no host there is nothing to configure. Returning null keeps the field null,
                // so the next request tries again, and the caller returns null without invoking
                // its callback.
                if (TextUtils.isEmpty(host)) {
                    return null;
                }
                // Supplies the host, user agent and device identifier; the first two arguments are
                // passed as null.
                ApiClient.setCommonParams(null, null, host, DeviceUtils.getUserAgent(), DeviceUtils.getIdentify());
                // If this second attempt also yields null, null is returned below and the next
                // request repeats the whole fallback, including the AppManager lookup.
                service = ApiClient.createService(ApiService.class);
            }
        }
        return service;
    }

    private static long currentUid() {
        // A missing account service yields 0. The follow, unfollow and room creation requests then
        // go out with 0 as the current user's id instead of failing.
        UserInfoProvider provider = ServiceLocator.getInstance().getAccountService();
        return provider == null ? 0 : provider.getUid();
    }

    /**
     * GET room/liveList
     */
    public RequestCall<ResponseLivesList> getLivesList(long uid, int status, int cursor, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseLivesList> callback) {
        ApiService service = getService();
        // A null service means no API host is known yet. The request is not sent and the callback
        // is never called, so callers must be ready for a null return here and in every method
        // below.
        if (service == null) {
            return null;
        }
        // uid, status, cursor, pageNo and pageSize reach the service in signature order, with
        // requestPage last, the position most methods in this class use.
        Call<ResponseLivesList> call = service.listLives(uid, status, cursor, pageNo, pageSize, requestPage);
        // RequestCall pairs the retrofit call with the callback; the object returned by enqueue()
        // is the only handle the caller receives for this request.
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/roll/polling
     */
    public RequestCall<ResponseRollPolling> pollRoomRoll(long roomId, String requestPage, ResponseCallback<ResponseRollPolling> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Builds and enqueues in a single expression without a local Call, but the flow matches
        // the other methods: service check, call creation, RequestCall, enqueue.
        return new RequestCall<>(service.pollRoomRoll(roomId, requestPage), callback).enqueue();
    }

    /**
     * GET room/offline/get
     */
    public RequestCall<ResponseLiveRoomInfo> getLiveRoomInfoByRoomId(long roomId, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Uses the offline-room query for roomId; getRoomInfo, queryRoomInfo and
        // queryLiveRoomInfoById look rooms up through queryRoomById instead, so the two paths are
        // not interchangeable.
        Call<ResponseLiveRoomInfo> call = service.getOfflineRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userrelation/isfollow
     */
    public RequestCall<ResponseRelation> getRelation(long fromUid, long toUid, String requestPage, ResponseCallback<ResponseRelation> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Both ids are caller supplied here, unlike the follow requests, which take the source id
        // from currentUid. queryRelation builds the identical request with the same argument
        // order.
        Call<ResponseRelation> call = service.checkIsFollow(fromUid, toUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userrelation/follow: the current user follows targetId.
     */
    public RequestCall<ResponseJoinGroupMsgData> joinGroup(long targetId, String requestPage, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The follower is whatever currentUid reports at call time. For example, with no account
        // service, joinGroup(42, ...) sends fromUid 0 and toUid 42; followUser builds the same
        // request.
        Call<ResponseJoinGroupMsgData> call = service.followUser(currentUid(), targetId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create/hongdou
     */
    public RequestCall<ResponseOrder> createOrder(int orderType, long goodsId, int payChannel, long roomId, String requestPage, int isRoomDiscount, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes isRoomDiscount after requestPage, but the service receives it before
        // requestPage, right after roomId: orderType, goodsId, payChannel, roomId, isRoomDiscount,
        // requestPage.
        Call<ResponseOrder> call = service.createHongdouOrderWithDiscount(orderType, goodsId, payChannel, roomId, isRoomDiscount, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET category/programList
     */
    public RequestCall<ResponseLivesList> getUserLives(long categoryId, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseLivesList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Pages through the programs of categoryId with pageNo and pageSize; getLivesByCategory
        // sends exactly the same request with the same arguments in the same order.
        Call<ResponseLivesList> call = service.listCategoryPrograms(categoryId, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET dynamic/info/query
     */
    public RequestCall<ResponseDynamicInfo> getDynamicInfo(long dynamicId, int type, String requestPage, ResponseCallback<ResponseDynamicInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The service takes requestPage first and type before dynamicId, the reverse of the
        // wrapper's order; swapping these two values while editing would send the id as the type.
        Call<ResponseDynamicInfo> call = service.queryDynamicInfo(requestPage, type, dynamicId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tip/price/get
     */
    public RequestCall<LiveRoomPriceResponse> getLiveRoomPrice(long contentId, int bizType, String requestPage, ResponseCallback<LiveRoomPriceResponse> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage moves to the front for this service method, followed by contentId and
        // bizType in wrapper order; getLiveRecommendPrice follows the same pattern for its
        // endpoint.
        Call<LiveRoomPriceResponse> call = service.getTipPrice(requestPage, contentId, bizType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/match/apply (flag: 1 starts random matching, 0 stops it)
     */
    public RequestCall<ResponseNoData> requestNoDataWithStringInt(String requestPage, int flag, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The flag is forwarded untouched after requestPage; no check here limits it to the 0 and
        // 1 values described above, so any int reaches the server.
        Call<ResponseNoData> call = service.applyPkMatch(requestPage, flag);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/match/cancel
     */
    public RequestCall<ResponseNoData> requestNoDataWithString(String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends nothing but requestPage, so no match id travels with the cancel; the server must
        // work out which match is meant from the session.
        Call<ResponseNoData> call = service.cancelPkMatch(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/start/success/ack
     */
    public RequestCall<ResponseNoData> requestNoDataWithLongString(long pkId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends pkId as the only data besides requestPage; the acknowledgement goes out once per
        // invocation and nothing here retries it if it fails.
        Call<ResponseNoData> call = service.ackPkStartSuccess(pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/exposure
     */
    public RequestCall<ResponseNoData> reportExposure(DataExposureList param, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The DataExposureList object is handed to the service as given; its encoding is decided
        // by the ApiService declaration, not by this method.
        Call<ResponseNoData> call = service.reportExposure(param, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/hangup
     */
    public RequestCall<ResponseNoData> notifyPkInviteTimeout(long pkId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Builds the same hangup request as requestNoDataWithLongStringAlt; both forward pkId and
        // requestPage unchanged, so either can be used for the hangup.
        Call<ResponseNoData> call = service.hangupPk(pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/establish/roll/polling
     */
    public RequestCall<ResponsePkEstablishStatus> fetchPkEstablishStatus(long pkId, String requestPage, ResponseCallback<ResponsePkEstablishStatus> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Each invocation sends a single poll for pkId; nothing in this method schedules a repeat,
        // so any polling loop lives in the caller.
        Call<ResponsePkEstablishStatus> call = service.pollPkEstablishRoll(pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/switcher/set
     */
    public RequestCall<ResponseNoData> setAnchorPkSwitch(String requestPage, boolean state, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes requestPage before state, but the service receives state first and
        // requestPage second, the usual trailing position for the page name.
        Call<ResponseNoData> call = service.setPkSwitcher(state, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/operate: answers a PK or voice connect invitation (flag 1 accept, 2 reject)
     */
    public RequestCall<ResponseNoData> addItem(long pkId, int flag, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pkId and the accept or reject flag are forwarded unchecked, so a flag outside 1 and 2
        // still reaches the server as given.
        Call<ResponseNoData> call = service.operatePk(pkId, flag, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/queryUserInfo
     */
    public RequestCall<ResponseUser> getUserInfo(long uid, String requestPage, ResponseCallback<ResponseUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Passes null as the second service argument, whereas getUserProfile fills that slot with
        // anchorId; both reach the same service method and return ResponseUser.
        Call<ResponseUser> call = service.queryUserInfo(uid, null, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/check/assist/manager
     */
    public RequestCall<ResponseIsManager> getManagerStatus(long roomId, long anchorUid, String requestPage, ResponseCallback<ResponseIsManager> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Uses the room and anchor check without a manager id; getManagerStatusByRoom calls a
        // different service method that also sends managerUid.
        Call<ResponseIsManager> call = service.checkAssistManagerByRoom(roomId, anchorUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET message/latest/batch/get
     */
    public RequestCall<ResponseLiveMsgList> getLiveMsgListByPage(long roomId, int bizType, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseLiveMsgList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId, bizType, pageNo and pageSize keep their wrapper order ahead of requestPage; none
        // of them is validated, so a pageSize of 0 is sent as is.
        Call<ResponseLiveMsgList> call = service.getLatestBatchMessages(roomId, bizType, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET rest/room/lastMsgs/query
     */
    public RequestCall<ResponseLiveMsgList> fetchLiveMsgList(long restRoomId, String requestPage, ResponseCallback<ResponseLiveMsgList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Takes a rest-room id rather than a live room id and sends no paging values, so the
        // server decides how many recent messages come back.
        Call<ResponseLiveMsgList> call = service.queryRestRoomLastMsgs(restRoomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/contrast
     */
    public RequestCall<ResponseLiveAhchorRank> updateWithLongString(long roomId, String requestPage, ResponseCallback<ResponseLiveAhchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getAnchorRank(long, String, callback), despite the different method
        // name; roomId is the only value sent besides requestPage.
        Call<ResponseLiveAhchorRank> call = service.getAnchorRankContrast(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/share/media/switcher/status/get
     */
    public RequestCall<ResponseAnchorPicVideoSwitcher> fetchAnchorPicVideoSwitcher(long uid, String requestPage, ResponseCallback<ResponseAnchorPicVideoSwitcher> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Queries by user id rather than by room id; uid goes straight through to the switcher
        // status method, followed by requestPage.
        Call<ResponseAnchorPicVideoSwitcher> call = service.getShareMediaSwitcherStatus(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/countwatcher
     */
    public RequestCall<ResponseWatchNum> reportEnterRoom(long roomId, String requestPage, long type, long subtype, ResponseCallback<ResponseWatchNum> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The service order is roomId, requestPage, type, subtype, so the page name sits in the
        // middle; reportRoomVisit sends the same request with the same arguments.
        Call<ResponseWatchNum> call = service.countWatcher(roomId, requestPage, type, subtype);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/gift/double/hit/end
     */
    public RequestCall<ResponseNoData> submitLiveData(long receiveId, long goodsId, long roomId, long lun, String requestPage, long t, String r, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // t and r go after lun and before requestPage, although the wrapper takes requestPage
        // before them; the service order is receiveId, goodsId, roomId, lun, t, r, requestPage.
        Call<ResponseNoData> call = service.endGiftDoubleHit(receiveId, goodsId, roomId, lun, t, r, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/cancel
     */
    public RequestCall<ResponseNoData> removeRequestMicUser(long roomId, int opt, long uid, long id, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the cancel variant with an explicit id after roomId, opt and uid. saveRecord and
        // updateRequestMicStatus build the identical request, while submitMEAction and
        // cancelMEAction use the variant without id.
        Call<ResponseNoData> call = service.cancelCommunicateWithId(roomId, opt, uid, id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/remove
     */
    public RequestCall<ResponseNoData> removeItem(long id, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Removes shared media by id alone; removeLongIds and sendRoomItem go through a different
        // service method that also sends roomId.
        Call<ResponseNoData> call = service.removeShareMedia(id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET topic/list
     */
    public RequestCall<ResponseMcTopicList> mcTopicList(String requestPage, ResponseCallback<ResponseMcTopicList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Takes no parameters besides requestPage, so the server returns the whole topic list in
        // one response without paging.
        Call<ResponseMcTopicList> call = service.listTopics(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/invite
     */
    public RequestCall<ResponseNoData> inviteMcTopic(long roomId, long topicId, String topicTitle, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends topicTitle alongside topicId and roomId; nothing here checks that the title
        // matches the id, both are forwarded as the caller gives them.
        Call<ResponseNoData> call = service.inviteCommunicate(roomId, topicId, topicTitle, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/apply
     */
    public RequestCall<ResponseNoData> fetchItemById(long roomId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Applies by room with no price. requestMic uses a separate service method that also sends
        // goldPrice, and applyMic sends this exact request.
        Call<ResponseNoData> call = service.applyCommunicateByRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/change
     */
    public RequestCall<ResponseUser> fetchUser(long roomId, String requestPage, ResponseCallback<ResponseUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Returns ResponseUser even though the call is the communicate change for roomId; roomId
        // is the only value sent besides requestPage.
        Call<ResponseUser> call = service.changeCommunicate(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/send/success
     */
    public RequestCall<ResponseNoData> reportLive(long shareId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Forwards shareId only; nothing else about the share, such as its target or content, is
        // reported by this request.
        Call<ResponseNoData> call = service.reportShareSendSuccess(shareId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST upload/token
     */
    public RequestCall<ResponseUploadInfo> getUploadInfo(int type, String requestPage, ResponseCallback<ResponseUploadInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // type is passed unchanged ahead of requestPage; requestUploadInfo sends exactly the same
        // request and returns the same ResponseUploadInfo type.
        Call<ResponseUploadInfo> call = service.getUploadToken(type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST theme/content/delete
     */
    public RequestCall<ResponseNoData> deleteComment(long contentId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Deletes theme content by contentId. deleteRecord sends the same request, while the
        // deleteComment overload taking commentId and rootType calls a different service method.
        Call<ResponseNoData> call = service.deleteThemeContent(contentId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/communicate/floor/get
     */
    public RequestCall<ResponseQueryMicConfig> getMicConfig(long roomId, String requestPage, ResponseCallback<ResponseQueryMicConfig> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads the communicate floor for roomId; queryMicConfig sends the identical request, so
        // the two can be used interchangeably.
        Call<ResponseQueryMicConfig> call = service.getCommunicateFloor(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET message/latest/get
     */
    public RequestCall<ResponseLiveMsgList> getLiveMsgList(long roomId, int bizType, String requestPage, ResponseCallback<ResponseLiveMsgList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Fetches the latest messages without paging; getLiveMsgListByPage adds pageNo and
        // pageSize through a separate batch method with the same roomId and bizType.
        Call<ResponseLiveMsgList> call = service.getLatestMessages(roomId, bizType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/assist/manager/remove
     */
    public RequestCall<ResponseNoData> removeRoomManager(long anchorUid, long managerUid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // anchorUid comes first and managerUid second; swapping them would address a different
        // pair. setManagerState and removeManager send this same request.
        Call<ResponseNoData> call = service.removeAssistManager(anchorUid, managerUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/assist/manager/add
     */
    public RequestCall<ResponseNoData> addRoomManager(long anchorUid, long managerUid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same argument order as the removal request: the anchor first, then the user who gains
        // the manager role, then requestPage.
        Call<ResponseNoData> call = service.addAssistManager(anchorUid, managerUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/preview/guidance
     */
    public RequestCall<ResponseRoomGuide> fetchRoomGuide(long roomId, String requestPage, ResponseCallback<ResponseRoomGuide> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads the preview guidance for roomId; no other value besides requestPage is sent.
        Call<ResponseRoomGuide> call = service.getPreviewGuidance(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/remove
     */
    public RequestCall<ResponseNoData> removeLongIds(long id, long roomId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the media id and roomId through the by-id removal method; sendRoomItem builds the
        // identical request with the same argument order.
        Call<ResponseNoData> call = service.removeShareMediaById(id, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET chat/room/detail
     */
    public RequestCall<ResponseChatRoomDetail> setAnnouncementFlag(String requestPage, long id, boolean needTransName) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // No callback parameter exists here, so null goes to RequestCall and the result is seen
        // only through the returned object; the service takes id, needTransName, then requestPage.
        Call<ResponseChatRoomDetail> call = service.getChatRoomDetail(id, needTransName, requestPage);
        return new RequestCall<>(call, null).enqueue();
    }

    /**
     * GET gameGrabSeat/getGamePlayerInfos
     */
    public RequestCall<ResponseMEGetAllPlayers> getAllMEPlayers(String requestPage, long gameId, ResponseCallback<ResponseMEGetAllPlayers> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage is both the first wrapper argument and the first service argument here,
        // followed by gameId; no other value is sent.
        Call<ResponseMEGetAllPlayers> call = service.getGamePlayerInfos(requestPage, gameId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/end
     */
    public RequestCall<ResponseLiveEnd> endLive(long roomId, String requestPage, ResponseCallback<ResponseLiveEnd> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Ends the room given by roomId; the response type ResponseLiveEnd is shared with
        // getLiveSummary and getLiveEnd, which read it from other endpoints.
        Call<ResponseLiveEnd> call = service.endRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/playback/page
     */
    public RequestCall<ResponseLiveEnd> getLiveSummary(long roomId, String requestPage, ResponseCallback<ResponseLiveEnd> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads the playback page for roomId into the same ResponseLiveEnd type that endLive
        // returns, without ending anything.
        Call<ResponseLiveEnd> call = service.getPlaybackPage(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/addForbidUser
     */
    public RequestCall<ResponseNoData> addFavorite(long roomId, long uid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends roomId and uid to the add-forbid-user method; blockUser and the Long roomId
        // overload of addFavorite send the same request.
        Call<ResponseNoData> call = service.addForbidUser(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/checkIsForbid
     */
    public RequestCall<ResponseIsForbid> getForbidStatus(long roomId, long uid, String requestPage, ResponseCallback<ResponseIsForbid> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Checks one uid in one room; queryIsForbid sends the identical request with the same
        // argument order.
        Call<ResponseIsForbid> call = service.checkIsForbid(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/start
     */
    public RequestCall<ResponseStartLive> startLive(long roomId, String accessToken, String requestPage, ResponseCallback<ResponseStartLive> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // accessToken is passed straight through between roomId and requestPage; it is not checked
        // for null or empty before sending.
        Call<ResponseStartLive> call = service.startRoom(roomId, accessToken, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/config/get
     */
    public RequestCall<ResponsePkSettings> fetchPkSettings(String requestPage, ResponseCallback<ResponsePkSettings> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; the whole PK configuration comes back in one ResponsePkSettings.
        Call<ResponsePkSettings> call = service.getPkConfig(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST theme/content/delete
     */
    public RequestCall<ResponseNoData> deleteRecord(long contentId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same theme-content delete as deleteComment(long, String, callback): contentId then
        // requestPage, through the same service method.
        Call<ResponseNoData> call = service.deleteThemeContent(contentId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/hangup
     */
    public RequestCall<ResponseNoData> requestNoDataWithLongStringAlt(long pkId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same hangup request as notifyPkInviteTimeout: pkId then requestPage, through hangupPk.
        Call<ResponseNoData> call = service.hangupPk(pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/check/fans/group/buy
     */
    public RequestCall<ResponseUserGuardGroupInfo> getUserGuardGroupInfo(String requestPage, long roomId, long anchorUid, long uid, ResponseCallback<ResponseUserGuardGroupInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Three ids follow requestPage in wrapper order: the room, the anchor, then the user whose
        // fans group purchase is checked.
        Call<ResponseUserGuardGroupInfo> call = service.checkFansGroupBuy(requestPage, roomId, anchorUid, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST music/encounter/createGame
     */
    public RequestCall<ResponseCreateMEGame> createMEGame(String requestPage, long roomId, int gameTypeId, ResponseCallback<ResponseCreateMEGame> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage leads, then roomId and gameTypeId, matching the wrapper; startMEGame and
        // endMEGame take the same three values.
        Call<ResponseCreateMEGame> call = service.createMusicEncounterGame(requestPage, roomId, gameTypeId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST gameGrabSeat/grabSeat
     */
    public RequestCall<ResponseMEGrabSeat> grabMESeat(String requestPage, long roomId, long gameId, int gameTypeId, ResponseCallback<ResponseMEGrabSeat> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends room, game and game type ids after requestPage; grabMESeatDirect calls a different
        // service method with roomId and uid instead.
        Call<ResponseMEGrabSeat> call = service.grabGameSeat(requestPage, roomId, gameId, gameTypeId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET gameGrabSeat/applyKey
     */
    public RequestCall<ResponseMEGrabSeat> grabMESeatDirect(String requestPage, long roomId, long uid, ResponseCallback<ResponseMEGrabSeat> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls applyGameKey with roomId and uid; no game id or game type is involved in this
        // request.
        Call<ResponseMEGrabSeat> call = service.applyGameKey(requestPage, roomId, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/cancel
     */
    public RequestCall<ResponseNoData> submitMEAction(String requestPage, long roomId, int opt, long uid, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the cancel variant without id: roomId, opt and uid, then requestPage;
        // cancelMEAction builds exactly the same request.
        Call<ResponseNoData> call = service.cancelCommunicate(roomId, opt, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/cancel
     */
    public RequestCall<ResponseNoData> cancelMEAction(String requestPage, long roomId, int opt, long uid, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to submitMEAction: roomId, opt and uid, then requestPage, through
        // cancelCommunicate.
        Call<ResponseNoData> call = service.cancelCommunicate(roomId, opt, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST music/encounter/startGame
     */
    public RequestCall<ResponseNoData> startMEGame(String requestPage, long roomId, int gameTypeId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same arguments as createMEGame and endMEGame; only the service method differs, so the
        // three must be called in the order the game needs.
        Call<ResponseNoData> call = service.startMusicEncounterGame(requestPage, roomId, gameTypeId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST music/encounter/endGame
     */
    public RequestCall<ResponseNoData> endMEGame(String requestPage, long roomId, int gameTypeId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Takes requestPage, roomId and gameTypeId like the create and start calls; no game id is
        // sent.
        Call<ResponseNoData> call = service.endMusicEncounterGame(requestPage, roomId, gameTypeId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/query/kneadFace
     */
    public RequestCall<ResponseRoomVirtualModel> fetchRoomVirtualModel(long roomId, String requestPage, ResponseCallback<ResponseRoomVirtualModel> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes roomId first, but the service receives requestPage first and roomId
        // second.
        Call<ResponseRoomVirtualModel> call = service.queryRoomKneadFace(requestPage, roomId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET rest/room/roomBannerInfos/query
     */
    public RequestCall<ResponseRestRoomBannerInfo> fetchRestRoomBannerInfo(long uid, String requestPage, ResponseCallback<ResponseRestRoomBannerInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid first and requestPage last, as in the wrapper signature.
        Call<ResponseRestRoomBannerInfo> call = service.queryRestRoomBannerInfos(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST wbc/broadcast/send
     */
    public RequestCall<ResponseOrder> createOrder(long roomId, String content, long popoId, int quantity, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // This createOrder overload sends a broadcast message, not an order: roomId, content,
        // popoId and quantity are forwarded unchecked. submitOrder builds the same request.
        Call<ResponseOrder> call = service.sendBroadcastMessage(roomId, content, popoId, quantity, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST wbc/broadcast/send
     */
    public RequestCall<ResponseOrder> submitOrder(long roomId, String content, long popoId, int quantity, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same broadcast request as the createOrder overload taking roomId and content; arguments
        // go through in wrapper order.
        Call<ResponseOrder> call = service.sendBroadcastMessage(roomId, content, popoId, quantity, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET wbc/config
     */
    public RequestCall<ResponseBroadcastOrWallConfig> requestBroadcastConfig(String requestPage, ResponseCallback<ResponseBroadcastOrWallConfig> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; the broadcast or wall configuration comes back as one object.
        Call<ResponseBroadcastOrWallConfig> call = service.getBroadcastConfig(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET backpack/active/barrage/bubble/query
     */
    public RequestCall<ResponseLiveBubble> requestLiveBubble(String requestPage, ResponseCallback<ResponseLiveBubble> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage and reads the barrage bubble state for the current session.
        Call<ResponseLiveBubble> call = service.queryBarrageBubble(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     *  
     */
    public RequestCall<ResponseForceEndWarn> requestForceEndWarn(String requestPage, ResponseCallback<ResponseForceEndWarn> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls getPkForceEndWarn with requestPage as its only argument.
        Call<ResponseForceEndWarn> call = service.getPkForceEndWarn(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/match/query
     */
    public RequestCall<ResponseGetPkMatchInfo> getPkMatchInfo(String requestPage, ResponseCallback<ResponseGetPkMatchInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; no user or room id is included in the match query.
        Call<ResponseGetPkMatchInfo> call = service.queryPkMatch(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/query
     */
    public RequestCall<ResponseGetPkInfo> requestPkInfo(long uid, String requestPage, ResponseCallback<ResponseGetPkInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Queries PK data by user id; getPkForecastInfo has the same shape, uid then requestPage,
        // but a different service method.
        Call<ResponseGetPkInfo> call = service.queryPk(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/forecast
     */
    public RequestCall<ResponseGetPkForecastInfo> getPkForecastInfo(long uid, String requestPage, ResponseCallback<ResponseGetPkForecastInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid then requestPage, as in requestPkInfo, but through the forecast method.
        Call<ResponseGetPkForecastInfo> call = service.getPkForecast(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/opban/pop
     */
    public RequestCall<ResponseQueryFirstChargeH5> fetchFirstChargeH5Alt(String requestPage, ResponseCallback<ResponseQueryFirstChargeH5> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as queryFirstChargeH5: getOpbanPop with requestPage only.
        Call<ResponseQueryFirstChargeH5> call = service.getOpbanPop(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pia/status/report
     */
    public RequestCall<ResponseDataPiaSession> getPiaSession(String requestPage, long roomId, Long piaScriptId, ResponseCallback<ResponseDataPiaSession> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // piaScriptId is a boxed Long in this overload and is forwarded as received; the overload
        // taking long calls the same service method with requestPage, roomId, piaScriptId.
        Call<ResponseDataPiaSession> call = service.reportPiaStatus(requestPage, roomId, piaScriptId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET personal/homepage/queryUserInfo
     */
    public RequestCall<ResponseMeUser> queryUserInfo(long uid, String requestPage, ResponseCallback<ResponseMeUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads the personal homepage profile for uid; getMeUserInfo sends the same request.
        // Unlike getUserInfo this returns ResponseMeUser.
        Call<ResponseMeUser> call = service.getPersonalHomepageUserInfo(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/queryById
     */
    public RequestCall<ResponseLiveRoomInfo> queryLiveRoomInfoById(long id, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same room lookup as getRoomInfo and queryRoomInfo: queryRoomById with the id, then
        // requestPage.
        Call<ResponseLiveRoomInfo> call = service.queryRoomById(id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET fans/group/homepage/query
     */
    public RequestCall<ResponseGuardianGroup> getGuardianGroup(String requestPage, long uid, ResponseCallback<ResponseGuardianGroup> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper and service both take requestPage first, then uid.
        Call<ResponseGuardianGroup> call = service.getFansGroupHomepage(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/gift/create
     */
    public RequestCall<ResponseGiftOrder> createGiftOrder(long receiveId, int orderType, int quantity, long goodsId, long roomId, long lun, String requestPage, ResponseCallback<ResponseGiftOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // lun sits before requestPage in both the wrapper and the service call; the getGiftOrder
        // overloads reach the same service method, with requestPage placed earlier in their
        // signatures.
        Call<ResponseGiftOrder> call = service.createGiftOrder(receiveId, orderType, quantity, goodsId, roomId, lun, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/gift/create
     */
    public RequestCall<ResponseGiftOrder> getGiftOrder(long receiveId, int orderType, int quantity, long goodsId, long roomId, String requestPage, Long lun, ResponseCallback<ResponseGiftOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // lun is a boxed Long here and is passed as received; the wrapper lists requestPage before
        // lun, the service receives lun first.
        Call<ResponseGiftOrder> call = service.createGiftOrder(receiveId, orderType, quantity, goodsId, roomId, lun, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET account/balance
     */
    public RequestCall<ResponseBalance> getBalance(String requestPage, ResponseCallback<ResponseBalance> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; queryBalance builds exactly the same request.
        Call<ResponseBalance> call = service.getAccountBalance(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET content/resource/background/music/list
     */
    public RequestCall<ResponseMusicList> getMusicList(int pageNo, int pageSize, int pageNum, String requestPage, ResponseCallback<ResponseMusicList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends pageNo, pageSize and pageNum side by side; none is derived from another here, so
        // the caller must keep them consistent.
        Call<ResponseMusicList> call = service.listBackgroundMusic(pageNo, pageSize, pageNum, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/add
     */
    public RequestCall<ResponseRoomPicAndVideo> uploadRoomPicAndVideo(long roomId, String[] url, String linkUrl, int mediaType, long[] id, String requestPage, ResponseCallback<ResponseRoomPicAndVideo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The url and id arrays are forwarded as given, with linkUrl and mediaType between them;
        // the service order matches the wrapper.
        Call<ResponseRoomPicAndVideo> call = service.addShareMedia(roomId, url, linkUrl, mediaType, id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/report
     */
    public RequestCall<ResponseNoData> updateTarget(long roomId, int type, String url, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId, type and url go through in wrapper order ahead of requestPage.
        Call<ResponseNoData> call = service.reportShareMedia(roomId, type, url, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/remove
     */
    public RequestCall<ResponseNoData> sendRoomItem(long id, long roomId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Removes shared media by id and roomId, the same request removeLongIds builds.
        Call<ResponseNoData> call = service.removeShareMediaById(id, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/countlikes
     */
    public RequestCall<ResponseNoData> countLikes(long roomId, int likes, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // likes is forwarded as one number for roomId; zero or negative values are not filtered
        // here.
        Call<ResponseNoData> call = service.countLikes(roomId, likes, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/share/media/switcher/config
     */
    public RequestCall<ResponseNoData> submitUserAction(long roomId, int uid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The second value, named uid but typed int, goes to the switcher config method unchanged
        // after roomId.
        Call<ResponseNoData> call = service.setShareMediaSwitcherConfig(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET gacha/tab/content
     */
    public RequestCall<ResponseGashponContent> getGashponContent(String requestPage, long id, ResponseCallback<ResponseGashponContent> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage first, then the tab id, in both wrapper and service order.
        Call<ResponseGashponContent> call = service.getGachaTabContent(requestPage, id);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/assist/manager/list
     */
    public RequestCall<ResponseRoomManagerList> getRoomManagerList(long anchorUid, String requestPage, ResponseCallback<ResponseRoomManagerList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Lists the managers of anchorUid; no paging values are sent.
        Call<ResponseRoomManagerList> call = service.listAssistManagers(anchorUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/assist/manager/remove
     */
    public RequestCall<ResponseNoData> setManagerState(long anchorUid, long managerUid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the same removal request as removeRoomManager and removeManager: anchorUid,
        // managerUid, requestPage.
        Call<ResponseNoData> call = service.removeAssistManager(anchorUid, managerUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST group/member/change
     */
    public RequestCall<ResponseJoinGroupMsgData> getJoinGroupMsgData(String requestPage, long groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // groupId is a long in this overload; type follows it. The int overload, joinOrExitGroup
        // and joinGroup(String, long, int, ...) call the same service method.
        Call<ResponseJoinGroupMsgData> call = service.changeGroupMember(requestPage, groupId, type);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET rest/room/getRestRoomNotice
     */
    public RequestCall<ResponseGetRestRoomNotice> fetchRestRoomNotice(String requestPage, long uid, ResponseCallback<ResponseGetRestRoomNotice> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage first, then uid, in both wrapper and service order.
        Call<ResponseGetRestRoomNotice> call = service.getRestRoomNotice(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST rest/room/setRestRoomNotice
     */
    public RequestCall<ResponseGetRestRoomNotice> fetchRestRoomNoticeByIds(long uid, String content, String requestPage, ResponseCallback<ResponseGetRestRoomNotice> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls setRestRoomNotice with uid and content, then requestPage; the response is typed as
        // the notice object.
        Call<ResponseGetRestRoomNotice> call = service.setRestRoomNotice(uid, content, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/live/option
     */
    public RequestCall<ResponseLiveOption> requestLiveOptionList(String requestPage, ResponseCallback<ResponseLiveOption> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as requestLiveOptions: getLiveOption with requestPage only.
        Call<ResponseLiveOption> call = service.getLiveOption(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/live/option
     */
    public RequestCall<ResponseLiveOption> requestLiveOptions(String requestPage, ResponseCallback<ResponseLiveOption> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to requestLiveOptionList.
        Call<ResponseLiveOption> call = service.getLiveOption(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST upload/token
     */
    public RequestCall<ResponseUploadInfo> requestUploadInfo(int type, String requestPage, ResponseCallback<ResponseUploadInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same upload token request as getUploadInfo: type, then requestPage.
        Call<ResponseUploadInfo> call = service.getUploadToken(type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/create/avchat
     */
    public RequestCall<ResponseLiveRoomInfo> createLiveRoom(String title, long liveStartTime, long goldPrice, String introduce, String backPicName, String tag, int funcType, long groupActivityId, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reordered for the service: introduce, tag, goldPrice, liveStartTime, title, the current
        // uid, backPicName, funcType, a fixed 0L, groupActivityId, requestPage. Moving any value
        // shifts it into the wrong slot.
        Call<ResponseLiveRoomInfo> call = service.createAvchatRoomWithFunc(introduce, tag, goldPrice, liveStartTime, title, currentUid(), backPicName, funcType, 0L, groupActivityId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/WbRtcToken
     */
    public RequestCall<ResponseWBVideoLiveAuth> getWbVideoLiveAuth(String requestPage, ResponseCallback<ResponseWBVideoLiveAuth> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseWBVideoLiveAuth> call = service.getWbRtcToken(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tip/get/price/recommend
     */
    public RequestCall<LiveRecommandPriceResponse> getLiveRecommendPrice(long contentId, int bizType, String requestPage, ResponseCallback<LiveRecommandPriceResponse> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Like getLiveRoomPrice, requestPage moves to the front, followed by contentId and
        // bizType.
        Call<LiveRecommandPriceResponse> call = service.getRecommendPrice(requestPage, contentId, bizType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/list
     */
    public RequestCall<ResponseVirtualModelList> fetchVirtualModelList(String requestPage, int type, boolean isFilterNotVip, ResponseCallback<ResponseVirtualModelList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The boolean filter is forwarded after type; getVirtualModelList(String, int, boolean,
        // ...) sends the same request.
        Call<ResponseVirtualModelList> call = service.listKFace(requestPage, type, isFilterNotVip);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET question/card/favorite/list
     */
    public RequestCall<ResponseMusicQuestionCard> getMusicQuestionCard(String requestPage, int pageNo, int pageSize, ResponseCallback<ResponseMusicQuestionCard> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage, pageNo, pageSize in both wrapper and service order.
        Call<ResponseMusicQuestionCard> call = service.listFavoriteQuestionCards(requestPage, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST question/card/favorite/update
     */
    public RequestCall<ResponseNoData> updateMusicCardText(String requestPage, String addIds, String deleteIds, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // addIds and deleteIds are plain strings; any joining of several ids into them is done by
        // the caller before this point.
        Call<ResponseNoData> call = service.updateQuestionCardFavorite(requestPage, addIds, deleteIds);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET question/card/hot/search/list
     */
    public RequestCall<ResponseMusicCardHotSearch> getMusicCardHotSearch(String requestPage, ResponseCallback<ResponseMusicCardHotSearch> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseMusicCardHotSearch> call = service.listHotQuestionCardSearch(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET question/card/search/info
     */
    public RequestCall<ResponseMusicQuestionCard> searchMusicQuestionCard(String requestPage, String title, String singer, int pageNo, int pageSize, ResponseCallback<ResponseMusicQuestionCard> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // title and singer travel together with the paging values; neither has to be non-empty for
        // the request to be sent.
        Call<ResponseMusicQuestionCard> call = service.searchQuestionCardInfo(requestPage, title, singer, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET question/card/search/keyword
     */
    public RequestCall<ResponseMusicCardSearchKeyword> searchMusicCardKeyword(String requestPage, String keyword, ResponseCallback<ResponseMusicCardSearchKeyword> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then keyword, unchanged.
        Call<ResponseMusicCardSearchKeyword> call = service.searchQuestionCardKeyword(requestPage, keyword);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST question/card/create
     */
    public RequestCall<ResponseNoData> updateMusicCardDetail(String requestPage, String title, String singer, String contents, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Creates a question card from title, singer and contents, sent after requestPage in
        // wrapper order.
        Call<ResponseNoData> call = service.createQuestionCard(requestPage, title, singer, contents);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET backpack/redPoint/query
     */
    public RequestCall<ResponseQueryHaveNewGift> queryHaveNewGift(String requestPage, ResponseCallback<ResponseQueryHaveNewGift> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseQueryHaveNewGift> call = service.queryBackpackRedPoint(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/redPoint/report
     */
    public RequestCall<ResponseNoData> resetHaveNewGift(String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; reportDevice builds the same request.
        Call<ResponseNoData> call = service.reportBackpackRedPoint(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET backpack/list
     */
    public RequestCall<ResponseQueryBackpackList> queryBackpackList(int source, String requestPage, ResponseCallback<ResponseQueryBackpackList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes source first, but the service receives requestPage first and source
        // second.
        Call<ResponseQueryBackpackList> call = service.listBackpack(requestPage, source);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET gacha/history
     */
    public RequestCall<ResponseBackpackGachaHistory> queryGachaHistory(int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseBackpackGachaHistory> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pageNo and pageSize precede requestPage, as in the wrapper.
        Call<ResponseBackpackGachaHistory> call = service.listGachaHistory(pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST gacha/go
     */
    public RequestCall<ResponseBackpackGachaGo> backpackGachaGo(long id, int num, long roomId, String requestPage, ResponseCallback<ResponseBackpackGachaGo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The item id, num and roomId go through in wrapper order; num is not bounded here.
        Call<ResponseBackpackGachaGo> call = service.goGacha(id, num, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/send
     */
    public RequestCall<ResponseSendBackpackGift> sendBackpackGift(long goodsId, int quantity, long roomId, long receiveId, String requestPage, long lun, ResponseCallback<ResponseSendBackpackGift> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // lun is the last data argument in the service call, although the wrapper lists
        // requestPage before it; sendBackpackHiddenGift sends the same request.
        Call<ResponseSendBackpackGift> call = service.sendBackpackGift(goodsId, quantity, roomId, receiveId, lun, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/send
     */
    public RequestCall<ResponseSendBackpackGift> sendBackpackHiddenGift(long goodsId, int quantity, long roomId, long receiveId, long lun, String requestPage, ResponseCallback<ResponseSendBackpackGift> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same service method and argument order as sendBackpackGift; only the wrapper signature
        // differs.
        Call<ResponseSendBackpackGift> call = service.sendBackpackGift(goodsId, quantity, roomId, receiveId, lun, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/exchange
     */
    public RequestCall<ResponseCompoundBackpackGift> compoundBackpackGift(long goodId, long roomId, String requestPage, ResponseCallback<ResponseCompoundBackpackGift> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // goodId and roomId then requestPage.
        Call<ResponseCompoundBackpackGift> call = service.exchangeBackpack(goodId, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/prop/deduct
     */
    public RequestCall<ResponseNoData> useBackpackItem(long goodsId, int num, int status, long itemId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends goodsId, num, status and itemId; usePKProp goes through a different deduct method
        // with room and PK ids.
        Call<ResponseNoData> call = service.deductBackpackProp(goodsId, num, status, itemId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/prop/deduct
     */
    public RequestCall<ResponseDataPKPropDetail> usePKProp(long goodsId, long roomId, long pkId, String requestPage, ResponseCallback<ResponseDataPKPropDetail> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Deducts a prop for a PK using goodsId, roomId and pkId, then requestPage.
        Call<ResponseDataPKPropDetail> call = service.deductPropForPk(goodsId, roomId, pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/new/add
     */
    public RequestCall<ResponseClaimedInfo> queryClaimedInfo(String requestPage, long goodsId, int num, ResponseCallback<ResponseClaimedInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls the add-new-item method with goodsId and num after requestPage.
        Call<ResponseClaimedInfo> call = service.addNewBackpackItem(requestPage, goodsId, num);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET gacha/tab/list
     */
    public RequestCall<ResponseGashponGiftTab> queryGashponGiftTab(String requestPage, ResponseCallback<ResponseGashponGiftTab> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseGashponGiftTab> call = service.listGachaTabs(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET bootstrap/configuration/query
     */
    public RequestCall<ResponseCommonConfiguration> getBootstrapConfiguration(int clientVersion, String requestPage, ResponseCallback<ResponseCommonConfiguration> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // clientVersion is an int from the caller; getConfiguration sends the same value to a
        // different method.
        Call<ResponseCommonConfiguration> call = service.getBootstrapConfiguration(clientVersion, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST avatar/frame/enable
     */
    public RequestCall<ResponseDataAvatarFrame> queryAvatarFrame(String requestPage, long liveSpaceUid, ResponseCallback<ResponseDataAvatarFrame> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then liveSpaceUid; getAvatarFrame builds the identical request.
        Call<ResponseDataAvatarFrame> call = service.enableAvatarFrame(requestPage, liveSpaceUid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST avatar/frame/select
     */
    public RequestCall<ResponseSaveAvatarDecor> saveAvatarDecor(String requestPage, DataAvatarDecorRequest param, ResponseCallback<ResponseSaveAvatarDecor> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The DataAvatarDecorRequest is handed over as given, after requestPage.
        Call<ResponseSaveAvatarDecor> call = service.selectAvatarFrame(requestPage, param);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/gift/create
     */
    public RequestCall<ResponseGiftOrder> getGiftOrder(long receiveId, int orderType, int quantity, long goodsId, long roomId, String requestPage, long lun, ResponseCallback<ResponseGiftOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same service method as createGiftOrder, with primitive lun moved ahead of requestPage.
        Call<ResponseGiftOrder> call = service.createGiftOrder(receiveId, orderType, quantity, goodsId, roomId, lun, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pia/author/tag/query
     */
    public RequestCall<ResponseDataPiaDramaTags> getPiaDramaTags(String requestPage, ResponseCallback<ResponseDataPiaDramaTags> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseDataPiaDramaTags> call = service.queryPiaAuthorTags(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pia/status/report
     */
    public RequestCall<ResponseDataPiaSession> getPiaSession(String requestPage, long roomId, long piaScriptId, ResponseCallback<ResponseDataPiaSession> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Primitive piaScriptId variant of the Long overload above; both call reportPiaStatus with
        // requestPage, roomId, piaScriptId.
        Call<ResponseDataPiaSession> call = service.reportPiaStatus(requestPage, roomId, piaScriptId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/delete
     */
    public RequestCall<ResponseNoData> deleteGuardRecord(String requestPage, long roomId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Deletes the room by roomId through deleteRoom; only roomId and requestPage are sent.
        Call<ResponseNoData> call = service.deleteRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET chat/room/detail
     */
    public RequestCall<ResponseChatRoomDetail> getChatRoomDetailByFlag(long id, boolean needTransName, String requestPage, ResponseCallback<ResponseChatRoomDetail> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same service method as setAnnouncementFlag, but with a caller-supplied callback, so the
        // result reaches the caller.
        Call<ResponseChatRoomDetail> call = service.getChatRoomDetail(id, needTransName, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pia/bgm/queryByScriptId
     */
    public RequestCall<ResponsePiaMusic> getPiaMusic(long scriptId, String requestPage, ResponseCallback<ResponsePiaMusic> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // scriptId then requestPage.
        Call<ResponsePiaMusic> call = service.queryPiaBgmByScriptId(scriptId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/create
     */
    public RequestCall<ResponseSubmitQuestion> submitQuestion(long roomId, String roomTitle, long answerUid, String answerNickname, long questionUid, String questionNickname, long goldPrice, String content, String requestPage, ResponseCallback<ResponseSubmitQuestion> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // All eight question fields go through in wrapper order: room id and title, both users'
        // ids and nicknames, then price and content.
        Call<ResponseSubmitQuestion> call = service.createRoomQuestion(roomId, roomTitle, answerUid, answerNickname, questionUid, questionNickname, goldPrice, content, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create/hongdou
     */
    public RequestCall<ResponseOrder> createOrder(int orderType, long communicateId, int payChannel, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends a communicate order with orderType, communicateId and payChannel; getOrder and
        // getOrder2 build the same request.
        Call<ResponseOrder> call = service.createCommunicateOrder(orderType, communicateId, payChannel, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/floor/price/query
     */
    public RequestCall<ResponseLowestPrice> getLowestPrice(long roomId, String requestPage, ResponseCallback<ResponseLowestPrice> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // getQuestionLowestPrice sends exactly this request.
        Call<ResponseLowestPrice> call = service.queryQuestionFloorPrice(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/question/query
     */
    public RequestCall<ResponseQuestionList> getQuestionList(int optType, long roomId, int queryType, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseQuestionList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // optType, roomId, queryType, pageNo, pageSize then requestPage, in wrapper order.
        Call<ResponseQuestionList> call = service.queryRoomQuestions(optType, roomId, queryType, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/end
     */
    public RequestCall<ResponseNoData> deleteQuestion(long questionId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls endRoomQuestion for questionId rather than a delete method; closeRoomQuestion is
        // the same request.
        Call<ResponseNoData> call = service.endRoomQuestion(questionId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/floor/price/query
     */
    public RequestCall<ResponseLowestPrice> getQuestionLowestPrice(long roomId, String requestPage, ResponseCallback<ResponseLowestPrice> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to getLowestPrice.
        Call<ResponseLowestPrice> call = service.queryQuestionFloorPrice(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/floor/price
     */
    public RequestCall<ResponseLowestPrice> setQuestionLowestPrice(long roomId, int goldPrice, String requestPage, ResponseCallback<ResponseLowestPrice> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // goldPrice is an int here; its range is not checked before sending.
        Call<ResponseLowestPrice> call = service.setQuestionFloorPrice(roomId, goldPrice, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST fans/group/member/withdraw
     */
    public RequestCall<ResponseNoData> quitGroup(long groupId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes groupId first; the service receives requestPage first.
        Call<ResponseNoData> call = service.withdrawFansGroupMember(requestPage, groupId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/queryUserInfo
     */
    public RequestCall<ResponseUser> getUserProfile(long uid, long anchorId, String requestPage, ResponseCallback<ResponseUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Passes anchorId where getUserInfo passes null, through the same service method.
        Call<ResponseUser> call = service.queryUserInfo(uid, anchorId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/check/assist/manager
     */
    public RequestCall<ResponseIsManager> getManagerStatusByRoom(long roomId, long anchorUid, long managerUid, String requestPage, ResponseCallback<ResponseIsManager> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Adds managerUid to the room and anchor ids, unlike getManagerStatus.
        Call<ResponseIsManager> call = service.checkAssistManager(roomId, anchorUid, managerUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userrelation/isfollow
     */
    public RequestCall<ResponseRelation> queryRelation(long fromUid, long toUid, String requestPage, ResponseCallback<ResponseRelation> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getRelation: fromUid, toUid, requestPage.
        Call<ResponseRelation> call = service.checkIsFollow(fromUid, toUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userrelation/follow: the current user follows uid.
     */
    public RequestCall<ResponseJoinGroupMsgData> followUser(long uid, String requestPage, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as joinGroup(long, ...): currentUid() as the source, uid as the target.
        Call<ResponseJoinGroupMsgData> call = service.followUser(currentUid(), uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/countwatcher
     */
    public RequestCall<ResponseWatchNum> reportRoomVisit(long roomId, String requestPage, long type, long subtype, ResponseCallback<ResponseWatchNum> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as reportEnterRoom, with requestPage between roomId and type.
        Call<ResponseWatchNum> call = service.countWatcher(roomId, requestPage, type, subtype);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET message/readMsg
     */
    public RequestCall<ResponseLiveMsgList> getLiveMsgList(long roomId, int bizType, long cursor, int pageSize, int pageNo, String requestPage, ResponseCallback<ResponseLiveMsgList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // cursor, pageSize and pageNo go out in that order, pageSize before pageNo; swapping them
        // while editing would send the page size as the page number.
        Call<ResponseLiveMsgList> call = service.readMessages(roomId, bizType, cursor, pageSize, pageNo, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/contrast
     */
    public RequestCall<ResponseLiveAhchorRank> getAnchorRank(long roomId, String requestPage, ResponseCallback<ResponseLiveAhchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as updateWithLongString.
        Call<ResponseLiveAhchorRank> call = service.getAnchorRankContrast(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/audienceEnd
     */
    public RequestCall<ResponseLiveEnd> getLiveEnd(long roomId, String requestPage, ResponseCallback<ResponseLiveEnd> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads the audience end data for roomId into ResponseLiveEnd.
        Call<ResponseLiveEnd> call = service.getAudienceEnd(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/queryById
     */
    public RequestCall<ResponseLiveRoomInfo> getRoomInfo(long roomId, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same lookup as queryRoomInfo and queryLiveRoomInfoById.
        Call<ResponseLiveRoomInfo> call = service.queryRoomById(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/opban/pop
     */
    public RequestCall<ResponseQueryFirstChargeH5> queryFirstChargeH5(String requestPage, ResponseCallback<ResponseQueryFirstChargeH5> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as fetchFirstChargeH5Alt.
        Call<ResponseQueryFirstChargeH5> call = service.getOpbanPop(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/history/hourly
     */
    public RequestCall<ResponseHistoryAnchorRank> getHistoryAnchorRank(String requestPage, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Hourly history; the next three methods send daily, weekly and monthly PK history
        // requests with the same requestPage and pageSize.
        Call<ResponseHistoryAnchorRank> call = service.getHourlyAnchorRankHistory(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/history/daily
     */
    public RequestCall<ResponseHistoryAnchorRank> getHistoryAnchorRankByWeek(String requestPage, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the daily history request with requestPage and pageSize.
        Call<ResponseHistoryAnchorRank> call = service.getDailyAnchorRankHistory(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/history/weekly
     */
    public RequestCall<ResponseHistoryAnchorRank> getHistoryAnchorRankByMonth(String requestPage, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the weekly history request with requestPage and pageSize.
        Call<ResponseHistoryAnchorRank> call = service.getWeeklyAnchorRankHistory(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/pk/history/monthly
     */
    public RequestCall<ResponseHistoryAnchorRank> fetchHistoryAnchorRank(String requestPage, int pageSize, ResponseCallback<ResponseHistoryAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the monthly PK history request with requestPage and pageSize.
        Call<ResponseHistoryAnchorRank> call = service.getMonthlyPkHistory(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/hourly
     */
    public RequestCall<ResponseDataAnchorRank> getAnchorRank(String requestPage, int pageSize, ResponseCallback<ResponseDataAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Hourly rank; fetchAnchorRank, fetchAnchorRankList and fetchSearchAnchorRank send the
        // daily, weekly and monthly PK variants.
        Call<ResponseDataAnchorRank> call = service.getHourlyAnchorRank(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/daily
     */
    public RequestCall<ResponseDataAnchorRank> fetchAnchorRank(String requestPage, int pageSize, ResponseCallback<ResponseDataAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Daily rank with requestPage and pageSize.
        Call<ResponseDataAnchorRank> call = service.getDailyAnchorRank(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/weekly
     */
    public RequestCall<ResponseDataAnchorRank> fetchAnchorRankList(String requestPage, int pageSize, ResponseCallback<ResponseDataAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Weekly rank with requestPage and pageSize.
        Call<ResponseDataAnchorRank> call = service.getWeeklyAnchorRank(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET liveAnchorsRank/pk/monthly
     */
    public RequestCall<ResponseSearchAnchorRank> fetchSearchAnchorRank(String requestPage, int pageSize, ResponseCallback<ResponseSearchAnchorRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Monthly PK rank, read into ResponseSearchAnchorRank.
        Call<ResponseSearchAnchorRank> call = service.getMonthlyPkAnchorRank(requestPage, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/eventList
     */
    public RequestCall<ResponseOperationRecommend> getOperationRecommend(long uid, long roomId, String requestPage, ResponseCallback<ResponseOperationRecommend> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid, roomId then requestPage; getRoomOperationRecommend sends the same request.
        Call<ResponseOperationRecommend> call = service.listRoomEvents(uid, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/queryById
     */
    public RequestCall<ResponseLiveRoomInfo> queryRoomInfo(long id, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to getRoomInfo.
        Call<ResponseLiveRoomInfo> call = service.queryRoomById(id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/checkIsForbid
     */
    public RequestCall<ResponseIsForbid> queryIsForbid(long roomId, long uid, String requestPage, ResponseCallback<ResponseIsForbid> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to getForbidStatus.
        Call<ResponseIsForbid> call = service.checkIsForbid(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/queryLivingRoomByUid
     */
    public RequestCall<ResponseLiveRoomInfo> fetchLiveRoomInfo(long uid, String requestPage, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage leads in the service call; getLiveRoomInfo(String, long, ...) sends the same
        // request.
        Call<ResponseLiveRoomInfo> call = service.getLivingRoomByUid(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/enter
     */
    public RequestCall<ResponseRoomPk> queryRoomPk(long roomId, String requestPage, ResponseCallback<ResponseRoomPk> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the room enter call for roomId; the response is read as ResponseRoomPk.
        Call<ResponseRoomPk> call = service.enterRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET fans/group/guardian/list
     */
    public RequestCall<ResponseGuardRankingList> fetchGuardRankingList(String requestPage, long uid, int pageNo, int pageSize, ResponseCallback<ResponseGuardRankingList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid, pageNo and pageSize follow requestPage in wrapper order.
        Call<ResponseGuardRankingList> call = service.listGuardians(requestPage, uid, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/privilege/rankSwitchForUser/query
     */
    public RequestCall<ResponseUserPrivacySettingSingle> fetchUserPrivacySettingSingle(String requestPage, long uid, ResponseCallback<ResponseUserPrivacySettingSingle> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then uid.
        Call<ResponseUserPrivacySettingSingle> call = service.queryRankSwitchForUser(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/privilege/rankSwitchForUser/update
     */
    public RequestCall<ResponseNoData> setSupportRankingHidden(String requestPage, long uid, boolean state, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid and state both follow requestPage; setRankingHideSetting uses a different method
        // that sends no uid.
        Call<ResponseNoData> call = service.updateRankSwitchForUser(requestPage, uid, state);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET fans/group/anchor/info
     */
    public RequestCall<ResponseDataFansHostWithRule> fetchFansHostWithRule(String requestPage, long uid, ResponseCallback<ResponseDataFansHostWithRule> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then uid.
        Call<ResponseDataFansHostWithRule> call = service.getFansGroupAnchorInfo(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET statistics/getSingleRoomRankList
     */
    public RequestCall<ResponseGuardRankingList> getGuardRankingList(long roomId, int type, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseGuardRankingList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The three statistics rank methods share the arguments roomId, type, pageNo, pageSize,
        // requestPage and differ only in the service method.
        Call<ResponseGuardRankingList> call = service.getSingleRoomRankList(roomId, type, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET statistics/getAnchorWeeklyRankList
     */
    public RequestCall<ResponseGuardRankingList> getGuardRankingListWeekly(long roomId, int type, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseGuardRankingList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Weekly anchor rank list, same arguments as getGuardRankingList.
        Call<ResponseGuardRankingList> call = service.getAnchorWeeklyRankList(roomId, type, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET statistics/getAnchorRankList
     */
    public RequestCall<ResponseGuardRankingList> getGuardRankingListByTime(long roomId, int type, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseGuardRankingList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Anchor rank list, same arguments as getGuardRankingList.
        Call<ResponseGuardRankingList> call = service.getAnchorRankList(roomId, type, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/cancel
     */
    public RequestCall<ResponseNoData> saveRecord(long roomId, int opt, long uid, long id, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as removeRequestMicUser: roomId, opt, uid, id, requestPage.
        Call<ResponseNoData> call = service.cancelCommunicateWithId(roomId, opt, uid, id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/addForbidUser
     */
    public RequestCall<ResponseNoData> addFavorite(Long roomId, long uid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId is a boxed Long here and is forwarded as received, unlike the long overload.
        Call<ResponseNoData> call = service.addForbidUser(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/assist/manager/remove
     */
    public RequestCall<ResponseNoData> removeManager(long anchorUid, long managerUid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same removal request as removeRoomManager.
        Call<ResponseNoData> call = service.removeAssistManager(anchorUid, managerUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/resource/save
     */
    public RequestCall<ResponseMediaAdd> addMedia(int mediaType, String url, Long duration, String name, String requestPage, ResponseCallback<ResponseMediaAdd> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // duration is a boxed Long in this overload; the long overload calls the same service
        // method.
        Call<ResponseMediaAdd> call = service.saveContentResource(mediaType, url, duration, name, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET red/packet/share
     */
    public RequestCall<ResponseVideoShare> getRedPacketShareData(long sendRedPacketUid, long roomId, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The sender's uid then roomId, then requestPage.
        Call<ResponseVideoShare> call = service.getRedPacketShare(sendRedPacketUid, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST gameGrabSeat/grabSeat4C
     */
    public RequestCall<ResponseSoundMatch> getSoundMatch(String requestPage, long gameTypeId, boolean firstSign, ResponseCallback<ResponseSoundMatch> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // gameTypeId is a long here, and firstSign goes after it as a boolean.
        Call<ResponseSoundMatch> call = service.grabSeat4C(requestPage, gameTypeId, firstSign);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST gameGrabSeat/getGameDesc
     */
    public RequestCall<ResponseSoundMatchText> getSoundMatchText(String requestPage, long gameTypeId, ResponseCallback<ResponseSoundMatchText> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then gameTypeId.
        Call<ResponseSoundMatchText> call = service.getGameDesc(requestPage, gameTypeId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST rest/room/setRestRoomNotice
     */
    public RequestCall enterLiveRoom(String requestPage, long uid, String content, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Uses raw Call and RequestCall types; it sends the same request as
        // fetchRestRoomNoticeByIds, uid and content, then requestPage.
        Call call = service.setRestRoomNotice(uid, content, requestPage);
        return new RequestCall(call, callback).enqueue();
    }

    /**
     * POST group/member/change
     */
    public RequestCall<ResponseJoinGroupMsgData> getJoinGroupMsgData(String requestPage, int groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // groupId is an int in this overload and goes through the same member-change method as the
        // long variant.
        Call<ResponseJoinGroupMsgData> call = service.changeGroupMember(requestPage, groupId, type);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/newbie/guide/gift/receive
     */
    public RequestCall<ResponseNoData> receiveGuideGift(String requestPage, int guideType, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then guideType.
        Call<ResponseNoData> call = service.receiveNewbieGuideGift(requestPage, guideType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/newbie/guide/check
     */
    public RequestCall<CheckNewbieGuideResp> checkNewbieGuide(String requestPage, int guideType, ResponseCallback<CheckNewbieGuideResp> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then guideType.
        Call<CheckNewbieGuideResp> call = service.checkNewbieGuide(requestPage, guideType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/newbie/guide/complete
     */
    public RequestCall<ResponseNoData> completeGuide(String requestPage, int guideType, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // updateWithStringInt sends this same request.
        Call<ResponseNoData> call = service.completeNewbieGuide(requestPage, guideType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET theme/my/content/list
     */
    public RequestCall<ResponseMyProductions> getMyProductions(long uid, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseMyProductions> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid, pageNo, pageSize then requestPage.
        Call<ResponseMyProductions> call = service.listMyThemeContent(uid, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET fans/group/member/list
     */
    public RequestCall<ResponseGuardGroup> getGuardGroup(String requestPage, int pageNo, int pageSize, long groupId, ResponseCallback<ResponseGuardGroup> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage, pageNo, pageSize then groupId.
        Call<ResponseGuardGroup> call = service.listFansGroupMembers(requestPage, pageNo, pageSize, groupId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST fans/group/update
     */
    public RequestCall<ResponseNoData> getPiaSession(String requestPage, String name, long styleId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // This overload updates the fans group with name and styleId; it shares only its name with
        // the pia session calls.
        Call<ResponseNoData> call = service.updateFansGroup(requestPage, name, styleId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create/hongdou
     */
    public RequestCall<ResponseOrder> createOrder(int orderType, int payChannel, long fansGroupId, long receiveId, Long goodsId, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // goodsId is a boxed Long sent just before requestPage; the service order is orderType,
        // payChannel, fansGroupId, receiveId, goodsId.
        Call<ResponseOrder> call = service.createHongdouOrder(orderType, payChannel, fansGroupId, receiveId, goodsId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET fans/group/rank/list/new
     */
    public RequestCall<ResponseFansGroupRespList> fetchFansGroupList(String requestPage, int pageSize, int pageNo, ResponseCallback<ResponseFansGroupRespList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pageSize comes before pageNo in both the wrapper and the service call.
        Call<ResponseFansGroupRespList> call = service.getFansGroupRankNew(requestPage, pageSize, pageNo);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/online/audience/rank
     */
    public RequestCall<ResponseAudienceRank> getAudienceRank(String requestPage, long roomId, int pageNo, int pageSize, ResponseCallback<ResponseAudienceRank> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage, roomId, pageNo, pageSize in wrapper order.
        Call<ResponseAudienceRank> call = service.getOnlineAudienceRank(requestPage, roomId, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/communicate/query
     */
    public RequestCall<ResponseRequestMicItem> queryRequestMicList(int pageNo, int pageSize, long roomId, int type, String requestPage, ResponseCallback<ResponseRequestMicItem> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The paging values come first here, ahead of roomId and type.
        Call<ResponseRequestMicItem> call = service.queryCommunicate(pageNo, pageSize, roomId, type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/communicate/floor/get
     */
    public RequestCall<ResponseQueryMicConfig> queryMicConfig(long roomId, String requestPage, ResponseCallback<ResponseQueryMicConfig> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to getMicConfig.
        Call<ResponseQueryMicConfig> call = service.getCommunicateFloor(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/cancel
     */
    public RequestCall<ResponseNoData> updateRequestMicStatus(long roomId, int opt, long uid, long id, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as removeRequestMicUser and saveRecord.
        Call<ResponseNoData> call = service.cancelCommunicateWithId(roomId, opt, uid, id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/apply
     */
    public RequestCall<ResponseNoData> applyMic(long roomId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as fetchItemById.
        Call<ResponseNoData> call = service.applyCommunicateByRoom(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/status
     */
    public RequestCall<ResponseNoData> switchMic(long roomId, int status, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId then status, forwarded unchecked.
        Call<ResponseNoData> call = service.updateCommunicateStatus(roomId, status, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/reason/set
     */
    public RequestCall<ResponseNoData> setMicReason(long communicateId, String reason, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // communicateId and reason then requestPage.
        Call<ResponseNoData> call = service.setCommunicateReason(communicateId, reason, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/floor/set
     */
    public RequestCall<ResponseNoData> updateLiveSetting(long roomId, int maxDuration, int minGoldPrice, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sets the room's communicate floor from maxDuration and minGoldPrice, both ints sent
        // unchecked.
        Call<ResponseNoData> call = service.setCommunicateFloor(roomId, maxDuration, minGoldPrice, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/communicate/apply
     */
    public RequestCall<ResponseRequestMicResult> requestMic(long roomId, int goldPrice, String requestPage, ResponseCallback<ResponseRequestMicResult> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Applies with a goldPrice, unlike applyMic, and returns ResponseRequestMicResult.
        Call<ResponseRequestMicResult> call = service.applyCommunicate(roomId, goldPrice, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create/hongdou
     */
    public RequestCall<ResponseOrder> getOrder(int orderType, long communicateId, int payChannel, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same communicate order request as createOrder(int, long, int, String, ...).
        Call<ResponseOrder> call = service.createCommunicateOrder(orderType, communicateId, payChannel, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/cancel
     */
    public RequestCall<ResponseNoData> cancelPkInvite(long pkId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pkId then requestPage.
        Call<ResponseNoData> call = service.cancelPk(pkId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/question/end
     */
    public RequestCall<ResponseNoData> closeRoomQuestion(long questionId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as deleteQuestion.
        Call<ResponseNoData> call = service.endRoomQuestion(questionId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST red/packet/grab
     */
    public RequestCall<ResponseGrabRedPacket> grabRedPacket(long redPacketId, long roomId, String requestPage, ResponseCallback<ResponseGrabRedPacket> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // redPacketId and roomId then requestPage.
        Call<ResponseGrabRedPacket> call = service.grabRedPacket(redPacketId, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET red/packet/list/of/room
     */
    public RequestCall<ResponsePendantState> getPendantState(long roomId, String requestPage, ResponseCallback<ResponsePendantState> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Lists the room's red packets with requestPage first; the response is typed
        // ResponsePendantState.
        Call<ResponsePendantState> call = service.listRedPacketsOfRoom(requestPage, roomId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/eventList
     */
    public RequestCall<ResponseOperationRecommend> getRoomOperationRecommend(long uid, long roomId, String requestPage, ResponseCallback<ResponseOperationRecommend> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getOperationRecommend.
        Call<ResponseOperationRecommend> call = service.listRoomEvents(uid, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET goods/list
     */
    public RequestCall<ResponseGoods> getGoods(int typeId, long anchorId, long roomId, String requestPage, ResponseCallback<ResponseGoods> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // long anchorId and roomId; the int overload calls the same service method.
        Call<ResponseGoods> call = service.getGoodsList(typeId, anchorId, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/share/media/list
     */
    public RequestCall<ResponseRoomPicAndVideo> fetchRoomPicAndVideo(long roomId, long uid, String requestPage, ResponseCallback<ResponseRoomPicAndVideo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId and uid then requestPage.
        Call<ResponseRoomPicAndVideo> call = service.listShareMediaByUid(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/addForbidUser
     */
    public RequestCall<ResponseNoData> blockUser(long roomId, long uid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same forbid request as addFavorite.
        Call<ResponseNoData> call = service.addForbidUser(roomId, uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/share/media/loop
     */
    public RequestCall<ResponseOutLinkUploadStatus> fetchOutLinkUploadStatus(long id, String requestPage, ResponseCallback<ResponseOutLinkUploadStatus> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Each call makes one status request for the media id.
        Call<ResponseOutLinkUploadStatus> call = service.getShareMediaLoop(id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/video/share
     */
    public RequestCall<ResponseVideoShare> getVideoShare(long roomId, String video, int duration, int format, int width, int height, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Six video fields follow roomId in wrapper order; duration, format, width and height are
        // ints sent without checks.
        Call<ResponseVideoShare> call = service.shareRoomVideo(roomId, video, duration, format, width, height, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST dynamic/info/delete
     */
    public RequestCall<ResponseNoData> unlikeDynamic(long dynamicId, int type, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls the dynamic delete method with dynamicId and type.
        Call<ResponseNoData> call = service.deleteDynamicInfo(dynamicId, type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tag/timeline
     */
    public RequestCall<ResponseDataTagsFeed> getTagsFeed(String requestPage, int tagId, int type, int categoryType, int pageNo, int pageSize, int isDisplayOnline, ResponseCallback<ResponseDataTagsFeed> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Seven values follow requestPage in wrapper order, ending with isDisplayOnline as an int.
        Call<ResponseDataTagsFeed> call = service.getTagTimeline(requestPage, tagId, type, categoryType, pageNo, pageSize, isDisplayOnline);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET dynamic/info/share
     */
    public RequestCall<ResponseShareInfo> getShareInfo(long dynamicId, int type, String requestPage, ResponseCallback<ResponseShareInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // dynamicId and type then requestPage.
        Call<ResponseShareInfo> call = service.getDynamicInfoShare(dynamicId, type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> getCommentInfo(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, long parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Comment with a long danmakuTime; the int overloads call the same writeComment method.
        Call<ResponseCommentInfo> call = service.writeComment(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET personal/homepage/queryUserInfo
     */
    public RequestCall<ResponseMeUser> getMeUserInfo(long uid, String requestPage, ResponseCallback<ResponseMeUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as queryUserInfo.
        Call<ResponseMeUser> call = service.getPersonalHomepageUserInfo(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/checkPassword
     */
    public RequestCall<ResponsePassword> requestPasswordReset(String requestPage, ResponseCallback<ResponsePassword> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage; requestPasswordByToken builds the same request.
        Call<ResponsePassword> call = service.checkPassword(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET dynamic/homepage/timeline
     */
    public RequestCall<ResponseDynamicFeedFlow> getDynamicFeed(String type, long uid, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseDynamicFeedFlow> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reordered for the service: requestPage, uid, type, pageNo, pageSize, while the wrapper
        // starts with type.
        Call<ResponseDynamicFeedFlow> call = service.getHomepageTimelineByLong(requestPage, uid, type, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST configuration/query
     */
    public RequestCall<ResponseConfiguration> getConfiguration(int clientVersion, String requestPage, ResponseCallback<ResponseConfiguration> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same clientVersion as getBootstrapConfiguration, sent to a different method.
        Call<ResponseConfiguration> call = service.queryConfiguration(clientVersion, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST avatar/frame/enable
     */
    public RequestCall<ResponseDataAvatarFrame> getAvatarFrame(String requestPage, long liveSpaceUid, ResponseCallback<ResponseDataAvatarFrame> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as queryAvatarFrame.
        Call<ResponseDataAvatarFrame> call = service.enableAvatarFrame(requestPage, liveSpaceUid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET adv/queryAdvs
     */
    public RequestCall<ResponseAdvs> fetchAdvs(int advId, String tagId, String requestPage, ResponseCallback<ResponseAdvs> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // tagId is a String and advId an int; both are forwarded as received.
        Call<ResponseAdvs> call = service.queryAdvs(advId, tagId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET personal/gift/wall/homepage
     */
    public RequestCall<ResponseDataGiftWall> getGiftWall(String requestPage, long uid, long typeId, int sortType, ResponseCallback<ResponseDataGiftWall> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid, typeId and sortType follow requestPage.
        Call<ResponseDataGiftWall> call = service.getGiftWallHomepage(requestPage, uid, typeId, sortType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET personal/gift/wall/detail
     */
    public RequestCall<ResponseDataGiftWallBigCard> getGiftWallBigCard(String requestPage, long id, long uid, int source, ResponseCallback<ResponseDataGiftWallBigCard> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Primitive uid; the Long overload calls the same detail method.
        Call<ResponseDataGiftWallBigCard> call = service.getGiftWallDetail(requestPage, id, uid, source);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST novel/tip/chapter/next/auto
     */
    public RequestCall<ResponseNoData> updateLongs(long novelId, int nextChapterAutoPayStatus, long price, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sets next-chapter auto pay from novelId, the status int and price.
        Call<ResponseNoData> call = service.setNextChapterAutoPay(novelId, nextChapterAutoPayStatus, price, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET account/exchange/balance
     */
    public RequestCall<ResponseBalance> getBalanceByType(String requestPage, int type, ResponseCallback<ResponseBalance> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // type is sent after requestPage.
        Call<ResponseBalance> call = service.getExchangeBalance(requestPage, type);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST wallet/diamond/exchange
     */
    public RequestCall<ResponseNoData> exchangeDiamondToGold(long id, int type, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // id and type then requestPage.
        Call<ResponseNoData> call = service.exchangeDiamond(id, type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET goods/list
     */
    public RequestCall<ResponseGoods> getGoods(int typeId, int anchorId, int roomId, String requestPage, ResponseCallback<ResponseGoods> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // int anchorId and roomId, the same service method as the long overload.
        Call<ResponseGoods> call = service.getGoodsList(typeId, anchorId, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create
     */
    public RequestCall<ResponseOrder> createOrder(int orderType, long goodsId, int payChannel, int roomId, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId is an int in this overload and goes to the plain createOrder method rather than
        // the hongdou one.
        Call<ResponseOrder> call = service.createOrder(orderType, goodsId, payChannel, roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST order/create/hongdou
     */
    public RequestCall<ResponseOrder> getOrder2(int orderType, long communicateId, int payChannel, String requestPage, ResponseCallback<ResponseOrder> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getOrder and createOrder(int, long, int, String, ...).
        Call<ResponseOrder> call = service.createCommunicateOrder(orderType, communicateId, payChannel, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/level/info
     */
    public RequestCall<ResponseLevelCenter> getLevelCenter(long uid, String requestPage, ResponseCallback<ResponseLevelCenter> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid then requestPage.
        Call<ResponseLevelCenter> call = service.getLevelInfo(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/privilege/sign
     */
    public RequestCall<ResponseNoData> signPrivilege(String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseNoData> call = service.signPrivilege(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/fetch/mobile/token
     */
    public RequestCall<ResponseQLGetInstruction> requestQLInstruction(String requestPage, String iccid, String imsi, String operator, ResponseCallback<ResponseQLGetInstruction> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // iccid, imsi and operator are forwarded as given after requestPage.
        Call<ResponseQLGetInstruction> call = service.fetchMobileToken(requestPage, iccid, imsi, operator);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/cellPhoneLogin
     */
    public RequestCall<ResponseLogin> loginWithThreeStrings(String code, String mobile, String requestPage, ResponseCallback<ResponseLogin> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes code before mobile, but the service gets mobile first, then code and a
        // null source; swapping them would send the code as the phone number.
        Call<ResponseLogin> call = service.loginByCellphone(mobile, code, null, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST material/recommend
     */
    public RequestCall<ResponseNoData> requestNoDataWithThreeStrings(String title, String resUrl, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // title and resUrl then requestPage.
        Call<ResponseNoData> call = service.recommendMaterial(title, resUrl, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET talker/queryForHomepage
     */
    public RequestCall<ResponseTalkerUserInfo> getTalkerUserInfo(String requestPage, long uid, ResponseCallback<ResponseTalkerUserInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then uid.
        Call<ResponseTalkerUserInfo> call = service.queryTalkerHomepage(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/curr/get
     */
    public RequestCall<ResponseSingleVirtualModel> getUserVirtualModel(String requestPage, long uid, ResponseCallback<ResponseSingleVirtualModel> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // fetchSingleVirtualModel and getSingleVirtualModel send this same request.
        Call<ResponseSingleVirtualModel> call = service.getCurrentKFace(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/list
     */
    public RequestCall<ResponseVirtualModelList> getVirtualModelList(String requestPage, int type, boolean isFilterNotVip, ResponseCallback<ResponseVirtualModelList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as fetchVirtualModelList.
        Call<ResponseVirtualModelList> call = service.listKFace(requestPage, type, isFilterNotVip);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/selfIm/token/get
     */
    public RequestCall<ResponseLogin> getLoginInfo(String requestPage, ResponseCallback<ResponseLogin> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Returns the self IM token response typed as ResponseLogin.
        Call<ResponseLogin> call = service.getSelfImToken(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST personal/letter/withdraw
     */
    public RequestCall<ResponseNoData> submitWithIds(String requestPage, long sessionId, long imId, long receiverId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // sessionId, imId and receiverId follow requestPage.
        Call<ResponseNoData> call = service.withdrawLetter(requestPage, sessionId, imId, receiverId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/setUserRemarkName
     */
    public RequestCall<ResponseNoData> submitWithExtra(String requestPage, long toUid, String remarkName, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // toUid and remarkName follow requestPage.
        Call<ResponseNoData> call = service.setUserRemarkName(requestPage, toUid, remarkName);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET comment/list
     */
    public RequestCall<ResponseCommentList> getCommentList(long parentId, int type, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseCommentList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Uses the paged comment method without bizType; queryCommentList calls a different method
        // that adds bizType.
        Call<ResponseCommentList> call = service.listCommentsByPage(parentId, type, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/like
     */
    public RequestCall<ResponseNoData> submitLike(int bizType, long contentId, int opt, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Calls likeContentByBiz and expects no data, unlike the likeContent-based methods that
        // return ResponseLikeInfo.
        Call<ResponseNoData> call = service.likeContentByBiz(bizType, contentId, opt, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/like
     */
    public RequestCall<ResponseLikeInfo> getLikeInfo(int type, long contentId, int opt, String requestPage, ResponseCallback<ResponseLikeInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestLike, likeContent and changeLikeState send this same request.
        Call<ResponseLikeInfo> call = service.likeContent(type, contentId, opt, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> getCommentInfo(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, int danmakuTime, long firstLevelCommentId, long parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same writeComment method as the long danmakuTime overload; danmakuTime is an int here.
        Call<ResponseCommentInfo> call = service.writeComment(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/delete
     */
    public RequestCall<ResponseNoData> deleteComment(long commentId, int rootType, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // commentId and rootType then requestPage; reportGroupContent sends the same request.
        Call<ResponseNoData> call = service.deleteComment(commentId, rootType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/share
     */
    public RequestCall<ResponseSinaShareContent> getSinaShareContent(long roomId, String requestPage, ResponseCallback<ResponseSinaShareContent> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId then requestPage.
        Call<ResponseSinaShareContent> call = service.getRoomShare(roomId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET small/video/share
     */
    public RequestCall<ResponseVideoShare> fetchVideoShareByPage(long videoId, int bizType, int scenario, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // videoId, bizType, scenario then requestPage; getVideoShareInfo sends the same request.
        Call<ResponseVideoShare> call = service.getSmallVideoShare(videoId, bizType, scenario, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET video/share
     */
    public RequestCall<ResponseVideoShare> getVideoShareDetail(long videoId, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // fetchVideoShareInfo sends this same request.
        Call<ResponseVideoShare> call = service.getVideoShare(videoId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET novel/chapter/share
     */
    public RequestCall<ResponseShareInfo> getShareInfo(long novelId, long chapterId, String requestPage, ResponseCallback<ResponseShareInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // novelId and chapterId then requestPage.
        Call<ResponseShareInfo> call = service.getChapterShare(novelId, chapterId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET group/new/share
     */
    public RequestCall<ResponsePersonShareContent> requestPersonShareContent(String requestPage, int groupId, ResponseCallback<ResponsePersonShareContent> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then an int groupId.
        Call<ResponsePersonShareContent> call = service.getGroupShare(requestPage, groupId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST group/member/change
     */
    public RequestCall<ResponseJoinGroupMsgData> joinOrExitGroup(String requestPage, int groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same member-change method as getJoinGroupMsgData.
        Call<ResponseJoinGroupMsgData> call = service.changeGroupMember(requestPage, groupId, type);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/delete
     */
    public RequestCall<ResponseNoData> reportGroupContent(long commentId, int rootType, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the comment delete request, the same as deleteComment(long, int, ...).
        Call<ResponseNoData> call = service.deleteComment(commentId, rootType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET short/url/get
     */
    public RequestCall<ResponseLinkShare> getMaterialSort(String requestPage, int bizType, int contentId, ResponseCallback<ResponseLinkShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // contentId is an int here. The service gets bizType, contentId, then requestPage, which
        // the wrapper takes first; fetchLinkShare sends a long id.
        Call<ResponseLinkShare> call = service.getShortUrl(bizType, contentId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> getCommentInfo(int commentType, long rootId, int rootType, long rootSubId, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, long parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Adds rootSubId after rootType and uses writeCommentWithSub.
        Call<ResponseCommentInfo> call = service.writeCommentWithSub(commentType, rootId, rootType, rootSubId, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/realname/auth/queryToken
     */
    public RequestCall<ResponseGetRPVerifyToken> fetchRPVerifyToken(String requestPage, int authType, ResponseCallback<ResponseGetRPVerifyToken> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage then authType.
        Call<ResponseGetRPVerifyToken> call = service.queryRealnameAuthToken(requestPage, authType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/newbie/guide/complete
     */
    public RequestCall<ResponseNoData> updateWithStringInt(String requestPage, int guideType, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as completeGuide.
        Call<ResponseNoData> call = service.completeNewbieGuide(requestPage, guideType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pendant/file/resource/list
     */
    public RequestCall<ResponseDataFileResourceUnion> getFileResourceUnion(String requestPage, int resourceFileType, int isHot, ResponseCallback<ResponseDataFileResourceUnion> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // resourceFileType and isHot follow requestPage.
        Call<ResponseDataFileResourceUnion> call = service.listFileResourceUnion(requestPage, resourceFileType, isHot);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST keyword/check/smallvideo
     */
    public RequestCall<ResponseProductWordsCheck> checkProductWords(String introduce, String requestPage, int bizType, ResponseCallback<ResponseProductWordsCheck> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes introduce first and bizType last; the service gets requestPage,
        // introduce, bizType.
        Call<ResponseProductWordsCheck> call = service.checkSmallVideoKeyword(requestPage, introduce, bizType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/default/list
     */
    public RequestCall<ResponseVirtualModelList> getVirtualModelList(String requestPage, ResponseCallback<ResponseVirtualModelList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Takes no type or VIP filter and uses the default list method.
        Call<ResponseVirtualModelList> call = service.listDefaultKFace(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pendant/getAvgEmoji
     */
    public RequestCall<ResponseKFaceAvgPos> getAvgPosRes(String requestPage, long engineVersion, ResponseCallback<ResponseKFaceAvgPos> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // engineVersion follows requestPage.
        Call<ResponseKFaceAvgPos> call = service.getAvgEmoji(requestPage, engineVersion);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET slive/square/pendant/resource/batch/get
     */
    public RequestCall<ResponseKFaceResList> getKFaceResList(String requestPage, String pendantIds, long engineVersion, ResponseCallback<ResponseKFaceResList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pendantIds is one string; getSceneResList sends the same request.
        Call<ResponseKFaceResList> call = service.getPendantResourceBatch(requestPage, pendantIds, engineVersion);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pendant/resource/get
     */
    public RequestCall<ResponseKFaceRes> getKFaceRes(String requestPage, long pendantId, long engineVersion, ResponseCallback<ResponseKFaceRes> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pendantId and engineVersion follow requestPage.
        Call<ResponseKFaceRes> call = service.getPendantResource(requestPage, pendantId, engineVersion);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET slive/square/pendant/resource/batch/get
     */
    public RequestCall<ResponseKFaceResList> getSceneResList(String requestPage, String pendantIds, long engineVersion, ResponseCallback<ResponseKFaceResList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Identical to getKFaceResList.
        Call<ResponseKFaceResList> call = service.getPendantResourceBatch(requestPage, pendantIds, engineVersion);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/daily/mission/complete
     */
    public RequestCall<ResponseNoData> requestNoData(int missionBizId, long objectId, int bizType, int probe, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // missionBizId, objectId, bizType and probe then requestPage.
        Call<ResponseNoData> call = service.completeDailyMission(missionBizId, objectId, bizType, probe, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/sendValidateCode
     */
    public RequestCall<ResponseNoData> submitRecord(String mobile, Long uid, int bizType, String source, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid is a boxed Long forwarded as received, alongside mobile, bizType and source.
        Call<ResponseNoData> call = service.sendValidateCode(mobile, uid, bizType, source, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/realname/register
     */
    public RequestCall<ResponseAttestation> submitAttestation(int bizType, String cellphone, String code, String source, String requestPage, ResponseCallback<ResponseAttestation> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // bizType, cellphone, code and source then requestPage.
        Call<ResponseAttestation> call = service.registerRealname(bizType, cellphone, code, source, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET pendant/file/resource/list
     */
    public RequestCall<ResponseDataFileResource> getFileResource(String requestPage, int resourceFileType, ResponseCallback<ResponseDataFileResource> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // resourceFileType follows requestPage.
        Call<ResponseDataFileResource> call = service.listFileResources(requestPage, resourceFileType);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET personal/gift/wall/detail
     */
    public RequestCall<ResponseDataGiftWallBigCard> getGiftWallBigCard(String requestPage, long id, Long uid, int source, ResponseCallback<ResponseDataGiftWallBigCard> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid is a boxed Long here; the long overload calls the same method.
        Call<ResponseDataGiftWallBigCard> call = service.getGiftWallDetail(requestPage, id, uid, source);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST imgtxt/add
     */
    public RequestCall<ResponseTimeline> publishImgTxt(String requestPage, ImgTxtBody param, ResponseCallback<ResponseTimeline> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The ImgTxtBody is passed after requestPage as given.
        Call<ResponseTimeline> call = service.addImgTxt(requestPage, param);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST audio/add
     */
    public RequestCall<ResponseTimeline> publishTimelineWithMedia(String requestPage, String url, int duration, long size, String title, String introduce, String tags, long groupActivityId, ResponseCallback<ResponseTimeline> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Seven media fields follow requestPage in wrapper order; size is a long and duration an
        // int.
        Call<ResponseTimeline> call = service.addAudio(requestPage, url, duration, size, title, introduce, tags, groupActivityId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET group/isbind/exclusive/group
     */
    public RequestCall<ResponseDataTag> requestDataTags(String requestPage, ResponseCallback<ResponseDataTag> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Queries the exclusive group bind status; the result is typed ResponseDataTag.
        Call<ResponseDataTag> call = service.getExclusiveGroupBindStatus(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET group/check/join
     */
    public RequestCall<ResponseNotJoinGroupList> fetchNotJoinGroupList(String requestPage, String groupIds, ResponseCallback<ResponseNotJoinGroupList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // groupIds is one string after requestPage.
        Call<ResponseNotJoinGroupList> call = service.checkGroupJoin(requestPage, groupIds);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST group/batch/join
     */
    public RequestCall<ResponseNoData> sendStringPairNoData(String requestPage, String groupIds, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Joins the groups in the groupIds string, the same string form fetchNotJoinGroupList
        // uses.
        Call<ResponseNoData> call = service.batchJoinGroups(requestPage, groupIds);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST gameGrabSeat/kicking
     */
    public RequestCall<ResponseNoData> fetchNoDataPage(String requestPage, long roomId, int gameTypeId, int uId, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uId is an int here, sent after roomId and gameTypeId.
        Call<ResponseNoData> call = service.kickGameSeat(requestPage, roomId, gameTypeId, uId);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET category/list (the first argument is the list's cursor)
     */
    public RequestCall<ResponseColumnInfoList> getColumnInfoByUser(long uid, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseColumnInfoList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid fills the first argument, which the comment above names the cursor.
        Call<ResponseColumnInfoList> call = service.listCategories(uid, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET category/advList
     */
    public RequestCall<ResponseColumnAvdsList> getColumnAvdsList(String requestPage, ResponseCallback<ResponseColumnAvdsList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseColumnAvdsList> call = service.listCategoryAdvs(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET category/queryById
     */
    public RequestCall<ResponseColumnInfo> getColumnInfo(long categoryId, String requestPage, ResponseCallback<ResponseColumnInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // categoryId then requestPage.
        Call<ResponseColumnInfo> call = service.getCategoryById(categoryId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET wallet/detail
     */
    public RequestCall<ResponseProfitDetail> getProfitDetail(long uid, String requestPage, ResponseCallback<ResponseProfitDetail> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid then requestPage.
        Call<ResponseProfitDetail> call = service.getWalletDetail(uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET talker/kfTemplate/getPair
     */
    public RequestCall<ResponseDataTwoFaceTemplate> requestTwoFaceTemplate(ResponseCallback<ResponseDataTwoFaceTemplate> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // No requestPage is passed; the service method takes no arguments.
        Call<ResponseDataTwoFaceTemplate> call = service.getKFaceTemplatePair();
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/initKilaKneadFace
     */
    public RequestCall<ResponseNoData> requestNoDataWithTwoInts(int id, int gender, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends id and gender with no requestPage value.
        Call<ResponseNoData> call = service.initKilaKneadFace(id, gender);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/privilege/state/query
     */
    public RequestCall<ResponseUserPrivacySetting> fetchUserPrivacySetting(String requestPage, ResponseCallback<ResponseUserPrivacySetting> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseUserPrivacySetting> call = service.queryPrivilegeState(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/privilege/enterRoomSwitch/update
     */
    public RequestCall<ResponseNoData> setLiveRoomHideSetting(String requestPage, boolean state, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // state follows requestPage.
        Call<ResponseNoData> call = service.updateEnterRoomSwitch(requestPage, state);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/privilege/rankSwitch/update
     */
    public RequestCall<ResponseNoData> setRankingHideSetting(String requestPage, boolean state, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // state follows requestPage; no uid is sent.
        Call<ResponseNoData> call = service.updateRankSwitch(requestPage, state);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET userforbid/queryForbidUserList
     */
    public RequestCall<ResponseBlackList> getBlackList(int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseBlackList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pageNo and pageSize then requestPage.
        Call<ResponseBlackList> call = service.queryForbidUserList(pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userforbid/removeForbidUser: the current user takes id off the blacklist.
     */
    public RequestCall<ResponseNoData> removeFromBlackList(long id, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The id is the only value besides requestPage; the current user is not sent.
        Call<ResponseNoData> call = service.removeForbidUser(id, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/push/switcher/set
     */
    public RequestCall<PushSwitchStateResponse> setPushSwitchState(int type, boolean status, String requestPage, ResponseCallback<PushSwitchStateResponse> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // type and status then requestPage.
        Call<PushSwitchStateResponse> call = service.setPushSwitcher(type, status, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/push/notrouble/time/set
     */
    public RequestCall<ResponseNoData> sendOrderAction(int startTime, int endTime, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sets the do-not-disturb window from the startTime and endTime ints; no order between
        // them is checked.
        Call<ResponseNoData> call = service.setNotTroubleTime(startTime, endTime, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/anchor/notification/settings
     */
    public RequestCall<AnchorPushSettingResponse> getAnchorPushSetting(int pageNo, int pageSize, String requestPage, ResponseCallback<AnchorPushSettingResponse> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pageNo and pageSize then requestPage.
        Call<AnchorPushSettingResponse> call = service.getAnchorNotificationSettings(pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/notification/settings
     */
    public RequestCall<ResponseNoData> changeStatus(int notificationType, long anchorUid, int status, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // notificationType, anchorUid and status then requestPage.
        Call<ResponseNoData> call = service.setNotificationSettings(notificationType, anchorUid, status, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/queryUserInfo/authInfo
     */
    public RequestCall<ResponseAuthInfo> fetchAuthInfo(String requestPage, ResponseCallback<ResponseAuthInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseAuthInfo> call = service.getAuthInfo(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/get/areaCode
     */
    public RequestCall<ResponseAreaCodeList> requestAreaCodeList(String requestPage, ResponseCallback<ResponseAreaCodeList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseAreaCodeList> call = service.getAreaCodes(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/cellPhoneLogin
     */
    public RequestCall<ResponseLogin> login(String mobile, String code, String source, String requestPage, ResponseCallback<ResponseLogin> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // loginWithFourStrings sends the same request from differently ordered parameters.
        Call<ResponseLogin> call = service.loginByCellphone(mobile, code, source, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/microblogLogin
     */
    public RequestCall<ResponseLogin> loginByType(String accessToken, int type, String requestPage, ResponseCallback<ResponseLogin> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // accessToken and type then requestPage.
        Call<ResponseLogin> call = service.loginMicroblog(accessToken, type, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/update
     */
    public RequestCall<ResponseNoData> updateUserField(int roomId, String introduce, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId is an int here; introduce is the only room field sent.
        Call<ResponseNoData> call = service.updateRoom(roomId, introduce, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/logout
     */
    public RequestCall<ResponseNoData> logout(String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseNoData> call = service.logout(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/push/setting/get
     */
    public RequestCall<PushSwitchResponse> getPushSwitch(String requestPage, ResponseCallback<PushSwitchResponse> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<PushSwitchResponse> call = service.getPushSetting(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/cellPhoneLogin
     */
    public RequestCall<ResponseLogin> loginWithFourStrings(String requestPage, String mobile, String code, String source, ResponseCallback<ResponseLogin> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Takes requestPage first but sends mobile, code, source, requestPage, as login does.
        Call<ResponseLogin> call = service.loginByCellphone(mobile, code, source, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/checkInviteCode
     */
    public RequestCall<ResponseNoData> submitWithText(String requestPage, String status, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The string named status is sent as the code to check.
        Call<ResponseNoData> call = service.checkInviteCode(status, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST audio/tip/create
     */
    public RequestCall<ResponseCreateAudioReward> createAudioReward(String requestPage, long uid, long audioId, int goodsId, ResponseCallback<ResponseCreateAudioReward> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage moves from first to last; uid, audioId and goodsId keep their order.
        Call<ResponseCreateAudioReward> call = service.createAudioTip(uid, audioId, goodsId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST video/tip/create
     */
    public RequestCall<ResponseCreateVideoReward> createVideoReward(String requestPage, long uid, long videoId, int goodsId, ResponseCallback<ResponseCreateVideoReward> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same reordering as createAudioReward, with videoId instead of audioId.
        Call<ResponseCreateVideoReward> call = service.createVideoTip(uid, videoId, goodsId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST novel/tip/create
     */
    public RequestCall<ResponseCreateFeed> createNovelFeed(String requestPage, long novelId, long amount, ResponseCallback<ResponseCreateFeed> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // novelId and amount then requestPage.
        Call<ResponseCreateFeed> call = service.createNovelTipSimple(novelId, amount, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET account/balance
     */
    public RequestCall<ResponseBalance> queryBalance(String requestPage, ResponseCallback<ResponseBalance> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getBalance.
        Call<ResponseBalance> call = service.getAccountBalance(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST backpack/redPoint/report
     */
    public RequestCall<ResponseNoData> reportDevice(String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends the backpack red-point report, the same request as resetHaveNewGift.
        Call<ResponseNoData> call = service.reportBackpackRedPoint(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET ip/page/adv/list
     */
    public RequestCall<ResponseParty> getParty(int adType, long ipId, String requestPage, int pageNo, int pageSize, ResponseCallback<ResponseParty> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestPage sits third in both the wrapper and the service call, between ipId and
        // pageNo.
        Call<ResponseParty> call = service.getIpPageAdvList(adType, ipId, requestPage, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST version/update
     */
    public RequestCall<ResponseClientUpdate> getClientUpdate(int isAutoUpdate, int clientVersion, String clientType, String requestPage, ResponseCallback<ResponseClientUpdate> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // isAutoUpdate, clientVersion and clientType then requestPage.
        Call<ResponseClientUpdate> call = service.updateVersion(isAutoUpdate, clientVersion, clientType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET short/url/get
     */
    public RequestCall<ResponseLinkShare> fetchLinkShare(int bizType, long contentId, String requestPage, ResponseCallback<ResponseLinkShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // long contentId version of the request getMaterialSort sends.
        Call<ResponseLinkShare> call = service.getShortUrl(bizType, contentId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/curr/get
     */
    public RequestCall<ResponseSingleVirtualModel> fetchSingleVirtualModel(String requestPage, long uid, ResponseCallback<ResponseSingleVirtualModel> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getUserVirtualModel.
        Call<ResponseSingleVirtualModel> call = service.getCurrentKFace(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST chat/room/create
     */
    public RequestCall<ResponseChatRoomDetail> getChatRoomDetail(String requestPage, long groupId, String name, String backPic, int isPrivacy, String question, String answer, Integer canSpectate, ResponseCallback<ResponseChatRoomDetail> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Creates a chat room; canSpectate is a boxed Integer forwarded as received.
        Call<ResponseChatRoomDetail> call = service.createChatRoom(requestPage, groupId, name, backPic, isPrivacy, question, answer, canSpectate);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET officialmessage/queryBySendId
     */
    public RequestCall<ResponseOfficalMessageDetail> getOfficialMessageDetail(long sendUid, long requestTime, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseOfficalMessageDetail> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // requestTime is a long supplied by the caller; it is not read from the clock here.
        Call<ResponseOfficalMessageDetail> call = service.queryOfficialMessages(sendUid, requestTime, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET category/programList
     */
    public RequestCall<ResponseLivesList> getLivesByCategory(long categoryId, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseLivesList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getUserLives.
        Call<ResponseLivesList> call = service.listCategoryPrograms(categoryId, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/new/share
     */
    public RequestCall<ResponseSharePlatformContent> requestSharePlatformContent(long roomId, long shareUid, String requestPage, ResponseCallback<ResponseSharePlatformContent> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // roomId and shareUid then requestPage.
        Call<ResponseSharePlatformContent> call = service.getNewRoomShare(roomId, shareUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET user/kface/curr/get
     */
    public RequestCall<ResponseSingleVirtualModel> getSingleVirtualModel(String requestPage, long uid, ResponseCallback<ResponseSingleVirtualModel> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getUserVirtualModel.
        Call<ResponseSingleVirtualModel> call = service.getCurrentKFace(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET redPoint/query
     */
    public RequestCall<ResponseRedPoint> getRedPoints(String requestPage, ResponseCallback<ResponseRedPoint> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseRedPoint> call = service.queryRedPoint(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET radio/drama/resource
     */
    public RequestCall<ResponseRadioParticleEffect> getRadioParticleEffect(String requestPage, ResponseCallback<ResponseRadioParticleEffect> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseRadioParticleEffect> call = service.getRadioDramaResource(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST userrelation/unfollow: the current user unfollows uid.
     */
    public RequestCall<ResponseNoData> unfollowUser(long uid, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The source uid comes from currentUid at call time, 0 when no account service exists.
        Call<ResponseNoData> call = service.unfollowUser(currentUid(), uid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/like
     */
    public RequestCall<ResponseLikeInfo> requestLike(int type, long contentId, int opt, String requestPage, ResponseCallback<ResponseLikeInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getLikeInfo.
        Call<ResponseLikeInfo> call = service.likeContent(type, contentId, opt, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET video/share
     */
    public RequestCall<ResponseVideoShare> fetchVideoShareInfo(long videoId, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getVideoShareDetail.
        Call<ResponseVideoShare> call = service.getVideoShare(videoId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> getCommentInfo(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, int danmakuTime, int firstLevelCommentId, int parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // int danmakuTime, firstLevelCommentId and parentUid; same writeComment method as the
        // other overloads.
        Call<ResponseCommentInfo> call = service.writeComment(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET comment/danmaku/list
     */
    public RequestCall<ResponseDanmuList> getDanmuList(long rootId, long startTime, long endTime, long duration, String requestPage, ResponseCallback<ResponseDanmuList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends rootId, the startTime to endTime window and duration; fetchDanmuList builds the
        // same request.
        Call<ResponseDanmuList> call = service.listDanmaku(rootId, startTime, endTime, duration, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tip/get/model
     */
    public RequestCall<ResponseGetTipModle> getTipModel(String requestPage, long contentId, int bizType, ResponseCallback<ResponseGetTipModle> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The service gets contentId, bizType, requestPage; the wrapper takes requestPage first.
        Call<ResponseGetTipModle> call = service.getTipModel(contentId, bizType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET small/video/share
     */
    public RequestCall<ResponseVideoShare> getVideoShareInfo(long videoId, int bizType, int scenario, String requestPage, ResponseCallback<ResponseVideoShare> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as fetchVideoShareByPage.
        Call<ResponseVideoShare> call = service.getSmallVideoShare(videoId, bizType, scenario, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/like
     */
    public RequestCall<ResponseLikeInfo> likeContent(int type, long contentId, int opt, String requestPage, ResponseCallback<ResponseLikeInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getLikeInfo.
        Call<ResponseLikeInfo> call = service.likeContent(type, contentId, opt, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> sendComment(int commentType, long rootId, int rootType, long parentId, int parentType, String title, String content, int danmakuTime, int firstLevelCommentId, int parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as the getCommentInfo overload with int ids.
        Call<ResponseCommentInfo> call = service.writeComment(commentType, rootId, rootType, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET comment/danmaku/list
     */
    public RequestCall<ResponseDanmuList> fetchDanmuList(long rootId, long startTime, long endTime, long duration, String requestPage, ResponseCallback<ResponseDanmuList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getDanmuList.
        Call<ResponseDanmuList> call = service.listDanmaku(rootId, startTime, endTime, duration, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/resource/delete
     */
    public RequestCall<ResponseNoData> deleteMedia(String resourceIds, int mediaType, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // resourceIds is one string; splitting or joining ids is left to the caller.
        Call<ResponseNoData> call = service.deleteContentResource(resourceIds, mediaType, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/resource/save
     */
    public RequestCall<ResponseMediaAdd> addMedia(int mediaType, String url, long duration, String name, String requestPage, ResponseCallback<ResponseMediaAdd> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Primitive duration; same service method as the Long overload.
        Call<ResponseMediaAdd> call = service.saveContentResource(mediaType, url, duration, name, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST novel/dialog/read/path/exposure
     */
    public RequestCall<ResponseNoData> requestNoDataWithChapterProgress(long novelId, long chapterId, long dialogId, Integer optionNum, long nextChapterId, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // optionNum is a boxed Integer forwarded as received between dialogId and nextChapterId.
        Call<ResponseNoData> call = service.reportDialogReadPathExposure(novelId, chapterId, dialogId, optionNum, nextChapterId, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/queryLivingRoomByUid
     */
    public RequestCall<ResponseLiveRoomInfo> getLiveRoomInfo(String requestPage, long uid, ResponseCallback<ResponseLiveRoomInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as fetchLiveRoomInfo.
        Call<ResponseLiveRoomInfo> call = service.getLivingRoomByUid(requestPage, uid);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET comment/list
     */
    public RequestCall<ResponseCommentList> queryCommentList(long parentId, int type, int bizType, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseCommentList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Adds bizType to the comment list query.
        Call<ResponseCommentList> call = service.listComments(parentId, type, bizType, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST content/like
     */
    public RequestCall<ResponseLikeInfo> changeLikeState(int type, long contentId, int opt, String requestPage, ResponseCallback<ResponseLikeInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as getLikeInfo.
        Call<ResponseLikeInfo> call = service.likeContent(type, contentId, opt, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST comment/write
     */
    public RequestCall<ResponseCommentInfo> sendComment(int commentType, long rootId, int rootType, long rootSubId, long parentId, int parentType, String title, String content, long danmakuTime, long firstLevelCommentId, int parentUid, String requestPage, ResponseCallback<ResponseCommentInfo> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The rootSubId variant with an int parentUid, through writeCommentWithSub.
        Call<ResponseCommentInfo> call = service.writeCommentWithSub(commentType, rootId, rootType, rootSubId, parentId, parentType, title, content, danmakuTime, firstLevelCommentId, parentUid, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST message/writeMsg: the message content goes out as JSON in the content field.
     */
    public RequestCall<ResponseNoData> sendLiveMsg(long roomId, int bizType, long actualStartTime, DataLiveMsgContent content, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // JsonUtils turns content into a JSON string before the call is built, so the service
        // receives text rather than the object.
        Call<ResponseNoData> call = service.writeMessage(roomId, bizType, actualStartTime, JsonUtils.toJson(content), requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST message/writeMsg, same request as sendLiveMsg; the caller picks the encoded biz type.
     */
    public RequestCall<ResponseNoData> sendEncodedLiveMsg(long roomId, int bizType, long actualStartTime, DataLiveMsgContent content, String requestPage, ResponseCallback<ResponseNoData> callback) {
        // Delegates with the same arguments, so it returns null under the same condition and sends
        // an identical request.
        return sendLiveMsg(roomId, bizType, actualStartTime, content, requestPage, callback);
    }

    /**
     * POST pia/script/queryByPage with the search conditions as JSON body.
     */
    public RequestCall<ResponseDataPiaDramas> searchPiaDramas(String requestPage, String keyword, long typeId, List<Integer> tagIds, long tabId, int pageNo, int pageSize, ResponseCallback<ResponseDataPiaDramas> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The body is built only once a service exists. For example, keyword "x", typeId 2, tagIds
        // [1, 3], tabId 0, pageNo 1 and pageSize 20 fill the six fields below.
        DataRequestPiaDramaSearch body = new DataRequestPiaDramaSearch();
        body.setKeyword(keyword);
        body.setTypeId(typeId);
        body.setTagIds(tagIds);
        body.setTabId(tabId);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);
        Call<ResponseDataPiaDramas> call = service.queryPiaScripts(requestPage, body);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/describe/add with the edited character as JSON body.
     */
    public RequestCall<ResponseNoData> updateUserCharacter(String requestPage, long uid, int type, UserCharacterResp character, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Wraps uid, type and the character into one body; the character object is set as given.
        EditCharacterDataBean body = new EditCharacterDataBean();
        body.setUid(uid);
        body.setType(type);
        body.setCharacter(character);
        Call<ResponseNoData> call = service.addCharacterDescribe(requestPage, body);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/setUserInfo with every field of the update; null fields are left out.
     */
    public RequestCall<ResponseUser> updateUserInfo(String requestPage, UpdateUserInfoData data, ResponseCallback<ResponseUser> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reads six getters from data, so data must not be null; the order is introduction,
        // nickname, gender, backPic, headPortraitUrl, birthday.
        Call<ResponseUser> call = service.setUserInfoFull(data.getIntroduction(), data.getNickname(), data.getGender(),
                data.getBackPic(), data.getHeadPortraitUrl(), data.getBirthday(), requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET group/discovery/navigation, or the tourist variant when not logged in.
     */
    public RequestCall<ResponseHomeGroup> getHomeGroup(ResponseCallback<ResponseHomeGroup> callback, boolean tourist) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // tourist true selects the tourist navigation method; neither variant takes requestPage.
        Call<ResponseHomeGroup> call = tourist ? service.getTouristDiscoveryNavigation() : service.getDiscoveryNavigation();
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tag/recommend/list
     */
    public RequestCall<ResponseRecommendTag> listRecommendTags(int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseRecommendTag> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The wrapper takes paging first; the service gets requestPage, pageNo, pageSize.
        Call<ResponseRecommendTag> call = service.listRecommendTags(requestPage, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET tag/search
     */
    public RequestCall<ResponseSearchTags> searchTags(String keyword, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseSearchTags> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // The service order is pageNo, pageSize, keyword, requestPage, while the wrapper starts
        // with keyword.
        Call<ResponseSearchTags> call = service.searchTags(pageNo, pageSize, keyword, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/line/follow/match/list
     */
    public RequestCall<ResponseMatchList> listFollowLinePkMatches(String requestPage, ResponseCallback<ResponseMatchList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Sends only requestPage.
        Call<ResponseMatchList> call = service.listFollowLinePkMatches(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET room/pk/line/search/match/list
     */
    public RequestCall<ResponseMatchList> searchLinePkMatchList(String requestPage, String keyWord, ResponseCallback<ResponseMatchList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // keyWord follows requestPage.
        Call<ResponseMatchList> call = service.searchLinePkMatchList(requestPage, keyWord);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/line/switcher/set
     */
    public RequestCall<ResponseNoData> setLinePkSwitcher(boolean state, String requestPage, ResponseCallback<ResponseNoData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // state then requestPage.
        Call<ResponseNoData> call = service.setLinePkSwitcher(state, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST room/pk/sponsor
     */
    public RequestCall<ResponseStartPk> sponsorPk(long opponentUid, String pattern, String duration, boolean interCommunicate, String requestPage, ResponseCallback<ResponseStartPk> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // pattern and duration are strings and interCommunicate a boolean, forwarded in wrapper
        // order.
        Call<ResponseStartPk> call = service.sponsorPk(opponentUid, pattern, duration, interCommunicate, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST red/packet/send
     */
    public RequestCall<ResponseSendRedPacket> sendRedPacket(long roomId, long redPacketAmount, int redPacketCount, String requestPage, ResponseCallback<ResponseSendRedPacket> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // redPacketAmount is a long and redPacketCount an int; neither is checked, so a count of 0
        // is still sent.
        Call<ResponseSendRedPacket> call = service.sendRedPacket(roomId, redPacketAmount, redPacketCount, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST user/checkPassword
     */
    public RequestCall<ResponsePassword> requestPasswordByToken(String requestPage, ResponseCallback<ResponsePassword> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same request as requestPasswordReset.
        Call<ResponsePassword> call = service.checkPassword(requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * POST group/member/change
     */
    public RequestCall<ResponseJoinGroupMsgData> joinGroup(String requestPage, long groupId, int type, ResponseCallback<ResponseJoinGroupMsgData> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same member-change method as getJoinGroupMsgData(String, long, int, ...).
        Call<ResponseJoinGroupMsgData> call = service.changeGroupMember(requestPage, groupId, type);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET userrelation/getfollows
     */
    public RequestCall<ResponseFansList> getFollowList(long uid, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseFansList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // uid, pageNo and pageSize then requestPage; getFansList uses the followers method with
        // the same arguments.
        Call<ResponseFansList> call = service.getFollows(uid, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET userrelation/getfollowers
     */
    public RequestCall<ResponseFansList> getFansList(long uid, int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseFansList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Same arguments as getFollowList, through the followers method.
        Call<ResponseFansList> call = service.getFollowers(uid, pageNo, pageSize, requestPage);
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * GET group/join/list
     */
    public RequestCall<ResponseMyGroupList> getMyGroupList(String requestPage, int pageNo, int pageSize, int type, long uid, ResponseCallback<ResponseMyGroupList> callback) {
        ApiService service = getService();
        if (service == null) {
            return null;
        }
        // Reordered for the service: requestPage, uid, type, pageNo, pageSize, while the wrapper
        // puts paging first and uid last.
        Call<ResponseMyGroupList> call = service.listJoinedGroups(requestPage, uid, type, pageNo, pageSize);
        return new RequestCall<>(call, callback).enqueue();
    }
}
