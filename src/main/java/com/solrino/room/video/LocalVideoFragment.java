/*
 * Hosts a three-column grid of local videos and forwards each tap to the adapter's
 * single-selection logic, whose results go to the VideoScanContract listener given at creation. On
 * view creation it shows the scanner's cached list right away, then starts a fresh scan and hands
 * the grid whatever list the scan delivers.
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
import com.solrino.base.bean.data.DataLocalVideoInfo;
import com.solrino.base.cache.scan.LocalVideoScanner;
import com.solrino.base.cache.scan.VideoScanContract;
import com.solrino.base.mvp.ItemEventListener;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class LocalVideoFragment extends BaseFragment {

    /**
     * Copied into the adapter only in initViews, so it must be set, normally through newInstance,
     * before the view is created in order to reach the adapter.
     */
    private VideoScanContract selectListener;

    private RecyclerView recyclerView;

    private LocalVideoAdapter adapter;

    public static LocalVideoFragment newInstance(VideoScanContract listener) {
        LocalVideoFragment fragment = new LocalVideoFragment();
        fragment.setSelectListener(listener);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.sigle_recyclerview_layout,
                container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, DensityUtils.dip2px(getContext(), 3), DensityUtils.dip2px(getContext(), 3), false));
        // Returning true lets change animations rebind the same holder in place, so the Boolean
        // payloads from toggleSelect update the check icon without a crossfade to a fresh copy.
        recyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        adapter = new LocalVideoAdapter(getActivity());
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

        LocalVideoScanner scanner = new LocalVideoScanner(getContext());
        List<DataLocalVideoInfo> cacheVideos = scanner.loadCachedVideos();
        // A null cache leaves the grid empty until the scan reports.
        if (cacheVideos != null) {
            updateVideos(cacheVideos);
        }
        scanner.startScan();
        // Each delivered list is passed to setData as the grid's full contents.
        scanner.setListener(new LocalVideoScanner.ScanListener() {
            @Override
            public void onVideosLoaded(List<DataLocalVideoInfo> infos) {
                updateVideos(infos);
            }
        });
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    private void updateVideos(List<DataLocalVideoInfo> infos) {
        // Skips the update if the adapter has not been created yet.
        if (adapter != null) {
            adapter.setData(infos);
        }
    }

    public void setSelectListener(VideoScanContract selectListener) {
        this.selectListener = selectListener;
    }


}
