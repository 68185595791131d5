/*
 * Pull-to-refresh header for the guard ranking list, driven by the swipe layout through its
 * overridden callbacks. While dragging, it switches between pull and release prompts around the
 * header height; while refreshing, it shows the spinning animation; on completion, it resets the
 * prompts and stops the animation. The animation is taken from the refresh image's background, so
 * the layout must give that view an AnimationDrawable.
 */
package com.solrino.room.guardranking;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.room.R;

import swipetoloadlayout.SwipeRefreshHeaderLayout;

public class GuardRankingRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private TextView headerText;
    private TextView tailText;
    private ImageView arrowView;
    private ImageView refreshView;
    /**
     * Taken from refreshView's background in onFinishInflate, so every callback relies on
     * inflation having finished.
     */
    private AnimationDrawable animation;

    /**
     * Records whether the last drag offset went past headerHeight; only this class reads or writes
     * it.
     */
    private boolean readyToRelease = false;
    /**
     * Pixel threshold for the prompt switch, and also the value returned by d().
     */
    private int headerHeight;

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
        headerText = (TextView) findViewById(R.id.tvRefresh_guard);
        tailText = (TextView) findViewById(R.id.tvRefresh_tail_guard);
        arrowView = (ImageView) findViewById(R.id.ivArrow_guard);

        refreshView = (ImageView) findViewById(R.id.ivRefresh_guard);
        animation = (AnimationDrawable) refreshView.getBackground();
    }

    /**
     * Refreshing state: hides the arrow, shows and starts the animation, and sets both refreshing
     * texts.
     */
    @Override
    public void l_() {
        arrowView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        animation.start();
        headerText.setText(R.string.guard_rank_refreshing);
        tailText.setText(R.string.guard_rank_refresh_short);
    }

    @Override
    public void a() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    /**
     * Acts only while the drag is not complete. Example with headerHeight 120: offset 150 shows
     * the release prompt, 80 shows the pull prompt, and exactly 120 keeps whichever prompt was set
     * last.
     */
    @Override
    public void a(int offset, boolean isComplete, boolean automatic) {
        if(!isComplete) {

            tailText.setVisibility(View.VISIBLE);
            animation.stop();
            arrowView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            if (offset > headerHeight) {
                headerText.setText(R.string.release_refresh);
                if (!readyToRelease) {
                    readyToRelease = true;
                }
            } else if (offset < headerHeight) {
                headerText.setText(R.string.pull_to_refresh);
                if (readyToRelease) {
                    readyToRelease = false;
                }
            }
            tailText.setText(R.string.guard_rank_refresh_tail);
        }
    }

    @Override
    public void e() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    /**
     * Completion state: hides the tail text, clears the release flag, stops the animation and
     * shows the complete text next to the arrow.
     */
    @Override
    public void b() {
        tailText.setVisibility(View.GONE);
        readyToRelease = false;
        animation.stop();
        arrowView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
        headerText.setText(R.string.refresh_complete);
    }

    @Override
    public void c() {
        tailText.setVisibility(View.VISIBLE);
        tailText.setText(R.string.guard_rank_refresh_tail);
        readyToRelease = false;
        animation.stop();
    }

    /**
     * Reports the same header height that serves as the drag threshold.
     */
    @Override
    public int d() {
        return headerHeight;
    }
}
