/*
 * Gives BaseResponse the type argument DataGroupStarLevel; its toString override returns
 * BaseResponse's string unchanged.
 */
package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.group.network.data.DataGroupStarLevel;

public class ResponseGroupStarLevel extends BaseResponse<DataGroupStarLevel> {

    @Override
    public String toString() {
        return super.toString();
    }
}
