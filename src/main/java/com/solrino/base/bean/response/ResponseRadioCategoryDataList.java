package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioCategoryDataList;

/**
 * 广播剧二级分类列表
 */
public class ResponseRadioCategoryDataList extends BaseResponse<DataRadioCategoryDataList> {
}
