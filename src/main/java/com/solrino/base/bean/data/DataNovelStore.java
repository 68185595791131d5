/*
 * Holds the goods list and an integer flag for the super package purchase, with
 * haveBoughtSuperPackage turning the flag into a boolean.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelStore implements BaseData {

    /**
     * 商品列表
     */
    private List<DataNovelGoods> resps;

    /**
     * 是否购买超级付费包 1是 0 否
     */
    private int isBoughtSuperPackage;

    public List<DataNovelGoods> getResps() {
        return resps;
    }

    public void setResps(List<DataNovelGoods> resps) {
        this.resps = resps;
    }

    public int getIsBoughtSuperPackage() {
        return isBoughtSuperPackage;
    }

    public void setIsBoughtSuperPackage(int isBoughtSuperPackage) {
        this.isBoughtSuperPackage = isBoughtSuperPackage;
    }

    /**
     * Only the value 1 counts as bought; the default 0 and any other value give false.
     */
    public boolean haveBoughtSuperPackage() {
        return isBoughtSuperPackage == 1;
    }
}
