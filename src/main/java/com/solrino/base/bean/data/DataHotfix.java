/*
 * Bean with one boolean, hasHotfix, which reads false until set; its accessors are isHasHotfix and
 * setHasHotfix.
 */
package com.solrino.base.bean.data;

public class DataHotfix implements BaseData {

    private boolean hasHotfix;

    public boolean isHasHotfix() {
        return hasHotfix;
    }

    public void setHasHotfix(boolean hasHotfix) {
        this.hasHotfix = hasHotfix;
    }
}
