/*
 * Shows the gashapon draw history as a paged list in a full-width dialog anchored to the bottom of
 * the screen. createView picks a layout from the fromRoom argument, binds the list and swipe
 * layout, then asks GashaponRecordPresenter to refresh. The presenter then drives the view:
 * showLoading stops any running swipe indicator, hideLoading clears the list before a first page,
 * showHistory appends rows, and setRefreshEnabled switches load-more. n_ fetches the next page and
 * k_ starts over from page one.
 */
package com.solrino.room.gift.gashapon;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataBackpackGachaHistoryList;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 扭蛋记录弹窗
 */
public class GashaponRecordFragment extends BaseDialogFragment implements View.OnClickListener,
        GachaHistoryView, swipetoloadlayout.a_2, swipetoloadlayout.b_2 {
    /**
     * Argument key for the fromRoom flag written by newInstance.
     */
    public static final String KEY_FROM_RECORD = "GashaponRecordFragment_from";
    public static final String KEY_GACHA_ID = "gachaId";
    protected SwipeToLoadLayout swipeLayout;
    private View rootView;
    private boolean fromRoom;
    private RecyclerView recyclerView;
    private GashaponRecordAdapter adapter;
    private View emptyView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static GashaponRecordFragment newInstance(boolean fromRoom) {
        GashaponRecordFragment gashaponRecordFragment = new GashaponRecordFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_RECORD, fromRoom);
        gashaponRecordFragment.setArguments(args);
        return gashaponRecordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set, as newInstance does. fromRoom true uses fragment_gashapon_record
        // and false the white variant, and both layouts need a LinearLayout root for the cast.
        fromRoom = getArguments().getBoolean(KEY_FROM_RECORD);
        if (!fromRoom) {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_gashapon_record_white, container, false);
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_gashapon_record, container, false);
        }
        // Binding comes before loadRecords because the presenter's callbacks use the adapter and
        // the swipe layout.
        bindViews(rootView);
        // 请求历史记录
        loadRecords();
        return rootView;
    }

    protected GashaponRecordPresenter newPresenter() {
        return new GashaponRecordPresenter();
    }

    private void loadRecords() {
        ((GashaponRecordPresenter) getPresenter()).refresh();
    }

    private void bindViews(View rootView) {
        rootView.findViewById(R.id.iv_left_arrow).setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        emptyView = rootView.findViewById(R.id.tv_no_data);
        swipeLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // fromRoom doubles as the adapter's dark-background flag, matching the layout chosen in
        // createView.
        adapter = new GashaponRecordAdapter(getActivity(), fromRoom);
        recyclerView.setAdapter(adapter);
        // Both indicators start off, and this fragment is registered as the refresh and load-more
        // listener.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        Window window = getDialog().getWindow();

        if (null != window && null != activity) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height;
            // Height is 443dp when isLandscape() returns true and 320dp otherwise.
            if (isLandscape()) {
                height = DensityUtils.dpToPx(getContext(), 443);
            } else {
                height = DensityUtils.dpToPx(getContext(), 320);
            }
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setLayout((int) (width), height);
            window.setDimAmount(0.1f);
        }
    }

    /**
     * Returns true when the activity's requested orientation is SCREEN_ORIENTATION_PORTRAIT or
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT, and false for any other value.
     */
    public boolean isLandscape() {
        return getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left_arrow) {
            dismiss();
        }
    }

    /**
     * Appends every page, but only page 1 decides the empty view, which is shown when that first
     * page has no rows.
     */
    @Override
    public void showHistory(DataBackpackGachaHistoryList historyResp, int pageIndex) {
        adapter.addData(historyResp.getDatas());
        if (pageIndex == 1) {
            emptyView.setVisibility(historyResp.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void n_() {
        ((GashaponRecordPresenter) getPresenter()).fetchRecords();
    }

    @Override
    public void k_() {
        ((GashaponRecordPresenter) getPresenter()).refresh();
    }

    /**
     * Stops whichever swipe indicator is running, and is called by the presenter after each
     * response.
     */
    @Override
    public void showLoading() {
        if (null == swipeLayout) {
            return;
        }

        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }

        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    /**
     * Empties the adapter. The presenter calls this before showing page 1, so a refresh replaces
     * the rows instead of appending to them.
     */
    @Override
    public void hideLoading() {
        adapter.clearData();
    }

    /**
     * Switches the swipe layout's load-more on or off.
     */
    @Override
    public void setRefreshEnabled(boolean isEnabled) {
        swipeLayout.setLoadMoreEnabled(isEnabled);
    }

    @Override
    protected BaseView getMvpView() {
        return this;
    }
}
