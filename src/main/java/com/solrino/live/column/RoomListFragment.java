/*
 * Shows the rooms of one column in a swipe-to-load list. Creation starts a refresh through
 * RoomListPresenter, swiping up loads the next page, and showRooms swaps in the accumulated rooms
 * or an empty view. Each result also passes the total count to the hosting activity for its tab
 * titles. A blank view appears once no data is left and nothing is loading.
 */
package com.solrino.live.column;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.R;
import com.solrino.live.app.AppManager;
import com.solrino.video.base.BaseVideoView;

import java.util.ArrayList;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class RoomListFragment extends BaseVideoView<RoomListPresenter>
        implements ColumnRoomAdapter.OnRoomClickListener, RoomListView, OnLoadMoreListener {

    /**
     * Page name that RoomListPresenter sends with each room-list request.
     */
    public static final String PAGE_NAME = "Android_FragmentColumnRoomList";
    /**
     * Bundle key for the column id.
     */
    private static final String TAG = "FragmentColumnRoomList";

    private ListView listView;
    private ColumnRoomAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private View emptyView;
    private View blankView;

    /**
     * Passed to RoomListPresenter as its userId argument for every load.
     */
    private long columnId;

    private boolean noMoreData;
    private boolean loadingInProgress;
    /**
     * Forwarded to the adapter's setHasMore on each showRooms.
     */
    private boolean adapterFlag = false;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The column id is boxed to a Long in the bundle and unboxed in onCreateViewExecute.
     */
    public static RoomListFragment newInstance(Context context, long columnId) {

        Bundle args = new Bundle();
        args.putSerializable(TAG, columnId);

        RoomListFragment fragment = new RoomListFragment();
        fragment.setData(args);

        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_column_roomlist, null);

        // Read before loadInitialRooms; bindViews runs first because presenter callbacks touch
        // swipeLayout, the adapter and the empty view.
        columnId = (Long) getData().getSerializable(TAG);
        bindViews(rootView);
        setupListeners(rootView);
        loadInitialRooms();
        return rootView;
    }

    private void bindViews(View rootView) {
        swipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setRefreshEnabled(true);
        swipeLayout.setLoadMoreEnabled(true);
        blankView = rootView.findViewById(R.id.roomlist_blank_view);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.icon);
        emptyIcon.setImageResource(R.drawable.pic_bid_questions_empty);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText(AppManager.getInstance().getString(R.string.column_empty_room_des));

        // Built with no rooms; showRooms fills it through replaceRooms.
        adapter = new ColumnRoomAdapter(getContext(), null);
        listView.setAdapter(adapter);
        adapter.setOnRoomClickListener(this);
    }

    private void setupListeners(View rootView) {

    }

    private void loadInitialRooms() {
        getPresenter().refresh(columnId);
    }

    protected RoomListPresenter newPresenter() {
        return new RoomListPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View getContentView() {
        return listView;
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadRooms(columnId);
    }

    /**
     * Only clears the loading-more state; the null check covers calls that arrive before
     * bindViews.
     */
    @Override
    public void stopRefreshing() {
        if (null == swipeLayout) {
            return;
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeLayout.setLoadMoreEnabled(enabled);
    }

    /**
     * The activity cast requires the host to be ColumnDetailActivity. A null or empty list shows
     * the empty view, which is also what a failed load produces, since the presenter then passes 0
     * and null.
     */
    @Override
    public void showRooms(int total, ArrayList<DataLiveRoomInfo> mRooms) {
        ((ColumnDetailActivity) getActivity()).updateTabTitles(total);

        if (mRooms != null && mRooms.size() > 0) {
            adapter.replaceRooms(mRooms);
            adapter.setHasMore(adapterFlag);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        updateBlankView();
    }

    @Override
    public void onRoomClick(DataLiveRoomInfo dataLiveRoomInfo) {
        getPresenter().enterRoom(dataLiveRoomInfo);
        com.solrino.base.utils.EventTracker.onEvent(AppManager.getInstance()
                .getContext(), "click_column_column_sub");
    }

    /**
     * The flags are always stored, but the blank view is only updated once bindViews has found it.
     */
    public void setLoadState(boolean noMoreData, boolean loadingInProgress) {
        this.noMoreData = noMoreData;
        this.loadingInProgress = loadingInProgress;
        if (blankView != null) {
            updateBlankView();
        }
    }


    /**
     * Visible only when noMoreData is true and loadingInProgress is false: (true, false) shows it,
     * while (true, true) and (false, either) hide it.
     */
    private void updateBlankView() {
        if (!noMoreData || loadingInProgress) {
            blankView.setVisibility(View.GONE);
        } else {
            blankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes effect on the next showRooms.
     */
    public void setAdapterFlag(boolean adapterFlag) {
        this.adapterFlag = adapterFlag;
    }
}
