/*
 * A user's PK ranking as read-only fields: a big level and its name, a small level and its name, a
 * maxLevel flag, a score, a long rank and a win streak count. Nothing here links a level number to
 * its name; both are kept as stored.
 */
package com.solrino.base.bean.data;

/**
 * 用户PK段位
 */
public class UserPkRespBean implements BaseData {
    private boolean maxLevel;
    private String bigLevelName;
    private int smallLevel;
    private String smallLevelName;
    private int bigLevel;
    private int score;
    private long rank;
    private int winStreakCount;

    public boolean isMaxLevel() {
        return maxLevel;
    }

    public String getBigLevelName() {
        return bigLevelName;
    }

    public int getSmallLevel() {
        return smallLevel;
    }

    public String getSmallLevelName() {
        return smallLevelName;
    }

    public int getBigLevel() {
        return bigLevel;
    }

    public int getScore() {
        return score;
    }

    public long getRank() {
        return rank;
    }

    public int getWinStreakCount() {
        return winStreakCount;
    }
}
