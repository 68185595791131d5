/*
 * Binds BaseResponse to DataHomeVideoListWrapper, a different payload type from
 * ResponseHomeVideoList; toString defers upward.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataHomeVideoListWrapper;

public class ResponseHomeVideoListWrapper extends BaseResponse<DataHomeVideoListWrapper> {

    @Override
    public String toString() {
        return super.toString();
    }
}
