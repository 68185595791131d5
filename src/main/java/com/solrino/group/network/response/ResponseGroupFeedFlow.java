/*
 * Gives BaseResponse the type argument DataGroupFeedFlow; toString just returns the superclass
 * result.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupFeedFlow;

public class ResponseGroupFeedFlow extends BaseResponse<DataGroupFeedFlow> {

    @Override
    public String toString() {
        return super.toString();
    }
}
