package com.solrino.base.event;

/**
 * A question was paid for.
 */
public class QuestionPaySuccessEvent {
    public long questionId;
    public long price;
}
