/*
 * Specializes BaseResponse for a DataAnimeInfo payload; toString returns exactly what the parent
 * produces.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseAnimeInfo extends BaseResponse<DataAnimeInfo> {

    @Override
    public String toString() {
        return super.toString();
    }
}
