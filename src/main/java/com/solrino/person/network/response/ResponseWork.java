/*
 * Response type whose payload is DataWork through BaseResponse; toString simply returns the
 * parent's result.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataWork;

/**
 * 用户作品response
 */
public class ResponseWork extends BaseResponse<DataWork> {
    @Override
    public String toString() {
        return super.toString();
    }
}
