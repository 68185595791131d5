/*
 * Binds BaseResponse to a DataHomeTopicContent payload; toString hands back the parent's result
 * with no additions.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.data.DataHomeTopicContent;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseTopicProductionInfo extends BaseResponse<DataHomeTopicContent> {

    @Override
    public String toString() {
        return super.toString();
    }
}
