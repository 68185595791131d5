/*
 * Wraps DataMaterialSort as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.DataMaterialSort;

/**
 * 素材分类
 */
public class MaterialSortResponse extends BaseResponse<DataMaterialSort> {
    @Override
    public String toString() {
        return super.toString();
    }
}
