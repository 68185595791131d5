/*
 * Fixes the BaseResponse payload type to DataRelation and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRelation;

public class ResponseRelation extends BaseResponse<DataRelation> {
}
