package com.solrino.base.bean.response;

import com.solrino.base.bean.data.MissionData;

/**
 * 任务返回信息包装类
 */
public class MissionResponse extends BaseResponse<MissionData>{
}
