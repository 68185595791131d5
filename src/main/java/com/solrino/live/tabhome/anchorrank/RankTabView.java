/*
 * View contract for a rank tab bar: select a tab by position and set its titles.
 */
package com.solrino.live.tabhome.anchorrank;

import com.solrino.base.BaseView;

import java.util.List;

public interface RankTabView extends BaseView {

    void setSelectedTab(int position);

    void setTabTitles(List<String> titles);
}
