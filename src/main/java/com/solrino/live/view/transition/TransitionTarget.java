package com.solrino.live.view.transition;

import android.view.View;

/**
 * 共享视图转场的目标页: 说明哪一页对应来源页的哪个视图.
 */
public interface TransitionTarget {
    /**
     * 页面位置对应的来源视图序号, 没有对应时返回 -1
     */
    int resolveIndex(int position);

    /**
     * 序号对应的本页视图, 没有时返回 null
     */
    View getTransitionView(int index);

    /**
     * 来源视图序号对应的页面位置
     */
    int toTransitionIndex(int index);
}
