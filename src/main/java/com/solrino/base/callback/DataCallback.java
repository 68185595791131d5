/*
 * Callers report one object, a list, or an error message, each tagged with the request type.
 */
package com.solrino.base.callback;

import java.util.List;

/**
 * 数据请求的结果回调, type 区分请求的种类 (如刷新、加载更多).
 */
public interface DataCallback {

    void onSuccess(int type, Object data);

    void onListSuccess(int type, List data);

    void onFailure(int type, String message);
}
