/*
 * Wraps DataMaterialSearch results as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.DataMaterialSearch;

/**
 * 搜索素材
 */
public class MaterialSearchResponse extends BaseResponse<DataMaterialSearch> {
    @Override
    public String toString() {
        return super.toString();
    }
}
