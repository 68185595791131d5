/*
 * Wraps a music list in the field resp.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaMusicResult implements BaseData {

    private List<DataPiaMusic> resp;

    public List<DataPiaMusic> getResp() {
        return resp;
    }

    public void setResp(List<DataPiaMusic> resp) {
        this.resp = resp;
    }

    /**
     * The output labels the list datas even though the field is named resp.
     */
    @Override
    public String toString() {
        return "DataPiaMusicResult{"
            + "datas=" + resp
            + '}';
    }
}
