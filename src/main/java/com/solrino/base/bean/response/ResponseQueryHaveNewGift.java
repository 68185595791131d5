/*
 * Binds BaseResponse to DataHaveNewGift as the payload type, declaring no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHaveNewGift;

public class ResponseQueryHaveNewGift extends BaseResponse<DataHaveNewGift> {
}
