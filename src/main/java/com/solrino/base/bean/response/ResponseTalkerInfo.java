package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTalkerInfoWrap;

/**
 * 角色信息返回包装类
 */

public class ResponseTalkerInfo extends BaseResponse<DataTalkerInfoWrap> {
}
