/*
 * Shows a paged list of a group's members, and tapping a row opens that user's page. start passes
 * the group id and title as extras, setupViews reads them back, and GroupMemberPresenter reads the
 * id through getGroupId for every request. Refresh and load-more gestures go to the presenter,
 * which reports back through refreshMembers, appendMembers, setLoadingMore and updateEmptyView.
 */
package com.solrino.group.groupdetail.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;

import java.util.List;

public class GroupMemberActivity extends BaseListMVPActivity implements GroupMemberView {

    /**
     * Request tag the presenter sends with each member-list call.
     */
    public static final String GROUP_MEMBER_TAG = "Android_GroupMemberActivity";

    private String title;
    private long groupId;

    public static void start(Context context, long id, String title) {
        Intent intent = new Intent(context, GroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("groupId", id);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected RefreshView createView() {
        // The activity itself acts as the view that the base class hands to the presenter.
        return this;
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return createMemberAdapter();
    }

    @Override
    protected Presenter createPresenter() {
        return createMemberPresenter();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Runs after the base setup. Without extras, groupId stays 0 and the title bar is given a
        // null title.
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getExtras();
        if (null != bundle) {
            groupId = bundle.getLong("groupId");
            title = bundle.getString("title");
        }
        titleBar.setTiteTextView(title);
    }

    protected GroupMemberAdapter createMemberAdapter() {
        // Row taps open the user page through the config service with the tapped row's uid.
        GroupMemberAdapter adapter = new GroupMemberAdapter(this);
        adapter.setItemClickListener(new GroupMemberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, long userId) {
                ServiceLocator.getInstance()
                        .getConfigService()
                        .launchUserPage(GroupMemberActivity.this, userId);
            }
        });
        return adapter;
    }

    protected GroupMemberPresenter createMemberPresenter() {
        return new GroupMemberPresenter();
    }

    @Override
    public void onLoadMore() {
        ((GroupMemberPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        // Marks the footer load as finished before the presenter restarts from page 1.
        getAdapter().setLoadFinished(true);
        ((GroupMemberPresenter) getPresenter()).refresh();
    }

    @Override
    public void refreshMembers(List<DataFansBean> data) {
        // A null list leaves the current rows in place; any other list replaces them.
        if (null != data) {
            getAdapter().clearData();
            getAdapter().setData(data);
        }
    }

    @Override
    public void appendMembers(List<DataFansBean> data) {
        // Adds a later page after the rows already shown.
        getAdapter().addData(data);
    }

    @Override
    public void updateEmptyView() {
        // 列表没有数据时展示空视图
        if (getAdapter().getData() != null && getAdapter().getData().size() > 0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    private void showEmptyView(boolean show) {
        // Does nothing when the layout has no empty view.
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public boolean canShowMini() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "group_members";
    }

}
