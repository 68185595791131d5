/*
 * Wraps each face-editing request from MakeFaceService behind a lazily created singleton. Every
 * public method follows the same path. It reads the account token from ServiceLocator and returns
 * null at once if the token is empty. Otherwise it obtains the shared service through getService,
 * builds the Retrofit Call, and passes it with the caller's callback to a RequestCall; the method
 * returns whatever that call's execute() returns. When null is returned, no request is made and
 * the callback is not invoked. The service proxy is static state shared by all calls and is
 * rebuilt when the token changes.
 */
package com.solrino.makeface.api;

import android.text.TextUtils;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseSingleVirtualModel;
import com.solrino.base.network.NetworkClient;
import com.solrino.base.network.RequestCall;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.makeface.bean.ResponseAddSingleVirtualModel;
import com.solrino.makeface.bean.ResponseDeleteVirtualModel;
import com.solrino.makeface.bean.ResponseFaceStoreGoods;
import com.solrino.makeface.bean.ResponseNewMaterialSort;

import retrofit2.Call;

/**
 * @Description: Api统一管理对象
 */
public class MakeFaceApi {

    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static MakeFaceApi instance;

    /**
     * Cached Retrofit proxy shared by all request methods. getService replaces it when the token
     * changes.
     */
    private static MakeFaceService service;

    public static MakeFaceApi getInstance() {
        if (instance == null) {
            instance = new MakeFaceApi();
        }
        return instance;
    }

    /**
     * Rebuilds the proxy when none exists yet or when NetworkClient reports the token as changed,
     * so later requests use the new token. The check runs before updateToken records the token
     * passed in.
     */
    private static MakeFaceService getService(String token) {
        if (service == null || NetworkClient.isTokenChanged(token)) {
            service = NetworkClient.createService(MakeFaceService.class, token);
        }
        NetworkClient.updateToken(token);
        return service;
    }

    /**
     * Requests the material category list. The engineVersion query is always sent as the fixed
     * value 8.
     */
    public RequestCall<ResponseNewMaterialSort> getMaterialSorts(String pageName, ResponseCallback<ResponseNewMaterialSort> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseNewMaterialSort> materialSorts = getService(token).queryMaterialSorts(pageName,8);
        return new RequestCall<>(materialSorts, callback).execute();
    }

    /**
     * Asks the server to add a default model. Only the page name is sent, as the request-page
     * header.
     */
    public RequestCall<ResponseAddSingleVirtualModel> addDefaultModel(String pageName,ResponseCallback<ResponseAddSingleVirtualModel> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseAddSingleVirtualModel> call = getService(token).addDefaultModel(pageName);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * Deletes the model with the given id, which is sent as the kfId query.
     */
    public RequestCall<ResponseDeleteVirtualModel> deleteModel(long id, String pageName, ResponseCallback<ResponseDeleteVirtualModel> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Call<ResponseDeleteVirtualModel> call = getService(token).deleteModel(id, pageName);
        return new RequestCall<>(call, callback).execute();
    }


    /**
     * 获取捏脸商品列表
     */
    public RequestCall<ResponseFaceStoreGoods> getKneadFaceGoods(String pageName, Integer pageIndex, Integer pageSize, long sortId, Integer gender, Integer orderType, Integer bizType, ResponseCallback<ResponseFaceStoreGoods> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // sortId is sent as the typeId query and orderType as the sortType query. engineVersion is
        // fixed at 8.
        Call<ResponseFaceStoreGoods> call = getService(token).getKneadFaceGoods(pageName, pageIndex, pageSize, sortId, gender, orderType, bizType,8L);
        return new RequestCall<>(call, callback).execute();
    }


    /**
     * 更新模型
     *
     * @param id          模型ID
     * @param protocolNew 模型数据
     * @param pngNew      模型截图地址
     * @param gender      性别
     */
    public RequestCall<ResponseSingleVirtualModel> updateModel(long id, String protocolNew, String pngNew, Integer gender, String uiName, ResponseCallback<ResponseSingleVirtualModel> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The id, protocol, image key, gender and page name are forwarded unchanged to the
        // form-encoded update request.
        Call<ResponseSingleVirtualModel> call = getService(token).updateModel(id, protocolNew, pngNew, gender, uiName);
        return new RequestCall<>(call, callback).execute();
    }



    /**
     * 创建订单
     *
     * @param orderType    订单类型
     */
    public RequestCall<ResponseOrder> createOrder(int orderType, String batchGoodsId, int payChannel, String uiName, ResponseCallback callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The service method takes payChannel before batchGoodsId, so the arguments are reordered
        // here relative to this method's own parameter list.
        Call<ResponseOrder> createOrder = getService(token).createOrder(orderType, payChannel, batchGoodsId, uiName);
        return new RequestCall<>(createOrder, callback).execute();
    }

    /**
     * 捏脸商店数据接口
     *
     * @param pageIndex 页号
     * @param pageSize  分页大小
     */
    public RequestCall<ResponseFaceStoreGoods> getUserGoods(String pageName, Integer pageIndex, Integer pageSize, long typeId, Integer gender, ResponseCallback<ResponseFaceStoreGoods> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // typeId passes straight through and engineVersion is fixed at 8, as in getKneadFaceGoods.
        Call<ResponseFaceStoreGoods> call = getService(token).getUserGoods(pageName, pageIndex, pageSize, typeId, gender,8L);
        return new RequestCall<>(call, callback).execute();
    }

    /**
     * 设置默认模型
     *
     * @param id      模型ID
     * @param uiName  页面名称
     */
    public RequestCall<ResponseNoData> setDefaultModel(long id, String uiName, ResponseCallback<ResponseNoData> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // The id becomes the kfId query of the set-default request.
        Call<ResponseNoData> setDefaultModel = getService(token).setDefaultModel(id, uiName);
        return new RequestCall<>(setDefaultModel, callback).execute();
    }


    /**
     * 获取分享用户信息
     *
     * @param sharedId 分享用户ID
     * @param uiName  页面名称
     */
    public RequestCall<ResponsePersonShareContent> getPersonShare(long sharedId, String uiName,ResponseCallback<ResponsePersonShareContent> callback) {
        String token = ServiceLocator.getInstance().getAccountService().getToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // sharedId becomes the sharedUid query.
        Call<ResponsePersonShareContent> call = getService(token).getPersonShare(sharedId, uiName);
        return new RequestCall<>(call, callback).execute();
    }
}
