/*
 * Concrete BaseResponse whose payload type is DataUogo.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUogo;

public class ResponseUogo extends BaseResponse<DataUogo> {
}
