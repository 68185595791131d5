/*
 * Holds two texts, exchageText and unableExchangeText, and an int price that reads as 0 when never
 * set. Each field has a plain getter and setter.
 */
package com.solrino.base.bean.data;

public class DataVoucherMessage implements BaseData {

    private String exchageText;
    private String unableExchangeText;
    private int price;

    public String getExchageText() {
        return exchageText;
    }

    public void setExchageText(String exchageText) {
        this.exchageText = exchageText;
    }

    public String getUnableExchangeText() {
        return unableExchangeText;
    }

    public void setUnableExchangeText(String unableExchangeText) {
        this.unableExchangeText = unableExchangeText;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
