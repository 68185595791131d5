package com.solrino.base;

/**
 * ViewStatus
 */
public interface ViewStatus {

    /**
     * Separate from isVisibleToUser: this tracks show/hide of the fragment, not paging visibility.
     */
    boolean isFragmentHidden();
    /**
     * 隐藏还是显示，主要用在fragment中
     */
    boolean isVisibleToUser();
    /**
     * 整个View 已经从Activity / Fragment中被移除了
     */
    boolean isDetached();

    /**
     * UI处于一个停滞, 或者被销毁的状态
     *
     * @return boolean
     * @see #isPaused
     * @see #isStopped
     */
    boolean isDestoryed();
    /**
     * UI处于一个暂停的状态
     *
     * @return boolean
     */
    boolean isPaused();
    /**
     * UI处于一个停止的状态
     *
     * @return boolean
     */
    boolean isStopped();
}
