package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAudienceRank;

/**
 * 获取贡献榜
 */
public class ResponseAudienceRank extends BaseResponse<DataAudienceRank>{
}
