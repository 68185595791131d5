/*
 * Shows one page of drama search results and keeps that page's filters: search text, background
 * type, tag ids and drama type. Pull-to-refresh and load-more ask DramaListPresenter for pages,
 * and its replies are rendered into DramaListAdapter. Filters arrive first through newInstance
 * arguments and later through updateFilter, which restarts from page one. A drama can be chosen in
 * two ways. The row's select button requests a session from the presenter and reports through
 * showSessionResult, while tapping the row opens PiaDramaDetailFragment, whose selection is
 * forwarded directly. Both paths end at DramaSelectListener with the drama and a session id,
 * unless the drama is the room's current one.
 */
package com.solrino.room.drama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.mvp.BaseMvpFragment;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.OnRefreshListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class DramaListFragment extends BaseMvpFragment implements PiaDramaListView, DramaListAdapter.DramaClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Sent as the request tag with both ApiRequests calls made by DramaListPresenter.
     */
    public static final String LOG_TAG = "Android_PiaDramaListFragment";
    public static final String DRAMA_LIST_KEY = "pia_drama_list";
    public static final String ROOM_ID_KEY = "current_room_id";
    public static final String DRAMA_ID_KEY = "room_drama_id";
    public static final String SEARCH_CONTENT_KEY = "drama_search_content";
    public static final String BG_TYPE_ID_KEY = "drama_bg_type_id";
    public static final String TAGS_ID_KEY = "drama_tags_id";
    public static final String TYPE_ID_KEY = "drama_type_id";

    private SwipeToLoadLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Starts empty; readArguments overwrites it with the bundle value, which Bundle returns as
     * null when the key is absent.
     */
    private String searchKeyword = "";
    private long bgTypeId;
    /**
     * Passed to the presenter as it is; it stays null when the arguments hold no tag list.
     */
    private ArrayList<Integer> tagIds;
    private long typeId;
    /**
     * Id of the drama the room already uses; picking it again only shows a toast and reports
     * nothing.
     */
    private long roomId;
    private long roomDramaId;

    /**
     * Set just before a session is requested, so showSessionResult knows which drama the returned
     * session belongs to; the detail-page path also overwrites it.
     */
    private DataPiaDrama selectedDrama;

    private DramaListAdapter dramaAdapter;
    private DramaSelectListener dramaSelectListener;

    @Override
    protected Presenter createPresenter() {
        return createDramaPresenter();
    }

    /**
     * Stores the filters in the arguments bundle for readArguments. The typeId parameter lands in
     * BG_TYPE_ID_KEY and becomes bgTypeId, and tabId lands in TYPE_ID_KEY and becomes typeId.
     */
    public static DramaListFragment newInstance(long roomId, long dramaId, String searchKeyword, long typeId, ArrayList<Integer> tagIds, long tabId) {
        DramaListFragment fragment = new DramaListFragment();
        Bundle args = new Bundle();
        args.putLong(ROOM_ID_KEY, roomId);
        args.putLong(DRAMA_ID_KEY, dramaId);
        args.putString(SEARCH_CONTENT_KEY, searchKeyword);
        args.putLong(BG_TYPE_ID_KEY, typeId);
        args.putIntegerArrayList(TAGS_ID_KEY, tagIds);
        args.putLong(TYPE_ID_KEY, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_drama_list_layout, null);

        // initViews must run before bindListeners, because the listeners are attached to the
        // adapter and refresh layout it creates. The arguments are read between the two and are
        // used only by later refresh requests.
        initViews(rootView);
        readArguments();
        bindListeners();

        return rootView;
    }

    private void readArguments() {
        // Without arguments every filter keeps its field default: empty search text, zero ids and
        // null tags.
        if (getArguments() != null) {
            roomId = getArguments().getLong(ROOM_ID_KEY);
            roomDramaId = getArguments().getLong(DRAMA_ID_KEY);
            searchKeyword = getArguments().getString(SEARCH_CONTENT_KEY);
            bgTypeId = getArguments().getLong(BG_TYPE_ID_KEY);
            tagIds = getArguments().getIntegerArrayList(TAGS_ID_KEY);
            typeId = getArguments().getLong(TYPE_ID_KEY);
        }
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dramaAdapter = new DramaListAdapter();
        recyclerView.setAdapter(dramaAdapter);
    }

    private void bindListeners() {
        dramaAdapter.setOnDramaClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // A tap on the row itself, as opposed to its select button, opens a detail fragment for
        // that position's item.
        dramaAdapter.setItemEventListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                PiaDramaDetailFragment fragment = PiaDramaDetailFragment.newInstance(dramaAdapter.getItem(position),roomId,roomDramaId);
                // The context must be a FragmentActivity for this cast. The fragment is added by
                // tag alone with no container view, and commitAllowingStateLoss lets the add go
                // through even after state has been saved.
                FragmentTransaction transaction = ((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction();
                transaction.add(fragment, "pia_drama_detail");
                transaction.commitAllowingStateLoss();
                // The detail page supplies its own session id, so this path skips
                // requestPiaSession and reports straight to dramaSelectListener.
                fragment.setOnDramaSelectedListener(new PiaDramaDetailFragment.OnDramaSelectedListener() {
                    @Override
                    public void onDramaSelected(DataPiaDrama dataPiaDrama,long sessionId) {
                        // Compared by id. A detail page for the room's current drama ends with a
                        // toast and leaves selectedDrama unchanged.
                        if (roomDramaId == dataPiaDrama.getId()) {
                            ToastUtils.showToast(getString(R.string.live_pia_drama_selected));
                        } else {
                            selectedDrama = dataPiaDrama;
                            if (selectedDrama != null && dramaSelectListener != null) {
                                dramaSelectListener.onDramaSelected(selectedDrama,sessionId);
                            }
                        }
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Called by PiaDramaDialog when its filters change. It overwrites the stored filters and calls
     * onRefresh, which resets the presenter to page one. As in newInstance, typeId here is the
     * background type and tabId the drama type.
     */
    public void updateFilter(String searchKeyword, long typeId, ArrayList<Integer> tagIds,long tabId) {
        this.searchKeyword = searchKeyword;
        this.bgTypeId = typeId;
        this.typeId = tabId;
        if (this.tagIds != null){
            this.tagIds = tagIds;
        }
        onRefresh();
    }

    /**
     * onRefresh, onLoadMore and onDramaClick cast getPresenter() to DramaListPresenter, so they
     * rely on this factory's result.
     */
    protected DramaListPresenter createDramaPresenter() {
        return new DramaListPresenter();
    }

    @Override
    public void showDramaList(List<DataPiaDrama> dramaList) {
        if (dramaAdapter != null && dramaList != null && dramaList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dramaAdapter.setData(dramaList);
        }
    }

    @Override
    public void appendDramas(List<DataPiaDrama> dramaList) {
        if (dramaAdapter != null && dramaList != null && dramaList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            dramaAdapter.addData(dramaList);
        }
    }

    /**
     * Hides the list, clears every row and shows the empty view with the no-data text. The
     * presenter calls this for an empty first page and after any failed page request.
     */
    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        dramaAdapter.clearData();

        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        emptyText.setText(R.string.live_pia_drama_search_no_data);
    }

    /**
     * Ends whichever of the refresh and load-more indicators is running. The presenter calls this
     * on every reply it accepts, successful or failed, before rendering.
     */
    @Override
    public void showError() {
        if (refreshLayout != null) {
            if (refreshLayout.c()) {
                refreshLayout.setRefreshing(false);
            }
            if (refreshLayout.d()) {
                refreshLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Reply to the requestPiaSession started by onDramaClick. On success it reports selectedDrama
     * with the returned id, which is 0 when the reply had no data. On failure it only shows an
     * error toast and leaves selectedDrama set.
     */
    @Override
    public void showSessionResult(boolean isSuccess,long sessionId) {
        if (isSuccess) {
            if (selectedDrama != null && dramaSelectListener != null) {
                dramaSelectListener.onDramaSelected(selectedDrama,sessionId);
            }
        } else {
            ToastUtils.showToast(getString(R.string.live_pia_drama_selected_error));
        }
    }

    /**
     * With no presenter attached, no request is sent.
     */
    @Override
    public void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        ((DramaListPresenter) getPresenter()).refresh(searchKeyword, bgTypeId, tagIds, typeId);
    }

    /**
     * Sends the same filters as refresh; the presenter's currentPage decides which page is
     * requested.
     */
    @Override
    public void onLoadMore() {
        if (getPresenter() == null) {
            return;
        }
        ((DramaListPresenter) getPresenter()).loadDramas(searchKeyword, bgTypeId, tagIds, typeId);
    }

    /**
     * Select-button path. It requests nothing unless a select listener is registered and the drama
     * differs from the room's current one. The report to the listener waits for showSessionResult.
     */
    @Override
    public void onDramaClick(DataPiaDrama drama) {
        if (drama == null || dramaSelectListener == null) {
            return;
        }
        if (drama.getId() != roomDramaId) {
            selectedDrama = drama;
            ((DramaListPresenter) getPresenter()).requestPiaSession(roomId, drama.getId());
        } else {
            ToastUtils.showToast(getString(R.string.live_pia_drama_selected));
        }
    }

    public void setOnDramaSelectListener(DramaSelectListener listener) {
        this.dramaSelectListener = listener;
    }

    public interface DramaSelectListener {
        void onDramaSelected(DataPiaDrama drama,long sessionId);
    }

    /**
     * Returns this fragment as the view the presenter calls back.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
