package com.solrino.base.bean.response;

import com.solrino.base.bean.data.ChaptersBean;

/**
 * 获取具体章节信息返回类,章节列表分页单独加载包装类
 */
public class ResponseChapterInfo extends BaseResponse<ChaptersBean>  {
}
