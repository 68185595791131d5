/*
 * Typed BaseResponse carrying a DataMakeFaceGoodsList; toString only defers to the parent.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseFaceStoreGoods extends BaseResponse<DataMakeFaceGoodsList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
