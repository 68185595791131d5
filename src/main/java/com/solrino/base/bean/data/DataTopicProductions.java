/*
 * Holds a list of DataHomeTopicContent and declares a fixed serialVersionUID for Java
 * serialization.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataTopicProductions implements BaseData {

    /**
     * Instances must be Serializable ({@code Serializable})
     */
    private static final long serialVersionUID = -8406040499506126533L;


    private List<DataHomeTopicContent> data;

    public List<DataHomeTopicContent> getData() {
        return data;
    }

    public void setData(List<DataHomeTopicContent> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through List.toString, which calls each element's toString. A null list
        // prints as data=null.
        return "DataTopicProductions{" +
                "data=" + data +
                '}';
    }
}
