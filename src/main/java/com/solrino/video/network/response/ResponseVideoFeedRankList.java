/*
 * Specializes BaseResponse for a DataVideoFeedRankList payload; the toString override just
 * delegates to the parent.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataVideoFeedRankList;

public class ResponseVideoFeedRankList extends BaseResponse<DataVideoFeedRankList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
