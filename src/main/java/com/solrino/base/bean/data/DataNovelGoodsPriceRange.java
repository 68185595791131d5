/*
 * Wraps a list of long price values, described as a price range, in one holder.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Description: 价格区间信息实体
 */
public class DataNovelGoodsPriceRange implements BaseData {

    private List<Long> resps;

    public List<Long> getResps() {
        return resps;
    }

    public void setResps(List<Long> resps) {
        this.resps = resps;
    }
}
