package com.solrino.base.bean.data;

public class DataFansHostWithRule implements BaseData {
    private FansGroupResp fansGroupResp;

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }
}
