/*
 * The adapter must be set before setData. setData puts the pager near the middle of the virtual
 * loop range, rebuilds one dot per real item and starts auto play. A runnable on the main-thread
 * handler turns the pages and re-posts itself. autoPlaying keeps the wish to play across touches,
 * detach and reattach. The page-change callback recolours the dots.
 */
package com.solrino.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * 轮播图：ViewPager2 横向翻页，多于一页时首尾循环并每 3 秒自动翻页，底部圆点指示当前页。
 * 手指按住时暂停自动翻页。
 */
public class BannerView<T> extends FrameLayout {

    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so nextPage runs on the UI thread, where the pager may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    /**
     * True between startAutoPlay and stopAutoPlay; a touch or a detach does not clear it.
     */
    private boolean autoPlaying;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With one page or none, the runnable stops without re-posting, which ends the chain.
            if (adapter != null && adapter.getItemCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, dp(6) gives
        // 16.5 + 0.5 = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    /** 设置数据并回到第一页；多于一页时开始自动翻页 */
    public void setData(List<T> list) {
        if (adapter == null) {
            return;
        }
        stopAutoPlay();
        adapter.setData(list, true);
        int real = adapter.getRealCount();
        int start = 0;
        // The start moves to the middle only when the adapter reports the virtual count, that is,
        // looping with more than one item. For 3 items, 250 - 250 % 3 = 249, whose real position
        // is 0, so the user can swipe both ways.
        if (adapter.getItemCount() > real && real > 0) {
            start = BaseBannerAdapter.LOOP_COUNT / 2 - (BaseBannerAdapter.LOOP_COUNT / 2) % real;
        }
        viewPager.setCurrentItem(start, false);
        buildIndicator(real);
        updateIndicator(start);
        startAutoPlay();
    }

    public void startAutoPlay() {
        if (adapter == null || adapter.getRealCount() <= 1) {
            return;
        }
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL_MS);
        autoPlaying = true;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(nextPage);
        autoPlaying = false;
    }

    /** 可见时自动翻页，不可见时停止 */
    public void refreshPlayState() {
        if (isShown()) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /** 是否允许与外层 ViewPager2 的嵌套滑动 */
    public void setVP2NestedScrollEnable(boolean enable) {
        // ViewPager2 holds its pages in an inner RecyclerView, its first child, and nested
        // scrolling is toggled there.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setNestedScrollingEnabled(enable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (autoPlaying) {
                handler.removeCallbacks(nextPage);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A press cancels the pending turn. Release or cancel restarts the full interval, so
            // the next turn comes INTERVAL_MS after the finger lifts.
            if (autoPlaying) {
                handler.removeCallbacks(nextPage);
                handler.postDelayed(nextPage, INTERVAL_MS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Callbacks are removed but autoPlaying stays set, which lets onAttachedToWindow resume
        // play.
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlaying) {
            startAutoPlay();
        }
    }

    private void buildIndicator(int count) {
        indicator.removeAllViews();
        // With one item or none, the dots are hidden; startAutoPlay also refuses to run then.
        indicator.setVisibility(count > 1 ? VISIBLE : GONE);
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int position) {
        if (adapter == null) {
            return;
        }
        // Maps the virtual position back to a dot index. Each call builds fresh drawables: the
        // current dot white, the rest half-transparent white.
        int current = adapter.getRealPosition(position);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackground(d);
        }
    }
}
