/*
 * Builds and sends the group and club network requests, one public method per server endpoint.
 * Every request method follows the same path: it reads the account token from ServiceLocator and
 * returns null without sending anything if the token is empty. Otherwise it obtains the shared
 * GroupApi from getService, builds a retrofit Call and wraps that Call with the caller's callback
 * in a RequestCall. It returns whatever enqueue() gives back. A few methods first reshape their
 * input, such as joining id lists into comma-separated strings or copying only non-empty fields
 * into a new EditDataGroup.
 */
package com.solrino.group.network;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.response.ResponseCreateNewTag;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.group.network.data.DataInfoFlow;
import com.solrino.group.network.data.EditDataInfoFlow;
import com.solrino.group.network.response.ResponseCheckUserJoinGroup;
import com.solrino.group.network.response.ResponseContributorInfos;
import com.solrino.group.network.response.ResponseDataGroup;
import com.solrino.group.network.response.ResponseDataInfoFlow;
import com.solrino.group.network.response.ResponseEssenceFeedFlow;
import com.solrino.group.network.response.ResponseGroupContributorUseList;
import com.solrino.group.network.response.ResponseGroupDetails;
import com.solrino.group.network.response.ResponseGroupFeedFlow;
import com.solrino.group.network.response.ResponseGroupList;
import com.solrino.group.network.response.ResponseGroupMiddlePage;
import com.solrino.group.network.response.ResponseGroupPartyDynamic;
import com.solrino.group.network.response.ResponseGroupPartyManage;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.group.network.response.ResponseGroupSignSuccessInfo;
import com.solrino.group.network.response.ResponseGroupStarLevel;
import com.solrino.group.network.response.ResponseGroupTags;
import com.solrino.group.network.response.ResponseOnline;
import com.solrino.group.network.response.ResponseOnlineChat;
import com.solrino.group.network.response.ResponseOnlineMemberList;
import com.solrino.group.network.response.ResponsePartyList;
import com.solrino.group.network.response.ResponseReleaseTypeList;

import java.util.List;

import retrofit2.Call;

/**
 * 群组/社团资料 api相关manager
 */
public class GroupApiManager {

    /**
     * The single shared manager. It is created lazily by getInstance and is never reset by the
     * code shown.
     */
    private static GroupApiManager instance;
    /**
     * Private monitor used only by getInstance to serialize creation of the instance.
     */
    private static final Object LOCK = new Object();
    /**
     * Cached retrofit service shared by every request method. Only getService replaces it, and it
     * is rebuilt only under the conditions checked there.
     */
    private GroupApi service;

    /**
     * Private so that getInstance is the only way to get a manager, which keeps every caller on
     * the same cached service.
     */
    private GroupApiManager() {
    }

