package com.solrino.base.event;

/**
 * A question was paid for.
 */
public class QuestionPaySuccessEvent {
    public int questionId;
    public int price;
}
