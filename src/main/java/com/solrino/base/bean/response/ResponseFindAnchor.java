/*
 * Binds BaseResponse to DataFindAnchor, recording the type argument in the class signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFindAnchor;

public class ResponseFindAnchor extends BaseResponse<DataFindAnchor> {
}
