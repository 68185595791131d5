/*
 * Binds BaseResponse to DataGetPkMatchInfo; the class body stays empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGetPkMatchInfo;

public class ResponseGetPkMatchInfo extends BaseResponse<DataGetPkMatchInfo> {
}
