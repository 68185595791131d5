/*
 * Callbacks for refreshing the group home screen and loading its next page.
 */
package com.solrino.group.main;

public interface HomeGroupActions {

    void onRefresh();

    void onLoadMore();

}
