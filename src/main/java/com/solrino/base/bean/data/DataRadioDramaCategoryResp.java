/*
 * Carries the category id, name and scheme attached to a drama, with a toString that lists all
 * three fields.
 */
package com.solrino.base.bean.data;

public class DataRadioDramaCategoryResp implements BaseData {

    /**
     * Defaults to -1, so an id that was never set differs from the int default of 0.
     */
    private int id = -1;
    private String name;
    private String scheme;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScheme() {
        return scheme;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return "DataradioDramaCategoryResp{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", scheme='" + scheme + '\'' +
                '}';
    }
}
