/*
 * Describes one category title with a picture URL, name, biz type, third channel type and id.
 * equals is defined on the name and the id alone.
 */
package com.solrino.base.bean.data;

import android.text.TextUtils;

public class HotGroupTitleInfo implements BaseData {
    private String classificationPicUrl;
    private String classificationName;
    private String bizType;
    private String thirdChannelType;
    private int classificationId;

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public void setClassificationPicUrl(String classificationPicUrl) {
        this.classificationPicUrl = classificationPicUrl;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getThirdChannelType() {
        return thirdChannelType;
    }

    public void setThirdChannelType(String thirdChannelType) {
        this.thirdChannelType = thirdChannelType;
    }

    /**
     * An unset id stays 0, and equals compares that 0 like any other id.
     */
    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    /**
     * Returns false for null or for an object that is not a HotGroupTitleInfo. Names are compared
     * with TextUtils.equals, so two null names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        // Instances of subclasses of HotGroupTitleInfo also pass this check.
        if (!(o instanceof HotGroupTitleInfo)) {
            return false;
        }
        HotGroupTitleInfo hotGroupTitleInfo = (HotGroupTitleInfo) o;
        // Picture URL, bizType and thirdChannelType are ignored, so two titles that differ only in
        // those fields are equal.
        return TextUtils.equals(classificationName, hotGroupTitleInfo.getClassificationName())
                && classificationId == hotGroupTitleInfo.getClassificationId();
    }
}
