/*
 * Concrete BaseResponse whose payload type is DataUserMedalList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUserMedalList;

public class ResponseUserMedalList extends BaseResponse<DataUserMedalList> {
}
