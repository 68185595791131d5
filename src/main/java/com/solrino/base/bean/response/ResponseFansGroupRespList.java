/*
 * Binds BaseResponse to DataFansGroupRespList; the class body stays empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFansGroupRespList;

public class ResponseFansGroupRespList extends BaseResponse<DataFansGroupRespList> {
}
