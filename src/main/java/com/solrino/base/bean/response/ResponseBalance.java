/*
 * Wraps DataBalance as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBalance;

/**
 * 获取用户余额返回类
 */
public class ResponseBalance extends BaseResponse<DataBalance> {
    @Override
    public String toString() {
        return super.toString();
    }
}
