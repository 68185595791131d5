/*
 * Pairs a city name with a GeoData position as a BaseData payload; the two are set separately, so
 * either may be null.
 */
package com.solrino.base.bean.data;

/**
 * 地址信息
 */
public class LocationData implements BaseData {

    private String city; //地址

    private GeoData geo; //gps

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public GeoData getGeo() {
        return geo;
    }

    public void setGeo(GeoData geo) {
        this.geo = geo;
    }
}
