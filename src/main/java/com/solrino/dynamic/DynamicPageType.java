/*
 * Lists the page contexts a dynamic feed can appear in, each with a text label and an integer
 * code.
 */
package com.solrino.dynamic;

public enum DynamicPageType {
    DYNAMIC("动态", 0),
    DISCOVERY("发现", 1),
    MINE("我的", 2),
    USER_INFO("用户主页", 3),
    DYNAMIC_TAG("动态标签页", 4),
    DYNAMIC_DETAILS("动态详情页", 5),
    SUBJECT("专题详情页", 6),
    ONLINE_LIKE("在线正在被点赞", 7),
    ONLINE_COMMENT("在线正在被评论", 8),
    ONLINE_BROWSER("在线正在被浏览", 9),
    ONLINE_LIVE("在线点击看直播", 10),
    GROUP_DETAILS_DYNAMIC_HOT("群组动态页最热", 11),
    GROUP_DETAILS_DYNAMIC_NEW("群组动态页最新", 12),
    GROUP_CENTER_PAGE("群组中间页", 13),
    EXTEND("此Type的黑流场景是首页视频流", 14),
    GROUP_DETAIL_DYNAMIC("群组动态流", 15),
    GROUP_DETAIL_SELECTED("群组精选流", 16),
    ;

    private String label;
    /**
     * Codes run 0 to 16 in declaration order, equal to each constant's ordinal.
     */
    private int code;
    DynamicPageType(String label, int code) {
        this.label = label;
        this.code = code;
    }


    public int getCode() {
        return code;
    }

    /**
     * @return the id of dynamic page, use "_" split
     */
    @Override
    public String toString() {
        // DYNAMIC, for example, yields "0_" followed by its label.
        return this.code + "_" + this.label;
    }
}
