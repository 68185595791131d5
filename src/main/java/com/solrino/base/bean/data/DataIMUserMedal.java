/*
 * Holds a small picture URL and two size numbers in compact-named fields behind longer-named
 * accessors, and prints them under the short names in toString.
 */
package com.solrino.base.bean.data;

public class DataIMUserMedal implements BaseData {

    // Short field names are the serialized keys of the IM payload
    private String sp;
    private int spw;
    private int sph;

    public String getSmallPicUrl() {
        return sp;
    }

    public void setSmallPicUrl(String smallPicUrl) {
        this.sp = smallPicUrl;
    }

    public int getSmallPicWeight() {
        return spw;
    }

    public void setSmallPicWeight(int smallPicWeight) {
        this.spw = smallPicWeight;
    }

    public int getSmallPicHeight() {
        return sph;
    }

    public void setSmallPicHeight(int smallPicHeight) {
        this.sph = smallPicHeight;
    }

    /**
     * Prints the short field names, not the accessor names, with sp in single quotes, so a null sp
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "DataIMUserMedal{"
                + "sp='"
                + sp
                + '\''
                + ", spw="
                + spw
                + ", sph="
                + sph
                + '}';
    }
}
