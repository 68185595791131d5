/*
 * Wraps one SwitchDataBean, the type nested in DataUserPrivacySetting, and prints it through
 * toString; the field is null until setData is called.
 */
package com.solrino.base.bean.data;

public class DataUserPrivacySettingSingle implements BaseData {
    private DataUserPrivacySetting.SwitchDataBean data;

    public DataUserPrivacySetting.SwitchDataBean getData() {
        return data;
    }

    public void setData(DataUserPrivacySetting.SwitchDataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataUserPrivacySettingSingle{" +
                "data=" + data +
                '}';
    }
}
