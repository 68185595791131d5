/*
 * Holds callback types used when closing the mini window.
 */
package com.solrino.base.view.display;

/**
 * 小窗相关的回调。
 */
public interface DisplayCallbacks {

    /**
     * 关掉小窗后要执行的操作。
     */
    interface Callback {
        void onExecute();
    }
}
