/*
 * Specializes BaseResponse for a DataMaterialList payload; toString only forwards to the parent's
 * implementation.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataMaterialList;

public class ResponseMaterialList extends BaseResponse<DataMaterialList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
