/*
 * Wraps DataAdvsList as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAdvsList;

public class ResponseAdvsList extends BaseResponse<DataAdvsList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
