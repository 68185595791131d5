/*
 * View contract that SearchSelectTagActivity implements for showing recommended and joined groups,
 * search results or the empty state, load-more completion, loading changes and a selected group.
 */
package com.solrino.base.pages.selecttag;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataRecommendTagList;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

public interface SearchSelectTagView extends BaseView {

	void showRecommendTags(DataRecommendTagList recommendations);

    void showSearchResults(List<DataTag> groups);

    void showJoinedGroupList(boolean hasGroup);

    void showEmptyView(boolean isEmpty);

	void onGroupSelected2(DataGroup group);

	void onLoadingChanged(boolean isLoading);

	void onLoadMoreComplete(boolean hasMore);
}
