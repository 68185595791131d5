/*
 * Binds BaseResponse to DataNovelFeed as its payload, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelFeed;

public class ResponseGetTipModle extends BaseResponse<DataNovelFeed> {
}
