/*
 * Pairs a city name with its geo data. Both fields stay null until set, and DataTalkerInfo carries
 * the same pair.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.GeoData;

public class LocationData implements BaseData {
    private String city;
    private GeoData geo;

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
