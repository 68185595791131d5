package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataMedalDecor;

/**
 * 勋章
 */
public class ResponseDataMedalDecor extends BaseResponse<DataMedalDecor> {
}
