/*
 * User medal record: small and middle picture URLs with their smallPicWeight/Height and
 * middlePicWeight/Height ints, owner and new flags, name, description, position, obtain method,
 * gray image, accept time and a selection state. position and isSelected are the only writable
 * fields, and the selection int is exposed only as a boolean.
 */
package com.solrino.base.bean.data;

public class DataUserMedal implements BaseData {
    private String smallPicUrl;
    private int smallPicWeight;
    private int smallPicHeight;
    private boolean owner;
    private String img;
    private String name;
    private String desc;
    private int position;
    private long id;
    private boolean isNew;
    private String obtainMethod;
    private String grayImg;
    private long acceptTime;
    private String middlePicUrl;
    private int middlePicWeight;
    private int middlePicHeight;
    /**
     * Stored as an int and written through setIsSelected(int); any value other than 1, such as 0
     * or 2, reads back as not selected.
     */
    private int isSelected;

    public String getSmallPicUrl() {
        return smallPicUrl;
    }

    public int getSmallPicWeight() {
        return smallPicWeight;
    }

    public int getSmallPicHeight() {
        return smallPicHeight;
    }

    /**
     * isSelected is 1 while the medal is worn.
     */
    public boolean isSelected() {
        // Compares with 1 exactly: setIsSelected(1) gives true, while setIsSelected(2) gives
        // false.
        return isSelected == 1;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getObtainMethod() {
        return obtainMethod;
    }

    public String getGrayImg() {
        return grayImg;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public String getMiddlePicUrl() {
        return middlePicUrl;
    }

    public int getMiddlePicWeight() {
        return middlePicWeight;
    }

    public int getMiddlePicHeight() {
        return middlePicHeight;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
