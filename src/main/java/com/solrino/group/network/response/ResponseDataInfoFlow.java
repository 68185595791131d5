/*
 * Gives BaseResponse the type argument DataInfoFlowList; toString just returns the superclass
 * result.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataInfoFlowList;

public class ResponseDataInfoFlow extends BaseResponse<DataInfoFlowList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
