/*
 * Gives callers one entry point for MessageApi requests. Each public method first reads the
 * account service's user key, which serves as the base URL. If the key is empty or null, the
 * method returns null and sends nothing, so the callback is never handed to RequestCall. Otherwise
 * it gets a MessageApi proxy for that base URL from getApi, builds the Call, and returns the
 * result of new RequestCall(call, callback).execute(). Both the repository and the proxy are
 * static and created lazily. getApi rebuilds the proxy when NetworkClient reports a URL change,
 * then records the URL. Callers must handle a null return, which means the request never went out.
 */
package com.solrino.im.api;

import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseChatRoomDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.im.bean.ResponseChatRoomMembers;
import com.solrino.im.bean.ResponseNewMessage;
import com.solrino.im.bean.ResponsePrivateMsgUserInfo;

import java.util.List;

import retrofit2.Call;

public class MessageRepository {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static MessageRepository instance;
    /**
     * A single proxy shared by all requests. getApi replaces it whenever the base URL changes.
     */
    private static MessageApi api;

    public static MessageRepository getInstance() {
        if (instance == null) {
            instance = new MessageRepository();
        }
        return instance;
    }

    /**
     * Builds a new proxy when none exists yet or when NetworkClient.isUrlChanged(url) returns
     * true. On every call, after that check, it passes url to NetworkClient.recordUrl, whether or
     * not a proxy was built.
     */
    private static MessageApi getApi(String url) {
        if (api == null || NetworkClient.isUrlChanged(url)) {
            api = NetworkClient.create(MessageApi.class, url);
        }
        NetworkClient.recordUrl(url);
        return api;
    }

