/*
 * Gives BaseResponse the type argument DataHomeGroupList; toString just returns the superclass
 * result.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseGroupList extends BaseResponse<DataHomeGroupList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
