/*
 * Fixes the BaseResponse payload type to DataLiveBubble, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveBubble;

public class ResponseLiveBubble extends BaseResponse<DataLiveBubble> {
}
