/*
 * Binds BaseResponse to DataPiaDramaTagsList, fixing the generic payload type by subclassing.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPiaDramaTagsList;

public class ResponseDataPiaDramaTags extends BaseResponse<DataPiaDramaTagsList> {
}
