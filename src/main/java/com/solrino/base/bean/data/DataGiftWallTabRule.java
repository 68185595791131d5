/*
 * One rule line, holding its text and an integer seq, both read-only and unset by default.
 */
package com.solrino.base.bean.data;

/**
 * 礼物墙规则
 */
public class DataGiftWallTabRule implements BaseData {
    private String ruleText;
    private int seq;

    public String getRuleText() {
        return ruleText;
    }

    public int getSeq() {
        return seq;
    }
}
