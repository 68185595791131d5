/*
 * Binds BaseResponse to DataRecommend, recording that type argument in the class signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommend;

public class ResponseRecommend extends BaseResponse<DataRecommend> {
}
