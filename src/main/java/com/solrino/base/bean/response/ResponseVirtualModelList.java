/*
 * Concrete BaseResponse with DataVirtualModelList as its type parameter.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVirtualModelList;

public class ResponseVirtualModelList extends BaseResponse<DataVirtualModelList> {
}
