package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataContributionResp;

/**
 * 角色贡献榜返回
 */

public class ResponseRoleContributionResp extends BaseResponse<DataContributionResp> {
}
