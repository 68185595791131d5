/*
 * Fixes the BaseResponse payload to DataMEGrabSeat and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMEGrabSeat;

public class ResponseMEGrabSeat extends BaseResponse<DataMEGrabSeat> {
}
