package com.solrino.analytics.data;

/**
 * Device identity sent with the events.
 */
public class UXIdentify {

    private String hid;

    private String uxid;

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setUxid(String uxid) {
        this.uxid = uxid;
    }
}
