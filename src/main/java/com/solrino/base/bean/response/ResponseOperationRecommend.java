/*
 * Binds BaseResponse to DataOperationRecommendList, with everything inherited from the superclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOperationRecommendList;

public class ResponseOperationRecommend extends BaseResponse<DataOperationRecommendList> {
}
