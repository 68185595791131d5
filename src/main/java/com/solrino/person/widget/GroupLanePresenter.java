package com.solrino.person.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataJoinedGroupResp;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.person.R;
import com.solrino.person.sub.group.MyGroupActivity;
import com.solrino.person.view.SlidingListView;

import java.util.HashMap;

/**
 * Lane listing the groups the profiled user has joined. An item tap opens the group detail, and
 * "more" opens MyGroupActivity for userId.
 */
public class GroupLanePresenter extends BaseWidget<DataHomeUser> {

    private SlidingListView groupListView;
    private GroupMyGroupsAdapter groupAdapter;
    private long userId;
    private String source;

    public GroupLanePresenter(BaseActivity context, long userId, String sourcePage) {
        super(context);
        this.userId = userId;
        this.source = sourcePage;
    }

    @Override
    protected View createView() {
        groupAdapter = new GroupMyGroupsAdapter(activity);
        groupListView = new SlidingListView(activity, groupAdapter);
        groupListView.setTitleBottomMargin(10);
        groupListView.setTitleTopMargin(12);
        groupListView.setBottomLineVisibility(View.GONE);
        groupListView.setId(R.id.person_group_lane_widget);
        return groupListView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return layoutParams;
    }

    @Override
    public void onDataUpdated() {
        // The list is bound before the listeners are attached. Listeners are replaced on every
        // data update, so only one of each stays active.
        bindGroups(data.getJoinedGroupResp());
        // 群组列表item的点击事件
        groupAdapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (groupAdapter == null) {
                    return;
                }
                // A position without an item is ignored, so a stale click after the list changed
                // does nothing.
                DataGroupInfo infoBean = (DataGroupInfo) groupAdapter.getItem(position);
                if (infoBean == null) {
                    return;
                }
                ServiceLocator.getInstance().getGroupModuleService().launchGroupDetail(activity,
                        infoBean.getId());
                HashMap<String, String> map = new HashMap<>();
                map.put("group", String.valueOf(infoBean.getId()));
                map.put("user", String.valueOf(userId));
                sendEventWithParamsAndSource("default", "hisgroup_click",
                        "1", map);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        groupListView.setSlidingListClickListener(new SlidingListView.SlidingListClickListener() {
            @Override
            public void onMoreClick() {
                MyGroupActivity.start(activity,userId, 0,false);
                HashMap<String, String> map = new HashMap<>();
                map.put("user", String.valueOf(userId));
                sendEventWithParamsAndSource("default", "hisgroup_list",
                        "1", map);
            }
        });
    }

    @Override
    protected void onRelease() {

    }

    /**
     * A null response or a count of 0 hides the lane. Nothing here ever sets the lane visible
     * again, so once hidden it stays hidden on later updates even if groups appear.
     */
    private void bindGroups(DataJoinedGroupResp joinedGroupResp) {
        if (joinedGroupResp == null) {
            groupListView.setVisibility(View.GONE);
        } else {
            int count = joinedGroupResp.getJoinGroupCount();
            if (count > 0) {
                //设置title
                groupListView.setTitleContent(-1,
                        activity.getString(R.string.others_group), count);
                groupListView.setGroupTitleBold();
                groupListView.setIvGroupIconVisible(View.GONE);

                groupAdapter.setItems(joinedGroupResp.getGroupRespList());
            } else {
                //当前还未加入群组
                groupListView.setVisibility(View.GONE);
            }
        }
    }
}
