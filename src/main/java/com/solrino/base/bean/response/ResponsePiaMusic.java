/*
 * Fixes the BaseResponse payload type to DataPiaMusicResult and inherits everything unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaMusicResult;

public class ResponsePiaMusic extends BaseResponse<DataPiaMusicResult> {
}
