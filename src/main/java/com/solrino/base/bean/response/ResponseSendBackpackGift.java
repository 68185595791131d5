/*
 * Fixes the BaseResponse payload type to DataSendBackpackGift, recording it for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSendBackpackGift;

public class ResponseSendBackpackGift extends BaseResponse<DataSendBackpackGift> {
}
