/*
 * Binds BaseResponse to a DataDramaRankList payload, and its toString simply delegates to the
 * parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaRankList;

/**
 * 广播剧排行榜数据
 */
public class ResponseRadioDramaRankList extends BaseResponse<DataDramaRankList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
