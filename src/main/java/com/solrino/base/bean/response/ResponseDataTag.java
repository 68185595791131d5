/*
 * Fixes the BaseResponse payload type to DataTag, keeping the type argument readable by
 * reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTag;

public class ResponseDataTag extends BaseResponse<DataTag> {
}
