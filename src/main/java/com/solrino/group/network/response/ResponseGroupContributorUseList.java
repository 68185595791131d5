/*
 * Gives BaseResponse the type argument DataGroupContributorUseList; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupContributorUseList;

public class ResponseGroupContributorUseList extends BaseResponse<DataGroupContributorUseList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
