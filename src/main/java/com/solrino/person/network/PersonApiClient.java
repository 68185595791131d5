/*
 * Wraps person-related endpoints of PersonApi behind one lazily created shared instance. Each
 * public method reads the login token from the account service and returns null without sending
 * anything when the token is empty, and its callback then never runs. Otherwise it gets the
 * Retrofit service through createService, builds the Call from its arguments, wraps it with the
 * callback in a RequestCall and returns what enqueue returns. createService keeps one service
 * object and rebuilds it when NetworkClient reports that the token needs it, so all methods share
 * that object.
 */
package com.solrino.person.network;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataHistoryDelete;
import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.response.ResponseCollection;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePassword;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponsePlayHistory;
import com.solrino.base.bean.response.ResponseSignEverydayInfo;
import com.solrino.base.bean.response.ResponseUserMedalList;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.person.network.data.DataMedalDecorRequest;
import com.solrino.person.network.response.DailyRewardsResponse;
import com.solrino.person.network.response.ResponseDataAvatarDecor;
import com.solrino.person.network.response.ResponseDataMedalDecor;
import com.solrino.person.network.response.ResponseHonorList;
import com.solrino.person.network.response.ResponseHotSearchAndTag;
import com.solrino.person.network.response.ResponseMemberNoblePrivilege;
import com.solrino.person.network.response.ResponseNobleOpenedInfo;
import com.solrino.person.network.response.ResponseNobleTab;
import com.solrino.person.network.response.ResponsePurchase;
import com.solrino.person.network.response.ResponseSearchResult;
import com.solrino.person.network.response.ResponseSearchTab;
import com.solrino.person.network.response.ResponseWork;
import com.solrino.person.network.response.ResponseYouth;

import retrofit2.Call;

public class PersonApiClient {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PersonApiClient instance = null;
    /**
     * Monitor guarding the creation block in getInstance.
     */
    private static final Object lock = new Object();
    /**
     * Cached Retrofit service used by every request; it is built and replaced only in
     * createService.
     */
    private PersonApi apiService;

    /**
     * Double-checked creation. The outer null check avoids locking once the instance exists, and
     * the inner one, taken under the lock, stops two threads that both saw null from creating two
     * clients.
     */
    public static PersonApiClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PersonApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a client.
     */
    private PersonApiClient() {
    }

    /**
     * Rebuilds the service when none exists yet or when NetworkClient.needRecreate says the token
     * calls for it. It then passes the token to NetworkClient.updateToken on every call, rebuilt
     * or not.
     */
    private PersonApi createService(String userToken) {
        if (apiService == null || NetworkClient.needRecreate(userToken)) {
            apiService = NetworkClient.createService(PersonApi.class, userToken);
        }
        NetworkClient.updateToken(userToken);
        return apiService;
    }

