/*
 * One page of live rooms for the square feed: a more-pages flag and a list of living entries, plus
 * three channel constants for recommend, follow and group.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLiveRoom implements BaseData {

    /**
     * 推荐
     */
    public static final long SQUARE_AISLE_RECOMMEND = 1;
    /**
     * 关注
     */
    public static final long SQUARE_AISLE_FOLLOW = 2;
    public static final long SQUARE_AISLE_GROUP = 3;

    /**
     * 是否还有更多
     */
    private boolean isMore;

    /**
     * 直播数据
     */
    private List<DataDynamicFeedFlow.LivingEntity> living;

    public boolean isMore() {
        return isMore;
    }

    /**
     * The boolean field is named isMore, so its accessors are isMore and setMore, while a
     * field-based mapper uses the key isMore.
     */
    public void setMore(boolean more) {
        isMore = more;
    }

    public List<DataDynamicFeedFlow.LivingEntity> getLiving() {
        return living;
    }

    public void setLiving(List<DataDynamicFeedFlow.LivingEntity> living) {
        this.living = living;
    }
}
