/*
 * Specialises BaseResponse for a DataCreationInit payload and adds nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreationInit;

public class ResponseDataCreationInit extends BaseResponse<DataCreationInit> {
}
