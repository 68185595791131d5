package com.solrino.talker.helper;

import com.solrino.base.callback.CropCallback;
import com.solrino.base.user.ServiceLocator;

/**
 * 转发请求到对应模块服务的工具类
 */
public class NetworkRequester {
    /**
     * 发起请求
     */
    public static void request(String bizType, int id, int type, CropCallback openCallback) {
        ServiceLocator.getInstance().getVideoModuleService().request(bizType, id, type, openCallback);
    }
}
