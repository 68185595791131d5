/*
 * Holds one message text with a long type code and a list of long subtype codes. The accessors
 * apply no checks, so the subtype list may be null or empty.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataEnterRoomInfoMessage implements BaseData {

    private long type;
    private List<Long> subtypes;
    private String message;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public List<Long> getSubtypes() {
        return subtypes;
    }

    public void setSubtypes(List<Long> subtypes) {
        this.subtypes = subtypes;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
