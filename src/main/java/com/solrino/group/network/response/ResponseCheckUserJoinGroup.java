/*
 * Gives BaseResponse the type argument DataCheckUserJoinGroup; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataCheckUserJoinGroup;

public class ResponseCheckUserJoinGroup extends BaseResponse<DataCheckUserJoinGroup> {

    @Override
    public String toString() {
        return super.toString();
    }
}
