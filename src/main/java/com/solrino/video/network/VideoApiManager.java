/*
 * Wraps each endpoint of the VideoApi Retrofit interface in a method that reads the account token,
 * obtains the cached VideoApi service, builds a Retrofit Call from the caller's arguments and
 * hands it with the caller's ResponseCallback to a RequestCall, returning whatever execute yields.
 * A lazily created singleton owns a single service field that all request methods share, and
 * getService rebuilds it only when none exists or NetworkClient reports that the passed value
 * changed. Every public request method returns null without building any call when the token is
 * null or empty, so callers must handle a null RequestCall. Callers reach the methods through
 * getInstance, and results arrive only through the callback given to RequestCall.
 */
package com.solrino.video.network;

import android.text.TextUtils;

import com.solrino.base.bean.response.MaterialSearchResponse;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseVideoShare;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.video.network.response.DataMaterialDetailResponse;
import com.solrino.video.network.response.MaterialVideoResponse;
import com.solrino.video.network.response.ResponseAnimeInfo;
import com.solrino.video.network.response.ResponseAnimeList;
import com.solrino.video.network.response.ResponseAnimeVideoList;
import com.solrino.video.network.response.ResponseDefaultTagList;
import com.solrino.video.network.response.ResponseHomeVideoDetail;
import com.solrino.video.network.response.ResponseHomeVideoList;
import com.solrino.video.network.response.ResponseHomeVideoListWrapper;
import com.solrino.video.network.response.ResponseHomeVideoSingle;
import com.solrino.video.network.response.ResponseMaterialList;
import com.solrino.video.network.response.ResponseOutlinkParseResult;
import com.solrino.video.network.response.ResponsePublishVideoResult;
import com.solrino.video.network.response.ResponseSelectPia;
import com.solrino.video.network.response.ResponseTimelineList;
import com.solrino.video.network.response.ResponseTopicDetailInfo;
import com.solrino.video.network.response.ResponseTopicProductionInfo;
import com.solrino.video.network.response.ResponseVideoFeedRankList;

import retrofit2.Call;

public class VideoApiManager {
    /**
     * Shared VideoApi proxy reused by every request method; it stays null until the first
     * getService call and is replaced only when NetworkClient.isUrlChanged reports a different
     * value from the last one recorded.
     */
    private VideoApi service;

    /**
     * The single manager, assigned once inside the lock by getInstance and then returned to every
     * later caller.
     */
    private static VideoApiManager instance = null;

    /**
     * Monitor used only by getInstance so that two threads racing on the first call build just one
     * manager.
     */
    private static final Object lock = new Object();

    /**
     * Private so that getInstance is the only way to obtain a manager, keeping the cached service
     * shared across callers.
     */
    private VideoApiManager() {}

    public static VideoApiManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check below covers a
        // thread that waited on the lock while another thread was already creating the manager.
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new VideoApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached service, rebuilding it when it is missing or the value differs from the
     * one NetworkClient last recorded; every request method passes the account token here as the
     * argument.
     */
    private VideoApi getService(String url) {
        // On the first call service is null, so the service is created even if NetworkClient still
        // holds the same value from elsewhere.
        if (null == service || NetworkClient.isUrlChanged(url)) {
            service = NetworkClient.createService(VideoApi.class, url);
        }
        // Recorded on every call, including when the cached service is reused, so the next
        // isUrlChanged check compares against this most recent value.
        NetworkClient.recordUrl(url);
        return service;
    }

