/*
 * Binds BaseResponse to DataLike; the subclass body stays empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLike;

public class ResponseLikeInfo extends BaseResponse<DataLike> {
}
