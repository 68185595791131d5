/*
 * Wraps DataBaseFaceRes; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBaseFaceRes;

public class ResponseBaseKFaceRes extends BaseResponse<DataBaseFaceRes> {
    @Override
    public String toString() {
        return super.toString();
    }
}
