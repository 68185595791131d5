/*
 * Wraps a list of like and comment notices, with accessors and a toString that prints the list.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaPraiseOrCommentMessageList implements BaseData {

    private static final long serialVersionUID = -8617217856652407405L;

    private List<DataPiaPraiseOrCommentMessage> data;

    public List<DataPiaPraiseOrCommentMessage> getData() {
        return data;
    }

    public void setData(List<DataPiaPraiseOrCommentMessage> data) {
        this.data = data;
    }

    /**
     * List.toString calls each message's toString, so a long list prints every field of every
     * notice.
     */
    @Override
    public String toString() {
        return "DataPiaPraiseOrCommentMessageList{"
            + "data=" + data
            + '}';
    }
}