    /**
     * 获取聊天室成员列表
     *
     * @param roomId          聊天室ID
     * @param subordinate     页数
     * @param pageSubordinate 分页大小
     * @param headMap         请求头参数
     * @param filter          是否过滤
     * @param callback        回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseChatRoomMembers> getChatRoomMembers(long roomId, int subordinate, int pageSubordinate, String headMap, int filter,
                                                                   ResponseCallback<ResponseChatRoomMembers> callback) {
        // The user key is used as the base URL for the proxy. Every public method below starts
        // with this lookup.
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        // TextUtils.isEmpty treats both null and "" as empty. In either case the method returns
        // null before any Call is built.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // subordinate and pageSubordinate go out as pageNo and pageSize, headMap as the
        // request-page header, and filter as isFilter.
        Call<ResponseChatRoomMembers> call = getApi(url).getChatRoomMembers(roomId, subordinate, pageSubordinate, headMap, filter);
        // The value returned by execute() is passed back to the caller unchanged.
        return new RequestCall<>(call, callback).execute();
    }

    //离开群聊
    public RequestCall<ResponseNoData> leaveChatRoom(long roomId, String headMap,
                                                     ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The room id is sent as the form field id, and headMap as the request-page header.
        Call<ResponseNoData> call = getApi(url).leaveChatRoom(roomId, headMap);
        return new RequestCall<>(call, callback).execute();
    }

    //踢出群成员
    public RequestCall<ResponseNoData> kickMember(long roomId, String uides, String headMap,
                                                  ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // uides is passed unchanged as the uids form field. This code does not join or check the
        // ids.
        Call<ResponseNoData> call = getApi(url).kickMember(roomId, uides, headMap);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 修改群名称、群头像、免打扰状态、动态自动转发状态
     *
     * @param headMap            请求头参数
     * @param chatRoomId         房间id
     * @param name               群名称
     * @param backPic            群头像
     * @param isAutoShareDynamic 动态自动转发状态
     * @param callback           回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseChatRoomDetail> modifyChatRoom(String headMap, long chatRoomId, String name, String backPic,
                                                              Integer isRemind, Integer isSilence, Integer isAutoShareDynamic,
                                                              ResponseCallback<ResponseChatRoomDetail> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Any of isRemind, isSilence or isAutoShareDynamic that is null is left out of the form.
        // Passing only name, for example, changes just the room name.
        Call<ResponseChatRoomDetail> call = getApi(url).modifyChatRoom(headMap, chatRoomId, name,
                backPic, isRemind, isSilence, isAutoShareDynamic);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 置顶聊天室
     *
     * @param roomId   roomId
     * @param operType 是否置顶
     * @param callback 回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> setChatRoomTop(long roomId, boolean operType, String headMap
            , ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The boolean operType is sent as the top form field.
        Call<ResponseNoData> call = getApi(url).setChatRoomTop(roomId, operType, headMap);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 更新聊天室状态
     *
     * @param headMap  请求头参数
     * @param roomId   房间id
     * @param callback 回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> updateChatRoomStatus(String headMap, long roomId,
                                                            ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Call<ResponseNoData> call = getApi(url).updateChatRoomStatus(headMap, roomId);
        return new RequestCall<>(call, callback).execute();
    }

    public RequestCall<ResponseNewMessage> getSessionById(long sessionId,
                                                          ResponseCallback<ResponseNewMessage> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // No headMap is accepted here, because this endpoint takes no request-page header.
        Call<ResponseNewMessage> call = getApi(url).getSessionById(sessionId);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 用户加入群聊
     *
     * @param roomId   roomId
     * @param headMap  请求头参数
     * @param callback 回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> joinChatRoom(long roomId, String headMap, String answer,
                                                    String token, ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // headMap is the second parameter of this method but the last argument to the API call.
        // answer and token are passed through in the same order.
        Call<ResponseNoData> call = getApi(url).joinChatRoom(roomId, answer, token, headMap);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 获取会话列表
     *
     * @param headMap  请求头参数
     * @param pageNo   页数
     * @param pageSize 分页大小
     * @param callback 回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNewMessage> getSessionList(String headMap, int pageNo, int pageSize,
                                                          ResponseCallback<ResponseNewMessage> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The int pageNo and pageSize widen to the long parameters of the API method.
        Call<ResponseNewMessage> call = getApi(url).getSessionList(headMap, pageNo, pageSize);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 置顶会话
     *
     * @param headMap   请求头参数
     * @param sessionId 会话ID
     * @param type      接收方id
     * @param callback  回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> setSessionTop(String headMap, long sessionId, long type,
                                                     ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The value named type is sent as the receiveId query parameter.
        Call<ResponseNoData> call = getApi(url).setSessionTop(headMap, sessionId, type);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 获取官方消息列表
     *
     * @param headMap     请求头参数
     * @param officialUid 官方用户id列表
     * @param pageNo      页数
     * @param callback    回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNewMessage> getOfficialMessageList(String headMap,
                                                                  List<Long> officialUid, int pageNo,
                                                                  ResponseCallback<ResponseNewMessage> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // A null or empty list also returns null, but only after the user-key check has passed.
        if (null == officialUid || officialUid.size() == 0) {
            return null;
        }
        // Only the first id in the list is sent. For example, [1001, 1002] with pageNo 3 sends
        // officialUids=1001, pageNo=3 and pageSize=20.
        Long uid = officialUid.get(0);
        // The page size is fixed at 20, so callers control only pageNo.
        Call<ResponseNewMessage> call =
                getApi(url).getOfficialMessageList(headMap, String.valueOf(uid), pageNo, 20);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 上报群在线状态
     *
     * @param headMap    请求头参数
     * @param groupId    群id
     * @param chatRoomId 房间id
     * @param callback   回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> reportGroupOnline(int groupId, long chatRoomId, String headMap,
                                                         ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // groupId, chatRoomId and headMap are reordered to match the API method's parameters.
        Call<ResponseNoData> call = getApi(url).reportGroupOnline(groupId, chatRoomId, headMap);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 取消置顶私信会话
     *
     * @param headMap   请求头参数
     * @param sessionId 会话ID
     * @param type      接收方id
     * @param callback  回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> unsetSessionTop(String headMap, long sessionId, long type,
                                                       ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // As in setSessionTop, type is sent as receiveId.
        Call<ResponseNoData> call = getApi(url).unsetSessionTop(headMap, sessionId, type);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 根据uid获取用户是否能进行建立私信
     *
     * @param uid uid
     */
    public RequestCall<ResponsePrivateMsgUserInfo> getPrivateMsgUserInfo(String headMap, long uid,
                                                                          ResponseCallback<ResponsePrivateMsgUserInfo> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // headMap becomes the request-page header and uid a query parameter.
        Call<ResponsePrivateMsgUserInfo> call = getApi(url).getPrivateMsgUserInfo(headMap, uid);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 删除会话
     *
     * @param headMap   请求头参数
     * @param sessionId 会话id
     * @param callback  回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> deleteSession(String headMap, long sessionId,
                                                     ResponseCallback<ResponseNoData> callback) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // sessionId is sent as a form field, not in the query string.
        Call<ResponseNoData> call = getApi(url).deleteSession(headMap, sessionId);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 清除未读消息数
     *
     * @param headMap 请求头参数
     * @param callBaK 回调方法
     * @return 请求信息
     */
    public RequestCall<ResponseNoData> clearUnread(String headMap,
                                                   ResponseCallback<ResponseNoData> callBaK) {
        String url = ServiceLocator.getInstance().getAccountService().getUserKey();
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Call<ResponseNoData> call = getApi(url).clearUnread(headMap);
        // callBaK is the callback run by RequestCall, the same as in the other methods.
        return new RequestCall<>(call, callBaK).execute();
    }
}
