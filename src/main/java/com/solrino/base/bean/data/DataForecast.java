package com.solrino.base.bean.data;

public class DataForecast implements BaseData {
    private String win;
    private String lose;

    public String getWin() {
        return win;
    }

    public String getLose() {
        return lose;
    }
}
