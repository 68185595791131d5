package com.solrino.base.view.mini;

/**
 * 小窗位置变化时，让页面调整浮层的底部边距。
 */
public interface MiniPlayerListener {

    void updateFloatBottomMargin(float offset);
}
