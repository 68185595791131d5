/*
 * Pairs the mic slot list with a DataWritePia invitation; both fields are public and can also be
 * reached through getters and setters.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMicAndPia implements BaseData {
    /**
     * 麦位数量及状态
     */
    public List<DataMicBean> ml;

    public List<DataMicBean> getMl() {
        return ml;
    }

    public void setMl(List<DataMicBean> ml) {
        this.ml = ml;
    }

    public DataWritePia getPia() {
        return pia;
    }

    public void setPia(DataWritePia pia) {
        this.pia = pia;
    }

    /**
     * 邀请信息
     */
    public DataWritePia pia;
}
