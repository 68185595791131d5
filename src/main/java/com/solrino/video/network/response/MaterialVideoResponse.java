/*
 * Ties BaseResponse to a DataMaterialVideo payload; toString adds nothing beyond the inherited
 * result.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataMaterialVideo;

public class MaterialVideoResponse extends BaseResponse<DataMaterialVideo> {

    @Override
    public String toString() {
        return super.toString();
    }
}
