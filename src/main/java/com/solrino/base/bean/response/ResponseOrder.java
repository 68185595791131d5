/*
 * Fixes the BaseResponse payload type to DataOrder and keeps the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOrder;

public class ResponseOrder extends BaseResponse<DataOrder> {
}
