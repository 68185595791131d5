/*
 * Groups two paged feeds, advanceList and playBackList, each a DataStarFeedBeanWrapper.
 */
package com.solrino.base.bean.data;

public class DataStarFeed implements BaseData {
    public DataStarFeedBeanWrapper advanceList;
    public DataStarFeedBeanWrapper playBackList;

}
