package com.solrino.base.bean.data;

public class FooterData implements BaseData {
    private String text;

    public String getText() {
        return text;
    }
}
