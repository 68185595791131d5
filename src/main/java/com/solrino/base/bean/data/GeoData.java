/*
 * Latitude and longitude as doubles, written only through setters; both are 0.0 until set.
 */
package com.solrino.base.bean.data;

/**
 * 经纬度
 */
public class GeoData implements BaseData {
    private double lat;
    private double lng;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
