/*
 * Response wrapper that fixes the body type to DataCompoundBackpackGift.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCompoundBackpackGift;

public class ResponseCompoundBackpackGift extends BaseResponse<DataCompoundBackpackGift>{
}
