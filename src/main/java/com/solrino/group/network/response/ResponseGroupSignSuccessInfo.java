/*
 * Gives BaseResponse the type argument DataGroupSignSuccessInfo; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupSignSuccessInfo;

public class ResponseGroupSignSuccessInfo extends BaseResponse<DataGroupSignSuccessInfo> {

    @Override
    public String toString() {
        return super.toString();
    }
}
