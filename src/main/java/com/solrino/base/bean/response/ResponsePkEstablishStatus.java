/*
 * Fixes the BaseResponse payload to DataPkEstablishStatus, keeping the class body empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPkEstablishStatus;

public class ResponsePkEstablishStatus extends BaseResponse<DataPkEstablishStatus> {
}
