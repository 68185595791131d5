/*
 * Declares the group feature's HTTP endpoints as a Retrofit service. Each method maps to a
 * relative path under the base URL of the Retrofit instance that creates it, and returns a Call
 * that sends nothing until it is executed or enqueued. Reads are GET requests with query
 * parameters, most writes are form-encoded POSTs built from field parameters, and two writes post
 * a JSON body. Nearly every method takes the "request-page" header string as an argument; the
 * tourist and discovery timelines do not. Primitive parameters are always sent, while null boxed
 * or String values are left out of the request.
 */
package com.solrino.group.network;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.response.ResponseCreateNewTag;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseShareInfo;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can hand this interface to Retrofit and call it
 * directly.
 */
interface GroupApi {

    /**
     * Every argument except the header is primitive, so groupId, type, pageNo and pageSize go on
     * the query string on each call; the page number and size are sent as given, with no clamping
     * here.
     */
    @GET("group/dynamic/timeline")
    Call<ResponseDynamicFeedFlow> getGroupDynamicTimeline(@Header("request-page") String HEADER,
                                                          @Query("groupId") long groupId,
                                                          @Query("type") int type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * groupId is a boxed Integer, so passing null sends the request with no groupId parameter at
     * all rather than a zero.
     */
    @GET("group/dynamic/query")
    Call<ResponseGroupMiddlePage> getGroupDynamicQuery(@Header("request-page") String HEADER,
                                                       @Query("groupId") Integer groupId);

    /**
     * Only groupId can be dropped by passing null; uid is a primitive long and is always sent,
     * including the value zero.
     */
    @GET("group/check/user/join")
    Call<ResponseCheckUserJoinGroup> checkUserJoinGroup(@Header("request-page") String HEADER, @Query("groupId") Integer groupId, @Query("uid") long uId);

    /**
     * All target users travel in the single form field "uids" as one string, so the caller must
     * join several ids into that string before the call.
     */
    @FormUrlEncoded
    @POST("userrelation/batch/follow")
    Call<ResponseNoData> batchFollowUsers(@Header("request-page") String header, @Field("uids") String uid);

    /**
     * Unlike the other timelines, type is a String here; a null type is omitted from the query
     * while the paging values are always sent.
     */
    @GET("dynamic/attention/timeline")
    Call<ResponseDynamicFeedFlow> getAttentionTimeline(@Header("request-page") String HEADER,
                                                       @Query("type") String type,
                                                       @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取游客发现页面的信息流
     */
    @GET("group/discovery/tourist/timeline")
    Call<ResponseGroupFeedFlow> getTouristTimeline(@Query("pageNo") int pageNo,
                                                   @Query("pageSize") int pageSize, @Query("snapshotId") String snapshotId);

    /**
     * Takes no group or paging argument, so every call asks for the same ranking and differs only
     * by the header value.
     */
    @GET("rank/talent")
    Call<ResponseContributorInfos> getTalentRanking(@Header("request-page") String HEADER);

    /**
     * groupId is an int here, while many other methods take it as a long, so callers holding a
     * long id must narrow it before calling.
     */
    @GET("group/star")
    Call<ResponseGroupStarLevel> getGroupStarLevel(@Header("request-page") String HEADER,
                                                   @Query("groupId") int groupId);

    /**
     * Shares the group/information/flow path prefix with addInformationFlow, which posts an
     * EditDataInfoFlow as JSON; this one sends only the groupId query.
     */
    @GET("group/information/flow/get")
    Call<ResponseDataInfoFlow> getInformationFlow(@Header("request-page") String HEADER,
                                                  @Query("groupId") long groupId);

    /**
     * The Java parameter topicId is sent under the query name categoryLabelId, and type is a long
     * rather than the int used by the other timelines.
     */
    @GET("category/label/timeline")
    Call<ResponseCategoryLabels> getCategoryLabelTimeline(@Header("request-page") String HEADER,
                                                          @Query("categoryLabelId") long topicId,
                                                          @Query("type") long type,
                                                          @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Sends only the header and an int groupId; no paging parameters go with this request.
     */
    @GET("rank/contributors/unfollowed/list")
    Call<ResponseGroupContributorUseList> getUnfollowedContributors(@Header("request-page") String HEADER,
                                                                    @Query("groupId") int groupId);

    /**
     * Paired with checkIn below: this GET carries groupId on the query string, while checkIn sends
     * the same groupId as a form field in a POST.
     */
    @GET("group/checkIn/info")
    Call<ResponseSignEverydayInfo> getCheckInInfo(@Header("request-page") String HEADER,
                                                  @Query("groupId") long groupId);

    /**
     * groupId is an int here, unlike the long used by getCheckInInfo and checkIn around it.
     */
    @GET("group/activity/check")
    Call<ResponseNoData> checkActivityAvailable(@Header("request-page") String HEADER,
                                                @Query("groupId") int groupId);

    /**
     * Each execution submits a new POST, and a Retrofit Call can be executed only once, so a retry
     * needs call.clone() or a fresh call from this method.
     */
    @FormUrlEncoded
    @POST("group/checkIn")
    Call<ResponseGroupSignSuccessInfo> checkIn(@Header("request-page") String HEADER,
                                               @Field("groupId") long groupId);

    /**
     * The reply body for this path is parsed into ResponseIpDetail.
     */
    @GET("group/abstract/timeline")
    Call<ResponseIpDetail> getAbstractTimeline(@Header("request-page") String HEADER,
                                               @Query("groupId") long groupId);
    
    /**
     * Returns the same ResponseShareInfo type as getActivityShareInfo; this one is keyed by
     * groupId, that one by activityId.
     */
    @GET("group/share")
    Call<ResponseShareInfo> getGroupShareInfo(@Header("request-page") String HEADER, @Query("groupId") long groupId);

    /**
     * Sends only the groupId, and the reply is parsed as ResponseGroupTags.
     */
    @GET("group/query/relationGroup")
    Call<ResponseGroupTags> getRelationGroups(@Header("request-page") String HEADER, @Query("groupId") long groupId);

    @GET("group/activity/share")
    Call<ResponseShareInfo> getActivityShareInfo(@Header("request-page") String HEADER, @Query("activityId") long activityId);

    /**
     * Looks up by activityId and parses the reply as ResponseCreateNewTag.
     */
    @GET("group/activity/group/query/activityid")
    Call<ResponseCreateNewTag> getGroupByActivityId(@Header("request-page") String HEADER, @Query("activityId") long activityId);

    /**
     * A form POST whose only field is the activityId.
     */
    @FormUrlEncoded
    @POST("group/activity/delete")
    Call<ResponseNoData> deleteActivity(@Header("request-page") String header, @Field("activityId") long activityId);

    /**
     * The header argument comes last here; Retrofit matches arguments by their annotations, so
     * this order does not change the request.
     */
    @GET("dynamic/info/share")
    Call<ResponseGroupShareInfo> getDynamicShareInfo(@Query("dynamicId") long dynamicId, @Query("type") int type, @Header("request-page") String header);

    /**
     * Shares the path group/activity/list with getGroupActivityManageList, which parses into
     * ResponseGroupPartyManage instead; here removeFlag is a primitive int and is always sent,
     * while a null activityStatus is left out.
     */
    @GET("group/activity/list")
    Call<ResponsePartyList> getGroupActivityList(@Query("groupId") long groupId, @Query("activityStatus") String activityStatus
            , @Query("removeFlag") int removeFlag, @Query("pageNo") int pageNo
            , @Query("pageSize") int pageSize, @Header("request-page") String header);

    /**
     * Several activities are named through the one activityIds string, and a single removeFlag
     * value goes with that whole string in one request.
     */
    @FormUrlEncoded
    @POST("group/activity/option")
    Call<ResponseNoData> updateActivityOptions(@Field("groupId") long groupId, @Field("activityIds") String activityIds, @Field("removeFlag") int removeFlag, @Header("request-page") String header);

    /**
     * Takes no argument besides the header.
     */
    @GET("group/activity/release")
    Call<ResponseReleaseTypeList> getActivityReleaseTypes(@Header("request-page") String header);

    /**
     * The page argument named reqPageNo is sent as pageNo; groupId is an int while activityId is a
     * long.
     */
    @GET("group/activity/dynamic/timeline")
    Call<ResponseGroupPartyDynamic> getActivityDynamicTimeline(@Header("request-page") String REQUEST_PAGE, @Query("groupId") int groupId
            , @Query("type") int type, @Query("activityId") long activityId
            , @Query("pageNo") int reqPageNo, @Query("pageSize") int pageSize);

    /**
     * The last argument, named essenceId in Java, goes out as the form field dynamicId.
     */
    @FormUrlEncoded
    @POST("group/activity/dynamic/manage")
    Call<ResponseNoData> manageActivityDynamic(@Header("request-page") String REQUEST_PAGE, @Field("type") int type
            , @Field("groupId") int groupId, @Field("activityId") long activityId, @Field("dynamicId") long essenceId);

    /**
     * Every argument except desc is primitive and therefore always sent; a null desc drops that
     * field. status is a long here, unlike the int status of changeGroupRole.
     */
    @FormUrlEncoded
    @POST("group/content/stick")
    Call<ResponseNoData> stickContent(@Header("request-page") String REQUEST_PAGE, @Field("groupId") int groupId
            , @Field("contentId") long contentId, @Field("type") int type, @Field("bizType") int bizType, @Field("desc") String desc, @Field("status") long status);

    /**
     * essenceId is sent as contentId, and classificationType is a boxed Integer, so null leaves it
     * off the form while type, groupId, categoryType and contentId are always sent.
     */
    @FormUrlEncoded
    @POST("group/content/manage")
    Call<ResponseNoData> manageContent(@Header("request-page") String REQUEST_PAGE, @Field("type") int type
            , @Field("groupId") long groupId, @Field("categoryType") int categoryType, @Field("contentId") long essenceId, @Field("classificationType") Integer classificationType);

    /**
     * type is a boxed Integer and drops out of the query when null; the paging values are always
     * sent.
     */
    @GET("group/online/member/list")
    Call<ResponseOnlineMemberList> getOnlineMemberList(@Header("request-page") String REQUEST_PAGE, @Query("groupId") int groupId
            , @Query("type") Integer type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Fetches by a long groupId with only the header, and the body is parsed into
     * ResponseGroupDetails.
     */
    @GET("group/new/query")
    Call<ResponseGroupDetails> getGroupDetails(@Header("request-page") String REQUEST_PAGE, @Query("groupId") long groupId);

    /**
     * Paged like the other timelines, with pageNo and pageSize sent as given.
     */
    @GET("group/dynamic/essence/timeline")
    Call<ResponseEssenceFeedFlow> getEssenceFeedFlow(@Header("request-page") String header, @Query("groupId") long groupId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Sends both an id and the activityId as separate form fields.
     */
    @FormUrlEncoded
    @POST("group/activity/vote")
    Call<ResponseNoData> voteActivity(@Header("request-page") String header, @Field("id") long id, @Field("activityId") long activityId);

    /**
     * All four form values are primitive, so each one is always present in the body.
     */
    @FormUrlEncoded
    @POST("group/dynamic/essence/settings")
    Call<ResponseNoData> updateEssenceSettings(@Header("request-page") String header, @Field("groupId") long groupId, @Field("dynamicId") long dynamicId, @Field("bizType") int bizType, @Field("optionType") int optionType);

    /**
     * The paging values are longs here rather than ints, and reqPageNo is sent as pageNo.
     */
    @GET("tag/contributors/list")
    Call<ResponseContributorInfos> getTagContributors(@Header("request-page") String REQUEST_PAGE,
                                                      @Query("pageNo") long reqPageNo, @Query("pageSize") long pageSize, @Query("tagId") long tagId);

    /**
     * Uses the same response type as getTagContributors and getTalentRanking; this request is
     * keyed by contributionType and contentId, with long paging values.
     */
    @GET("rank/contributors/list")
    Call<ResponseContributorInfos> getRankContributors(@Header("request-page") String REQUEST_PAGE,
                                                       @Query("contributionType") long contributionType, @Query("contentId") long contentId,
                                                       @Query("pageNo") long reqPageNo, @Query("pageSize") long pageSize);

    /**
     * activityId is sent as the field id and desc as description. The two timestamps are primitive
     * longs and always sent, whereas any null among title, titleUrl, desc, releaseType and
     * optionStr is left out of the form.
     */
    @FormUrlEncoded
    @POST("group/activity/createOrUpdate")
    Call<ResponseNoData> createOrUpdateActivity(@Header("request-page") String HEADER,
                                                @Field("id") long activityId, @Field("groupId") long groupId
            , @Field("title") String title, @Field("titleUrl") String titleUrl, @Field("description") String desc
            , @Field("type") int type, @Field("startTimeStamp") long startTimeStamp, @Field("endTimeStamp") long endTimeStamp
            , @Field("releaseType") String releaseType, @Field("optionStr") String optionStr);

    /**
     * removeFlag is a boxed Integer here, so passing null omits it; getGroupActivityList, on the
     * same path, always sends it.
     */
    @GET("group/activity/list")
    Call<ResponseGroupPartyManage> getGroupActivityManageList(@Header("request-page") String REQUEST_PAGE, @Query("groupId") long groupId
            , @Query("activityStatus") String activityStatus, @Query("removeFlag") Integer removeFlag, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Has the same query shape as getTouristTimeline and, like it, sends no request-page header; a
     * null snapshotId is omitted from the query.
     */
    @GET("group/discovery/timeline")
    Call<ResponseGroupFeedFlow> getDiscoveryTimeline(@Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize, @Query("snapshotId") String snapshotId);

    /**
     * uid is always sent; each of the four String fields is dropped from the form when null.
     */
    @FormUrlEncoded
    @POST("group/create")
    Call<ResponseDataGroup> createGroup(@Header("request-page") String HEADER, @Field("uid") long uid,
                                        @Field("coverPic") String coverPic,
                                        @Field("name") String name,
                                        @Field("groupDesc") String groupDesc,
                                        @Field("backGroundPic") String backGroundPic);

    /**
     * The fixed Content-Type and Accept headers are added next to the request-page header, and the
     * EditDataGroup is serialized by the converter registered on the Retrofit instance.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("group/update")
    Call<ResponseNoData> updateGroup(@Header("request-page") String HEADER, @Body EditDataGroup reqData);

    /**
     * Uses the same JSON setup as updateGroup, with an EditDataInfoFlow as the body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("group/information/flow/add")
    Call<ResponseNoData> addInformationFlow(@Header("request-page") String HEADER, @Body EditDataInfoFlow reqData);

    /**
     * targetGroupId is sent under the query name groupId as an int, while classificationId is a
     * long; all five query values are primitive and always present.
     */
    @GET("group/list")
    Call<ResponseGroupList> getGroupList(@Header("request-page") String REQUEST_PAGE, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize
            , @Query("type") int type, @Query("classificationId") long classificationId, @Query("groupId") int targetGroupId);

    /**
     * The member list is parsed as ResponseFansList; paging comes before groupId in the argument
     * list, which does not change the request.
     */
    @GET("group/member/list")
    Call<ResponseFansList> getGroupMemberList(@Header("request-page") String REQUEST_PAGE, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize
            , @Query("groupId") long groupId);

    /**
     * The body is parsed as ResponseDynamicFeedFlow, the type getGroupDynamicTimeline and
     * getAttentionTimeline also return; reqPageNo is sent as pageNo.
     */
    @GET("group/online/detail")
    Call<ResponseDynamicFeedFlow> getOnlineDetail(@Header("request-page") String REQUEST_PAGE, @Query("type") int type, @Query("groupId") int groupId
            , @Query("pageNo") int reqPageNo, @Query("pageSize") int pageSize);

    /**
     * 获取小组在线用户
     */
    @GET("group/online/list")
    Call<ResponseOnline> getOnlineList(@Header("request-page") String REQUEST_PAGE, @Query("groupId") int groupId);

    /**
     * 获取小组下聊天室列表
     */
    @GET("chat/room/list")
    Call<ResponseOnlineChat> getChatRoomList(@Header("request-page") String REQUEST_PAGE, @Query("groupId") int groupId
            , @Query("pageNo") int reqPageNo, @Query("pageSize") int pageSize);

    /**
     * roleType: -1 remove, 0 member, 1 moderator, 2 leader, 3 friend; status 1 appoints, 0 revokes.
     * currentRole is a boxed Integer, so passing null drops that field from the form.
     */
    @FormUrlEncoded
    @POST("group/member/role/change")
    Call<ResponseNoData> changeGroupRole(@Header("request-page") String header, @Field("roleType") int roleType,
                                         @Field("groupId") long groupId, @Field("status") int status,
                                         @Field("userId") long userId, @Field("currentRole") Integer currentRole);

    /**
     * type 1 group, 2 community; score is 1 to 5.
     */
    @FormUrlEncoded
    @POST("group/evaluate")
    Call<ResponseNoData> commentGroup(@Header("request-page") String header, @Field("type") int type,
                                      @Field("groupId") long groupId, @Field("userId") int userId,
                                      @Field("score") int score, @Field("content") String content,
                                      @Field("evaluateType") int evaluateType);

    @FormUrlEncoded
    @POST("group/tag/custom/add")
    Call<ResponseNoData> addCustomTag(@Header("request-page") String header, @Field("groupId") long groupId,
                                      @Field("creatTagId") long creatTagId, @Field("type") int type,
                                      @Field("operateType") int operateType);
}
