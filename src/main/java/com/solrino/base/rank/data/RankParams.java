package com.solrino.base.rank.data;

/**
 * 榜单数据回来后交给宿主的参数: 各榜的截止时间文字、榜单规则地址、当前榜单类型.
 */
public interface RankParams {

    /** rankType 榜单的副标题 (截止时间文字) */
    void setSubtitle(int rankType, String deadline);

    /** 榜单规则页地址 */
    void onRulesLoaded(String url);

    /** 当前榜单类型 */
    void onTabSelected(int rankType);
}
