/*
 * Four callbacks; states arrive as plain int codes, not enums.
 */
package com.solrino.base.view;

/**
 * 下拉刷新头的状态回调。
 */
public interface RefreshStateListener {

    void onStateChanged(int state);

    void onMove(float deltaY);

    void onRelease(int state);

    void onRefreshComplete();
}
