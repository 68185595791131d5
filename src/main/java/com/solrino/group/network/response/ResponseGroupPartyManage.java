/*
 * Gives BaseResponse the type argument DataGroupPartyManage; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupPartyManage;

public class ResponseGroupPartyManage extends BaseResponse<DataGroupPartyManage> {

    @Override
    public String toString() {
        return super.toString();
    }
}
