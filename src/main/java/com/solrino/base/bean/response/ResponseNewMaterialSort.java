/*
 * Binds BaseResponse to a NewDataMaterialSort payload from the unitydata package; its toString
 * adds nothing to the parent's.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.NewDataMaterialSort;

/**
 * WEB请求，unity素材分类标签接口返回的信息
 */

public class ResponseNewMaterialSort extends BaseResponse<NewDataMaterialSort> {
    @Override
    public String toString() {
        return super.toString();
    }
}
