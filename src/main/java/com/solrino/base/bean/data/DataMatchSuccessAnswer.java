/*
 * One question-and-answer pair of a match result, with a nullable flag for whether the answer is
 * right.
 */
package com.solrino.base.bean.data;

public class DataMatchSuccessAnswer implements BaseData {
    /**
     * 问题
     */
    private String question;

    /**
     * 回答
     */
    private String answer;
    /**
     * 真或者是假
     */
    private Boolean isRight;

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Treats a null flag as false, while getRight returns the raw Boolean, null included.
     */
    public boolean isRight() {
        if (isRight != null && isRight) {
            return true;
        }
        return false;
    }

    public Boolean getRight() {
        return isRight;
    }
}
