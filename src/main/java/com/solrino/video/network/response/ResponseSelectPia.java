/*
 * Specializes BaseResponse for a DataSelectPiaWrapper payload; toString forwards to the parent
 * without change.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.data.DataSelectPiaWrapper;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseSelectPia extends BaseResponse<DataSelectPiaWrapper> {

    @Override
    public String toString() {
        return super.toString();
    }
}
