/*
 * Retrofit interface that declares the HTTP endpoints used by the message module: private-letter
 * sessions, chat-room membership and settings, pinning, clearing unread counts, the official
 * inbox, the user check before a private letter, and group online reports. Each method returns an
 * unexecuted Call. MessageRepository builds the implementation through NetworkClient and runs
 * these calls. Every method except getSessionById sends a caller-supplied "request-page" header.
 * Methods marked @FormUrlEncoded send their @Field values as a form body, and the others put their
 * @Query values in the URL. Retrofit leaves out null @Field and @Query values, so in
 * modifyChatRoom any Integer left null is not sent, and one call can change just some of the room
 * settings.
 */
package com.solrino.im.api;

import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.im.bean.ResponseChatRoomMembers;
import com.solrino.im.bean.ResponseNewMessage;
import com.solrino.im.bean.ResponsePrivateMsgUserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit reads the path, parameter and header annotations on each method at runtime, so a
 * renamed annotation value changes the request on the wire.
 */
public interface MessageApi {

    /**
     * This is the only endpoint without a request-page header. Its reply uses the same response
     * type as the session list.
     */
    @GET("personal/letter/getSessionById")
    Call<ResponseNewMessage> getSessionById(@Query("sessionId") long sessionId);

    /**
     * Retrofit places each value by its annotation, not by its position: the fourth argument goes
     * out as a header, and pageNo, pageSize and isFilter go into the query string. isFilter is an
     * int flag and is passed through unchanged.
     */
    @GET("chat/room/member/list")
    Call<ResponseChatRoomMembers> getChatRoomMembers(@Query("id") long id,
                                                     @Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize,
                                                     @Header("request-page") String requestPage,
                                                     @Query("isFilter") int isFilter);

    /**
     * 用户主动离开聊天室
     *
     * @param id      房间id
     * @param headMap 请求头参数
     */
    @FormUrlEncoded
    @POST("chat/room/member/leave")
    Call<ResponseNoData> leaveChatRoom(@Field("id") long id, @Header("request-page") String headMap);

    /**
     * 移除群成员
     *
     * @param id      房间id
     * @param uides   被移除用户的id
     * @param headMap 请求头参数
     */
    @FormUrlEncoded
    @POST("chat/room/member/kick")
    Call<ResponseNoData> kickMember(@Field("id") long id, @Field("uids") String uides,
                                    @Header("request-page") String headMap);

    /**
     * 用户加群
     *
     * @param roomId  房间id
     * @param headMap 请求头参数
     * @return 请求信息
     */
    @FormUrlEncoded
    @POST("chat/room/member/join")
    Call<ResponseNoData> joinChatRoom(@Field("id") long roomId, @Field("answer") String answer,
                                      @Field("token") String token, @Header("request-page") String headMap);

    /**
     * 聊天室置顶
     *
     * @param id      房间id
     * @param operate 是否置顶
     * @param headMap 请求头参数
     */
    @FormUrlEncoded
    @POST("chat/room/topChatRoom")
    Call<ResponseNoData> setChatRoomTop(@Field("id") long id, @Field("top") boolean operate,
                                        @Header("request-page") String headMap);

    /**
     * 清除未读消息数
     *
     * @param headMap 请求头参数
     * @return 请求信息
     */
    @GET("personal/letter/clearUnread")
    Call<ResponseNoData> clearUnread(@Header("request-page") String headMap);

    /**
     * 更新聊天室状态
     *
     * @param headMap 请求头参数
     * @param roomId  房间id
     * @return 请求信息
     */
    @FormUrlEncoded
    @POST("chat/room/updateChatRoomStatus")
    Call<ResponseNoData> updateChatRoomStatus(@Header("request-page") String headMap,
                                              @Field("id") long roomId
    );

    /**
     * 获取会话列表信息
     *
     * @param headMap  请求头参数
     * @param pageNo   页数
     * @param pageSize 分页大小
     * @return 请求信息
     */
    @GET("personal/letter/session/list")
    Call<ResponseNewMessage> getSessionList(@Header("request-page") String headMap,
                                            @Query("pageNo") long pageNo,
                                            @Query("pageSize") long pageSize);

    /**
     * 修改群名称、群头像、免打扰状态、动态自动转发状态
     *
     * @param headMap 请求头参数
     * @return 请求信息
     */
    @FormUrlEncoded
    @POST("chat/room/modify")
    Call<ResponseChatRoomDetail> modifyChatRoom(@Header("request-page") String headMap,
                                                @Field("id") long chatRoomId,
                                                @Field("name") String name,
                                                @Field("backPic") String backPic,
                                                @Field("isRemind") Integer isRemind,
                                                @Field("isSilence") Integer isSilence,
                                                @Field("isAutoShareDynamic") Integer isAutoShareDynamic);


    /**
     * 获取私信官方消息列表信息
     *
     * @param headMap     请求头参数
     * @param officialUid 官方UID
     * @param pageNo      页数
     * @param pageSize    分页大小
     */
    @GET("inbox/home/message/list")
    Call<ResponseNewMessage> getOfficialMessageList(
            @Header("request-page") String headMap,
            @Query("officialUids") String officialUid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * The uid goes into the query string of a GET request. The reply is a
     * ResponsePrivateMsgUserInfo for that uid.
     */
    @GET("user/queryForLetter")
    Call<ResponsePrivateMsgUserInfo> getPrivateMsgUserInfo(@Header("request-page") String headMap, @Query("uid")
            long uid);

    /**
     * 置顶会话
     *
     * @param headMap   请求头参数
     * @param sessionId 会话Id
     * @param type      接收方id
     * @return 请求信息
     */
    @POST("personal/letter/session/setTop")
    Call<ResponseNoData> setSessionTop(@Header("request-page") String headMap,
                                       @Query("sessionId") long sessionId, @Query("receiveId") long type);


    /**
     * sessionId is sent in the form body here. In contrast, setSessionTop and unsetSessionTop are
     * POST requests with no form body that carry sessionId and receiveId in the query string.
     */
    @FormUrlEncoded
    @POST("personal/letter/session/delete")
    Call<ResponseNoData> deleteSession(@Header("request-page") String headMap,
                                       @Field("sessionId") long sessionId);

    /**
     * 取消置顶请求
     *
     * @param headMap   请求头参数
     * @param sessionId 会话Id
     * @param type      接收方id
     * @return 取消信息
     */
    @POST("personal/letter/session/untop")
    Call<ResponseNoData> unsetSessionTop(@Header("request-page") String headMap, @Query("sessionId") long sessionId, @Query("receiveId") long type);

    /**
     * groupId (an int) and chatRoomId (a long) are sent together as form fields in one POST.
     */
    @FormUrlEncoded
    @POST("group/online/report")
    Call<ResponseNoData> reportGroupOnline(@Field("groupId") int groupId,
                                           @Field("chatRoomId") long chatRoomId,
                                           @Header("request-page") String headMap);
}
