/*
 * Concrete BaseResponse whose payload type is DataUserTagList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserTagList;

public class ResponseUserTagList extends BaseResponse<DataUserTagList> {
}
