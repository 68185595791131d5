/*
 * Types BaseResponse with a DataRadioDramaCatalog payload; its toString override returns the
 * parent's text.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaCatalog;

/**
 * 广播剧目录
 */
public class ResponseRadioDramaCatalog extends BaseResponse<DataRadioDramaCatalog> {
    @Override
    public String toString() {
        return super.toString();
    }
}
