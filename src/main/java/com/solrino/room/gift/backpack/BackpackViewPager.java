package com.solrino.room.gift.backpack;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.GiftPagerCallback;

/**
 * Wraps a ViewPager with a row of page indicators and an optional timed auto-advance. setPageCount
 * rebuilds one indicator per page, with the first one enabled. It also adds a page-change listener
 * that enables only the indicator at the selected position modulo the page count. Auto-advance
 * runs through a Handler message with what == 1 that reschedules itself every 3000 ms while
 * autoScrolling is set. stopAutoScroll, which also runs on detach, clears both the flag and any
 * queued messages.
 */
public class BackpackViewPager extends RelativeLayout implements GiftPagerCallback {

    private final int initialPageCount = 1;
    public ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private Handler autoScrollHandler;
    /**
     * Checked on each delivered message, so clearing it ends the rescheduling chain even if a
     * message is already in flight.
     */
    private boolean autoScrolling;

    public BackpackViewPager(Context context) {
        super(context);
        initViews();
    }

    public BackpackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BackpackViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.auto_custome_viewpager_layout, this);

        viewPager = rootView.findViewById(R.id.vp_ad);
        indicatorContainer = rootView.findViewById(R.id.ll_index_container);

        // 3秒后自动切换到下一页，view在Detached时需要在onDetachedFromWindow中取消自动切换。参考onDetachedFromWindow
        autoScrollHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1 && autoScrolling) {
                    // 轮播一次就切换到下一页
                    if (viewPager.getChildCount() > 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
                }
                return true;
            }
        });
    }

    @Override
    public void setPageCount(int pageCount) {
        // The indicator row is replaced, and each call adds one more page-change listener that
        // keeps its own page count.
        addIndicators(pageCount);
        setViewPagerChangeListener(pageCount);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(adapter);
    }

    /**
     * 开始自动轮播
     */
    @Override
    public void startAutoScroll() {
        autoScrolling = true;
        // 3秒后开始自动轮播
        autoScrollHandler.sendEmptyMessageDelayed(1, 3000);
    }

    /**
     * 停止自动轮播
     */
    @Override
    public void stopAutoScroll() {
        autoScrolling = false;
        autoScrollHandler.removeMessages(1);
    }

    /**
     * 设置可见的item在当前页面的两边屏幕的limit数目
     */
    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }


    /**
     * viewpager的改变监听事件
     */
    private void setViewPagerChangeListener(final int pageCount) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pageCount > 0) {
                    // Maps the pager position onto the indicator row. For example, with 3 pages,
                    // position 4 lights indicator 1.
                    int newPosition = position % pageCount;
                    for (int i = 0; i < pageCount; i++) {
                        // The container may hold fewer children than pageCount, so missing
                        // indicators are skipped.
                        if (indicatorContainer != null && indicatorContainer.getChildAt(i) != null) {
                            indicatorContainer.getChildAt(i).setEnabled(false);
                            if (i == newPosition) {
                                indicatorContainer.getChildAt(i).setEnabled(true);
                            }
                        }
                    }

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void addIndicators(final int pageCount) {
        // 添加指示器，一个页面添加一个indictor
        indicatorContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(getContext());
            // Each indicator is 3 dp wide and 9 dp tall, with a 7 dp left gap on every indicator
            // except the first.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getContext(), 3),
                    DensityUtils.dpToPx(getContext(), 9));
            if (i != 0) {
                layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 7f);
            }
            indicator.setLayoutParams(layoutParams);
            // The selector drawable gives enabled and disabled indicators different looks, so
            // setEnabled marks the current page.
            indicator.setBackgroundResource(R.drawable.selector_gift_background_indicator);
            indicator.setEnabled(false);
            if (i == 0) {
                indicator.setEnabled(true);
            }
            indicatorContainer.addView(indicator);
        }
    }

    /**
     * Enables only the indicator at position; a position outside the row leaves all indicators
     * disabled.
     */
    public void setSelectIndicator(int position) {
        if (indicatorContainer != null && indicatorContainer.getChildCount() > 0) {
            for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
                indicatorContainer.getChildAt(i).setEnabled(position == i);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any queued tick so the handler stops moving the pager once the view is off
        // screen.
        stopAutoScroll();
    }
}