    /**
     *   加载首页视频列表
     */
    public RequestCall<ResponseHomeVideoListWrapper> fetchHomeVideoWrapper(long themeId,
                                                                           int businessType,
                                                                           int page,
                                                                           int durationSort,
                                                                           String scrollMark,
                                                                           ResponseCallback<ResponseHomeVideoListWrapper> callback) {
        // Token read fresh on each call, so a logout or token change between calls takes effect on
        // the next request.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        // TextUtils.isEmpty treats both null and "" as missing; in that case no call is built, the
        // callback is never handed to RequestCall, and the caller receives null.
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The token is handed to getService as its argument, then themeId, businessType, page,
        // durationSort and scrollMark go to loadThemeVideoContents in the same order as declared.
        Call<ResponseHomeVideoListWrapper> call = getService(token).loadThemeVideoContents(themeId, businessType, page, durationSort, scrollMark);
        // The callback is bound to the call through RequestCall, and the value execute returns is
        // passed back so the caller can keep a handle on the request.
        return new RequestCall<>(call, callback).execute();
    }

    /**
     *   首页标签过滤查询
     */
    public RequestCall<ResponseHomeVideoList> fetchHomeVideoListFiltered(int businessType,
                                                                         long id,
                                                                         int sort,
                                                                         long startTime,
                                                                         long endTime,
                                                                         String pageCursor,
                                                                         String tag,
                                                                         ResponseCallback<ResponseHomeVideoList> callback) {
        // Same token gate as the other request methods: an empty or null token makes this return
        // null before any service lookup.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The second argument is fixed at 10L, and a sort of 0 is replaced by 1 before sending;
        // for example sort 0 sends 1, sort 3 sends 3, and a negative value passes through
        // unchanged.
        Call<ResponseHomeVideoList> call = getService(token).loadVideoTimeline(businessType, 10L, id, sort == 0 ? 1 : sort, startTime, endTime, pageCursor, tag);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     *   查询首页视频列表
     */
    public RequestCall<ResponseHomeVideoList> fetchHomeVideos(int businessType,
                                                              String pageCursor,
                                                              ResponseCallback<ResponseHomeVideoList> callback) {
        // Token check first, so getService is never reached while logged out.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Sends the same fixed 10L as the filtered timeline query, but paging relies only on
        // businessType and the cursor, with no sort, time range or tag.
        Call<ResponseHomeVideoList> call = getService(token).loadVideoTimelinePage(businessType, 10L, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     *   查询首页精选列表
     */
    public RequestCall<ResponseHomeVideoList> fetchHomeVideosByPage(int businessType,
                                                                    int page,
                                                                    String pageCursor,
                                                                    ResponseCallback<ResponseHomeVideoList> callback) {
        // Returns null when the token is empty or null, leaving the callback unused.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Pages by both the page number and the cursor, passing them to loadVideoList unchanged.
        Call<ResponseHomeVideoList> call = getService(token).loadVideoList(businessType, page, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     *   查询首页精选列表
     */
    public RequestCall<ResponseSelectPia> fetchSelectPia(int businessType,
                                                                    int page,
                                                                    String pageCursor,
                                                                    ResponseCallback<ResponseSelectPia> callback) {
        // Token gate identical to the other request methods.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // Takes the same three values as fetchHomeVideosByPage but calls loadThemeAndMaterialList
        // and expects a ResponseSelectPia instead of a home video list.
        Call<ResponseSelectPia> call = getService(token).loadThemeAndMaterialList(businessType, page, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Sends a play or operation report for one video through reportVideoPlay; pageCursor is
     * declared fourth here but is passed last to the interface.
     */
    public RequestCall<ResponseNoData> postVideoAction(long videoId,
                                                       int operateType,
                                                       int duration,
                                                       String pageCursor,
                                                       long userId,
                                                       int feedActionType,
                                                       int retryCount,
                                                       ResponseCallback<ResponseNoData> callback) {
        // No report is sent while the token is missing; the method returns null instead.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // A userId of 0 is turned into a null Long so the interface receives null rather than 0;
        // for example userId 0 sends null and userId 42 sends 42.
        Long lUserId = null;
        if (userId != 0L) {
            lUserId = userId;
        }
        // Arguments are reordered for reportVideoPlay: the converted user id comes after duration,
        // and pageCursor moves to the end.
        Call<ResponseNoData> call = getService(token).reportVideoPlay(videoId, operateType, duration, lUserId, feedActionType, retryCount, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Fetches one video by id through querySingleVideo, gated on the token like every other
     * request.
     */
    public RequestCall<ResponseHomeVideoSingle> fetchHomeVideoSingle(long videoId,
                                                                     String pageCursor,
                                                                     ResponseCallback<ResponseHomeVideoSingle> callback) {
        // An empty or null token returns null before the service is touched.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseHomeVideoSingle> call = getService(token).querySingleVideo(videoId, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls loadRecommendedUserVideos with the cursor, id and expect in declared order and
     * delivers a timeline list to the callback.
     */
    public RequestCall<ResponseTimelineList> fetchTimelineList(String pageCursor,
                                                               long id,
                                                               long expect,
                                                               ResponseCallback<ResponseTimelineList> callback) {
        // Without a token there is no request and the caller gets null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseTimelineList> call = getService(token).loadRecommendedUserVideos(pageCursor, id, expect);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Same three inputs as fetchTimelineList but calls getNextAnimeVideo and yields a single
     * ResponseTimeline rather than a list.
     */
    public RequestCall<ResponseTimeline> fetchTimeline(String pageCursor,
                                                               long id,
                                                               long expect,
                                                               ResponseCallback<ResponseTimeline> callback) {
        // Null is returned and no call is created when the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseTimeline> call = getService(token).getNextAnimeVideo(pageCursor, id, expect);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Forwards all eight query values to loadAudioTimeline in the order they are declared here,
     * with no defaults applied, unlike the sort fallback in fetchHomeVideoListFiltered.
     */
    public RequestCall<ResponseTimelineList> fetchTimelineListFiltered(String pageCursor,
                                                                       int businessType,
                                                                       int sort,
                                                                       long id,
                                                                       long expect,
                                                                       int limit,
                                                                       long startTime,
                                                                       long endTime,
                                                                       ResponseCallback<ResponseTimelineList> callback) {
        // Token gate shared with the other request methods.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseTimelineList> call = getService(token).loadAudioTimeline(pageCursor, businessType, sort, id, expect, limit, startTime, endTime);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Sends realUrl with the cursor to parseOutlinkUrl and returns the parse result through the
     * callback.
     */
    public RequestCall<ResponseOutlinkParseResult> parseOutlink(String realUrl,
                                                                String pageCursor,
                                                                ResponseCallback<ResponseOutlinkParseResult> callback) {
        // A missing token short-circuits to null before any call is built.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseOutlinkParseResult> call = getService(token).parseOutlinkUrl(realUrl, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Loads videos for a material through loadMaterialVideos, passing id, expect, recommend and
     * the cursor in that order.
     */
    public RequestCall<MaterialVideoResponse> fetchMaterialVideos(long id,
                                                                  long expect,
                                                                  long recommend,
                                                                  String pageCursor,
                                                                  ResponseCallback<MaterialVideoResponse> callback) {
        // Returns null and skips the request when the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<MaterialVideoResponse> call = getService(token).loadMaterialVideos(id, expect, recommend, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getMaterialVideoShare with the cursor first and the id second, matching the order
     * declared here.
     */
    public RequestCall<ResponseVideoShare> fetchVideoShare(String pageCursor,
                                                                   long id,
                                                                   ResponseCallback<ResponseVideoShare> callback) {
        // No token means no call and a null result.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseVideoShare> call = getService(token).getMaterialVideoShare(pageCursor, id);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Forwards cursor, id, expect, limit and style unchanged to loadAnimeVideos.
     */
    public RequestCall<ResponseAnimeVideoList> fetchAnimeVideos(String pageCursor,
                                                                long id,
                                                                long expect,
                                                                int limit,
                                                                int style,
                                                                ResponseCallback<ResponseAnimeVideoList> callback) {
        // Token checked before the service lookup, as in every request method.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseAnimeVideoList> call = getService(token).loadAnimeVideos(pageCursor, id, expect, limit, style);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Shares its ResponseVideoShare result type with fetchVideoShare and fetchVideoShareLink but
     * calls getThemeShare, with the id passed before the cursor.
     */
    public RequestCall<ResponseVideoShare> fetchVideoShareDetail(long id,
                                                                    String pageCursor,
                                                                    ResponseCallback<ResponseVideoShare> callback) {
        // Empty or null token returns null, so the callback is not used.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseVideoShare> call = getService(token).getThemeShare(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls loadUserAnimes, paging by the page number alongside the cursor and filtering by style.
     */
    public RequestCall<ResponseAnimeList> fetchAnimeList(String pageCursor,
                                                         long id,
                                                         int page,
                                                         int style,
                                                         ResponseCallback<ResponseAnimeList> callback) {
        // Null is returned without a request when no token is available.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseAnimeList> call = getService(token).loadUserAnimes(pageCursor, id, page, style);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls loadThemeMaterials with the theme id, state and layoutFormat, then the cursor last.
     */
    public RequestCall<ResponseMaterialList> fetchMaterialList(long themeId,
                                                               int state,
                                                               int layoutFormat,
                                                               String pageCursor,
                                                               ResponseCallback<ResponseMaterialList> callback) {
        // Token gate; nothing is sent while the token is missing.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseMaterialList> call = getService(token).loadThemeMaterials(themeId, state, layoutFormat, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Fetches one material through getMaterialDetail, passing the id then the cursor.
     */
    public RequestCall<DataMaterialDetailResponse> fetchMaterialDetail(long id,
                                                                   String pageCursor,
                                                                   ResponseCallback<DataMaterialDetailResponse> callback) {
        // Returns null before building the call if the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<DataMaterialDetailResponse> call = getService(token).getMaterialDetail(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls loadClassificationMaterials and delivers a MaterialSearchResponse to the callback.
     */
    public RequestCall<MaterialSearchResponse> searchMaterials(long themeId,
                                                                       long recommendRatio,
                                                                       String pageCursor,
                                                                       ResponseCallback<MaterialSearchResponse> callback) {
        // A missing token yields null and no request.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // loadClassificationMaterials takes recommendRatio before themeId, the reverse of this
        // method's own parameter order, so the swap here matches the interface.
        Call<MaterialSearchResponse> call = getService(token).loadClassificationMaterials(recommendRatio, themeId, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getThemeDetail with the id then the cursor and returns topic detail through the
     * callback.
     */
    public RequestCall<ResponseTopicDetailInfo> fetchTopicDetail(long id,
                                                               String pageCursor,
                                                               ResponseCallback<ResponseTopicDetailInfo> callback) {
        // Token gate identical to the other request methods.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseTopicDetailInfo> call = getService(token).getThemeDetail(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * The request this method sends is watchThemeContent with the id and cursor, and its reply
     * carries no data beyond the ResponseNoData wrapper.
     */
    public RequestCall<ResponseNoData> deleteVideoRecord(long id,
                                                         String pageCursor,
                                                         ResponseCallback<ResponseNoData> callback) {
        // Returns null without calling the service when the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNoData> call = getService(token).watchThemeContent(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Sends only the id and cursor to queryLoopVideo, which yields the same
     * ResponsePublishVideoResult type as publishVideoWithDetails.
     */
    public RequestCall<ResponsePublishVideoResult> publishVideo(long id,
                                                                String pageCursor,
                                                                ResponseCallback<ResponsePublishVideoResult> callback) {
        // No token, no request: the method returns null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponsePublishVideoResult> call = getService(token).queryLoopVideo(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Passes the eleven publish fields straight to VideoApi.publishVideo in declared order;
     * themeId is a boxed Long, so a null theme id is forwarded as null rather than rejected here.
     */
    public RequestCall<ResponsePublishVideoResult> publishVideoWithDetails(int sourceType,
                                                                           String text,
                                                                           String titleCN,
                                                                           String intro,
                                                                           String imageUrl,
                                                                           Long themeId,
                                                                           String topicName,
                                                                           String schemeId,
                                                                           long reward,
                                                                           long id,
                                                                           String pageCursor,
                                                                           ResponseCallback<ResponsePublishVideoResult> callback) {
        // The token is checked before any publish data reaches the service.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponsePublishVideoResult> call = getService(token).publishVideo(sourceType, text, titleCN, intro, imageUrl, themeId, topicName, schemeId, reward, id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls likeThemeContent with the video id, the sta value and the cursor, returning an
     * empty-data response.
     */
    public RequestCall<ResponseNoData> postVideoStatus(long videoId,
                                                      int sta,
                                                       String pageCursor,
                                                      ResponseCallback<ResponseNoData> callback) {
        // Empty or null token makes this return null with no request sent.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNoData> call = getService(token).likeThemeContent(videoId, sta, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getAnimeInfo with the cursor first, then the id.
     */
    public RequestCall<ResponseAnimeInfo> fetchAnimeInfo(String pageCursor,
                                                         long id,
                                                         ResponseCallback<ResponseAnimeInfo> callback) {
        // Token gate shared with every request method.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseAnimeInfo> call = getService(token).getAnimeInfo(pageCursor, id);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * The request sent is createAnime, carrying name, coverUrl, description and libraryId after
     * the cursor, and the reply is parsed as ResponseAnimeInfo.
     */
    public RequestCall<ResponseAnimeInfo> searchAnimeInfo(String pageCursor,
                                                         String name,
                                                          String coverUrl,
                                                          String description,
                                                          long libraryId,
                                                          ResponseCallback<ResponseAnimeInfo> callback) {
        // A missing token returns null before any create request is built.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseAnimeInfo> call = getService(token).createAnime(pageCursor, name, coverUrl, description, libraryId);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Fetches comments through loadComments, with page and expect controlling paging.
     */
    public RequestCall<ResponseCommentList> fetchCommentList(long id,
                                                             int sta,
                                                             int page,
                                                             int expect,
                                                             String pageCursor,
                                                             ResponseCallback<ResponseCommentList> callback) {
        // Returns null and leaves the callback unused when the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The third argument to loadComments is always false, so callers cannot change it through
        // this method.
        Call<ResponseCommentList> call = getService(token).loadComments(id, sta, false, page, expect, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls removeVideo with the id and cursor and receives an empty-data response.
     */
    public RequestCall<ResponseNoData> removeVideoLike(long id,
                                                       String pageCursor,
                                                       ResponseCallback<ResponseNoData> callback) {
        // No request is built while the token is missing.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNoData> call = getService(token).removeVideo(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * The request sent is updateAnime, carrying type, content and issueStatusInfo for the given id
     * after the cursor.
     */
    public RequestCall<ResponseNoData> submitFeedback(String pageCursor,
                                                      long id,
                                                      String type,
                                                      String content,
                                                      String issueStatusInfo,
                                                      ResponseCallback<ResponseNoData> callback) {
        // Token gate; a null or empty token returns null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNoData> call = getService(token).updateAnime(pageCursor, id, type, content, issueStatusInfo);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getThemeContentShare, the third share endpoint here that returns ResponseVideoShare,
     * with the id before the cursor.
     */
    public RequestCall<ResponseVideoShare> fetchVideoShareLink(long id,
                                                               String pageCursor,
                                                               ResponseCallback<ResponseVideoShare> callback) {
        // Returns null without a request if the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseVideoShare> call = getService(token).getThemeContentShare(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * getLastUsedTags takes businessType before the cursor, the reverse of this method's parameter
     * order.
     */
    public RequestCall<ResponseDefaultTagList> fetchDefaultTags(String pageCursor,
                                                               int businessType,
                                                                ResponseCallback<ResponseDefaultTagList> callback) {
        // Empty or null token short-circuits to null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseDefaultTagList> call = getService(token).getLastUsedTags(businessType, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Same result type as fetchDefaultTags but calls getDefaultTags with only the cursor, so no
     * businessType filter is sent.
     */
    public RequestCall<ResponseDefaultTagList> fetchAllDefaultTags(String pageCursor,
                                                                ResponseCallback<ResponseDefaultTagList> callback) {
        // Token gate identical to the other request methods.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseDefaultTagList> call = getService(token).getDefaultTags(pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getVideoDetail with the id then the cursor and returns the detail through the
     * callback.
     */
    public RequestCall<ResponseHomeVideoDetail> fetchHomeVideoDetail(long id,
                                                               String pageCursor,
                                                               ResponseCallback<ResponseHomeVideoDetail> callback) {
        // No token means a null return and no call.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseHomeVideoDetail> call = getService(token).getVideoDetail(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls getThemeContentDetail and expects a ResponseTopicProductionInfo reply.
     */
    public RequestCall<ResponseTopicProductionInfo> fetchTopicProduction(long id,
                                                                         String pageCursor,
                                                                         ResponseCallback<ResponseTopicProductionInfo> callback) {
        // Returns null before touching the service when the token is missing.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseTopicProductionInfo> call = getService(token).getThemeContentDetail(id, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Creates theme content, choosing between two interface methods depending on whether a cover
     * URL was supplied.
     */
    public RequestCall<ResponseThemeCreateContent> createThemeContent(long themeId,
                                                                      long materId,
                                                                      String videoUrl,
                                                                      int aspectRatio,
                                                                      int orientation,
                                                                      String coverUrl,
                                                                      String schemeId,
                                                                      long refTc,
                                                                      String pageCursor,
                                                                      ResponseCallback<ResponseThemeCreateContent> callback) {
        // Token checked before either create variant is built.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // A null or empty coverUrl selects createThemeContent, which takes no cover argument;
        // otherwise createThemeContentWithTitle receives coverUrl between orientation and
        // schemeId. For example, coverUrl "" takes the first branch and a non-empty URL the
        // second.
        Call<ResponseThemeCreateContent> call = (TextUtils.isEmpty(coverUrl) ?
                getService(token).createThemeContent(themeId, materId, videoUrl, aspectRatio, orientation, schemeId, refTc, pageCursor) :
                getService(token).createThemeContentWithTitle(themeId, materId, videoUrl, aspectRatio, orientation, coverUrl, schemeId, refTc, pageCursor));
        // Both branches produce the same Call type, so one RequestCall handles either variant.
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * The request sent is reportAdvExposure, carrying the ad id, expected and actual exposure
     * durations, num, phase and the cursor in declared order.
     */
    public RequestCall<ResponseNoData> updateVideoStatus(long advId,
                                                         long expectExposureDuration,
                                                         long actualExposureDuration,
                                                         int num,
                                                         int phase,
                                                         String pageCursor,
                                                         ResponseCallback<ResponseNoData> callback) {
        // Returns null and sends no exposure report when the token is empty or null.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNoData> call = getService(token).reportAdvExposure(advId, expectExposureDuration, actualExposureDuration, num, phase, pageCursor);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Calls loadVideoTipRank with the cursor, refTc, paging and limit, returning a rank list
     * through the callback.
     */
    public RequestCall<ResponseVideoFeedRankList> fetchVideoFeedRank(String pageCursor,
                                                                     long refTc,
                                                                     int paging,
                                                                     int limit,
                                                                     ResponseCallback<ResponseVideoFeedRankList> callback) {
        // Token gate shared with every other request method in the manager.
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseVideoFeedRankList> call = getService(token).loadVideoTipRank(pageCursor,
                refTc,
                paging,
                limit);
        // Like every other request method, hands the call and callback to RequestCall and returns
        // what execute produces.
        return new RequestCall<>(call, callback).execute();
    }
}
