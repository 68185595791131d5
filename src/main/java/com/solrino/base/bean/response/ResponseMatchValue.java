/*
 * Fixes the BaseResponse payload type to DataMatchValue and adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMatchValue;

public class ResponseMatchValue extends BaseResponse<DataMatchValue> {
}
