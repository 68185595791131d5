/*
 * Fixes the BaseResponse payload type to DataMusicList, with all behaviour inherited.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicList;

public class ResponseMusicList extends BaseResponse<DataMusicList> {
}
