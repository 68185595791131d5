/*
 * Fixes the BaseResponse payload type to DataNovelPayList, recording it in the class signature.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelPayList;

public class ResponseNovelPayList extends BaseResponse<DataNovelPayList> {
}
