/*
 * Lets list items report which adapter view type renders them.
 */
package com.solrino.base.bean.data;

public interface MultiItemType {
    /**
     * @return 适配器的视图类型
     */
    int getAdapterItemType();
}
