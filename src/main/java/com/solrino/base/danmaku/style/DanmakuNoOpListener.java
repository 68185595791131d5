/*
 * Can be passed wherever a BaseCacheStuffer.Proxy is required when no per-danmaku setup or cleanup
 * is wanted; both hooks ignore their arguments.
 */
package com.solrino.base.danmaku.style;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 弹幕绘制的监听: 绘制前与释放时都不做额外处理.
 */
public class DanmakuNoOpListener extends BaseCacheStuffer.Proxy {

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
