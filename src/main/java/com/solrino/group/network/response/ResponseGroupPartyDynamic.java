/*
 * Gives BaseResponse the type argument DataGroupPartyDynamic; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupPartyDynamic;

public class ResponseGroupPartyDynamic extends BaseResponse<DataGroupPartyDynamic> {

    @Override
    public String toString() {
        return super.toString();
    }
}
