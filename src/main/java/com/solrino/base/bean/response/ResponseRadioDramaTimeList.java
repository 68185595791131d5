/*
 * Binds BaseResponse to DataRadioDramaTimeList; the subclass only records that type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaTimeList;

public class ResponseRadioDramaTimeList extends BaseResponse<DataRadioDramaTimeList> {
}
