package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataHonorList;

/**
 * 荣誉榜
 */
public class ResponseHonorList extends BaseResponse<DataHonorList> {
}
