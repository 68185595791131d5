/*
 * Single-method callback interface signalling that some operation has finished.
 */
package com.solrino.base.manage;

public interface OnFinishedListener {
    /**
     * 完成
     */
    void onFinished();
}
