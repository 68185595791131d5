/*
 * Gives BaseResponse the type argument DataPartyReleaseTypeList; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataPartyReleaseTypeList;

public class ResponseReleaseTypeList extends BaseResponse<DataPartyReleaseTypeList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
