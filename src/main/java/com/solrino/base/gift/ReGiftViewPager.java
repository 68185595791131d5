/*
 * Wraps a ViewPager with a row of dot indicators and a timed auto-advance, exposed through the
 * GiftPanelView methods. setAdapter supplies the pages, setCurrentPage builds the dots and ties
 * them to page changes, and show and hide start and stop the auto-advance. The handler, the
 * autoScroll flag and scrollRunnable together form a self-rescheduling 3 s loop. It keeps running
 * until hide clears the flag and removes the pending post.
 */
package com.solrino.base.gift;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

public class ReGiftViewPager extends RelativeLayout implements GiftPanelView {

    public ViewPager viewPager; //轮播图
    private LinearLayout indexContainer;//指示器容器

    private Handler handler;
    private boolean autoScroll;
    private Runnable scrollRunnable;
    private final int pageCount = 1;

    public ReGiftViewPager(Context context) {
        super(context);
        initView();
    }

    public ReGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReGiftViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.auto_re_custome_viewpager_layout, this);

        viewPager = (ViewPager) view.findViewById(R.id.vp_ad);
        indexContainer = (LinearLayout) view.findViewById(R.id.ll_index_container);
        handler = new Handler();
        scrollRunnable = new Runnable() {
            public void run() {
                //滚动viewPager
                if (autoScroll) {
                    // Advances only when more than one page view is attached, but the loop keeps
                    // rescheduling every 3 s while autoScroll is true, even with a single page.
                    if (viewPager.getChildCount() > 1) {//多个page才滚动
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(this, 3000);// 每3s 滚动一次
                }
            }
        };
    }


    @Override
    public void setCurrentPage(int count) {
        addIndicators(count);
        setViewPagerChangeListener(count);
    }

    @Override
    public void setAdapter(PagerAdapter pagerAdapter) {
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void show() {
        autoScroll = true;
        // The first advance happens 3 s after show.
        handler.postDelayed(scrollRunnable, 3000);
    }

    @Override
    public void hide() {
        autoScroll = false;
        // Clearing the flag stops a run that is already executing from rescheduling, and
        // removeCallbacks drops the one still pending.
        handler.removeCallbacks(scrollRunnable);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    /**
     * 监听ViewPager滑动去切换对应的点点
     */
    private void setViewPagerChangeListener(final int pageCount) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int positon) {
                // The position is folded into the dot range, so an adapter with more positions
                // than dots still maps onto them; with 3 dots, position 7 lights dot 1.
                if (pageCount > 0) {
                    int pos = positon % pageCount;
                    for (int i = 0; i < pageCount; i++) {
                        if (indexContainer == null || indexContainer.getChildAt(i) == null) {
                            continue;
                        }
                        // Every dot is disabled and only the selected one is re-enabled, so at
                        // most one is lit; slots with no dot are skipped.
                        indexContainer.getChildAt(i).setEnabled(false);
                        if (i == pos) {
                            indexContainer.getChildAt(i).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 添加指示器
     */
    private void addIndicators(int count) {

        // Old dots are removed first, so repeated calls do not stack.
        indexContainer.removeAllViews();

        for (int i = 0; i < count; i++) {
            // 轮播条对应的指示点   
            ImageView indexImgView = new ImageView(getContext());
            //设置指示点的布局
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 3f),
                    DensityUtils.dip2px(getContext(), 9f));
            // Each dot is 3 dp by 9 dp, with a 7 dp margin before every dot except the first.
            if (i != 0) {
                params.leftMargin = DensityUtils.dip2px(getContext(), 7f);
            }
            indexImgView.setLayoutParams(params);

            indexImgView.setBackgroundResource(GiftPanelConfig.indicatorDrawable);
            // The first dot starts enabled, matching the initial page.
            indexImgView.setEnabled(false);
            if (i == 0) {
                indexImgView.setEnabled(true);
            }
            indexContainer.addView(indexImgView);
        }
    }
}
