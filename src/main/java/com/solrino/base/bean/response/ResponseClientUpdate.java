/*
 * Wraps DataClientUpdate as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataClientUpdate;

/**
 *  功能：App客户端更新信息响应数据
 */
public class ResponseClientUpdate extends BaseResponse<DataClientUpdate> {
    @Override
    public String toString() {
        return super.toString();
    }
}
