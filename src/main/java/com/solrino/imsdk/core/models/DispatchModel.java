/*
 * Plain holder for one dispatch result: an integer expiry, a raw data string and an array of
 * server addresses. Each setter stores its argument as given and each getter returns it, with no
 * checks or conversion.
 */
package com.solrino.imsdk.core.models;

public class DispatchModel {

    /**
     * expired_time : 1453952065
     * raw_data : iQpxagAO
     */

    private int expired_time;
    private String raw_data;
    /**
     * Stays null until set; the getter returns this same array reference, so a caller that edits
     * it edits this model.
     */
    private String[] server_address;

    public String[] getServer_address() {
        return server_address;
    }

    public void setServer_address(String[] server_address) {
        this.server_address = server_address;
    }

    public int getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(int expired_time) {
        this.expired_time = expired_time;
    }

    public String getRaw_data() {
        return raw_data;
    }

    public void setRaw_data(String raw_data) {
        this.raw_data = raw_data;
    }
}
