package com.solrino.video.network;

import com.solrino.base.bean.response.MaterialSearchResponse;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseThemeCreateContent;
import com.solrino.base.bean.response.ResponseTimeline;
import com.solrino.base.bean.response.ResponseVideoShare;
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VideoApi {

    /**
     * 查询动态视频列表
     *
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @return 接口回调
     */
    @GET("video/list")
    Call<ResponseHomeVideoList> loadVideoList(@Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);


    /**
     * 上一次用过的标签
     */
    @GET("tag/user/lasttime/get")
    Call<ResponseDefaultTagList> getLastUsedTags(@Query("bizType") int bizType,
            @Header("request-page") String requestPage);

    /**
     *功能描述：
     * 1、隶属于某个themeId，可以为空(100%创作)
     * 2、素材id/二创链接，必须有一项
     * 3、封面pic，时长时间，必须有
     * 4、一句话简介，选填
     *使用情景：
     * 1、隶属于某个themeId
     * 2、100%创作可以有（封面pic，时长时间），不能没有
     * 3、二创/UGC，一定有有（封面pic，时长时间），不能没有
     *
     * @param type 视频类型:0、百分百创作(作业) 1、二创（UGC）
     * @param playUrl 视频播放地址
     * @param coverPic 视频封面
     * @param linkUrl 外链url
     * @param tagParams 标签
     * @param materialId 素材id，没有null
     * @param title 标题
     * @param introduce 一句话描述
     * @param animeId 番剧id
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("small/video/add")
    Call<ResponsePublishVideoResult> publishVideo(@Field("sourceType") int type,
            @Field("url") String playUrl,
            @Field("coverPic") String coverPic,
            @Field("linkUrl") String linkUrl,
            @Field("tag") String tagParams,
            @Field("materialId") Long materialId,
            @Field("title") String title,
            @Field("introduce") String introduce,
            @Field("animeId") long animeId,
            @Field("groupActivityId") Long activityId,
            @Header("request-page") String requestPage);

    /**
     *功能描述：
     * 1、播放视频
     *
     * @param videoId 视频id acc
     * @param recommendFlag 是否是首页推荐流，1、是  0、不是
     * @param probe 是否订阅 是：1  不是：0
     * @param tag 标签id
     * @param bizType 1、二创标签
     * @param scenario 播放场景
     * @param requestPage 当前页面
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("small/video/play")
    Call<ResponseNoData> reportVideoPlay(@Field("videoId") long videoId,
            @Field("ifRecommend") int recommendFlag,
            @Field("probe") int probe,
            @Field("tagId") Long tag,
            @Field("bizType") int bizType,
            @Field("scenario") int scenario,
            @Header("request-page") String requestPage);

    /**
     * 查询话题下的素材列表
     *
     * @param themeId id
     * @param pageNo  当前页
     * @param pageSize 每页大小
     * @return 接口回调
     */
    @GET("theme/material/list")
    Call<ResponseMaterialList> loadThemeMaterials(@Query("themeId") long themeId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * 话题视频点赞（点赞/取消点赞）
     *
     * @param contentId 内容id
     * @param opt 标识点赞（点赞/取消点赞）
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("theme/content/like")
    Call<ResponseNoData> likeThemeContent(@Field("contentId") long contentId,
            @Field("opt") int opt,
            @Header("request-page") String requestPage);

    /**
     * 查询评论列表
     *
     * @param biz_id 业务id
     * @param biz_type 业务类型
     * @param recommend_flag 是否去重
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @return 接口回调
     */
    @GET("comment/list")
    Call<ResponseCommentList> loadComments(@Query("parentId") long biz_id,
            @Query("type") int biz_type,
            @Query("removeDuplicate") boolean recommend_flag,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Header("request-page") String requestPage);

    /**
     * 上报广告曝光行为
     *
     * @param advSystemPrimaryId 前后端沟通的主键
     * @param id 广告id
     * @param materialId 素材id
     * @param exposureType 曝光类型
     * @param advType 当前系统广告类型
     * @param requestPage 当前页面
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("adv/exposure")
    Call<ResponseNoData> reportAdvExposure(@Field("advSystemPrimaryId") long advSystemPrimaryId,
            @Field("id") long id,
            @Field("materialId") long materialId,
            @Field("exposureType") int exposureType,
            @Field("advType") int advType,
            @Header("request-page") String requestPage);

    /**
     * 查询动态视频列表
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @param videoId acc
     * @param scenario 场景
     * @param tagId 标签id
     * @param blackAssociatedId 黑名单用户的id
     * @param keyWord 推荐关键词
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("small/video/timeline")
    Call<ResponseHomeVideoList> loadVideoTimeline(@Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Query("videoId") long videoId,
            @Query("scenario") int scenario,
            @Query("tag") long tagId,
            @Query("blackAssociatedId") long blackAssociatedId,
            @Query("keyWord") String keyWord,
            @Header("request-page") String requestPage);

    /**
     * 查询话题视频列表
     * @param themeId 主题id
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @param type 分页标识
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("small/video/content/list")
    Call<ResponseHomeVideoListWrapper> loadThemeVideoContents(@Query("themeId") long themeId,
            @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Query("type") long type,
            @Header("request-page") String requestPage);

    /**
     * 查询素材视频列表
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @param materialId 素材id
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("material/video/list")
    Call<MaterialVideoResponse> loadMaterialVideos(@Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Query("id") long materialId,
            @Header("request-page") String requestPage);

    /**
     * 查询时间线
     * @param pageNo 当前页
     * @param pageSize 每页大小
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("small/video/timeline")
    Call<ResponseHomeVideoList> loadVideoTimelinePage(@Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Header("request-page") String requestPage);

    /**
     *功能描述：
     * 1、隶属于某个themeId
     * @param themeId 主题id
     * @param materialId 素材id
     * @param playUrl 视频播放链接
     * @param duration 视频时长
     * @param format 视频格式
     * @param tagParams 标签详情
     * @param requestPage 当前页
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("theme/content/create")
    Call<ResponseThemeCreateContent> createThemeContent(@Field("themeId") long themeId,
            @Field("materialId") long materialId,
            @Field("playUrl") String playUrl,
            @Field("duration") int duration,
            @Field("format") int format,
            @Field("tag") String tagParams,
            @Field("groupActivityId") Long activityId,
            @Header("request-page") String requestPage);

    /**
     * 创建带标题的话题内容
     *
     * @param themeId 主题id
     * @param materialId 素材id
     * @param playUrl 播放链接
     * @param duration 视频时长
     * @param format 视频格式
     * @param title 标题
     * @param tagParams 标签
     * @param requestPage 当前页
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("theme/content/create")
    Call<ResponseThemeCreateContent> createThemeContentWithTitle(@Field("themeId") long themeId,
            @Field("materialId") long materialId,
            @Field("playUrl") String playUrl,
            @Field("duration") int duration,
            @Field("format") int format,
            @Field("title") String title,
            @Field("tag") String tagParams,
            @Field("groupActivityId") Long activityId,
            @Header("request-page") String requestPage);

    /**
     * 查询单个视频动态信息
     * @param id id
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("small/video/query")
    Call<ResponseHomeVideoSingle> querySingleVideo(@Query("id") long id, @Header("request-page") String requestPage);

    /**
     * 默认标签
     */
    @GET("tag/user/default/get")
    Call<ResponseDefaultTagList> getDefaultTags(@Header("request-page") String requestPage);

    /**
     * 查询时间线
     * @param requestPage 当前页
     * @param pageNo 当前页
     * @param pageSize 当前分页数量
     * @param audioId 音频id
     * @param tag 标签id
     * @param scenario 场景
     * @param blackAssociatedId 黑名单用户的associatedId
     * @param dynamicId 活动id
     * @return 接口回调
     */
    @GET("audio/timeline")
    Call<ResponseTimelineList> loadAudioTimeline(@Header("request-page") String requestPage,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("audioId") long audioId,
            @Query("tag") long tag,
            @Query("scenario") int scenario,
            @Query("blackAssociatedId") long blackAssociatedId,
            @Query("activityId") long dynamicId);

    /**
     * Fetches share data for a material's video, given its material id. It returns the same
     * ResponseVideoShare type that the theme and theme content share calls return.
     */
    @GET("material/video/share")
    Call<ResponseVideoShare> getMaterialVideoShare(@Header("request-page") String requestPage,
            @Query("materialId") long materialId);

    /**
     * 查询用户的番剧列表
     * @param requestPage 当前页
     * @param uid 用户id
     * @param pageNo 当前页
     * @param pageSize 当前分页数量
     * @return 接口回调
     */
    @GET("anime/user/list")
    Call<ResponseAnimeList> loadUserAnimes(@Header("request-page") String requestPage,
            @Query("uid") long uid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 查询用户推荐关注的用户列表
     * @param requestPage 当前页
     * @param uid  用户id
     * @param videoId 视频id
     * @return 接口回调
     */
    @GET("small/video/recommend/user/list")
    Call<ResponseTimelineList> loadRecommendedUserVideos(@Header("request-page") String requestPage,
            @Query("uid") long uid,
            @Query("videoId") long videoId);

    /**
     * 查询番剧下的视频
     * @param requestPage 当前页
     * @param animeId 番剧id
     * @param videoId acc
     * @param pageNo 当前页
     * @param pageSize 当前分页数量
     * @return 接口回调
     */
    @GET("anime/video/list")
    Call<ResponseAnimeVideoList> loadAnimeVideos(@Header("request-page") String requestPage,
            @Query("animeId") long animeId,
            @Query("videoId") long videoId,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * 查询视频打赏排名列表
     * @param requestPage 当前页
     * @param videoId 视频id
     * @param pageNo   当前页
     * @param pageSize 当前分页数量
     * @return 接口回调
     */
    @GET("video/tip/get/rank/list")
    Call<ResponseVideoFeedRankList> loadVideoTipRank(@Header("request-page") String requestPage,
            @Query("videoId") long videoId,
            @Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize);

    /**
     * 修改番剧
     * @param requestPage 当前页
     * @param id 番剧id
     * @param title 标题
     * @param introduce 介绍
     * @param coverPic 封面
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("anime/update")
    Call<ResponseNoData> updateAnime(@Header("request-page") String requestPage,
            @Field("id") long id,
            @Field("title") String title,
            @Field("introduce") String introduce,
            @Field("coverPic") String coverPic);

    /**
     * 二创外链解析接口
     * @param linkFlag 链接
     * @param requestPage 当前页
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("small/video/parse")
    Call<ResponseOutlinkParseResult> parseOutlinkUrl(@Field("linkUrl") String linkFlag,
            @Header("request-page") String requestPage);

    /**
     * 创建番剧
     * @param requestPage 当前页
     * @param title 标题
     * @param introduce 一句话简介
     * @param coverPic 封面
     * @param uid 用户id
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("anime/create")
    Call<ResponseAnimeInfo> createAnime(@Header("request-page") String requestPage,
            @Field("title") String title,
            @Field("introduce") String introduce,
            @Field("coverPic") String coverPic,
            @Field("uid") long uid);

    /**
     * 查询话题、素材列表
     * @param pageNo  当前页
     * @param pageSize 当前分页数量
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("theme/list/themeAndMaterial")
    Call<ResponseSelectPia> loadThemeAndMaterialList(@Query("pageNo") long pageNo,
            @Query("pageSize") long pageSize,
            @Header("request-page") String requestPage);

    /**
     * Fetches share data for a theme, given its themeId. The response type is ResponseVideoShare,
     * the same one the material and content share calls use.
     */
    @GET("theme/share")
    Call<ResponseVideoShare> getThemeShare(@Query("themeId") long themeId,
            @Header("request-page") String requestPage);

    /**
     *功能描述：番剧详情
     * @param requestPage  当前页
     * @param animeId 番剧id
     * @return 接口回调
     */
    @GET("anime/info")
    Call<ResponseAnimeInfo> getAnimeInfo(@Header("request-page") String requestPage,
            @Query("animeId") long animeId);

    /**
     *功能描述：获取番剧下一集的信息
     * @param requestPage 当前页
     * @param nextVideoRank 集的顺序
     * @param animeId 番剧id
     * @return 接口回调
     */
    @GET("anime/next/video/get")
    Call<ResponseTimeline> getNextAnimeVideo(@Header("request-page") String requestPage,
            @Query("nextVideoRank") long nextVideoRank,
            @Query("animeId") long animeId);

    /**
     * Loads one page of materials under a classification. Only pageNo is sent; no page size is
     * passed, so the number of items per page is left to the server's default.
     */
    @GET("material/classification/content/list")
    Call<MaterialSearchResponse> loadClassificationMaterials(@Query("pageNo") long pageNo,
            @Query("classificationId") long classifyId,
            @Header("request-page") String requestPage);

    /**
     * Fetches one material's details by its id, which is sent as the "id" query parameter, and
     * returns them as DataMaterialDetailResponse.
     */
    @GET("material/query")
    Call<DataMaterialDetailResponse> getMaterialDetail(@Query("id") long id,
            @Header("request-page") String requestPage);

    /**
     * 查询话题详情
     *
     * @param id 话题id
     * @return 接口回调
     */
    @GET("theme/query")
    Call<ResponseTopicDetailInfo> getThemeDetail(@Query("id") long id,
            @Header("request-page") String requestPage);

    /**
     * 上报话题内容观看
     * @param contentId 创作内容id
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("theme/content/watch")
    Call<ResponseNoData> watchThemeContent(@Field("contentId") long contentId,
            @Header("request-page") String requestPage);

    /**
     * 查询循环播放的视频
     *
     * @param id 视频id
     * @return 接口回调
     */
    @GET("small/video/loop")
    Call<ResponsePublishVideoResult> queryLoopVideo(@Query("id") long id,
            @Header("request-page") String requestPage);

    /**
     * 删除视频
     * @param videoId 视频id
     * @param requestPage 当前页
     * @return 接口回调
     */
    @FormUrlEncoded
    @POST("small/video/remove")
    Call<ResponseNoData> removeVideo(@Field("id") long videoId,
            @Header("request-page") String requestPage);

    /**
     * Fetches share data for one piece of theme content, given its contentId.
     */
    @GET("theme/content/share")
    Call<ResponseVideoShare> getThemeContentShare(@Query("contentId") long contentId,
            @Header("request-page") String requestPage);

    /**
     * 查询主视频动态信息
     *
     * @param id          id
     * @param requestPage 当前页
     * @return 接口回调
     */
    @GET("video/query")
    Call<ResponseHomeVideoDetail> getVideoDetail(@Query("id") long id,
                                            @Header("request-page") String requestPage);

    /**
     * 查询内容作品
     *
     * @param contentId 内容id
     * @return 接口回调
     */
    @GET("theme/content/query")
    Call<ResponseTopicProductionInfo> getThemeContentDetail(@Query("contentId") long contentId,
            @Header("request-page") String requestPage);

}
