/*
 * Passes an audio crop request on to the video module service through the service locator. The
 * result arrives only through the given callback.
 */
package com.solrino.talker.helper;

import com.solrino.base.callback.CropCallback;
import com.solrino.base.user.ServiceLocator;

/**
 * 转发请求到对应模块服务的工具类
 */
public class NetworkRequester {
    /**
     * 裁剪录音：从 startTime 起截取 duration，结果通过 callback 返回
     */
    public static void request(String path, int startTime, int duration, CropCallback callback) {
        ServiceLocator.getInstance().getVideoModuleService().cropAudio(path, startTime, duration, callback);
    }
}
