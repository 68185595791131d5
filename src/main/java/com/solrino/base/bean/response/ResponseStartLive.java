/*
 * Binds BaseResponse to DataStartLive, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStartLive;

public class ResponseStartLive extends BaseResponse<DataStartLive> {
}
