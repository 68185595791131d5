/*
 * One entry of DataSystemChatMsg's msgConfig list, with public fields written directly.
 */
package com.solrino.base.bean.data;

public class DataSystemChatConfig implements BaseData {
    public int from;
    public int to;
    public String uid;
    public String msgColor;
    public boolean clickable;
}
