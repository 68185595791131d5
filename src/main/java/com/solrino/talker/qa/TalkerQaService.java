/*
 * Wraps each TalkerQaApi endpoint in a method that follows the same steps. It reads the current
 * account token from ServiceLocator and returns null when that token is null or empty. Otherwise
 * it gets the shared Retrofit proxy through getApi, builds the endpoint's Call, and hands that
 * Call, with the caller's callback, to a new RequestCall whose execute() result it returns.
 * getInstance always hands out the same service object, and every method reuses the proxy kept in
 * the static api field. That proxy is rebuilt only when it is missing or
 * NetworkClient.shouldRebuild asks for it. Several wrappers reorder or rename their arguments on
 * the way to the interface, so a service signature does not always line up with the query names.
 */
package com.solrino.talker.qa;

import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserTagList;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.talker.match.qa.bean.DataRequestQaBean;
import com.solrino.talker.match.qa.bean.DataRequestTalkerGuideStoryBean;
import com.solrino.talker.match.qa.bean.DataStoryResource;
import com.solrino.talker.match.qa.bean.LocationData;
import com.solrino.talker.match.qa.bean.ResponseAnotherTalkerQA;
import com.solrino.talker.match.qa.bean.ResponseData3dHomeList;
import com.solrino.talker.match.qa.bean.ResponseDataCheckPublishStatus;
import com.solrino.talker.match.qa.bean.ResponseDataCreationInit;
import com.solrino.talker.match.qa.bean.ResponseDataLoginList;
import com.solrino.talker.match.qa.bean.ResponseDataReport;
import com.solrino.talker.match.qa.bean.ResponseLocationData;
import com.solrino.talker.match.qa.bean.ResponseQaDetail;
import com.solrino.talker.match.qa.bean.ResponseQaDetailInfo;
import com.solrino.talker.match.qa.bean.ResponseQaItem;
import com.solrino.talker.match.qa.bean.ResponseQaItemList;
import com.solrino.talker.match.qa.bean.ResponseQaList;
import com.solrino.talker.match.qa.bean.ResponseReCreateQA;
import com.solrino.talker.match.qa.bean.ResponseStoryTemplate;
import com.solrino.talker.match.qa.bean.ResponseTalkerInfo;
import com.solrino.talker.match.qa.bean.ResponseTalkerLivingRoomInfo;
import com.solrino.talker.match.qa.bean.ResponseTalkerQA;
import com.solrino.talker.match.qa.bean.ResponseTalkerQaCategory;
import com.solrino.talker.match.qa.bean.ResponseTalkerStatus;
import com.solrino.talker.match.qa.bean.ResponseUserTalkerStory;

import org.json.JSONArray;

import retrofit2.Call;

/**
 * Description: 问答中涉及的接口
 */

public class TalkerQaService {

    /**
     * Created lazily by getInstance. Both fields of this class are static, so the object itself
     * carries no state of its own.
     */
    private static TalkerQaService instance;

    /**
     * Retrofit proxy for TalkerQaApi, shared by every wrapper method. It stays null until the
     * first request that gets past the token check calls getApi.
     */
    private static TalkerQaApi api;

    /**
     * Returns the stored service, creating it on the first call. Later calls get the same object
     * back for as long as the static field holds it.
     */
    public static TalkerQaService getInstance() {
        if (instance == null) {
            instance = new TalkerQaService();
        }
        return instance;
    }


    // 首次使用或需要重建时创建接口实例
    private static TalkerQaApi getApi(String auth) {
        // Builds a proxy on the first request, and again whenever NetworkClient.shouldRebuild
        // reports true for this token; otherwise the existing proxy is reused. shouldRebuild is
        // consulted before setToken below records the token.
        if (api == null || NetworkClient.shouldRebuild(auth)) {
            api = NetworkClient.create(TalkerQaApi.class, auth);
        }
        // Runs on every call, whether or not the proxy was rebuilt, so NetworkClient receives the
        // token of the request being made now.
        NetworkClient.setToken(auth);
        return api;
    }

