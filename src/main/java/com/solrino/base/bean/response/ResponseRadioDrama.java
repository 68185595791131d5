/*
 * Binds BaseResponse to a single DataRadioDrama payload and keeps the parent's toString.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDrama;

/**
 * 广播剧响当
 */
public class ResponseRadioDrama extends BaseResponse<DataRadioDrama> {
    @Override
    public String toString() {
        return super.toString();
    }
}
