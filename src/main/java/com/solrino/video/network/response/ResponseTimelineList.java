/*
 * Fixes BaseResponse's payload type to DataTimelineList; toString returns whatever the parent's
 * version builds.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataTimelineList;

public class ResponseTimelineList extends BaseResponse<DataTimelineList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
