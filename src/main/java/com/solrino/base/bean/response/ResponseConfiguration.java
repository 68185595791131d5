/*
 * Wraps DataConfiguration as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataConfiguration;

/**
 * 版本信息查询
 */
public class ResponseConfiguration extends BaseResponse<DataConfiguration>{
    @Override
    public String toString() {
        return super.toString();
    }
}
