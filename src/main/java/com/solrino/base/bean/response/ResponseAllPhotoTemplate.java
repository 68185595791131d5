/*
 * Wraps DataAllPhotoTemplate as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAllPhotoTemplate;

public class ResponseAllPhotoTemplate extends BaseResponse<DataAllPhotoTemplate> {
    @Override
    public String toString() {
        return super.toString();
    }
}
