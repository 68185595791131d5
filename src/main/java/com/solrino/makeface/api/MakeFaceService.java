/*
 * Declares the Retrofit endpoints used by the face editor: material categories, adding, deleting,
 * updating and setting a default model, goods listings, order creation and shared-user lookup.
 * Each method returns an unexecuted Call whose path is resolved against the base URL of the
 * Retrofit instance that builds the proxy. Each one carries the caller's page name in the
 * request-page header. GET endpoints send their arguments as query parameters, while updateModel
 * and createOrder post form-encoded fields. Boxed Integer parameters left null are omitted by
 * Retrofit, whereas primitive ones such as typeId and engineVersion are always sent.
 */
package com.solrino.makeface.api;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.makeface.bean.ResponseAddSingleVirtualModel;
import com.solrino.makeface.bean.ResponseDeleteVirtualModel;
import com.solrino.makeface.bean.ResponseFaceStoreGoods;
import com.solrino.makeface.bean.ResponseNewMaterialSort;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @Description: 捏脸相关业务接口
 */
public interface MakeFaceService {

    /**
     * engineVersion is a primitive int, so it is always present. MakeFaceApi passes 8.
     */
    @GET("classification/list/query/new")
    Call<ResponseNewMaterialSort> queryMaterialSorts(@Header("request-page")String uiName,@Query("engineVersion") int engineVersion);

    /**
     * Adds a default model. The request carries no parameters besides the header.
     */
    @GET("user/kface/addDefault")
    Call<ResponseAddSingleVirtualModel> addDefaultModel(@Header("request-page") String uiName);

    /**
     * This delete is a GET request, with the model id in the kfId query.
     */
    @GET("user/kface/delete")
    Call<ResponseDeleteVirtualModel> deleteModel(@Query("kfId") long id, @Header("request-page") String uiName);

    /**
     * 更新模型
     *
     * @param id          模型ID
     * @param protocolNew 模型数据
     * @param pngNew      模型截图地址
     * @param gender      性别
     * @param uiName      页面名称
     */
    @FormUrlEncoded
    @POST("user/kface/update")
    Call<ResponseSingleVirtualModel> updateModel(@Field("id") long id,
                                                 @Field("protocolNew") String protocolNew,
                                                 @Field("pngNew") String pngNew,
                                                 @Field("gender") Integer gender,
                                                 @Header("request-page") String uiName);


    @FormUrlEncoded
    @POST("order/create/hongdou")
    Call<ResponseOrder> createOrder(@Field("orderType") int orderType,
                                    @Field("payChannel") int payChannel,
                                    @Field("batchGoodsId") String batchGoodsId,
                                    @Header("request-page") String uiName);



    /**
     * 捏脸商店商品数据接口
     *
     * @param pageIndex 页号
     * @param pageSize  分页大小
     */
    @Deprecated
    @GET("goods/user/list")
    Call<ResponseFaceStoreGoods> getUserGoods(@Header("request-page") String uiName, @Query("pageNo") Integer pageIndex, @Query("pageSize") Integer pageSize, @Query("typeId") long typeId, @Query("gender") Integer gender, @Query("engineVersion") long engineVersion);


    /**
     * 捏脸编辑器商店商品数据接口
     *
     * @param pageIndex 页号
     * @param pageSize  分页大小
     */
    @GET("goods/kneadFace/new/list")
    Call<ResponseFaceStoreGoods> getKneadFaceGoods(@Header("request-page") String uiName, @Query("pageNo") Integer pageIndex, @Query("pageSize") Integer pageSize, @Query("typeId") long typeId, @Query("gender") Integer gender, @Query("sortType") Integer sortType, @Query("bizType") Integer bizType, @Query("engineVersion") long engineVersion);


    /**
     * 设置默认模型
     */
    @GET("user/kface/set")
    Call<ResponseNoData> setDefaultModel(@Query("kfId") long id, @Header("request-page") String uiName);

    /**
     * 捏脸商品列表接口
     *
     * @param pageindex 页号
     * @param pagesize  分页大小
     */
    @GET("goods/list/kneadFace")
    Call<ResponseFaceStoreGoods> listKneadFaceGoods(@Header("request-page") String uiName, @Query("pageNo") Integer pageindex, @Query("pageSize") Integer pagesize, @Query("typeId") long type, @Query("gender") Integer gender, @Query("engineVersion") long engineVersion);

    /**
     * 获取分享信息
     *
     * @param sharedId 分享的UID
     */
    @GET("user/person/share")
    Call<ResponsePersonShareContent> getPersonShare(@Query("sharedUid") long sharedId, @Header("request-page") String uiName);

}
