/*
 * Pairs a DataSystemChatHead with a DataSystemChatMsg as public fields, both null until assigned.
 */
package com.solrino.base.bean.data;

public class DataSystemChatResp implements BaseData {
    public DataSystemChatHead head;
    public DataSystemChatMsg msg;
}
