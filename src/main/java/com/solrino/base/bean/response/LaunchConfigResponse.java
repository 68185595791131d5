/*
 * Wraps launch configuration data as the body; toString only defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LaunchConfigData;

/**
 *
 * 获取启动配置返回信息包装类
 *
 */

public class LaunchConfigResponse extends BaseResponse<LaunchConfigData> {
    @Override
    public String toString() {
        return super.toString();
    }
}
