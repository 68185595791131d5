package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioCategoryList;

/**
 * 广播剧一级分类列表
 */
public class ResponseRadioCategoryList extends BaseResponse<DataRadioCategoryList> {
}
