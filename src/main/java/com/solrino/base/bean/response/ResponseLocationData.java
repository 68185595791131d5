package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LocationData;

/**
 * 地址返回包装类
 */
public class ResponseLocationData extends BaseResponse<LocationData> {
}