    /**
     * 获取用户标签
     *
     * @param url      请求地址
     * @param callback 回调
     */
    public RequestCall<ResponseUserTagList> getUserTagList(String url,
                                                           ResponseCallback<ResponseUserTagList> callback) {
        // TextUtils.isEmpty treats both null and empty tokens as missing, and this ends with a
        // null return; callers must handle null as well as a RequestCall.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseUserTagList> call = apiService.getUserTagList(url);
        RequestCall<ResponseUserTagList> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * 设置用户标签
     *
     * @param url      请求地址
     * @param ids      标签ID列表
     * @param callback 回调
     */
    public RequestCall<ResponseNoData> updateUserTag(String url,
                                                     String ids, ResponseCallback<ResponseNoData> callback) {
        // The ids string is forwarded unchanged to PersonApi.updateDisplayHonor; its format is
        // left to the caller.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseNoData> call = apiService.updateDisplayHonor(url, ids);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * 获取用户勋章列表
     *
     * @param url           请求地址
     * @param lastResp      分页参数
     * @param getListNumber 单页数量
     * @param callback      回调
     */
    public RequestCall<ResponseHonorList> getHonorList(String url,
                                                       int lastResp, int getListNumber, ResponseCallback<ResponseHonorList> callback) {
        // lastResp and getListNumber go to the service as given, with no range check, so zero or
        // negative values reach the request.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseHonorList> call = apiService.getHonorList(url, lastResp, getListNumber);
        RequestCall<ResponseHonorList> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * 获取充值奖励列表
     *
     * @param url      请求地址
     * @param tabId    充值列表页tab标签ID
     * @param callback 回调
     */
    public RequestCall<DailyRewardsResponse> getDailyRewards(String url, int tabId,
                                                             ResponseCallback<DailyRewardsResponse> callback) {
        // tabId is forwarded as given, and the returned RequestCall is whatever enqueue returns.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<DailyRewardsResponse> call = apiService.getDailyRewards(url, tabId);
        RequestCall<DailyRewardsResponse> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * 获取个人主页分享内容
     *
     * @param uid      当前登录用户的uid
     * @param url      分享地址
     * @param callback 回调
     */
    public RequestCall<ResponsePersonShareContent> getShareContent(long uid, String url,
                                                                   ResponseCallback<ResponsePersonShareContent> callback) {
        // The uid argument is sent, not the logged-in uid from the account service, so the caller
        // chooses whose share content is requested.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponsePersonShareContent> call = apiService.getPersonShareContent(uid, url);
        RequestCall<ResponsePersonShareContent> request =
                new RequestCall<ResponsePersonShareContent>(call, callback);
        return request.enqueue();
    }

    /**
     * Purchase timeline page. pageIndex and pageSize are sent exactly as given, so the caller sets
     * the paging rules, such as the first page number.
     */
    public RequestCall<ResponsePurchase> getPurchaseList(String url, String type, int pageIndex,
                                                         int pageSize, ResponseCallback<ResponsePurchase> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponsePurchase> call =
                apiService.getPurchaseTimeline(url, type, pageIndex, pageSize);
        RequestCall<ResponsePurchase> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * @param url       接口地址
     * @param userId    uid
     * @param workTab   as string
     * @param pageIndex page index
     * @param pageSize  page size
     * @param callback  callback
     */
    public RequestCall<ResponseWork> getWorkList(String url, long userId, String workTab, int pageIndex,
                                                 int pageSize, ResponseCallback<ResponseWork> callback) {
        // WorkListPresenter calls this with its sourcePageTag as url. When this returns null for
        // lack of a token, that presenter's callback never runs and its list state stays as it
        // was.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseWork> call =
                apiService.getWorkTimeline(url, userId, workTab, pageIndex, pageSize);
        RequestCall<ResponseWork> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * Same argument shape as getWorkList, but the call is built through PersonApi.getCollection
     * and answered as ResponseCollection.
     */
    public RequestCall<ResponseCollection> getCollectionList(String url, long userId, String workTab, int pageIndex,
                                                             int pageSize, ResponseCallback<ResponseCollection> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseCollection> call =
                apiService.getCollection(url, userId, workTab, pageIndex, pageSize);
        RequestCall<ResponseCollection> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * The DataHistoryDelete object is handed to deleteWatchHistory as is, so its contents decide
     * which records the request names.
     */
    public RequestCall<ResponseNoData> deleteHistory(String url, DataHistoryDelete ids,
                                                     ResponseCallback<ResponseNoData> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseNoData> call = apiService.deleteWatchHistory(url, ids);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * Only the url is forwarded; everything else depends on the token state set up in
     * createService.
     */
    public RequestCall<ResponseSearchTab> getSearchTabs(String url, ResponseCallback<ResponseSearchTab> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseSearchTab> call = apiService.getSearchTabs(url);
        RequestCall<ResponseSearchTab> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * @param url       url
     * @param contype   搜索内容类型
     * @param title     搜主播传uid,搜电台、视频、直播传题目
     * @param pageIndex page index
     * @param pageSize  page size
     * @param callback  callback
     */
    public RequestCall<ResponseSearchResult> searchContent(String url, int contype, String title, int pageIndex,
                                                           int pageSize, ResponseCallback<ResponseSearchResult> callback) {
        // contype and title are passed through unchanged, with no check here that title fits the
        // chosen contype.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }

        PersonApi apiService = createService(userToken);
        Call<ResponseSearchResult> call =
                apiService.searchContent(url, contype, title, pageIndex, pageSize);
        RequestCall<ResponseSearchResult> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * update youth info
     *
     * @param youthType 0 means not real-name certification ，1 means within seven days and 2 means exceed seven days
     */
    public RequestCall<ResponseYouth> getYouthInfo(String url, int youthType,
                                                   ResponseCallback<ResponseYouth> callback) {
        // The argument order flips here: youthType is passed to updateYouthModeStatus before url.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseYouth> call = apiService.updateYouthModeStatus(youthType, url);
        RequestCall<ResponseYouth> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * check for whether the password is consistent
     */
    public RequestCall<ResponsePassword> checkPassword(String url, String password,
                                                       ResponseCallback<ResponsePassword> callback) {
        // The password string goes to checkPasswordConsistency unchanged and ahead of url.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponsePassword> call = api.checkPasswordConsistency(password, url);
        RequestCall<ResponsePassword> checkCall = new RequestCall<>(call, callback);
        return checkCall.enqueue();
    }

    /**
     * get sign info for everyday
     */
    public RequestCall<ResponseSignEverydayInfo> getSignInfo(String url,
                                                             ResponseCallback<ResponseSignEverydayInfo> callback) {
        // Served by PersonApi.getCheckInInfo; checkIn further down is the method that sends the
        // check-in itself.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseSignEverydayInfo> call = api.getCheckInInfo(url);
        RequestCall<ResponseSignEverydayInfo> signCall = new RequestCall<>(call, callback);
        return signCall.enqueue();
    }

    /**
     * clear all the history play record
     */
    public RequestCall<ResponseNoData> clearAllHistory(String url,
                                                       ResponseCallback<ResponseNoData> callback) {
        // Unlike the methods that take a uid argument, this reads the uid from the account service
        // at call time, so it always targets the logged-in account.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        PersonApi api = createService(token);
        Call<ResponseNoData> call = api.clearWatchHistory(ServiceLocator.getInstance().getAccountService().getUid(), url);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * get the history play record
     */
    public RequestCall<ResponsePlayHistory> getPlayHistory(String url, int lastBrowseTime,
                                                           int limitNumber, String dateTime, ResponseCallback<ResponsePlayHistory> callback) {
        // lastBrowseTime, limitNumber and dateTime are forwarded unchanged. lastBrowseTime is an
        // int, so a cursor value beyond int range cannot be passed.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        PersonApi api = createService(token);
        Call<ResponsePlayHistory> call =
                api.getWatchHistory(url, lastBrowseTime, limitNumber, dateTime);
        RequestCall<ResponsePlayHistory> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * Fetches hot searches and tags with only the url.
     */
    public RequestCall<ResponseHotSearchAndTag> getHotSearchAndTags(String url,
                                                                    ResponseCallback<ResponseHotSearchAndTag> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<ResponseHotSearchAndTag> call = apiService.getHotSearchAndTag(url);
        RequestCall<ResponseHotSearchAndTag> request = new RequestCall<>(call, callback);
        return request.enqueue();
    }

    /**
     * 提交复查
     *
     * @param url      人工复查
     * @param callback 回调
     * @return 请求call
     */
    public RequestCall<BaseResponse> submitAction(String url, ResponseCallback<BaseResponse> callback) {
        // The url is sent through PersonApi.checkNicknameUpdate, and the answer is typed as plain
        // BaseResponse.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi apiService = createService(userToken);
        Call<BaseResponse> call = apiService.checkNicknameUpdate(url);
        RequestCall<BaseResponse> result = new RequestCall<>(call, callback);
        return result.enqueue();
    }

    /**
     * get a avatar decor list
     */
    public RequestCall<ResponseDataAvatarDecor> getAvatarDecor(String url,
                                                               ResponseCallback<ResponseDataAvatarDecor> callback) {
        // The avatar decor list is read through getAvatarDecorList with only the url.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseDataAvatarDecor> call = api.getAvatarDecorList(url);
        RequestCall<ResponseDataAvatarDecor> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * use a medal
     */
    public RequestCall<ResponseNoData> saveMedalDecor(String url, DataMedalDecorRequest medalRequest,
                                                      ResponseCallback<ResponseNoData> callback) {
        // The DataMedalDecorRequest is passed to selectMedal as given; this method does not
        // inspect it.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseNoData> call = api.selectMedal(url, medalRequest);
        RequestCall<ResponseNoData> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * get a medal Decor list
     */
    public RequestCall<ResponseDataMedalDecor> getMedalDecor(String url,
                                                             ResponseCallback<ResponseDataMedalDecor> callback) {
        // Reads medal decor tabs through getMedalDecorTab; saveMedalDecor is the matching call
        // that applies one.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseDataMedalDecor> call = api.getMedalDecorTab(url);
        RequestCall<ResponseDataMedalDecor> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * ask for the password update tip
     */
    public RequestCall<ResponseNoData> getPwdUpdateTip(String url,
                                                       ResponseCallback<ResponseNoData> callback) {
        // Goes through PersonApi.getPwdUpdateTip and yields a call typed as ResponseNoData.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseNoData> call = api.getPwdUpdateTip(url);
        RequestCall<ResponseNoData> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }


    /**
     * Declared with a raw RequestCall return type, unlike the other methods, so callers get no
     * generic check on the result type.
     */
    public RequestCall getNobleTabs(String url, ResponseCallback<ResponseNobleTab> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseNobleTab> call = api.getNobleTab(url);
        RequestCall<ResponseNobleTab> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * 获取贵族已开通tab资料
     */
    public RequestCall<ResponseNobleOpenedInfo> getNobleOpenedInfo(long uid, String url,
                                                                   ResponseCallback<ResponseNobleOpenedInfo> callback) {
        // uid comes before url here, as in getShareContent and checkIn, while
        // getMemberNoblePrivilege and getUserMedalList take url first.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseNobleOpenedInfo> call = api.getNobleOpenedInfo(uid, url);
        RequestCall<ResponseNobleOpenedInfo> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * productId, chargeAmount and source are forwarded unchanged with no amount check here. An
     * empty token returns null before any order request is made.
     */
    public RequestCall<ResponseOrder> createOrder(long productId, int chargeAmount,
                                                  long source, String url, ResponseCallback<ResponseOrder> callback) {
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseOrder> call = api.createOrder(productId, chargeAmount, source, url);
        RequestCall<ResponseOrder> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * 获取贵族特权列表
     */
    public RequestCall<ResponseMemberNoblePrivilege> getMemberNoblePrivilege(String url, long uid,
                                                                             ResponseCallback<ResponseMemberNoblePrivilege> callback) {
        // url precedes uid in both this signature and the PersonApi call.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseMemberNoblePrivilege> call = api.getNoblePrivilege(url, uid);
        RequestCall<ResponseMemberNoblePrivilege> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * 获取用户勋章列表（已获得与未获得）
     */
    public RequestCall<ResponseUserMedalList> getUserMedalList(String url, long uid,
                                                               ResponseCallback<ResponseUserMedalList> callback) {
        // Same url-then-uid order as getMemberNoblePrivilege; the uid passed decides whose medals
        // are listed.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseUserMedalList> call = api.getUserMedalList(url, uid);
        RequestCall<ResponseUserMedalList> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }

    /**
     * 签到
     */
    public RequestCall<ResponseNoData> checkIn(long uid, String url,
                                               ResponseCallback<ResponseNoData> callback) {
        // Check-in for the given uid; without a token no request is sent and the callback never
        // fires.
        String userToken = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(userToken)) {
            return null;
        }
        PersonApi api = createService(userToken);
        Call<ResponseNoData> call = api.checkIn(uid, url);
        RequestCall<ResponseNoData> requestCall = new RequestCall<>(call, callback);
        return requestCall.enqueue();
    }
}
