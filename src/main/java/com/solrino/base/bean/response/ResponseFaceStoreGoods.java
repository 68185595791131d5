/*
 * Types BaseResponse with a DataMakeFaceGoodsList payload, and its toString defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMakeFaceGoodsList;

public class ResponseFaceStoreGoods extends BaseResponse<DataMakeFaceGoodsList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
