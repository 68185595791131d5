/*
 * Shows a list of operation recommendations as a looping image carousel, with a row of small
 * indicator bars that tracks the current page. setData copies the new list into the adapter, and
 * notifyDataChanged rebuilds the bars before handing the refresh to the base loop adapter. getView
 * reuses item views through a holder kept in the view tag, and loads a picture only when its URL
 * differs from the last one requested for that image. Tapping a banner opens its link with a page
 * name derived from the live room status and records a tracking event. onPageSelected moves the
 * active state and the wider width from the bar at currentIndex to the bar of the new page.
 */
package com.solrino.room.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.LoopPagerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataOperationRecommend;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.EventTracker;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCImageView;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.liveutil.LiveWebRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间运营位轮播
 */
public class RecommendBannerAdapter extends LoopPagerAdapter {


    /**
     * 当前页下标
     */
    private int currentIndex;

    /**
     * Left margin placed before every indicator bar.
     */
    private final int indicatorMargin;
    /**
     * 选中状态下 小黑点的宽度
     */
    private final int selectedIndicatorWidth;

    /**
     * 小黑点的宽度
     */
    private final int indicatorWidth;
    private final int smallSpacing;

    /**
     * Owned by the adapter; setData copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private List<DataOperationRecommend> recommendList;

    /**
     * Read only in getView: when false, each newly inflated RCImageView banner gets a zero corner
     * radius.
     */
    private boolean cornerEnabled = true;

    private ViewGroup indicatorContainer;
    private Context context;
    /**
     * Decode size of 74x58 dp passed to the image loader, so banners are loaded at display size
     * rather than full resolution.
     */
    private final int imageHeight;
    private final int imageWidth;
    private ViewPager viewPager;

    /**
     * Delegates to getRecommend, so a position outside the list throws IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return getRecommend(position);
    }

    public RecommendBannerAdapter(ViewPager viewPager, ViewGroup indicatorContainer, Context context) {
        super(viewPager);
        this.indicatorContainer = indicatorContainer;
        this.recommendList = new ArrayList<>();
        this.context = context;
        this.viewPager = viewPager;
        selectedIndicatorWidth = DensityUtils.dip2px(context, 8);
        indicatorWidth = DensityUtils.dip2px(context, 5);
        smallSpacing = DensityUtils.dip2px(context, 2);
        indicatorMargin = DensityUtils.dip2px(context, 4);
        imageWidth = DensityUtils.dip2px(context, 74);
        imageHeight = DensityUtils.dip2px(context, 58);
    }

    /**
     * Returns true when the view's locally visible rectangle starts at its own top edge, meaning
     * the top of the view is not clipped.
     */
    public static boolean isTopVisible(View view) {
        Rect localVisibleRect = new Rect();
        view.getLocalVisibleRect(localVisibleRect);
        return localVisibleRect.top == 0;
    }

    public void setData(List<DataOperationRecommend> list) {
        recommendList.clear();
        recommendList.addAll(list);
        notifyDataChanged();
    }

