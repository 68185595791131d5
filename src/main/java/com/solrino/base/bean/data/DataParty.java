/*
 * Groups the party page's game list, its more flag and the ad slot list, each with a plain getter
 * and setter.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataParty implements BaseData {
    /**
     * 游戏列表
     */
    private List<DataAdv> gameList;

    /**
     * 游戏列表是否有更多
     */
    private int gameListIsMore;

    /**
     * 广告位列表
     */
    private List<DataAdv> advInfoResps;

    public List<DataAdv> getGameList() {
        return gameList;
    }

    public void setGameList(List<DataAdv> gameList) {
        this.gameList = gameList;
    }

    /**
     * gameListIsMore is an int rather than a boolean, and no value for it is defined here, so
     * callers compare it against their own constants.
     */
    public int getGameListIsMore() {
        return gameListIsMore;
    }

    public void setGameListIsMore(int gameListIsMore) {
        this.gameListIsMore = gameListIsMore;
    }

    public List<DataAdv> getAdvInfoResps() {
        return advInfoResps;
    }

    public void setAdvInfoResps(List<DataAdv> advInfoResps) {
        this.advInfoResps = advInfoResps;
    }
}
