/*
 * Callback contract for resource errors, general errors, resource-check errors, successful model
 * loads and look-at changes. Codes arrive as Object and details as strings.
 */
package com.solrino.virtualimage.scene;

public interface UxVirtualCallBack {

    //资源error callback
    void onResourceError(Object arg1, String arg2, String arg3);

    /**
     * code is typed as Object, so implementers must cast it themselves.
     */
    void onError(Object code);

    //资源检查error callback
    void onResourceCheckError(Object arg1, String arg2);

    //模型加载成功回调
    void onLoadModelSuccess(String arg1);

    //lookat变化回调
    void onLookAtChanged(String arg1);

}
