package com.solrino.person.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.person.network.data.DataNobleTabs;

/**
 * 选择贵族
 */
public class ResponseNobleTab extends BaseResponse<DataNobleTabs> {
}
