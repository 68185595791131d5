/*
 * Typed response wrapper whose body is a DataAnchorSwitchList; toString simply defers to
 * BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorSwitchList;

public class AnchorPushSettingResponse extends BaseResponse<DataAnchorSwitchList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
