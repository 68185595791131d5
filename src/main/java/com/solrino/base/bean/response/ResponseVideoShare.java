/*
 * Concrete BaseResponse whose type parameter is DataVideoShare.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVideoShare;

public class ResponseVideoShare extends BaseResponse<DataVideoShare> {
}
