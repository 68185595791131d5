/*
 * Holds a list of DataWriteMicInfo entries and a public isMEGame flag; encode and decode go
 * through the list in order and call each entry's own encode or decode.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataWriteMic implements BaseData {

    private List<DataWriteMicInfo> micList;

    public boolean isMEGame;

    public List<DataWriteMicInfo> getMicList() {
        return micList;
    }

    public void setMicList(List<DataWriteMicInfo> micList) {
        this.micList = micList;
    }


    /**
     * micList must be set before this call: a null list throws NullPointerException in the
     * for-each, while an empty list does nothing.
     */
    public void encode() {

        for (DataWriteMicInfo micInfo : micList) {
            micInfo.encode();
        }

    }

    /**
     * Has the same precondition as encode, and DataUIContent.decodeContent reaches it whenever
     * that content's mic section is set.
     */
    public void decode() {
        for (DataWriteMicInfo micInfo : micList) {
            micInfo.decode();
        }
    }

    @Override
    public String toString() {
        return "DataWriteMic{" +
                "micList=" + micList +
                '}';
    }
}
