/*
 * Response wrapper whose payload is a DataFileResourceUnionList. toString only defers to
 * BaseResponse.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.response.BaseResponse;

/**
 * 标签: 资源联合集合
 */
public class ResponseDataFileResourceUnion extends BaseResponse<DataFileResourceUnionList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
