/*
 * Pull-to-refresh header for the guard ranking list, driven by the callbacks of
 * SwipeRefreshHeaderLayout. While the list is dragged, it shows a down arrow and a pull or release
 * title depending on how far the header has moved relative to headerHeight. In the refreshing
 * state it swaps the arrow for a frame-animated image, and in the finishing states it stops that
 * animation and resets the tail text. The child views are found in onFinishInflate, so the header
 * must be inflated from XML that holds those ids before any callback runs.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.room.R;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * 自定义刷新头部
 */
public class GuardRankingRefreshHeaderView extends SwipeRefreshHeaderLayout {
    /**
     * 显示刷新状态控件
     */
    private TextView titleView;
    /**
     * 显示上次更新状态控件
     */
    private TextView tailView;
    /**
     * 显示下拉箭头控件
     */
    private ImageView arrowView;
    /**
     * 显示刷新中图像控件
     */
    private ImageView refreshView;
    /**
     * 刷新中显示图像帧动画
     */
    private AnimationDrawable animationDrawable;
    /**
     * 头部显示高度
     */
    private int headerHeight;
    /**
     * 是否释放刷新
     */
    private boolean isReleasing = false;

    public GuardRankingRefreshHeaderView(Context context) {
        this(context, null);
    }

    public GuardRankingRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    public GuardRankingRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_header_height_twitter);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.tvRefresh_guard);
        tailView = (TextView) findViewById(R.id.tvRefresh_tail_guard);
        arrowView = (ImageView) findViewById(R.id.ivArrow_guard);
        refreshView = (ImageView) findViewById(R.id.ivRefresh_guard);

        // The refresh image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) refreshView.getBackground();
    }

    @Override
    public void l_() {
        arrowView.setVisibility(GONE);//隐藏下拉箭头
        refreshView.setVisibility(VISIBLE);//显示刷新图像
        animationDrawable.start();//开启帧动画
        titleView.setText(R.string.guard_rank_refreshing);//显示正在刷新
        tailView.setText(R.string.guard_rank_refresh_short);
    }

    @Override
    public void a() {
        Log.d("TwitterRefreshHeader", "onPrepare()");

    }

    @Override
    public void a(int headerY, boolean isComplete, boolean automatic) {
        // Example with headerHeight 100: headerY 120 shows the release title, 80 shows the pull
        // title, and exactly 100 matches neither branch and keeps the last title. When isComplete
        // is true, nothing here changes.
        if (!isComplete) {
            tailView.setVisibility(VISIBLE);//显示上次更新
            animationDrawable.stop();
            arrowView.setVisibility(VISIBLE);//显示下拉箭头
            refreshView.setVisibility(GONE);//隐藏刷新图像
            if (headerY > headerHeight) {//如果松开刷新
                titleView.setText(R.string.release_refresh);
                if (!isReleasing) {//如果不是松开刷新
                    isReleasing = true;
                }
            } else if (headerY < headerHeight) {//下拉刷新
                titleView.setText(R.string.pull_to_refresh);
                if (isReleasing) {
                    isReleasing = false;
                }
            }

            tailView.setText(R.string.guard_rank_refresh_tail);

        }
    }

    @Override
    public void e() {
        Log.d("TwitterRefreshHeader", "onRelease()");

    }

    @Override
    public void b() {

        // Hides the tail text, stops the frames and brings the arrow back, then shows the
        // completion title.
        tailView.setVisibility(GONE);//隐藏上次更新
        isReleasing = false;
        animationDrawable.stop();
        arrowView.setVisibility(VISIBLE);//显示下拉箭头
        refreshView.setVisibility(GONE);//隐藏刷新图像

        titleView.setText(R.string.refresh_complete);//刷新完成

    }

    @Override
    public void c() {
        // Leaves the arrow, the image and the title as they are; only the tail text, the release
        // flag and the animation are reset.
        tailView.setVisibility(VISIBLE);//显示上次更新
        tailView.setText(R.string.guard_rank_refresh_tail);
        isReleasing = false;
        animationDrawable.stop();
    }

    @Override
    public int d() {
        // The pixel height read from the dimension resource in the constructor.
        return headerHeight;
    }
}
