/*
 * Callback through which the question bank hands the tapped entry to its host.
 */
package com.solrino.talker.match.questionbank.listener;

import com.solrino.talker.match.qa.bean.TalkerQA;

/**
 * 在问题库中选中了一个问答
 */
public interface QuestionBankListener {

    void onQuestionSelected(TalkerQA talkerQA);
}
