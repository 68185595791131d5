package com.solrino.base.bean.data;

/**
 * 作品荣誉标签. type is the rank list the honor comes from (one of the *_RANK values), which
 * selects the tag's colors.
 */
public class DataHonerTagResp implements BaseData {
    /**
     * 巅峰榜, 新书榜, 原创榜, 推书榜
     */
    public static final int PEAKEDNESS_RANK = 1;
    public static final int NEW_NOVEL_RANK = 2;
    public static final int ORIGINAL_NOVEL_RANK = 3;
    public static final int FEED_NOVEL_RANK = 4;

    private boolean overTenThousand;
    private boolean novelRankHonor;
    private String rank;
    private String name;
    private int type;
    private String jumpUrl;
    private boolean overThousand;

    public boolean isOverTenThousand() {
        return overTenThousand;
    }

    public boolean isNovelRankHonor() {
        return novelRankHonor;
    }

    public String getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isOverThousand() {
        return overThousand;
    }
}
