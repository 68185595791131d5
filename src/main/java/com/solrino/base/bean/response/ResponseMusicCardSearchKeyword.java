/*
 * Binds BaseResponse to DataMusicCardSearchkeywordResp; the subclass only fixes that type.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicCardSearchkeywordResp;

public class ResponseMusicCardSearchKeyword extends BaseResponse<DataMusicCardSearchkeywordResp> {
}
