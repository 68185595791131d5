/*
 * Shows the videos of one material in a three-column grid that loads more on pull-up, with close
 * and share buttons. The material id comes from the "id" extra. onCreateExecute builds the views
 * and then asks MaterialVideoPresenter for the list, and each later load-more asks again with the
 * same id. The presenter answers through MaterialVideoView: showMaterial replaces the grid and
 * keeps the material used for sharing, showTimelineItems appends items, and stopLoadMore and
 * setLoadMoreEnabled drive the swipe layout's load-more state. Adapter playback stops whenever the
 * page pauses.
 */
package com.solrino.video.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.CloseRoomEvent;
import com.solrino.base.event.FinishLiveStreamingEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.video.R;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class MaterialVideoActivity extends BaseMVPActivity
                                 implements View.OnClickListener, MaterialVideoView, OnLoadMoreListener {

    public static final String PAGE_ID = "Android_MaterialVideoActivity";

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;
    private MaterialVideoAdapter adapter;

    private long materialId;
    private MaterialResp material;

    private boolean loadFlag;

    private View emptyView;

    public static void start(Context context, long materialId) {
        Intent intent = new Intent(context, MaterialVideoActivity.class);
        // The key "id" must match the one read in loadMaterialId.
        intent.putExtra("id", materialId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.video_activity_material_video);

        // Views are built before loadMaterialId, so adapter, emptyView and swipeLayout are set
        // before the presenter is asked for the list.
        initViews();

        loadMaterialId();

        ServiceLocator.getInstance().getCommonService().onVideoPageOpened();
        // Posts a CloseRoomEvent and a FinishLiveStreamingEvent each time this page is created.
        EventBusHelper.post(new CloseRoomEvent());
        EventBusHelper.post(new FinishLiveStreamingEvent());
    }

    private void loadMaterialId() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or without the extra, materialId stays 0 and is still passed to
            // the presenter.
            materialId = intent.getLongExtra("id", 0);
        }
        ((MaterialVideoPresenter) getPresenter()).loadMaterialList(materialId);
    }

    private void initViews() {
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.stl_materia_video_layout);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Only pull-up loading is used, and pull-down refresh is turned off.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);

        ImageView cancelView = (ImageView) findViewById(R.id.iv_cancle);
        ImageView shareView = (ImageView) findViewById(R.id.iv_video_share);

        emptyView = findViewById(R.id.ll_empty);

        cancelView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // Three columns with 1.5dp spacing in both directions and no outer edges, matching the
        // span count of 3 given to the layout manager.
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(
                        3,
                        DensityUtils.dp2px(this, 1.5f),
                        DensityUtils.dp2px(this, 1.5f),
                        false));

        // The adapter gets the page id from getCurrentPageId, not PAGE_ID.
        adapter = new MaterialVideoAdapter(this, getCurrentPageId());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return createMaterialPresenter();
    }

    protected MaterialVideoPresenter createMaterialPresenter() {
        return new MaterialVideoPresenter();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_video_share) {
            shareMaterial();
        } else if (i == R.id.iv_cancle) {
            finish();
        }
    }

    @Override
    public void showTimelineItems(List<TimelineItemResp> data, int total) {
        // Null or empty pages are ignored here and leave the empty view as it is.
        if (data != null && data.size() > 0) {
            adapter.appendItems(data, total);
        }
    }

    @Override
    public void showMaterial(List<TimelineItemResp> data, MaterialResp mMaterial, int total) {
        // Until the first showMaterial call, material is null, and that null is what shareMaterial
        // passes on.
        this.material = mMaterial;
        if (data != null && data.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.setData(data, mMaterial, total);

    }

    @Override
    public void stopLoadMore() {
        if (swipeLayout.d()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Calls made before initViews are ignored, because swipeLayout is still null.
        if (null != swipeLayout) {
            swipeLayout.setLoadMoreEnabled(enabled);
        }
    }

    @Override
    public void onLoadMore() {
        ((MaterialVideoPresenter) getPresenter()).loadMaterialList(materialId);
    }

    /**
     * 分享素材
     */
    private void shareMaterial() {
        ((MaterialVideoPresenter) getPresenter()).shareMaterial(material, (Context) this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != adapter) {
            // Stops the adapter's playback whenever the page leaves the foreground.
            adapter.stopPlayback();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "video_material_works";
    }
}
