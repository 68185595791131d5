/*
 * View contract adding submitResult, which returns the entered text and closes the screen.
 */
package com.solrino.base.input;

import com.solrino.base.BaseView;

/**
 * 通用输入界面的view接口
 *
 */
public interface InputView extends BaseView{
    void submitResult();
}
