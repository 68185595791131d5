package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreateFeed;

/**
 * app通知服务端导入文本
 */

public class ResponseCreateFeed extends BaseResponse<DataCreateFeed>{
}
