/*
 * Holds a warning record: the score lost, a big level and a small level, each level given both as
 * an int and as a name string. The plain getters and setters apply no range checks.
 */
package com.solrino.base.bean.data;

public class DataForceEndWarn implements BaseData {
    //失去的积分
    private int loseScore;
    //消息警告 大级别
    private int bigLevel;
    /**
     * Name text stored next to bigLevel; nothing here keeps the two consistent.
     */
    private String bigLevelName;
    //消息警告 小级别
    private int smallLevel;
    /**
     * Name text stored next to smallLevel, likewise not checked against it.
     */
    private String smallLevelName;

    public int getLoseScore() {
        return loseScore;
    }

    public void setLoseScore(int loseScore) {
        this.loseScore = loseScore;
    }

    public int getBigLevel() {
        return bigLevel;
    }

    public void setBigLevel(int bigLevel) {
        this.bigLevel = bigLevel;
    }

    public String getBigLevelName() {
        return bigLevelName;
    }

    public void setBigLevelName(String bigLevelName) {
        this.bigLevelName = bigLevelName;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public void setSmallLevel(int smallLevel) {
        this.smallLevel = smallLevel;
    }

    public String getSmallLevelName() {
        return smallLevelName;
    }

    public void setSmallLevelName(String smallLevelName) {
        this.smallLevelName = smallLevelName;
    }
}
