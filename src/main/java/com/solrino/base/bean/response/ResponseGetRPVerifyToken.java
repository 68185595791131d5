/*
 * Fixes the BaseResponse payload type to DataRPVerifyToken, declaring no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRPVerifyToken;

public class ResponseGetRPVerifyToken extends BaseResponse<DataRPVerifyToken> {
}
