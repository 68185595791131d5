/*
 * Gives BaseResponse the type argument DataGroupMiddlePage; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupMiddlePage;

public class ResponseGroupMiddlePage extends BaseResponse<DataGroupMiddlePage> {

    @Override
    public String toString() {
        return super.toString();
    }
}
