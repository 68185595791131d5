package com.solrino.base.utils;

/**
 * 点击回调: 视图处理自身跳转前通知调用方.
 */
public interface ClickCallback {

    void onClick();
}
