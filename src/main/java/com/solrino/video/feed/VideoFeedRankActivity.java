/*
 * Shows a paged ranking list for one video. start passes the video id in the intent, setupViews
 * hands that intent to VideoFeedRankPresenter, and the refresh and load-more callbacks go to the
 * presenter. The presenter calls showRankList with its whole accumulated list, which replaces the
 * adapter's data. The title bar is updated from each vertical scroll step of the list.
 */
package com.solrino.video.feed;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.solrino.base.Presenter;
import com.solrino.base.RefreshView;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.video.R;
import com.solrino.video.network.data.DataVideoFeedRank;

import java.util.List;

public class VideoFeedRankActivity extends BaseListMVPActivity implements VideoFeedRankView {

    public static final String PAGE_ID = "Android_VideoFeedRankActivity";

    public static final String EXTRA_VIDEO_ID = "video_id";

    public static void start(Context context, long videoId) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_VIDEO_ID, videoId);
        intent.setClass(context, VideoFeedRankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected RefreshView createView() {
        return this;
    }

    @Override
    protected void setupViews() {
        // super.setupViews() must run first so titleBar and recyclerView exist. The cast below
        // expects the list's item animator to be a SimpleItemAnimator. readIntent runs last, and
        // the presenter has the video id only after that call.
        super.setupViews();
        // Title and background are set after super.setupViews(), so titleBar already exists
        // here.
        titleBar.setTiteTextView(getString(R.string.video_feed_list));
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        ((VideoFeedRankPresenter) getPresenter()).readIntent(getIntent());
    }

    @Override
    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onListScrolled(recyclerView, dx, dy);
        // Only this event's dy is passed on, not an accumulated scroll offset.
        titleBar.setTitleBarBgAlphaByDy(dy);
    }

    @Override
    protected FooterRecyclerAdapter createAdapter() {
        return initViews();
    }

    @Override
    public void onLoadMore() {
        ((VideoFeedRankPresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((VideoFeedRankPresenter) getPresenter()).refresh();
    }

    /**
     * Subclasses can swap the adapter by overriding this method.
     */
    protected VideoFeedRankAdapter initViews() {
        return new VideoFeedRankAdapter(this);
    }

    @Override
    protected Presenter createPresenter() {
        return createRankPresenter();
    }

    /**
     * Subclasses can swap the presenter by overriding this method.
     */
    protected VideoFeedRankPresenter createRankPresenter() {
        return new VideoFeedRankPresenter();
    }

    @Override
    public void showRankList(List<DataVideoFeedRank> rankList) {
        if (rankList.size() > 0) {
            setHasMore(false);
        } else {
            setHasMore(true);
        }

        // rankList is the presenter's full accumulated list, so setData replaces the rows rather
        // than appending. Nothing is shown while the adapter does not exist.
        if (getAdapter() != null) {
            ((VideoFeedRankAdapter) getAdapter()).setData(rankList);
        }
    }

}
