/*
 * Wraps a single toastMessage string that is returned as set. toString quotes it, so an empty
 * value and a null one look different in logs.
 */
package com.solrino.base.bean.data;

public class DataPressureMsg implements BaseData {

    private String toastMessage;

    public String getToastMessage() {
        return toastMessage;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }

    @Override
    public String toString() {
        return "DataPressureMsg{" +
                "toastMessage='" + toastMessage + '\'' +
                '}';
    }
}
