package com.solrino.base.event;

/**
 * Posted when a Q&A flow ends; type tells how it ended.
 */
public class QaFinishEvent {
    public final int type;

    public QaFinishEvent(int type) {
        this.type = type;
    }
}
