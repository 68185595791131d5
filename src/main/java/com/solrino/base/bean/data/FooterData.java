/*
 * Carries one footer text string, read-only, null until filled.
 */
package com.solrino.base.bean.data;

/**
 * 列表底部文案
 */
public class FooterData implements BaseData {
    private String text;

    public String getText() {
        return text;
    }
}
