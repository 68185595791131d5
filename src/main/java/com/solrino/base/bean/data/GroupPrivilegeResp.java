/*
 * A fans group privilege entry: an int type, the related FansGroupResp, and a classification's
 * picture url, name and description. Every field has only a getter, so the entry cannot be changed
 * through this class once filled.
 */
package com.solrino.base.bean.data;

/**
 * 粉丝团特权
 */
public class GroupPrivilegeResp implements BaseData {
    private int type;
    private FansGroupResp fansGroupResp;
    private String classificationPicUrl;
    private String classificationName;
    private String classificationDesc;

    public int getType() {
        return type;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }
}
