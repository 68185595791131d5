/*
 * Binds BaseResponse to one DataRadioDramaSet payload and keeps the parent's toString.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaSet;

/**
 * 广播剧单集页面
 */
public class ResponseRadioRrama extends BaseResponse<DataRadioDramaSet> {
    @Override
    public String toString() {
        return super.toString();
    }
}