    public static GroupApiManager getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building their own manager.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new GroupApiManager();
                }
            }
        }
        // Returns the same object on every call after the first.
        return instance;
    }

    /**
     * service 为空或需要刷新时重新创建
     */
    private GroupApi getService(String baseUrl) {
        // Reuse is the default. The service is rebuilt only when nothing is cached yet or when
        // NetworkClient reports a change for this baseUrl.
        boolean needRefresh = false;

        if (null == service || NetworkClient.isChanged(baseUrl)) {
            needRefresh = true;
        }

        if (needRefresh) {
            // The new service replaces the shared field, so every later request from any method
            // uses it until the next rebuild.
            service = NetworkClient.createService(GroupApi.class, baseUrl);
        }

        // Runs on every call, whether or not the service was rebuilt, so NetworkClient is told
        // about each baseUrl that is used.
        NetworkClient.saveBaseUrl(baseUrl);

        return service;
    }

    /**
     * 获取我的服务器返回数据
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param captainTitleName   群主头衔名称
     * @param friendTitleName    挚友头衔id
     * @param memberName         成员名
     * @param isShowCaptainGroup 是否显示群主组
     * @param callback           回调
     */
    public RequestCall<ResponseDataGroup> fetchDataGroup(String version, long captainUserGroupId, String captainTitleName
            , String friendTitleName, String memberName
            , String isShowCaptainGroup, ResponseCallback<ResponseDataGroup> callback) {

        // The token is read fresh on each request, so a logout or account switch takes effect on
        // the next call without touching the manager.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        // A null or empty token ends the call here with a null return. The callback is never
        // handed to a RequestCall, so callers must handle null rather than wait for a callback.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // The token string is what this method gives getService as its baseUrl argument.
        GroupApi service = getService(uid);

        // All six values go to createGroup unchanged and in the order received. Nothing is checked
        // here, so empty names or a zero group id reach the server as they are.
        Call call = service.createGroup(version, captainUserGroupId, captainTitleName, friendTitleName, memberName, isShowCaptainGroup);

        // RequestCall ties the Call to the callback. The value of enqueue() is returned so the
        // caller can keep a handle on the request.
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 请求网关群组详情数据
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseGroupDetails> fetchGroupDetails(String version, long captainUserGroupId
            , ResponseCallback callback) {

        // Same token guard as the other requests. The callback here is the raw ResponseCallback
        // type, so the compiler does not check that it expects ResponseGroupDetails.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the group id are sent for the details request.
        Call call = service.getGroupDetails(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 请求网格，获取贡献榜中数据
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param lastestTime        最新时间
     * @param size               数量
     * @param sortType           排序类型 （0 日榜 1 周榜 2 总榜）
     */
    public RequestCall<ResponseContributorInfos> fetchContributorInfos(String version, long captainUserGroupId
            , long lastestTime, long size, long sortType, ResponseCallback<ResponseContributorInfos> callback) {

        // The paging values lastestTime and size, and the sortType, are forwarded as longs without
        // any range check here. Any value, including zero or a negative one, goes to the server
        // unchanged.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The arguments keep their signature order in the getRankContributors call.
        Call call = service.getRankContributors(version, captainUserGroupId, lastestTime, size, sortType);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取直播中数据
     *
     * @param version            版本号
     * @param latestTime         最新时间
     * @param size               数量
     * @param captainUserGroupId 群主组id
     * @param callback           接口回调
     */
    public RequestCall<ResponseOnlineChat> fetchOnlineChat(String version, int latestTime, int size, int captainUserGroupId
            , ResponseCallback<ResponseOnlineChat> callback) {

        // The group id here is an int, unlike the long ids used by most other methods, so callers
        // holding a long id must narrow it first.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // latestTime and size act as the paging cursor and page length chosen by the caller. This
        // method keeps no paging state of its own.
        Call call = service.getChatRoomList(version, latestTime, size, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获动态、猜看播在线头像
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseOnline> fetchOnline(String version, int captainUserGroupId, ResponseCallback<ResponseOnline> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the group id are sent.
        Call call = service.getOnlineList(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获动态feed流
     *
     * @param dynamicTypes       动态类型：1 个人 2 群图文 3 公会 5 群资讯
     * @param version            版本号
     * @param captainUserGroupId 群主组id 资讯时可能为空
     * @param callback           回调
     */
    public RequestCall<ResponseDynamicFeedFlow> fetchDynamicFeed(String version, int dynamicTypes, int captainUserGroupId
            , int latestTime, int size, ResponseCallback<ResponseDynamicFeedFlow> callback) {

        // dynamicTypes is passed straight through. No check limits it to the values listed in the
        // doc comment.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The argument order to getOnlineDetail matches the signature order after version: type,
        // group id, cursor, then size.
        Call call = service.getOnlineDetail(version, dynamicTypes, captainUserGroupId, latestTime, size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取群成员列表
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param userGroupRole      群成员角色：默认为空全部成员 0 普通成员 1 场控 2 群主 3 申请好友
     * @param latestTime         起始点
     * @param size               每页数量
     * @param callback           回调
     */
    public RequestCall<ResponseOnlineMemberList> fetchOnlineMemberList(String version, int captainUserGroupId,
                                                                       Integer userGroupRole,
                                                                       int latestTime, int size,
                                                                       ResponseCallback<ResponseOnlineMemberList> callback) {

        // userGroupRole is a boxed Integer, so a null role reaches getOnlineMemberList unchanged
        // instead of being replaced by a default here.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // latestTime and size page the member list. The manager keeps no cursor, so callers pass
        // the next position themselves.
        Call call = service.getOnlineMemberList(version, captainUserGroupId, userGroupRole, latestTime, size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 群资料保存
     *
     * @param isCreate           是否创建 true 创建 false 非创建
     * @param version            返回数据过滤
     * @param captainUserGroupId 群主组id
     * @param editDataGroup      群资料数据
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> saveGroup(boolean isCreate, String version, long captainUserGroupId
            , EditDataGroup editDataGroup, ResponseCallback<ResponseNoData> callback) {

        // The token is checked before the input object, so a missing token and a null
        // editDataGroup both return null with no request sent.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // Without group data there is nothing to save, so the method stops before building a
        // request.
        if (null == editDataGroup) {
            return null;
        }

        // Each field starts as null and is filled only from non-empty input. An empty string in
        // editDataGroup is sent as null rather than as an empty value.
        String coverPicUrl = null;
        String groupDesc = null;
        String backGroundPic = null;
        String name = null;
        String friendTitle = null;
        Long themeColor = null;
        // Unlike the other fields this one starts as an empty string, so a create call with no
        // related groups sends "" instead of null.
        String connectGroupIds = "";
        String groupBriefIntroduce = null;
        String groupBriefCoverPic = null;

        // TextUtils.isEmpty treats null and "" alike, so either one leaves coverPicUrl null. The
        // same rule applies to each string field below.
        if (!TextUtils.isEmpty(editDataGroup.getCoverPicUrl())) {
            coverPicUrl = editDataGroup.getCoverPicUrl();
        }

        if (!TextUtils.isEmpty(editDataGroup.getGroupDesc())) {
            groupDesc = editDataGroup.getGroupDesc();
        }

        if (!TextUtils.isEmpty(editDataGroup.getBackGroundPic())) {
            backGroundPic = editDataGroup.getBackGroundPic();
        }

        if (!TextUtils.isEmpty(editDataGroup.getName())) {
            name = editDataGroup.getName();
        }

        if (!TextUtils.isEmpty(editDataGroup.getFriendTitle())) {
            friendTitle = editDataGroup.getFriendTitle();
        }

        // The theme color is a boxed Long. A null color stays null, and any non-null value, zero
        // included, is copied.
        if (null != editDataGroup.getThemeColor()) {
            themeColor = editDataGroup.getThemeColor();
        }

        //对相关群解析处理
        List<DataTag> data = editDataGroup.getConnectGroupResp();
        // The related groups are joined only when the list is non-null and has items. A null or
        // empty list keeps connectGroupIds at "".
        if (null != data && data.size() > 0) {
            int size = data.size();

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                DataTag dataTag = data.get(i);
                // Only each tag's id is used, and other DataTag fields are dropped. For ids 7, 12
                // and 30 the builder ends as "7,12,30".
                stringBuilder.append(dataTag.getId());

                // A comma is added after every item except the last, so the result never ends with
                // a trailing separator.
                if (i < (size - 1)) {
                    stringBuilder.append(",");
                }
            }

            connectGroupIds = stringBuilder.toString();
        }

        if (!TextUtils.isEmpty(editDataGroup.getGroupBriefIntroduce())) {
            groupBriefIntroduce = editDataGroup.getGroupBriefIntroduce();
        }

        if (!TextUtils.isEmpty(editDataGroup.getGroupBriefCoverPic())) {
            groupBriefCoverPic = editDataGroup.getGroupBriefCoverPic();
        }

        EditDataGroup editData;

        // Only a create request carries the joined related-group ids.
        if (isCreate) {
            editData = new EditDataGroup(captainUserGroupId, coverPicUrl, groupDesc, backGroundPic, name,
                    friendTitle, themeColor, connectGroupIds, groupBriefIntroduce, groupBriefCoverPic);
        } else {
            // An edit request always sends null for the related groups, whatever connectGroupIds
            // was built above.
            editData = new EditDataGroup(captainUserGroupId, coverPicUrl, groupDesc, backGroundPic, name,
                    friendTitle, themeColor, null, groupBriefIntroduce, groupBriefCoverPic);
        }

        GroupApi service = getService(uid);

        // The request body is the freshly built editData, never the caller's editDataGroup object
        // itself.
        Call call = service.updateGroup(version, editData);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获群动态数据
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseDataInfoFlow> fetchDataInfoFlow(String version, long captainUserGroupId, ResponseCallback<ResponseDataInfoFlow> callback) {

        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the group id are sent. The result arrives through the callback as
        // ResponseDataInfoFlow.
        Call call = service.getInformationFlow(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();

    }

    /**
     * 群资料保存 群动态
     *
     * @param version            返回数据
     * @param captainUserGroupId 群主组id
     * @param dataInfoFlows      数据
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> saveDataInfoFlow(String version, long captainUserGroupId, List<DataInfoFlow> dataInfoFlows
            , ResponseCallback<ResponseNoData> callback) {

        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // The request body is assembled before the service is fetched. It carries the group id
        // and, when given, the flow list.
        EditDataInfoFlow editDataInfoFlow = new EditDataInfoFlow();

        editDataInfoFlow.setGroupId(captainUserGroupId);

        // A null list skips setFlowList, so the body keeps whatever flow list EditDataInfoFlow
        // holds by default. A non-null empty list is set as it is.
        if (null != dataInfoFlows) {
            editDataInfoFlow.setFlowList(dataInfoFlows);
        }

        GroupApi service = getService(uid);

        Call call = service.addInformationFlow(version, editDataInfoFlow);

        // The callback receives ResponseNoData, so success carries no payload back to the caller.
        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 修改群内角色
     *
     * @param version            返回数据
     * @param captainUserGroupId 群主组id
     * @param roleType           任命类型 -1 踢出 0普通成员 1场控 2 群主 3 好友
     * @param status             1为任命，0为撤销 踢出时不用传
     * @param userId             修改用户id
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> changeGroupRole(String version, int roleType, long captainUserGroupId, int status,
                                                       long userId, Integer currentRole, ResponseCallback<ResponseNoData> callback) {

        // Same token guard as the other role and membership requests.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // currentRole is a boxed Integer and goes through as it is, null included. status is sent
        // even for a kick, when the doc says it is not needed.
        Call call = service.changeGroupRole(version, roleType, captainUserGroupId, status, userId, currentRole);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取用户群组签到信息
     *
     * @param version            返回数据
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseSignEverydayInfo> fetchSignInfo(String version, long captainUserGroupId, ResponseCallback<ResponseSignEverydayInfo> callback) {

        // Reads the sign-in state. It is separate from signIn, which performs the sign-in itself.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the group id are sent to getCheckInInfo.
        Call call = service.getCheckInInfo(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 群组签到
     *
     * @param version            返回数据
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseGroupSignSuccessInfo> signIn(String version, long captainUserGroupId, ResponseCallback<ResponseGroupSignSuccessInfo> callback) {

        // Each call sends a new checkIn request. Nothing here stops a second sign-in while the
        // first is still pending.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The response type is ResponseGroupSignSuccessInfo, unlike the info query above.
        Call call = service.checkIn(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 请求当前用户移动ip信息
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseIpDetail> fetchIpDetail(String version, long captainUserGroupId, ResponseCallback callback) {
        // The callback is the raw ResponseCallback type, so its expected response type is not
        // checked by the compiler.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The request is issued through getAbstractTimeline with the version and group id.
        Call call = service.getAbstractTimeline(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取社团动态数据
     *
     * @param version            版本号
     * @param captainUserGroupId 社团id
     * @param lastTime           时间戳
     * @param rows               条数
     * @param sort               排序标准 ：1 按time排序（默认） 2 按hot排序
     * @param callback           回调
     */
    public RequestCall<ResponseDynamicFeedFlow> fetchGroupDynamicFeed(String version, long captainUserGroupId, int lastTime, int rows, int sort, ResponseCallback callback) {
        // sort, lastTime and rows are forwarded without checks. The callback is again the raw
        // type.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The argument order to getGroupDynamicTimeline is version, group id, cursor, row count,
        // then sort.
        Call call = service.getGroupDynamicTimeline(version, captainUserGroupId, lastTime, rows, sort);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * url 地址获取af推广
     *
     * @param version            版本号
     * @param captainUserGroupId 社团id
     * @param callback           回调
     */
    public RequestCall<ResponseShareInfo> fetchShareInfo(String version, long captainUserGroupId, ResponseCallback<ResponseShareInfo> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the group id are sent to getGroupShareInfo.
        Call call = service.getGroupShareInfo(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取粉丝列表
     *
     * @param version            版本号
     * @param lastTime           时间戳
     * @param rows               获取条数
     * @param captainUserGroupId 社团id
     * @param callback           回调
     */
    public RequestCall<ResponseFansList> fetchFansList(String version, int lastTime, int rows, long captainUserGroupId, ResponseCallback<ResponseFansList> callback) {
        // The group id comes last in this signature, after the paging values.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The call keeps that order: cursor, row count, then group id.
        Call call = service.getGroupMemberList(version, lastTime, rows, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取 群标签
     *
     * @param version            版本号
     * @param captainUserGroupId 社团id
     * @param callback           回调
     */
    public RequestCall<ResponseGroupTags> fetchGroupTags(String version, long captainUserGroupId, ResponseCallback<ResponseGroupTags> callback) {
        // Same token guard as the other group queries.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The tags are requested through getRelationGroups with the version and group id.
        Call call = service.getRelationGroups(version, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取 群组和社团星级
     *
     * @param version 版本号
     * @param type    1 群组星级 2 社团星级
     * @param callback           回调
     */
    public RequestCall<ResponseGroupStarLevel> fetchStarLevel(String version, int type, ResponseCallback<ResponseGroupStarLevel> callback) {
        // type selects group or club stars per the doc comment. It is not checked here.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // No group id is sent, only the version and the type.
        Call call = service.getGroupStarLevel(version, type);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 评论社团
     *
     * @param version 版本号
     * @param type    1 群组 2 社团
     * @param groupId 群组或社团id
     * @param userId  用户id
     * @param score   评分 1-5,
     * @param content 评价内容
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> commentGroup(String version, int type, long groupId,
                                                    int userId, int score, String content, int evaluateType,
                                                    ResponseCallback<ResponseNoData> callback) {
        // The score is forwarded without checking it against the 1-5 range in the doc comment.
        // evaluateType has no doc entry and is passed through as well.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // All seven values go to commentGroup in signature order.
        Call call = service.commentGroup(version, type, groupId, userId, score, content, evaluateType);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 加入社团
     *
     * @param version            版本号
     * @param captainUserGroupId 社团id
     * @param joinRole           加入的角色 1 场控 2 群主
     * @param callback           回调
     */
    public RequestCall<ResponseCheckUserJoinGroup> joinGroup(String version, Integer joinRole, long captainUserGroupId, ResponseCallback<ResponseCheckUserJoinGroup> callback) {
        // joinRole is a boxed Integer and may be null. It is forwarded without a default.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The request is issued through checkUserJoinGroup with role then group id.
        Call call = service.checkUserJoinGroup(version, joinRole, captainUserGroupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取我的顶部资料
     *
     * @param version 版本号
     * @param role    角色 1 场控 2 群主 3 成员
     * @param callback           回调
     */
    public RequestCall<ResponseGroupMiddlePage> fetchGroupMiddlePage(String version, Integer role, ResponseCallback<ResponseGroupMiddlePage> callback) {
        // role is a boxed Integer, so null goes through unchanged.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version and the role are sent to getGroupDynamicQuery.
        Call call = service.getGroupDynamicQuery(version, role);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取成员贡献-用户站内信数量
     *
     * @param version 版本号
     * @param userId  用户id
     * @param callback           回调
     */
    public RequestCall<ResponseGroupContributorUseList> fetchContributorUserList(String version, int userId, ResponseCallback<ResponseGroupContributorUseList> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The user id is passed to getUnfollowedContributors as an int.
        Call call = service.getUnfollowedContributors(version, userId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 发送站内信内容
     *
     * @param version   版本号
     * @param jsonParam json参数
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> sendMessage(String version, String jsonParam, ResponseCallback<ResponseNoData> callback) {
        // jsonParam is forwarded as an opaque string. It is not parsed or validated here, so its
        // format is the caller's responsibility.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The string is sent through batchFollowUsers along with the version.
        Call call = service.batchFollowUsers(version, jsonParam);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取用户群组/社团派对列表
     *
     * @param version   版本号
     * @param role      角色 1 场控 2 群主 3 成员
     * @param latestTime      最新时间
     * @param captainUserGroupId 社团id
     * @param size      数量
     * @param sort      排序：1时间排序 2权重排序
     * @param callback           回调
     */
    public RequestCall<ResponseGroupPartyDynamic> fetchGroupPartyDynamic(String version, int role, int latestTime,
                                                                         long captainUserGroupId, int size, int sort,
                                                                         ResponseCallback<ResponseGroupPartyDynamic> callback) {
        // role, cursor, size and sort are passed through with no range checks.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The argument order is version, role, cursor, group id, size, then sort, which matches
        // the signature.
        Call call = service.getActivityDynamicTimeline(version, role, latestTime, captainUserGroupId, size, sort);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 添加修改群组或社团派对
     *
     * @param version 版本号
     * @param partyId 派对id
     * @param uId     创建用户id
     * @param name    派对名称
     * @param content 派对描述
     * @param picUrl  派对图片
     * @param sex     性别： 1 男 2 女 3 不限 默认 3
     * @param minAge  身份最小年龄 20
     * @param maxAge  身份最大年龄
     * @param releaseTypes 允许发布的内容类型
     * @param remark  简短备注
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> saveParty(String version, long partyId, long uId,
                                                 String name, String content, String picUrl,
                                                 int sex, long minAge, long maxAge,
                                                 List<DataPartyInfo.ReleaseType> releaseTypes, String remark,
                                                 ResponseCallback<ResponseNoData> callback) {
        // The token is checked before any work. On failure the release-type string is never built.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        // The service is fetched before the release-type string is built. Neither step depends on
        // the other.
        GroupApi service = getService(uid);

        // The release types travel as one field of comma-separated ids.
        StringBuilder address = new StringBuilder();
        // A null list, or an empty one, leaves the builder empty, so the request carries "" for
        // the release types.
        if (releaseTypes != null) {
            for (DataPartyInfo.ReleaseType releaseType : releaseTypes) {
                // A separator goes before every id except the first. Ids 1 and 3 produce "1,3",
                // with no leading or trailing comma.
                if (address.length() > 0) {
                    address.append(',');
                }
                address.append(releaseType.getId());
            }
        }

        // sex, minAge and maxAge are sent exactly as given. No check here keeps minAge at or below
        // maxAge.
        Call call = service.createOrUpdateActivity(version, partyId, uId, name, content, picUrl, sex, minAge, maxAge, address.toString(), remark);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取派对展示页
     *
     * @param version 版本号
     * @param role    角色 1 场控 2 群主 3 成员
     * @param content 搜索关键字 可为空
     * @param sort   排序 1时间排序 2权重排序
     * @param rows    行
     * @param page    页
     * @param callback 回调
     */
    public RequestCall<ResponsePartyList> fetchPartyList(String version, long role, String content,
                                                         int rows, int page, int sort, ResponseCallback<ResponsePartyList> callback) {
        // content may be empty, and it is forwarded as given for a list with no keyword.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // In this call the version goes last, after the role, keyword, paging values and sort.
        // That differs from most calls in this class.
        Call call = service.getGroupActivityList(role, content, rows, page, sort, version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 删除群派对或恢复
     *
     * @param version   版本号
     * @param id        派对id
     * @param reason    原因
     * @param status     状态 0删除，1恢复
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> deleteOrRestoreParty(String version, long id, String reason, int status, ResponseCallback<ResponseNoData> callback) {
        // status is forwarded unchecked. The doc comment lists 0 to delete and 1 to restore.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The version again comes last, after id, reason and status.
        Call call = service.updateActivityOptions(id, reason, status, version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取参与过的派对列表
     *
     * @param version   版本号
     * @param id        派对id
     * @param sort      排序 1时间排序 2权重排序
     * @param rows      行
     * @param page      页
     * @param callback           回调
     */
    public RequestCall<ResponseGroupPartyManage> fetchJoinedPartyList(String version, long id, String sort, int rows, int page, ResponseCallback<ResponseGroupPartyManage> callback) {
        // sort arrives as a String here, unlike the int sort used by other party queries.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The fourth argument of getGroupActivityManageList is always null from this method, so
        // callers cannot set it.
        Call call = service.getGroupActivityManageList(version, id, sort, null, rows, page);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 参加群派对
     *
     * @param version   版本号
     * @param groupId   群主组id
     * @param partyId   派对id
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> joinParty(String version, long groupId, long partyId, ResponseCallback<ResponseNoData> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Joining is sent through voteActivity with the group id and the party id.
        Call call = service.voteActivity(version, groupId, partyId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取群派对分享链接及图片
     *
     * @param version   版本号
     * @param groupId   群主组id
     * @param callback           回调
     */
    public RequestCall<ResponseShareInfo> fetchPartyShareInfo(String version, long groupId, ResponseCallback<ResponseShareInfo> callback) {
        // Only the version and the group id are sent.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The result is a ResponseShareInfo, the same type that fetchShareInfo uses.
        Call call = service.getActivityShareInfo(version, groupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 加入或移除通知中心
     *
     * @param version   版本号
     * @param type      类型
     * @param isAdd     是否添加  1 添加，0 移除
     * @param id        派对id
     * @param groupId   群id
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> updateNoticeCenter(String version, int type, int isAdd, long id, long groupId, ResponseCallback<ResponseNoData> callback) {
        // type and isAdd are forwarded unchecked. isAdd is an int flag, not a boolean.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The order is version, type, flag, party id, then group id.
        Call call = service.manageActivityDynamic(version, type, isAdd, id, groupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * @param version   版本号
     * @param groupType 类型 1 群论坛头衔 2 群头衔
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> requestGroupTitle(String version, int groupType, ResponseCallback<ResponseNoData> callback) {
        // groupType is forwarded unchecked. The doc comment lists 1 and 2.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The request is issued through checkActivityAvailable with the version and groupType.
        Call call = service.checkActivityAvailable(version, groupType);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 创建新标签
     *
     * @param version   版本号
     * @param groupId   所属群id
     * @param callback           回调
     */
    public RequestCall<ResponseCreateNewTag> createNewTag(String version, long groupId, ResponseCallback<ResponseCreateNewTag> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The request is issued through getGroupByActivityId, and the reply is typed
        // ResponseCreateNewTag.
        Call call = service.getGroupByActivityId(version, groupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取群头衔默认值
     *
     * @param version   版本号
     * @param groupId   所属群id
     * @param callback           回调
     */
    public RequestCall<ResponseNoData> fetchDefaultGroupTitle(String version, long groupId, ResponseCallback<ResponseNoData> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The request is issued through deleteActivity with the group id. The callback receives
        // ResponseNoData.
        Call call = service.deleteActivity(version, groupId);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取群组类型列表
     *
     * @param version   版本号
     * @param callback           回调
     */
    public RequestCall<ResponseReleaseTypeList> fetchReleaseTypeList(String version, ResponseCallback<ResponseReleaseTypeList> callback) {
        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version is sent, so the list does not depend on any group.
        Call call = service.getActivityReleaseTypes(version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取贡献榜数据
     *
     * @param version            版本号
     * @param captainUserGroupId 群主组id
     * @param lastestTime        最新时间
     * @param size               数量
     * @param callback           回调
     */
    public RequestCall<ResponseContributorInfos> fetchContributorRank(String version, int captainUserGroupId, int lastestTime, int size
            , ResponseCallback<ResponseContributorInfos> callback) {

        // Takes int values where fetchContributorInfos takes longs, and has no sortType.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The int-to-long casts only widen, so values never change. A group id of 123 is sent as
        // 123L.
        Call call = service.getTagContributors(version, (long) captainUserGroupId, (long) lastestTime, (long) size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取社会排版榜数据
     *
     * @param version            版本号
     * @param callback           回调
     */
    public RequestCall<ResponseContributorInfos> fetchGroupRankList(String version, ResponseCallback<ResponseContributorInfos> callback) {

        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version is sent, through getTalentRanking.
        Call call = service.getTalentRanking(version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取feed流数据
     *
     * @param captainUserGroupId 群主组id
     * @param latestTime         最新时间
     * @param size               数量
     * @param version            版本
     * @param callback           回调
     */
    public RequestCall<ResponseDynamicFeedFlow> fetchGroupsFeed(List<Integer> captainUserGroupId, int latestTime, int size, String version
            , ResponseCallback<ResponseDynamicFeedFlow> callback) {

        // The id list must be non-null, because size() is called on it below. An empty list is
        // allowed and joins to "".
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        StringBuilder stringBuilder = new StringBuilder();

        // size() is read on every loop pass. For ids 101 and 202 the result is "101,202".
        for (int i = 0; i < captainUserGroupId.size(); i++) {
            stringBuilder.append(captainUserGroupId.get(i));
            // The separator is skipped after the last index, so no trailing comma appears.
            if (i != captainUserGroupId.size() - 1) {
                stringBuilder.append(",");
            }
        }

        GroupApi service = getService(uid);

        // The joined ids travel as one string parameter, followed by the cursor and the size.
        Call call = service.getAttentionTimeline(version, stringBuilder.toString(), latestTime, size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取路由分享链接和图片
     *
     * @param groupId   群组或者社团id
     * @param groupType 群组或社团 1 群组 2社团
     * @param version   版本号
     * @param callback  回调
     */
    public RequestCall<ResponseGroupShareInfo> fetchGroupShareInfo(long groupId, int groupType, String version
            , ResponseCallback<ResponseGroupShareInfo> callback) {

        // Same token guard. A missing token yields null and no request.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The group id and type come first and the version last in this call.
        Call call = service.getDynamicShareInfo(groupId, groupType, version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 我的群组的feed流
     *
     * @param size     数量
     * @param version  版本号
     * @param callback 回调
     */
    public RequestCall<ResponseGroupFeedFlow> fetchMyGroupFeed(int size, int lastTime, String version
            , boolean isTourists, ResponseCallback<ResponseGroupFeedFlow> callback) {

        //如果是游客，那么使用未登录头部
        if (isTourists) {
            // Tourists take a separate path. It runs before the uid lookup, so it never returns
            // null for a missing uid, and it calls getTouristTimeline on a service keyed without
            // a uid.
            Call call = getService("").getTouristTimeline(size, lastTime, version);
            // If getService rebuilds the service on this call, the shared field keeps that
            // instance for every later request, including member requests.
            return new RequestCall<>(call, callback).enqueue();
        }


        // Only non-tourist calls reach the token guard, so a missing token returns null only on
        // this path.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Members get getDiscoveryTimeline with the same size, cursor and version arguments as the
        // tourist call.
        Call call = service.getDiscoveryTimeline(size, lastTime, version);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 获取群组列表
     *
     * @param rows               每页数量
     * @param searchWord         搜索关键词
     * @param page               每页条数
     * @param version            版本号
     * @param userId             用户id
     * @param sort               排法列表
     * @param callback 回调
     */
    public RequestCall<ResponseGroupList> fetchGroupList(String version, int userId, int page, int rows, long searchWord, int sort
            , ResponseCallback<ResponseGroupList> callback) {
        // searchWord is typed long and forwarded unchanged. Nothing turns text into a number here.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The order is version, user id, page, rows, search value, then sort.
        Call call = service.getGroupList(version, userId, page, rows, searchWord, sort);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * Feed流--精华板块
     *
     * @param version            版本
     * @param captainUserGroupId 群组/社团id
     * @param page               页码
     * @param size               数量
     * @param callback           回调
     */
    public RequestCall<ResponseEssenceFeedFlow> fetchEssenceFeed(String version, long captainUserGroupId, int page, int size, ResponseCallback callback) {
        // Paging here uses a page number rather than a time cursor. The callback is the raw type.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // Only the version, group id, page and size are sent.
        Call call = service.getEssenceFeedFlow(version, captainUserGroupId, page, size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * Feed流--标签板块
     *
     * @param version            版本
     * @param captainUserGroupId 群组/社团id
     * @param tagId              标签id
     * @param latestTime         时间戳
     * @param size               数量
     * @param callback           回调
     */
    public RequestCall<ResponseCategoryLabels> fetchCategoryLabels(String version, long captainUserGroupId, int tagId, int latestTime, int size, ResponseCallback<ResponseCategoryLabels> callback) {
        // tagId chooses the tag section. latestTime and size page within it.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The order is version, group id, tag id, cursor, then size.
        Call call = service.getCategoryLabelTimeline(version, captainUserGroupId, tagId, latestTime, size);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 添加自定义标签
     *
     * @param version            版本
     * @param captainUserGroupId 群组/社团id
     * @param creatTagId         权限
     */
    public RequestCall<ResponseNoData> addCustomTag(String version, long captainUserGroupId, long creatTagId, int type, int operateType, ResponseCallback callback) {
        // type and operateType have no doc entries and are forwarded unchecked.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // All five values go to addCustomTag in signature order.
        Call call = service.addCustomTag(version, captainUserGroupId, creatTagId, type, operateType);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 群内容置顶或取消置顶
     *
     * @param type     1 置顶 0 取消
     * @param status   公告的状态值
     */
    public RequestCall<ResponseNoData> stickContent(String version, int groupId, long contentId, int type, int bizType,
                                                    String desc, long status, ResponseCallback<ResponseNoData> callback) {
        // groupId is an int here while contentId is a long. Callers holding a long group id must
        // narrow it.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // desc and status are forwarded as given, whether type pins or unpins the content.
        Call call = service.stickContent(version, groupId, contentId, type, bizType, desc, status);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 群内容设为精华或取消精华
     *
     * @param optionType 1 精华 0 取消
     */
    public RequestCall<ResponseNoData> updateEssenceSettings(String version, long groupId, long dynamicId, int bizType,
                                                             int optionType, ResponseCallback<ResponseNoData> callback) {
        // optionType is forwarded unchecked. The doc comment lists 1 and 0.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // The order is version, group id, content id, bizType, then optionType.
        Call call = service.updateEssenceSettings(version, groupId, dynamicId, bizType, optionType);

        return new RequestCall<>(call, callback).enqueue();
    }

    /**
     * 管理群内容，如将内容移出群组
     */
    public RequestCall<ResponseNoData> manageContent(String version, int type, long groupId, int categoryType, long contentId,
                                                     Integer classificationType, ResponseCallback<ResponseNoData> callback) {
        // classificationType is a boxed Integer and may be null. It is passed through without a
        // default.
        String uid = ServiceLocator.getInstance().getAccountService().getToken();

        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        GroupApi service = getService(uid);

        // All six values go to manageContent in signature order. The result comes back as
        // ResponseNoData.
        Call call = service.manageContent(version, type, groupId, categoryType, contentId, classificationType);

        return new RequestCall<>(call, callback).enqueue();
    }
}
