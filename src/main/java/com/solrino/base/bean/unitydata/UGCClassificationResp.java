/*
 * Describes one UGC classification entry: its id, name, description, picture URLs and schema
 * string, along with fixed codes for face parts. Equality and hashing use only classificationId.
 * Hash-based sets and maps, and list lookups by equals, therefore treat two objects with the same
 * id as the same classification, whatever their other fields hold.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

public class UGCClassificationResp implements BaseData {

    /**
     * Codes 36 to 41 for face-related classifications; nothing in this class compares them with
     * classificationId.
     */
    public static final int FACE_TYPE = 36;
    public static final int EYEBROW_TYPE = 37;  // 眉毛
    public static final int EYELID_TYPE = 38;   // 眼睑
    public static final int PUPIL_TYPE = 39;    // 眼珠
    public static final int NOSE_TYPE = 40;     // 鼻子
    public static final int MOUTH_TYPE = 41;    // 嘴巴

    private long classificationId;
    private String classificationName;
    private String classificationDesc;
    private String classificationPicUrl;
    private String classificationSchema;
    private String classificationGrayPicUrl;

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

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public void setClassificationDesc(String classificationDesc) {
        this.classificationDesc = classificationDesc;
    }

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public void setClassificationPicUrl(String classificationPicUrl) {
        this.classificationPicUrl = classificationPicUrl;
    }

    public String getClassificationSchema() {
        return classificationSchema;
    }

    public void setClassificationSchema(String classificationSchema) {
        this.classificationSchema = classificationSchema;
    }

    public String getClassificationGrayPicUrl() {
        return classificationGrayPicUrl;
    }

    public void setClassificationGrayPicUrl(String classificationGrayPicUrl) {
        this.classificationGrayPicUrl = classificationGrayPicUrl;
    }

    /**
     * Uses instanceof, so a subclass instance with the same id also compares equal; name, pictures
     * and schema are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UGCClassificationResp)) return false;

        UGCClassificationResp that = (UGCClassificationResp) o;

        return classificationId == that.classificationId;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves, which gives the same
     * result as Long.hashCode. For example, id 5 gives 5, and id 4294967297 (high half 1, low half
     * 1) gives 0.
     */
    @Override
    public int hashCode() {
        return (int) (classificationId ^ (classificationId >>> 32));
    }
}
