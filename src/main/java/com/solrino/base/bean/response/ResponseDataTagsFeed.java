/*
 * Binds BaseResponse to DataTagsFeed, with all behaviour inherited unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTagsFeed;

public class ResponseDataTagsFeed extends BaseResponse<DataTagsFeed> {
}
