/*
 * Holds one record in compact-named fields behind longer-named accessors, and turns it into a
 * DataNoble through the static convertDataLogin. The converter reads the fields directly rather
 * than calling the accessors.
 */
package com.solrino.base.bean.data;

public class DataIMNoble implements BaseData {

    // Short field names are the serialized keys of the IM payload
    private long i;
    private String n;
    private String ic;
    private int l;
    private int w;
    private int h;
    private long el;
    private String tc;

    public long getId() {
        return i;
    }

    public void setId(long id) {
        this.i = id;
    }

    public String getName() {
        return n;
    }

    public void setName(String name) {
        this.n = name;
    }

    public String getIconUrl() {
        return ic;
    }

    public void setIconUrl(String iconUrl) {
        this.ic = iconUrl;
    }

    public int getLevel() {
        return l;
    }

    public void setLevel(int level) {
        this.l = level;
    }

    public int getIconWidth() {
        return w;
    }

    public void setIconWidth(int iconWidth) {
        this.w = iconWidth;
    }

    public int getIconHeight() {
        return h;
    }

    public void setIconHeight(int iconHeight) {
        this.h = iconHeight;
    }

    public long getEnterLottieId() {
        return el;
    }

    public void setEnterLottieId(long enterLottieId) {
        this.el = enterLottieId;
    }

    public String getTextColor() {
        return tc;
    }

    public void setTextColor(String textColor) {
        this.tc = textColor;
    }

    /**
     * Builds a new DataNoble by handing each of the eight fields to its setters; strings pass by
     * reference. i goes to setNobleId and tc to setColor, and the rest go to setters named like
     * this class's accessors. A null argument throws NullPointerException at the first field read.
     */
    public static DataNoble convertDataLogin(DataIMNoble dataNoble) {
        DataNoble noble = new DataNoble();
        noble.setNobleId(dataNoble.i);
        noble.setName(dataNoble.n);
        noble.setLevel(dataNoble.l);
        noble.setIconUrl(dataNoble.ic);
        noble.setIconWidth(dataNoble.w);
        noble.setIconHeight(dataNoble.h);
        noble.setEnterLottieId(dataNoble.el);
        noble.setColor(dataNoble.tc);
        return noble;
    }
}
