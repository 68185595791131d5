/*
 * Fallback presenter that returns the text at once through submitResult, without any request.
 */
package com.solrino.base.input;

/**
 * 通用输入界面的default实现
 *
 */
public class DefaultInputPresenter extends InputPresenter {
    @Override
    protected void submit(String content) {
        getUI().submitResult();
    }
}
