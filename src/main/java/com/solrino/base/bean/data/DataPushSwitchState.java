/*
 * Carries one push switch flag, which isType and setType read and write through the status field.
 */
package com.solrino.base.bean.data;

public class DataPushSwitchState implements BaseData {

    private boolean status;

    public boolean isType() {
        return status;
    }

    public void setType(boolean type) {
        this.status = type;
    }
}
