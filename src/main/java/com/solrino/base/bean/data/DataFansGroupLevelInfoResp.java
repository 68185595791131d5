/*
 * Read-only pair of an integer level and an integer intimacy value, both 0 by default.
 */
package com.solrino.base.bean.data;

/**
 * 粉丝团等级信息
 */
public class DataFansGroupLevelInfoResp implements BaseData {
    private int level;
    private int intimacy;

    public int getLevel() {
        return level;
    }

    public int getIntimacy() {
        return intimacy;
    }
}
