/*
 * Binds BaseResponse to a DataAnimeVideoList payload; the overridden toString simply returns the
 * parent's output.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.video.network.data.DataAnimeVideoList;

public class ResponseAnimeVideoList extends BaseResponse<DataAnimeVideoList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
