/*
 * Filter entry holding a name, an integer id and a path string, each assigned through its own
 * setter.
 */
package com.solrino.base.bean.data;

/**
 * 滤镜信息
 */
public class DataFilterInfo implements BaseData {
    private String name;
    private int id;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
