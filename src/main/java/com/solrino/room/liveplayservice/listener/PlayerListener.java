package com.solrino.room.liveplayservice.listener;

/**
 * 播放事件监听。
 */

public interface PlayerListener {

    /**
     * 播放开始
     */
    void onStart();

    /**
     * 直播进度监听
     *
     * @param cacheProcess 缓存百分比
     */
    void onProgress(int cacheProcess);

    /**
     * 内部错误回调
     *
     * @param what  错误类型
     * @param extra 错误编码
     */
    void onError(int what, int extra);

    /**
     * 视频尺寸改变回调
     *
     * @param width  宽
     * @param height 高
     */
    void onVideoSizeChanged(int width, int height, int sarNum, int sarDen);

    /**
     * 消息回调
     *
     * @param message 信息
     */
    void onMessage(String message);

    /**
     * 设置调试模式
     *
     * @param debug 是否调试模式
     */
    void onDebugChanged(boolean debug);

    /**
     * 直播暂停
     */
    void onPause();

    /**
     * 媒体信息回调
     */
    void onInfo(int i, int i1);

    /**
     * 二进制信息回调
     */
    void onBinMessage(boolean binMsg);


    /**
     * 停止
     */
    void onStop();

    /**
     * 直播结束
     */
    void onEnd();
}
