/*
 * Wraps DataCommonConfiguration as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCommonConfiguration;

/**
 * 通用配置返回参数的包装
 */
public class ResponseCommonConfiguration extends BaseResponse<DataCommonConfiguration>{
    @Override
    public String toString() {
        return super.toString();
    }
}
