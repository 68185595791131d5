package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRolePopularity;

/**
 * 当前伴侣的人气值
 */
public class ResponseRolePopularity extends BaseResponse<DataRolePopularity> {
}
