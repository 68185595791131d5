/*
 * Specializes BaseResponse with a DataAnimeList payload; the toString override simply calls
 * through to super.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataAnimeList;

public class ResponseAnimeList extends BaseResponse<DataAnimeList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
