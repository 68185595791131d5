/*
 * Callbacks GroupMemberPresenter uses to push member pages, loading state and the empty view to
 * its screen, plus the group id it pages through.
 */
package com.solrino.group.groupdetail.member;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataFansBean;

import java.util.List;

public interface GroupMemberView extends BaseView {

    void onLoadFinished();

    void refreshMembers(List<DataFansBean> list);

    void setLoadingMore(boolean enable);

    void appendMembers(List<DataFansBean> list);

    void updateEmptyView();

    long getGroupId();
}
