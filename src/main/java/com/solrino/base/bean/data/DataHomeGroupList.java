/*
 * Describes one classification block on the home group screen: its id, name, picture, description,
 * a type code, a total count and the DataGroupInfo groups shown for it. MY_GROUP marks the block
 * type that holds the user's own groups.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeGroupList implements BaseData {

    /**
     * The value of type for that block. No other type values are defined in this class.
     */
    public static final int MY_GROUP = 1; //我的群
    private long classificationId;
    private String classificationName;
    private String classificationPicUrl;
    private int type;

    private long totalCount;
    private List<DataGroupInfo> groupRespList;
    private String classificationDesc;

    public long getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(long classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public void setClassificationPicUrl(String classificationPicUrl) {
        this.classificationPicUrl = classificationPicUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * There is no matching setter in this class, and a new instance reads 0 here.
     */
    public long getTotalCount() {
        return totalCount;
    }

    public List<DataGroupInfo> getGroupRespList() {
        return groupRespList;
    }

    public void setGroupRespList(List<DataGroupInfo> groupRespList) {
        this.groupRespList = groupRespList;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public void setClassificationDesc(String classificationDesc) {
        this.classificationDesc = classificationDesc;
    }
}
