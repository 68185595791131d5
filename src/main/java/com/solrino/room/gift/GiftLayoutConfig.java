/*
 * Shared static grid settings; setLargeLayout must run before pages are built and grids created.
 */
package com.solrino.room.gift;

public class GiftLayoutConfig {

    public static int columns = 4;
    public static int pageSize = columns * 2;

    /**
     * 设置礼物列表的布局。
     *
     * @param largeLayout true：每行7个，一页7个  false：每行4个，一页两行
     */
    public static void setLargeLayout(final boolean largeLayout) {
        if (largeLayout) {
            columns = 7;
            pageSize = 7;
        } else {
            columns = 4;
            pageSize = columns * 2;
        }
    }

}
