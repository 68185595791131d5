/*
 * Wraps a list of comment notices.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaCommentMessageList implements BaseData {

    private static final long serialVersionUID = 7810284011598621227L;

    /**
     * The field is package-private, so classes in this package can reach it without the accessors.
     */
    List<DataPiaCommentMessage> data;

    public List<DataPiaCommentMessage> getData() {
        return data;
    }

    public void setData(List<DataPiaCommentMessage> data) {
        this.data = data;
    }

    /**
     * Prints the list through List.toString, which calls toString on each message.
     */
    @Override
    public String toString() {
        return "DataPiaCommentMessageList{"
            + "data=" + data
            + '}';
    }
}
