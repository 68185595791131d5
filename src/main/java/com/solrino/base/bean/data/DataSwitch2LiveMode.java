/*
 * Carries a price as a double and a target room id as a long. Both default to zero and neither is
 * checked here.
 */
package com.solrino.base.bean.data;

public class DataSwitch2LiveMode implements BaseData {
    private double price;
    private long toRoomId;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getToRoomId() {
        return toRoomId;
    }

    public void setToRoomId(long toRoomId) {
        this.toRoomId = toRoomId;
    }
}
