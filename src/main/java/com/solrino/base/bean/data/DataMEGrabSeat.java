/*
 * Holds a single applyKey string with a getter, a setter and a toString that prints it, showing
 * null when it was never set.
 */
package com.solrino.base.bean.data;

public class DataMEGrabSeat implements BaseData {
    private static final long serialVersionUID = 123456789L;

    private String applyKey;

    public String getApplyKey() {
        return applyKey;
    }

    public void setApplyKey(String applyKey) {
        this.applyKey = applyKey;
    }

    @Override
    public String toString() {
        return "DataMEGrabSeat{" +
                "applyKey=" + applyKey +
                '}';
    }
}
