/*
 * Fixes BaseResponse's payload to DataDefaultTagList; toString delegates entirely to the parent,
 * changing nothing.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataDefaultTagList;

public class ResponseDefaultTagList extends BaseResponse<DataDefaultTagList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
