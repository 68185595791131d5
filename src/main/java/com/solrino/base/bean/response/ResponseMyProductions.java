/*
 * Binds BaseResponse to DataVideoProductionList as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataVideoProductionList;

public class ResponseMyProductions extends BaseResponse<DataVideoProductionList> {
}
