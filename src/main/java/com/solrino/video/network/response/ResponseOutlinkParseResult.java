/*
 * Binds BaseResponse to a DataOutlinkResult payload; the toString override returns the inherited
 * string unchanged.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataOutlinkResult;

public class ResponseOutlinkParseResult extends BaseResponse<DataOutlinkResult> {

    @Override
    public String toString() {
        return super.toString();
    }
}
