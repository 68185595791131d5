/*
 * Fixes the BaseResponse payload type to DataPiaDramaList and adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaDramaList;

public class ResponseDataPiaDramas extends BaseResponse<DataPiaDramaList> {
}
