/*
 * Lists the signed-in user's video productions in a paged two-column grid with pull-to-refresh and
 * load-more, and lets one be selected for the VideoScanContract listener given at creation.
 * Refresh resets the page and the accumulated list, load-more requests the next page, and each
 * non-empty response is appended to the shared videos list, which is then handed to the adapter
 * whole. Load-more stays on only while the last page returned items.
 */
package com.solrino.room.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataVideoProductionList;
import com.solrino.base.bean.data.DataVideoTopicContent;
import com.solrino.base.bean.response.ResponseMyProductions;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

import swipetoloadlayout.SwipeToLoadLayout;

public class UploadPiaVideoFragment extends BaseFragment implements swipetoloadlayout.OnLoadMoreListener, swipetoloadlayout.OnRefreshListener {

    public static final String PAGE_TAG = "Android_UploadPiaVideoFragment";

    private VideoScanContract selectListener;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private PiaVideoAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty page, so a failed or
     * empty request leaves the same number for the next try.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Accumulates every page since the last refresh; the adapter is always given this same list.
     */
    private List<DataVideoTopicContent> videos = new ArrayList<>();

    public static UploadPiaVideoFragment newInstance(VideoScanContract listener) {
        UploadPiaVideoFragment fragment = new UploadPiaVideoFragment();
        fragment.setSelectListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_upload_video_my_piavideo,
                container, false);
        initViews(view);
        // Nothing here loads data directly; the first page comes from the layout's refresh
        // callback once refreshing is switched on after the 200 ms delay.
        startRefreshDelayed();
        return view;
    }

    private void startRefreshDelayed() {
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }, 200);
    }

    private void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.stll_upload_mypia_video);

        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, DensityUtils.dip2px(getContext(), 1), DensityUtils.dip2px(getContext(), 1), false));
        // Returning true rebinds the same holder on change, so the Boolean payloads from
        // toggleSelect update only the check icon in place.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        adapter = new PiaVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapter.toggleSelect(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        adapter.setSelectListener(selectListener);

        swipeLayout.setRefreshEnabled(true);
        // Load-more starts off and is switched on after the first non-empty page arrives.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void setSelectListener(VideoScanContract selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onRefresh() {
        // Clears before requesting so the refreshed first page does not pile onto older items.
        page = 1;
        videos.clear();
        loadVideos();
    }

    @Override
    public void onLoadMore() {
        loadVideos();
    }

    private void loadVideos() {
        long userId = ServiceLocator.getInstance().getAccountService().getUid();
        ApiRequests.getInstance().getMyProductions(userId, page, pageSize, PAGE_TAG, new ResponseCallback<ResponseMyProductions>() {
            @Override
            public void completed(ResponseMyProductions data) {
                // The indicators are stopped before the response is handled, and on failure too,
                // so neither stays spinning.
                finishRefresh();
                handleProductions(data);
            }

            @Override
            public void failure(Throwable error) {
                finishRefresh();
            }
        });
    }

    private void handleProductions(ResponseMyProductions data) {
        if (data != null && data.isSuccess()) {
            DataVideoProductionList productionList = data.getData();
            if (productionList != null) {
                List<DataVideoTopicContent> infoList = productionList.getData();
                // With pageSize 20, a first page of 20 items moves page to 2 and enables
                // load-more; if page 2 then comes back empty, load-more is disabled and page stays
                // 2.
                if (infoList != null && infoList.size() > 0) {
                    videos.addAll(infoList);
                    page++;
                    swipeLayout.setLoadMoreEnabled(true);
                } else {
                    swipeLayout.setLoadMoreEnabled(false);
                }
                adapter.setData(videos);
            }
        }
    }

    private void finishRefresh() {
        // Each indicator is turned off only if it is currently on.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }
}
