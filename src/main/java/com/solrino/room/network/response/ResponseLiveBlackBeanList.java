/*
 * Typed response wrapper whose payload is DataLiveBlackBeanList; its toString only defers to
 * BaseResponse.
 */
package com.solrino.room.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.room.network.data.DataLiveBlackBeanList;

public class ResponseLiveBlackBeanList extends BaseResponse<DataLiveBlackBeanList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
