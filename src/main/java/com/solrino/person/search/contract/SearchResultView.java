/*
 * View contract for a result list that also supplies the current search keyword.
 */
package com.solrino.person.search.contract;

import com.solrino.person.mvp.PersonView;

/**
 * 搜索结果列表的view
 */
public interface SearchResultView extends PersonView {

    String getKeyword();
}
