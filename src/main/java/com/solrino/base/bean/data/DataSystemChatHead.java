/*
 * Header of a system chat response, made of a color string and a content string.
 */
package com.solrino.base.bean.data;

public class DataSystemChatHead implements BaseData {
    public String headColor;
    public String headContent;
}
