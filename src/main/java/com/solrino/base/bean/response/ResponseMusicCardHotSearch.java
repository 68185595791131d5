/*
 * Fixes the BaseResponse payload to DataMusicCardHotSearchResp, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicCardHotSearchResp;

public class ResponseMusicCardHotSearch extends BaseResponse<DataMusicCardHotSearchResp> {
}
