/*
 * Binds BaseResponse to DataGetPkForecastInfo, with everything else inherited from the superclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGetPkForecastInfo;

public class ResponseGetPkForecastInfo extends BaseResponse<DataGetPkForecastInfo> {
}
