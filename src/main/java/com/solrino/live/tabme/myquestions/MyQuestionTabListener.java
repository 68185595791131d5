/*
 * Implemented by MyQuestionListActivity to move the tab highlight to an index.
 */
package com.solrino.live.tabme.myquestions;

import com.solrino.base.BaseView;

public interface MyQuestionTabListener extends BaseView {

	void setSelectedTab(int index);
}
