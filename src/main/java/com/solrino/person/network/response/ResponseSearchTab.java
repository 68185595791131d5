package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataSearchTab;

/**
 * 搜索结果tab
 */
public class ResponseSearchTab extends BaseResponse<DataSearchTab> {
}