    /**
     * @param accountId           小说帐号id
     * @param requestPage         页面来源
     * @param responseCallback    回调
     */
    public RequestCall<ResponseStoryTemplate> getStoryTemplate(long accountId, String requestPage, ResponseCallback<ResponseStoryTemplate> responseCallback){

        // Every wrapper starts with this lookup. A null or empty token returns null before any
        // Call exists, the callback is never handed to a RequestCall, and callers must be ready
        // for a null return.
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // accountId becomes the uid query parameter of talker/story/default/get, and requestPage
        // becomes the request-page header.
        Call<ResponseStoryTemplate> call = getApi(authorization).getDefaultStory(accountId, requestPage);

        // Pairs the Call with the caller's callback. Whatever execute() returns is passed back to
        // the caller unchanged, and every other wrapper ends the same way.
        RequestCall<ResponseStoryTemplate> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  发布小说
     * @param requestPage         页面来源
     * @param responseCallback    回调
     */
    public RequestCall<ResponseQaItem> publishDialog(String requestPage, DataRequestQaBean dataRequestQaBean, ResponseCallback<ResponseQaItem> responseCallback){

        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // dataRequestQaBean is sent as the body of talker/story/dialog/updateAndPublish, and the
        // interface declares JSON Content-Type and Accept headers for it.
        Call<ResponseQaItem> call = getApi(authorization).publishDialog(requestPage,dataRequestQaBean);

        RequestCall<ResponseQaItem> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     * 获取用户小说
     * @param requestPage         页面来源
     * @param novelAuthorUid      小说作者id
     * @param responseCallback    回调
     */
    public RequestCall<ResponseUserTalkerStory> getUserTalkerStory(String requestPage, long novelAuthorUid, ResponseCallback<ResponseUserTalkerStory> responseCallback){

        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // novelAuthorUid goes out as the uid query parameter, so the story asked for is that
        // author's and not the signed-in user's.
        Call<ResponseUserTalkerStory> call = getApi(authorization).getUserTalkerStory(requestPage,novelAuthorUid);

        RequestCall<ResponseUserTalkerStory> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取首页3dTab数据
     *
     * @param pageIndex        起始页
     * @param pageSize         数量
     * @param responseCallback 回调
     */
    public RequestCall<ResponseData3dHomeList> getTimeline(int pageIndex, int pageSize,
                                                           ResponseCallback<ResponseData3dHomeList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }


        // Unlike the other paged calls in this class, this one sends no request-page header.
        // pageIndex is mapped to the pageNo query parameter.
        Call<ResponseData3dHomeList> call = getApi(authorization).getTimeline(pageIndex, pageSize);
        RequestCall<ResponseData3dHomeList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取匹配列表
     *
     * @param pageIndex        起始页
     * @param pageSize         数量
     * @param requestPage      页面来源
     * @param responseCallback 回调
     */
    public RequestCall<ResponseDataLoginList> getMatchList(int pageIndex, int pageSize, String requestPage,
                                                           ResponseCallback<ResponseDataLoginList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // pageIndex is sent as pageNo and requestPage as the request-page header. For example, (1,
        // 20, "match") requests talker/matchList with pageNo=1 and pageSize=20.
        Call<ResponseDataLoginList> call = getApi(authorization).getMatchList(
                pageIndex, pageSize, requestPage);
        RequestCall<ResponseDataLoginList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  获取其他人问答item
     */
    public RequestCall<ResponseAnotherTalkerQA> getAnotherTalkerQa(String requestPage,
                                                                  ResponseCallback<ResponseAnotherTalkerQA> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Only the request-page header is sent. The request carries no paging value or id, so
        // repeated calls send identical parameters.
        Call<ResponseAnotherTalkerQA> call = getApi(authorization).getAnotherItem(requestPage);
        RequestCall<ResponseAnotherTalkerQA> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     *  获取用户故事状态
     */
    public RequestCall<ResponseTalkerStatus> getTalkerStatus(ResponseCallback<ResponseTalkerStatus> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // getSelfStatus has no parameter of its own, so this request carries nothing beyond what
        // NetworkClient attaches after getApi passes it the token.
        Call<ResponseTalkerStatus> call = getApi(authorization).getSelfStatus();
        RequestCall<ResponseTalkerStatus> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取章节列表
     *
     * @param chapterId   章节id
     */
    public RequestCall<ResponseQaList> getQaList(String requestPage, long novelId, long chapterId,
                                                  ResponseCallback<ResponseQaList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Calls getAllChapters, moving requestPage from the first argument to the last. novelId
        // and chapterId become query parameters with the same names.
        Call<ResponseQaList> call = getApi(authorization).getAllChapters(novelId, chapterId,requestPage);
        RequestCall<ResponseQaList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     * 发布当前小说
     */
    public RequestCall<ResponseNoData> publishStory(long novelId, long chapterId ,String requestPage, ResponseCallback<ResponseNoData> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // A form-encoded POST in which novelId and chapterId travel as form fields and requestPage
        // as a header.
        Call<ResponseNoData> call = getApi(authorization).publishStory(novelId, chapterId, requestPage);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 绑定小说音乐背景
     *
     * @param id          小说id
     * @param extData     扩展数据
     */
    public RequestCall<ResponseNoData> bindStoryResource(long id, int resourceId, String name, Long sourceId,
                                                          String resourceUrl, String extData, ResponseCallback<ResponseNoData> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Packs the six values into the request body in constructor order (id, resourceId, name,
        // sourceId, resourceUrl, extData). sourceId is a boxed Long, so a caller can pass null for
        // it.
        DataStoryResource dataStoryResource = new DataStoryResource(id, resourceId, name, sourceId, resourceUrl, extData);

        // This endpoint takes no request-page header, so nothing identifies the calling page,
        // unlike most wrappers here.
        Call<ResponseNoData> call = getApi(authorization).bindStoryResource(dataStoryResource);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取音乐列表
     */
    public RequestCall<ResponseMusicList> getMusicList(int pageNo, int pageSize, int pageNum, String requestPage,
                                                        ResponseCallback<ResponseMusicList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // pageNo, pageSize and pageNum are passed through unchanged as three separate query
        // parameters, so the caller chooses all three values.
        Call<ResponseMusicList> call = getApi(authorization).getMusicList(pageNo, pageSize, pageNum,requestPage);
        RequestCall<ResponseMusicList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }



    /**
     *  创建默认的talker问答
     */
    public RequestCall<ResponseNoData> initGuideStory(String requestPage,
                                                       DataRequestTalkerGuideStoryBean talkerGuideStoryBean, ResponseCallback<ResponseNoData> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // The guide-story bean becomes the JSON body of talker/story/init, with requestPage sent
        // as the header.
        Call<ResponseNoData> call = getApi(authorization).initGuideStory(requestPage, talkerGuideStoryBean);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  获取背景列表
     */
    public RequestCall<ResponseBgRes> getBgResources(int pageNo, int pageSize, String requestPage, ResponseCallback<ResponseBgRes> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Requests talker/story/resource/listV2 with pageNo and pageSize as query parameters, in
        // the same order as this method's arguments.
        Call<ResponseBgRes> call = getApi(authorization).getBgResources(pageNo, pageSize, requestPage);
        RequestCall<ResponseBgRes> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }



    /**
     * 重新创建问答
     */
    public RequestCall<ResponseReCreateQA> resetStory(String requestPage, ResponseCallback<ResponseReCreateQA> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // A GET that carries only the request-page header. No novel or chapter id is sent, so the
        // request names nothing to reset beyond what NetworkClient attaches.
        Call<ResponseReCreateQA> call = getApi(authorization).resetStory(requestPage);
        RequestCall<ResponseReCreateQA> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     *
     *  获取对方信息
     * @param requestPage         页面来源
     * @param novelAuthorUid      对方用户id
     * @param responseCallback    回调
     */
    public RequestCall<ResponseTalkerInfo> getTalkerInfo(String requestPage, long novelAuthorUid, ResponseCallback<ResponseTalkerInfo> responseCallback){

        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // novelAuthorUid is sent as the uid query parameter of talker/queryTalkerInfo, the same
        // name getUserTalkerStory uses for its author id.
        Call<ResponseTalkerInfo> call = getApi(authorization).getTalkerInfo(requestPage, novelAuthorUid);

        RequestCall<ResponseTalkerInfo> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }



    /**
     *  检查发布状态
     */
    public RequestCall<ResponseDataCheckPublishStatus> checkPublishStatus(ResponseCallback<ResponseDataCheckPublishStatus> responseCallback) {
        // The token check runs before the uid lookup, so when there is no token this returns null
        // without reading the uid at all.
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Unlike the uid-taking wrappers, this one does not take the uid from the caller. It reads
        // the uid from the account service and sends it as the uid query parameter.
        long uid = ServiceLocator.getInstance().getAccountService().getUid();

        Call<ResponseDataCheckPublishStatus> call = getApi(authorization).checkPublishStatus(uid);
        RequestCall<ResponseDataCheckPublishStatus> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }



    /**
     * 获取情感标签
     */
    public RequestCall<ResponseUserTagList>
    getEmotionTags(String requestPage, ResponseCallback<ResponseUserTagList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Reads tag/describe/emotion/list with only the request-page header, and no paging values.
        Call<ResponseUserTagList> call = getApi(authorization).getEmotionTags(requestPage);
        RequestCall<ResponseUserTagList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     * 修改用户信息
     */
    public RequestCall<ResponseNoData> updateUserInfo(String requestPage, int gender, String birthday,
                                                       String emotionalTags, ResponseCallback<ResponseNoData> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // A form-encoded POST to user/updateUserInfo. Retrofit leaves out a form field whose value
        // is null, so a null birthday or emotionalTags is left out of the body, while gender, an
        // int, is always sent.
        Call<ResponseNoData> call = getApi(authorization).updateUserInfo(requestPage, gender, birthday, emotionalTags);
        RequestCall<ResponseNoData> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     * 上报数据
     */
    public RequestCall<ResponseDataReport> reportData(JSONArray msg, ResponseCallback<ResponseDataReport> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // The JSONArray is passed as the single msg form field of a form-encoded POST, and no
        // request-page header is sent.
        Call<ResponseDataReport> call = getApi(authorization).reportData(msg);
        RequestCall<ResponseDataReport> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     * 上报用户地理位置
     */
    public RequestCall<ResponseLocationData> updateTalkerLocation(String requestPage,
                                                                   LocationData dataLogin, ResponseCallback<ResponseLocationData> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // LocationData, named dataLogin here, is sent as the JSON body of
        // talker/updateTalkerUserInfo, with requestPage as the header.
        Call<ResponseLocationData> call = getApi(authorization).updateTalkerLocation(requestPage, dataLogin);
        RequestCall<ResponseLocationData> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }


    /**
     *  获取创作信息
     */
    public RequestCall<ResponseDataCreationInit> getCreationInfo(ResponseCallback<ResponseDataCreationInit> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // A POST that carries no body, query or header of its own. The interface method takes no
        // arguments at all.
        Call<ResponseDataCreationInit> call = getApi(authorization).getCreationInfo();
        RequestCall<ResponseDataCreationInit> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  获取问答items
     */
    public RequestCall<ResponseQaDetail> getReadQa(long novelId, long bookId, int option,int pageNo,
                                                    Integer readType,  int loadType, Integer progressNo, String requestPage,
                                                    ResponseCallback<ResponseQaDetail> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Reorders and renames the arguments: bookId is sent as chapterId, option as gender, and
        // the int loadType is boxed to Integer. For example, (7, 3, 1, 2, null, 0, null, "read")
        // yields novelId=7, chapterId=3, gender=1, loadType=0 and pageNo=2. Retrofit drops a null
        // query value, so the null readType and progressNo are left out of the URL.
        Call<ResponseQaDetail> call = getApi(authorization).getReadQa(novelId, bookId, option, loadType, pageNo,readType, progressNo,requestPage);
        RequestCall<ResponseQaDetail> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  请求问答分类
     */
    public RequestCall<ResponseTalkerQaCategory> getQaCategories(String requestPage, ResponseCallback<ResponseTalkerQaCategory> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Fetches talker/getCategoryList with only the request-page header.
        Call<ResponseTalkerQaCategory> call = getApi(authorization).getQaCategories(requestPage);
        RequestCall<ResponseTalkerQaCategory> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *  根据分类id 获取问答items
     */
    public RequestCall<ResponseTalkerQA> getQaItemsByCategory(int categoryId ,String requestPage,
                                                                Integer pageNo, Integer pageSize,
                                                                   ResponseCallback<ResponseTalkerQA> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // categoryId comes first here but the interface takes requestPage first. For example, (5,
        // "home", 1, 20) sends header request-page=home with categoryId=5, pageNo=1 and
        // pageSize=20. pageNo and pageSize are Integers, so if either is null it is left out of
        // the query.
        Call<ResponseTalkerQA> call = getApi(authorization).getQaItemsByCategory(requestPage,categoryId, pageNo, pageSize);
        RequestCall<ResponseTalkerQA> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     *   获取章节列表
     */
    public RequestCall<ResponseQaItemList> getChapterList(long novelId,
                                                           String requestPage, ResponseCallback<ResponseQaItemList> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // Sends novelId as a query parameter and requestPage as the header. This calls
        // getChapterList, not getAllChapters, so it does not return the ResponseQaList that
        // getQaList does.
        Call<ResponseQaItemList> call = getApi(authorization).getChapterList(novelId, requestPage);
        RequestCall<ResponseQaItemList> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取章节信息
     */
    public RequestCall<ResponseQaDetailInfo> getChapterInfo(long novelId, long chapterId,
                                                             String requestPage, ResponseCallback<ResponseQaDetailInfo> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // novelId and chapterId go out as query parameters of talker/chapter/query, which returns
        // a ResponseQaDetailInfo.
        Call<ResponseQaDetailInfo> call = getApi(authorization).getChapterInfo(novelId, chapterId, requestPage);
        RequestCall<ResponseQaDetailInfo> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }

    /**
     * 获取直播间信息
     */
    public RequestCall<ResponseTalkerLivingRoomInfo> getLivingRoom(String requestPage, int pageSize, int pageNo,
                                                                    ResponseCallback<ResponseTalkerLivingRoomInfo> responseCallback) {
        String authorization = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(authorization)) {
            return null;
        }

        // pageSize comes before pageNo in both this signature and the interface. For example,
        // ("room", 20, 1) sends pageSize=20 and pageNo=1.
        Call<ResponseTalkerLivingRoomInfo> call = getApi(authorization).getLivingRoom(requestPage, pageSize, pageNo);
        RequestCall<ResponseTalkerLivingRoomInfo> request = new RequestCall<>(call, responseCallback);
        return request.execute();
    }
}
