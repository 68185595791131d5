/*
 * Callbacks the presenter uses on the question screen: creation success, a message to show, and a
 * new floor.
 */
package com.solrino.room.question;

import com.solrino.base.BaseView;

/**
 * CreateNewQuestionView
 */

public interface CreateNewQuestionView extends BaseView {
    /**
     * 提问创建成功
     */
    void onCreateSuccess();

    /**
     * 显示Toast的提示
     */

    void showMessage(String message);

    void onLowestPriceLoaded(long lowestPrice);

}
