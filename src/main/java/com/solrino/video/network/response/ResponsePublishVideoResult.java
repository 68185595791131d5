/*
 * Binds BaseResponse to a DataHomeVideoContent payload, the same content type PlayerEventListener
 * passes per item.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.response.BaseResponse;

public class ResponsePublishVideoResult extends BaseResponse<DataHomeVideoContent> {

    @Override
    public String toString() {
        return super.toString();
    }
}
