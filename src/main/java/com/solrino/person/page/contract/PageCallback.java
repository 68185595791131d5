/*
 * Declares a single callback that asks a page to refresh itself.
 */
package com.solrino.person.page.contract;

/**
 * 页面回调
 */

public interface PageCallback {
    void refreshPage();
}
