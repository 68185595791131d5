package com.solrino.analytics.data;

import java.util.Map;

/**
 * The function block of an event: relation, input, choice and extension parameters, and the error
 * when there was one.
 */
public class ActRelation {

    private Map<String, String> relation;

    private Map<String, String> input;

    private Map<String, String> choose;

    private Map<String, String> extension;

    private ErrorInfo error;

    public ActRelation(Map<String, String> relation) {
        this.relation = relation;
    }

    public void setInput(Map<String, String> input) {
        this.input = input;
    }

    public void setChoose(Map<String, String> choose) {
        this.choose = choose;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }
}
