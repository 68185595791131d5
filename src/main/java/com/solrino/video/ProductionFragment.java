/*
 * Shows a paged list of topic videos in a RecyclerView backed by ProductionAdapter, with
 * pull-to-refresh disabled and load-more enabled. A TopicProductionPresenter is configured from
 * the fragment arguments and also acts as the adapter's listener. It drives this view through the
 * UserVideosView callbacks, which supply data, toggle the empty view and update single rows. The
 * fragment also listens on the event bus. FollowEvents update the like, comment, play and tip
 * values of the row stored in currentPosition, and RefreshEvents trigger a reload through the
 * presenter.
 */
package com.solrino.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowEvent;
import com.solrino.event.RefreshEvent;
import com.solrino.video.base.BaseVideoView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

public class ProductionFragment extends BaseVideoView<TopicProductionPresenter> implements
        UserVideosView, OnLoadMoreListener {

    /**
     * Page id given to the comment dialog that ProductionAdapter creates.
     */
    public static final String PAGE_ID = "Android_TopicProductionFragment";

    public static final int DEFAULT_GRAVITY = Gravity.BOTTOM;

    private SwipeToLoadLayout swipeLayout;

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private View emptyView;

    private ProductionAdapter adapter;

    /**
     * Row that incoming FollowEvents update. It is set only through showErrorCode and stays 0
     * until then.
     */
    private int currentPosition;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public ProductionFragment() {
    }

    /**
     * type and topicId are stored as arguments and read back by the presenter in initList.
     */
    public static ProductionFragment newInstance(int type, long topicId) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("topicId", topicId);
        ProductionFragment fragment = new ProductionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.video_fragment_topic_production_list, container, false);

        // The order matters. bindViews finds the RecyclerView that initList configures, and
        // initList creates the adapter that initRefresh hands the presenter to.
        bindViews(view);
        initList();
        initRefresh();
        return view;
    }

    private void initList() {
        Bundle bundle = getArguments();
        getPresenter().parseArguments(bundle);
        adapter = new ProductionAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // Returning true makes every change, including payload-free ones from setFollowed, rebind
        // the existing holder in place. This lets the adapter's partial binds run on the visible
        // row.
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        bindExposureTarget(recyclerView, adapter);
    }

    private void initRefresh() {
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        // The presenter doubles as the adapter's ProductionListener.
        adapter.setListener(getPresenter());
    }

    private void bindViews(View view) {
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        // This layout manager is temporary. initList replaces it with the one kept in
        // layoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_tv);
        emptyTextView.setText(R.string.video_no_production_yet);
        ImageView icon = emptyView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_no_content);
    }

    protected TopicProductionPresenter newPresenter() {
        return new TopicProductionPresenter();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    public void autoRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void onLoadMore() {
        getPresenter().loadVideos();
    }

    @Override
    public void showUserVideos(List<TimelineItemResp> list) {
        // setData runs only for a non-null list. The exposure pass still runs, flagged with
        // whether the presenter is on its first page.
        if (adapter != null && list != null) {
            adapter.setData(list);
        }
        if (layoutManager != null && adapter != null) {
            doExtraExposure(getPresenter().isFirstPage());
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        if (swipeLayout != null) {
            // Load-more is enabled exactly when isRefreshing is true.
            swipeLayout.setLoadMoreEnabled(isRefreshing);
        }
    }

    @Override
    public void showEmptyUserVideos() {
        if (swipeLayout == null) {
            return;
        }
        // Only stops an active load-more spinner. The empty view is handled separately by
        // setEmptyVisible.
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageIndex(int position) {
        if (adapter != null) {
            // Marks the author at this position as followed and rebinds that row.
            adapter.setFollowed(true, position);
        }
    }

    @Override
    public void showTotalCount(int position) {
        if (adapter != null) {
            // Marks the author at this position as not followed and rebinds that row.
            adapter.setFollowed(false, position);
        }
    }

    @Override
    public void showFollowResult(boolean success, int position) {
        if (adapter != null) {
            // A likeCount of 0 makes the adapter derive the new count from the stored one, one
            // step up when success is true and one step down otherwise.
            adapter.setLiked(success, position, 0);
        }
    }

    @Override
    public void showErrorCode(int position) {
        // Remembers which row later FollowEvents should update.
        this.currentPosition = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowEvent event) {
        // Events posted by this fragment itself are ignored
        if (event.getSourceHashCode() == hashCode()) {
            return;
        }
        // Skips when there is no data or when the remembered position lies past the end of the
        // list.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().size() <= 0
                || currentPosition >= adapter.getItems().size()) {
            return;
        }

        BaseVideoData data = adapter.getItems().get(currentPosition);
        // Events for a different video are ignored, so currentPosition alone never changes a row.
        if (data.getVideoResId() != event.getContentId()) {
            return;
        }

        int videoTipLevel = event.getTipLevel();
        long videoTipDiamond = event.getTipDiamond();
        // Tip values are applied only when both are positive.
        if (videoTipLevel > 0 && videoTipDiamond > 0) {
            adapter.setVideoTip(currentPosition, videoTipLevel, videoTipDiamond);
        }

        // Each content type updates a wider set of fields than the one before it. An event like
        // count of 0 makes setLiked derive the count itself.
        if (event.getContentType() == FollowEvent.ContentTypes.ContentTypeLike) {
            adapter.setLiked(event.isLiked(), currentPosition, (int) event.getLikeCount());
        } else if (event.getContentType() == FollowEvent.ContentTypes.ContentTypeComment) {
            adapter.setCommentCount(currentPosition, event.getCommentCount());
        } else if (event.getContentType() ==
                FollowEvent.ContentTypes.ContentTypeCommentAndLike) {
            adapter.setLiked(event.isLiked(), currentPosition, (int) event.getLikeCount());
            adapter.setCommentCount(currentPosition, event.getCommentCount());
        } else if (event.getContentType() ==
                FollowEvent.ContentTypes.ContentTypeCommentAndLikeAndPlayCount) {
            adapter.setLiked(event.isLiked(), currentPosition, (int) event.getLikeCount());
            adapter.setCommentCount(currentPosition, event.getCommentCount());
            adapter.setPlayCount(currentPosition, event.getPlayCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // Any RefreshEvent reloads the list through the presenter.
        autoRefresh();
    }

    @Override
    public String getCurrentPageId() {
        return getPageName();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        // Returning true opts this fragment in to event bus delivery for the two @Subscribe
        // handlers.
        return true;
    }
}
