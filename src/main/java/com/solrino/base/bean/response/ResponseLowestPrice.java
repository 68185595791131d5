/*
 * Fixes the BaseResponse payload type to DataLowestPrice with an empty class body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLowestPrice;

public class ResponseLowestPrice extends BaseResponse<DataLowestPrice> {
}
