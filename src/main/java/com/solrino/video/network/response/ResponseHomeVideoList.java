/*
 * Specializes BaseResponse for a DataHomeVideoList payload; toString returns the parent's string
 * as is.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataHomeVideoList;

public class ResponseHomeVideoList extends BaseResponse<DataHomeVideoList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
