/*
 * Binds BaseResponse to DataLiveOption, recording that type argument in the class signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveOption;

public class ResponseLiveOption extends BaseResponse<DataLiveOption> {
}
