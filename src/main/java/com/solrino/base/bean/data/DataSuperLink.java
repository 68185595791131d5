/*
 * Hyperlink text pair: display text and a target URI string, both freely settable; no check ties
 * the text to the URI.
 */
package com.solrino.base.bean.data;

/**
 * 超链接文字
 */
public class DataSuperLink implements BaseData {
    private String txt;
    private String uri;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
