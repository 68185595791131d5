/*
 * Binds BaseResponse to a DataDramaRoleHomePageResp payload; its toString override returns the
 * parent's text unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaRoleHomePageResp;

/**
 * 判断虚拟人所有状态的返回
 */

public class ResponseDramaRoleResp extends BaseResponse<DataDramaRoleHomePageResp> {
    @Override
    public String toString() {
        return super.toString();
    }
}
