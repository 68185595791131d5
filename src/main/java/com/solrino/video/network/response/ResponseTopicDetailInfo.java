/*
 * Binds BaseResponse to a DataTopicDetailInfo payload; its toString override only calls through to
 * super.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataTopicDetailInfo;

public class ResponseTopicDetailInfo extends BaseResponse<DataTopicDetailInfo> {

    @Override
    public String toString() {
        return super.toString();
    }
}
