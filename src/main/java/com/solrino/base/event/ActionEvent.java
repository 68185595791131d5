package com.solrino.base.event;

/**
 * Posted with an action code for the pages that listen for it.
 */
public class ActionEvent {
    public final int action;

    public ActionEvent(int action) {
        this.action = action;
    }
}
