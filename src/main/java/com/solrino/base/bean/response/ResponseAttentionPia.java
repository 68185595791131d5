/*
 * Response wrapper that fixes the body type to DataAttentionPiaList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAttentionPiaList;

public class ResponseAttentionPia extends BaseResponse<DataAttentionPiaList>{
}
