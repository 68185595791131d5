/*
 * Fixes BaseResponse's payload type to DataMaterialDetail; its toString only returns the parent's
 * string unchanged.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.data.DataMaterialDetail;
import com.solrino.base.bean.response.BaseResponse;

public class DataMaterialDetailResponse extends BaseResponse<DataMaterialDetail> {

    @Override
    public String toString() {
        return super.toString();
    }
}
