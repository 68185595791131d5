package com.solrino.base.user;

/**
 * 智能分享逻辑回调接口 App监听逻辑，来做一些逻辑处理 设置主App上层 自动分享的开关状态
 */
public interface AutoShareCallback {
    void onAutoShareChanged(boolean isAutoShareChange);
}
