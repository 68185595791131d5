/*
 * Binds BaseResponse to DataSingleVirtualModel, recording that type argument in the signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSingleVirtualModel;

public class ResponseSingleVirtualModel extends BaseResponse<DataSingleVirtualModel> {
}
