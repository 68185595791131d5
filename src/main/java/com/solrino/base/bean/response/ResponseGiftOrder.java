/*
 * Fixes the BaseResponse payload type to DataGiftOrderResp and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGiftOrderResp;

public class ResponseGiftOrder extends BaseResponse<DataGiftOrderResp> {
}
