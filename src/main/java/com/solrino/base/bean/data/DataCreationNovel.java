/*
 * Plain novel fields: an owner uid, two int ids and a type.
 */
package com.solrino.base.bean.data;

public class DataCreationNovel implements BaseData {

    public long uid;

    public int groupActivityId;

    public int novelType;

    public int activityTagId;

}
