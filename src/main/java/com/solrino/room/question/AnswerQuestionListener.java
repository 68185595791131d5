/*
 * Single-method callback interface that passes one DataQuestionBean to whoever implements it.
 */
package com.solrino.room.question;

import com.solrino.base.bean.data.DataQuestionBean;

/**
 * AnswerQuestionListener
 */

public interface AnswerQuestionListener {
    void onAnswerQuestion(DataQuestionBean questionBean);
}
