package com.solrino.base.view.display;

/**
 * 小窗显示区域变化的监听：offset 为小窗当前的底部偏移（像素）。
 */
public interface DisplayOffsetListener {

    void onOffsetChanged(float offset);
}
