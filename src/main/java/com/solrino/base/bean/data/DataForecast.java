/*
 * Read-only pair of text strings, one for a win and one for a loss.
 */
package com.solrino.base.bean.data;

/**
 * PK胜负预测文案
 */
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
