package com.solrino.talker.qa;

import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseMusicList;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseUserTagList;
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
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 问答相关的接口
 */
public interface TalkerQaApi {


    /**
     * 获取默认故事
     */
    @GET("talker/story/default/get")
    Call<ResponseStoryTemplate> getDefaultStory(@Query("uid")long accountId,@Header("request-page")String requestPage);


    /**
     *  发布小说
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/dialog/updateAndPublish")
    Call<ResponseQaItem> publishDialog(@Header("request-page")String requestPage, @Body DataRequestQaBean dataRequestQaBean);

    /**
     * 获取别人小说
     */
    @GET("talker/getTalkerStoryByUid")
    Call<ResponseUserTalkerStory> getUserTalkerStory(@Header("request-page")String requestPage, @Query("uid")long novelAuthorUid);




    /**
     * 获取首页3dTab数据
     *
     * @param pageIndex          起始页
     * @param pageSize           一页条数
     */
    @GET("talker/timeline")
    Call<ResponseData3dHomeList> getTimeline(@Query("pageNo") int pageIndex,
                                                  @Query("pageSize") int pageSize);


    /**
     *  获取音乐列表
     */
    @GET("talker/story/music/list")
    Call<ResponseMusicList> getMusicList(@Query("pageNo") int pageNo,
                                              @Query("pageSize") int pageSize,
                                              @Query("pageNum") int pageNum, @Header("request-page") String requestPage);


    /**
     * 获取匹配列表
     *
     * @param pageIndex          起始页
     * @param pageSize           一页条数
     * @param requestPage        页面来源
     */
    @GET("talker/matchList")
    Call<ResponseDataLoginList> getMatchList(@Query("pageNo") int pageIndex,
                                                  @Query("pageSize") int pageSize, @Header("request-page") String requestPage);

    /**
     *  判断是否可以上传/发布小说
     */
    @GET("talker/story/checkPublish")
    Call<ResponseDataCheckPublishStatus> checkPublishStatus(@Query("uid") long uid);

    /**
     *  获取问答items
     */
    @GET("talker/story/read/query")
    Call<ResponseQaDetail> getReadQa(@Query("novelId") long novelId, @Query("chapterId") long bookId, @Query("gender") int option, @Query("loadType") Integer loadType, @Query("pageNo") int pageNo, @Query("readType") Integer readType, @Query("progressNo") Integer progressNo, @Header("request-page") String requestPage);


    /**
     * 获取所有章节
     *
     * @param chapterId   章节id
     */
    @GET("talker/story/chapter/all/get")
    Call<ResponseQaList> getAllChapters(@Query("novelId") long novelId, @Query("chapterId") long chapterId,
                                         @Header("request-page") String requestPage);


    /**
     *  绑定小说背景/音乐
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/resource/bind")
    Call<ResponseNoData> bindStoryResource(@Body DataStoryResource dataStoryResource);

    /**
     *  获取其他人问答item
     */
    @GET("talker/getAnotherItem")
    Call<ResponseAnotherTalkerQA> getAnotherItem(@Header("request-page")String requestPage);

    /**
     * 获取直播间信息
     */
    @GET("talker/livingRoom")
    Call<ResponseTalkerLivingRoomInfo> getLivingRoom(@Header("request-page")String requestPage, @Query("pageSize")int pageSize, @Query("pageNo") int pageNo);

    /**
     *  根据分类id 获取问答item
     */
    @GET("talker/getQaItemsByCategoryId")
    Call<ResponseTalkerQA>
    getQaItemsByCategory(@Header("request-page")String requestPage, @Query("categoryId")int categoryId,@Query("pageNo")Integer pageNo,@Query("pageSize")Integer pageSize);

    /**
     *  获取用户小说状态
     */
    @GET("talker/story/selfStatus/get")
    Call<ResponseTalkerStatus> getSelfStatus();

    /**
     *  修改用户信息
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Call<ResponseNoData> updateUserInfo(@Header("request-page")String requestPage,@Field("gender")int gender, @Field("birthday")String birthday, @Field("emotionalTags")String emotionalTags);

    /**
     *  初始化talker问答
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/story/init")
    Call<ResponseNoData> initGuideStory(@Header("request-page")String requestPage, @Body DataRequestTalkerGuideStoryBean talkerGuideStoryBean);

    /**
     *  更新用户位置信息
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("talker/updateTalkerUserInfo")
    Call<ResponseLocationData> updateTalkerLocation(@Header("request-page")String requestPage, @Body LocationData dataLogin);

    /**
     *  上报数据
     */
    @FormUrlEncoded
    @POST("talker/dataReport")
    Call<ResponseDataReport> reportData(@Field("msg")JSONArray msg);

    /**
     * 获取创作信息
     */
    @POST("talker/story/info/get")
    Call<ResponseDataCreationInit> getCreationInfo();

    /**
     *  发布故事
     */
    @FormUrlEncoded
    @POST("talker/story/publish")
    Call<ResponseNoData> publishStory(@Field("novelId")long novelId, @Field("chapterId")long chapterId, @Header("request-page") String requestPage);


    /**
     *  获取章节列表
     */
    @GET("talker/chapter/list")
    Call<ResponseQaItemList> getChapterList(@Query("novelId")long novelId, @Header("request-page") String requestPage);


    /**
     *  获取背景列表
     */
    @GET("talker/story/resource/listV2")
    Call<ResponseBgRes> getBgResources(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Header("request-page") String requestPage);

    /**
     *  获取对方信息
     */
    @GET("talker/queryTalkerInfo")
    Call<ResponseTalkerInfo> getTalkerInfo(@Header("request-page")String requestPage, @Query("uid") long uid);

    /**
     * 请求章节完整信息
     */
    @GET("talker/chapter/query")
    Call<ResponseQaDetailInfo> getChapterInfo(@Query("novelId")long novelId, @Query("chapterId")long chapterId, @Header("request-page") String requestPage);

    /**
     * 重置小说
     */
    @GET("talker/story/reset")
    Call<ResponseReCreateQA> resetStory(@Header("request-page") String requestPage);

    /**
     * 获取情感标签
     */
    @GET("tag/describe/emotion/list")
    Call<ResponseUserTagList> getEmotionTags(@Header("request-page") String requestPage);


    /**
     *  请求问答分类
     */
    @GET("talker/getCategoryList")
    Call<ResponseTalkerQaCategory> getQaCategories(@Header("request-page") String requestPage);

}
