/*
 * Score data for a match detail entry, which can hold another instance of the same type through
 * userCloseResp.
 */
package com.solrino.base.bean.data;

/**
 * -description:   (匹配详情页)
 */
public class DataMatchValue implements BaseData {
    /**
     * 匹配得分
     */
    private int score;

    /**
     * 匹配项和得分
     */
    private int scoreRate;

    /**
     * Same type as the outer object, so values can nest one inside another; null when there is no
     * nested entry.
     */
    private DataMatchValue userCloseResp;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreRate() {
        return scoreRate;
    }

    public void setScoreRate(int scoreRate) {
        this.scoreRate = scoreRate;
    }

    public DataMatchValue getUserCloseResp() {
        return userCloseResp;
    }

    public void setUserCloseResp(DataMatchValue userCloseResp) {
        this.userCloseResp = userCloseResp;
    }
}
