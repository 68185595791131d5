/*
 * Renders one titled horizontal lane of search results (users, rooms or groups) into a
 * RecyclerView whose adapter is supplied by the caller rather than built here. createView takes
 * that adapter from extraArgs[0] and the inflation parent from extraArgs[1]. onDataUpdated
 * attaches the adapter on first use and picks a bind method by the result's item type. Each bind
 * method hides the lane when data is missing, adds or removes a trailing placeholder according to
 * the more flag, sets a count title with its tail coloured, and passes the list to the shared
 * adapter. LaneItemDecoration spaces the items and is also used by KeyinResultWidget.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.person.network.data.DataSearchResult;

import java.util.List;

public class ResultLaneWidget extends BaseWidget<DataSearchResult> {

    private static final String TAG = "ResultLaneWidget";
    private TextView titleView;
    private RecyclerView laneView;
    private FooterRecyclerAdapter laneAdapter;
    /**
     * One span instance, built in the constructor from the black_989A9B colour, is reused for
     * every title built in setCountTitle.
     */
    private ForegroundColorSpan highlightSpan;

    public ResultLaneWidget(BaseActivity activity, FooterRecyclerAdapter targetRoomAdapter, ViewGroup parent) {
        // The adapter and parent become the widget's extra args, which createView reads back by
        // index.
        super(activity, targetRoomAdapter, parent);
        highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.black_989A9B));
    }

    @Override
    protected View createView() {
        laneAdapter = (FooterRecyclerAdapter) extraArgs[0];
        View rootView = LayoutInflater.from(activity).inflate(R.layout.search_result_lane,
                (ViewGroup) extraArgs[1], false);
        titleView = rootView.findViewById(R.id.title_tv);
        laneView = rootView.findViewById(R.id.lane_rev);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        laneView.setLayoutManager(layoutManager);
        if (laneView.getItemDecorationCount() == 0) {
            laneView.addItemDecoration(new LaneItemDecoration(activity, laneAdapter));
        }
        return rootView;
    }

    @Override
    public void onDataUpdated() {
        if (laneAdapter == null || highlightSpan == null) {
            return;
        }
        // The adapter is attached here rather than in createView, and only once; after onRelease
        // clears laneAdapter, the check above turns every update into a no-op.
        if (laneView.getAdapter() == null) {
            laneView.setAdapter(laneAdapter);
        }
        // Types are tested in this order; a result that matches none of them leaves the lane's
        // visibility and contents as they were.
        if (data.isItemTypeLaneGroup()) {
            bindTagLane();
        } else if (data.isItemTypeLaneLive()) {
            bindRoomLane();
        } else if (data.isItemTypeLaneUser()) {
            bindUserLane();
        }
    }


    /**
     * 用户数据
     */
    private void bindUserLane() {
        DataSearchResult.LaneUserResp laneResp = data.getLaneUserResp();
        if (laneResp == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataLogin> userList = laneResp.getUserRespList();
        if (userList == null || userList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            // The placeholder logic looks only at the last element. Example: three users with more
            // set become four, the last one with id -555; binding the same list again finds -555
            // last and adds nothing; once more turns false the -555 item is removed, leaving
            // three. A null last element skips both branches.
            final int lastId = userList.size() - 1;
            DataLogin lastUser = userList.get(lastId);
            if (laneResp.isMore()) {
                // 有更多时在末尾追加占位项
                if (lastUser != null && lastUser.getId() != -555) {
                    DataLogin dataLogin = new DataLogin();
                    dataLogin.setId(-555);
                    // The list held by the response is changed in place, so the placeholder stays
                    // in that data between updates.
                    userList.add(dataLogin);
                }
            } else {
                // 没有更多时移除末尾占位项
                if (lastUser != null && lastUser.getId() == -555) {
                    userList.remove(lastId);
                }
            }
            rootView.setVisibility(View.VISIBLE);
            // The title shows the server count, not the list size, which may include the
            // placeholder.
            setCountTitle(R.string.search_result_about_user, laneResp.getCount());
            laneAdapter.setData(userList);
        }
    }

    /**
     * 房间数据
     */
    private void bindRoomLane() {
        DataSearchResult.LaneRoomResp laneResp = data.getLaneRoomResp();
        if (laneResp == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataLiveRoomInfo> roomList = laneResp.getRoomRespList();
        if (roomList == null || roomList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            // Same last-element placeholder rule as bindUserLane, using room id -777.
            final int lastId = roomList.size() - 1;
            DataLiveRoomInfo lasRroom = roomList.get(lastId);
            if (laneResp.isMore()) {
                // 有更多时在末尾追加占位项
                if (lasRroom != null && lasRroom.getRoomId() != -777) {
                    DataLiveRoomInfo roomInfo = new DataLiveRoomInfo();
                    roomInfo.setRoomId(-777);
                    roomList.add(roomInfo);
                }
            } else {
                // 没有更多时移除末尾占位项
                if (lasRroom != null && lasRroom.getRoomId() == -777) {
                    roomList.remove(lastId);
                }
            }
            rootView.setVisibility(View.VISIBLE);
            setCountTitle(R.string.search_result_about_room, laneResp.getCount());
            laneAdapter.setData(roomList);
        }
    }

    /**
     * 分组数据
     */
    private void bindTagLane() {
        DataSearchResult.LaneTagResp laneResp = data.getLaneTagResp();
        if (laneResp == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataGroup> groupList = laneResp.getTagRespList();
        if (groupList == null || groupList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            // Same last-element placeholder rule as bindUserLane, using group id -666.
            final int lastId = groupList.size() - 1;
            DataGroup group = groupList.get(lastId);
            if (laneResp.isMore()) {
                // 有更多时在末尾追加占位项
                if (group != null && group.getId() != -666) {
                    DataGroup dataGroup = new DataGroup();
                    dataGroup.setId(-666);
                    groupList.add(dataGroup);
                }
            } else {
                // 没有更多时移除末尾占位项
                if (group != null && group.getId() == -666) {
                    groupList.remove(lastId);
                }
            }
            rootView.setVisibility(View.VISIBLE);
            setCountTitle(R.string.search_result_about_group, laneResp.getCount());
            laneAdapter.setData(groupList);
        }
    }

    /**
     * 设置数量标题
     */
    private void setCountTitle(int resId, long count) {
        // The span covers the final (digits of count + 2) characters of the formatted text.
        // Example: count 25 in a 14-character title colours characters 10 to 13. It marks the
        // count only if the format string places the count inside that tail.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                ResourceUtils.format(activity.getString(resId), count));
        builder.setSpan(highlightSpan,
                builder.length() - String.valueOf(count).length() - 2,
                builder.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(builder);
    }

    @Override
    protected void onRelease() {
        // Only the adapter reference is dropped; onDataUpdated then returns early through its null
        // check.
        laneAdapter = null;
    }

    /**
     * Horizontal lane spacing: a right offset after each item, with a wider one after the last
     * item.
     */
    public static class LaneItemDecoration extends RecyclerView.ItemDecoration {
        private FooterRecyclerAdapter adapter;
        private int itemSpacing;
        private int lastItemSpacing;

        public LaneItemDecoration(Context context, FooterRecyclerAdapter adapter) {
            this.adapter = adapter;
            itemSpacing = DensityUtils.dip2px(context, 10.0F);
            lastItemSpacing = DensityUtils.dip2px(context, 12.0F);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);
            // With a null adapter the count is 0, so only a view whose layout position is -1 gets
            // the last-item spacing.
            int count = adapter != null ? adapter.getItemCount() : 0;
            // Example: with 5 items, the view at position 4 gets the 12 dp trailing offset and
            // positions 0 to 3 get 10 dp; the last position follows adapter.getItemCount().
            if (position == count - 1) {
                outRect.set(0, 0, lastItemSpacing, 0);
            } else {
                outRect.set(0, 0, itemSpacing, 0);
            }
        }
    }
}