    /**
     * Rebuilds the bars only when their count differs from the list size. For example, with 3
     * items and 3 bars nothing changes, and the current active bar is kept. With a single item the
     * container is cleared and no bars are added, because one page needs no indicator. The first
     * bar is created at the selected width, but its activated state is set only by onPageSelected.
     * Each bar is 2 dp high and uses a selector drawable keyed on the activated state.
     */
    private void updateIndicators() {
        if (indicatorContainer.getChildCount() == recommendList.size()) {
            return;
        }
        indicatorContainer.removeAllViews();
        if (recommendList.size() > 1) {
            Resources resources = indicatorContainer.getResources();

            for (int i = 0; i < getRealCount(); i++) {
                ImageView indicator = new ImageView(indicatorContainer.getContext());
                int width = i == 0 ? selectedIndicatorWidth : indicatorWidth;
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(width, DensityUtils.dip2px(context, 2));
                params.setMargins(indicatorMargin, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                indicator.setLayoutParams(params);
                indicator.setImageDrawable(
                        resources.getDrawable(R.drawable.selector_drawable_activated_banner_indicator));
                indicatorContainer.addView(indicator);
            }
        }
    }

    /**
     * Rebuilds the indicators before the base class refresh, so the bar row matches the new list
     * size.
     */
    @Override
    public void notifyDataChanged() {
        updateIndicators();
        super.notifyDataChanged();
    }

    @Override
    public int getRealCount() {
        return recommendList.size();
    }

    public DataOperationRecommend getRecommend(int position) {
        return recommendList.get(position);
    }

    /**
     * Each bind replaces the click listener so that a recycled view opens the recommendation now
     * shown. A null entry returns the view unchanged, keeping its earlier picture and listener.
     */
    @Override
    public View getView(int position, View reuseView, ViewGroup container) {
        BannerViewHolder bannerViewHolder;
        if (reuseView == null) {
            reuseView = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_live_viewpager, container, false);
            bannerViewHolder = new BannerViewHolder();
            bannerViewHolder.image = reuseView.findViewById(R.id.ivBanner);
            if (bannerViewHolder.image instanceof RCImageView && !cornerEnabled) {
                ((RCImageView) bannerViewHolder.image).setRadius(0);
            }
            reuseView.setTag(bannerViewHolder);
        } else {
            bannerViewHolder = (BannerViewHolder) reuseView.getTag();
        }

        final DataOperationRecommend recommend = recommendList.get(position);
        if (recommend == null) {
            return reuseView;
        }
        bannerViewHolder.image.setOnClickListener(v -> {
            onItemClick();
            openLink(recommend);
        });

        // The image tag holds the last URL requested for it, so rebinding the same picture skips a
        // reload. A new URL is stored before loading, and the placeholder shows until the image
        // arrives.
        if (bannerViewHolder.image.getTag() == null || !TextUtils.equals((String) bannerViewHolder.image.getTag(),recommend.getPicUrl())) {
            bannerViewHolder.image.setTag(recommend.getPicUrl());
            ImageLoader.getInstance().loadImage(bannerViewHolder.image, recommend.getPicUrl(), R.drawable.icon_opt_default_bg, imageWidth, imageHeight);
        }
        return reuseView;
    }

    /**
     * A null recommendation or an empty link returns early, so neither the route nor the tracking
     * event happens. The page name comes from the current room info held by LiveSdkDelegate.
     */
    private void openLink(DataOperationRecommend recommend) {

        if (recommend == null) {
            return;
        }
        String link = recommend.getLink();
        if (TextUtils.isEmpty(link)) {
            return;
        }
        LiveWebRouter.openUrlWithPageName(context, link, true, getLiveStatusText(LiveSdkDelegate.getInstance().getDataLiveRoomInfo()));
        /*
         * 埋点
         */
        EventTracker.onEvent(context, "firstchargegift_popUp");
    }

    /**
     * Status 4 maps to "live_room_living", 1 to "live_room_preview" and 10 to
     * "live_room_play_back". Any other status, or null room info, yields null.
     */
    public String getLiveStatusText(DataLiveRoomInfo dataLiveRoomInfo) {
        if (dataLiveRoomInfo != null) {
            if (dataLiveRoomInfo.getStatus() == 4) {
                return "live_room_living";
            } else if (dataLiveRoomInfo.getStatus() == 1) {
                return "live_room_preview";
            } else if (dataLiveRoomInfo.getStatus() == 10) {
                return "live_room_play_back";
            }
        }
        return null;
    }


    public static class BannerViewHolder {
        ImageView image;
    }


    /**
     * getChildAt returns null for an index with no bar, such as when there is only one item and no
     * bars exist, and updateIndicator ignores null. currentIndex starts at 0, matching the first
     * bar, which is created wide.
     */
    @Override
    public void onPageSelected(int position) {

        View oldIndicator = indicatorContainer.getChildAt(currentIndex);
        updateIndicator(oldIndicator, false);
        View newIndicator = indicatorContainer.getChildAt(position);
        updateIndicator(newIndicator, true);
        currentIndex = position;
    }

    /**
     * Assumes LinearLayout.LayoutParams, which updateIndicators assigns to every bar. Setting the
     * params again after changing the width requests a new layout, so the width change is shown.
     */
    private void updateIndicator(View indicator, boolean activated) {
        if (indicator == null) {
            return;
        }
        indicator.setActivated(activated);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) indicator.getLayoutParams();
        layoutParams.width = activated ? selectedIndicatorWidth : indicatorWidth;
        indicator.setLayoutParams(layoutParams);
    }


}
