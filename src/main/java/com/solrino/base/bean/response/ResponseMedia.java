/*
 * Binds BaseResponse to a DataRecommendMedia payload and reuses the parent's toString.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendMedia;

public class ResponseMedia extends BaseResponse<DataRecommendMedia> {
    @Override
    public String toString() {
        return super.toString();
    }
}
