/*
 * Binds BaseResponse to a DataCVList payload, and its toString simply defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCVList;

/**
 * http 请求CV 选择列表数据返回
 */

public class ResponseCVList extends BaseResponse<DataCVList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
