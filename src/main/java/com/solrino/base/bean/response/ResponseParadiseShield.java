/*
 * Fixes the BaseResponse payload type to DataParadiseShield, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataParadiseShield;

public class ResponseParadiseShield extends BaseResponse<DataParadiseShield> {
}
