/*
 * Feeds a looping banner carousel and keeps a row of indicator dots in step with it. setBanners
 * copies the new list and calls onDataChanged, which rebuilds the dots before the base adapter
 * refreshes the pages. getView then binds each page's image and tap handler from the same list. As
 * the pager moves, onPageSelected moves the activated flag from the previously current dot to the
 * new one.
 */
package com.solrino.live.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.adapter.LoopPagerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.live.R;
import com.solrino.live.column.ColumnListView;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends LoopPagerAdapter {
    /**
     * Holds the indicator dots, one child per banner in banner order, so a page index is also a
     * child index.
     */
    private final ViewGroup container;
    private final List<DataAdv> banners;
    /**
     * Index of the dot last marked active; starts at 0 and only onPageSelected changes it.
     */
    private int currentPosition;
    private ColumnListView listener;

    public BannerAdapter(final ViewPager pager,
                         final ViewGroup indicatorContainer,
                         final ColumnListView l) {
        super(pager);
        container = indicatorContainer;
        banners = new ArrayList<>();
        listener = l;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the pager.
     */
    public void setBanners(List<DataAdv> list) {
        banners.clear();
        banners.addAll(list);
        onDataChanged();
    }

    private void updateIndicators() {
        // Skips the rebuild when the dot count already matches, and builds no dots for zero or one
        // banner. For example, two banners and an empty container add two dots, while a refresh
        // with the same two banners keeps the existing dots and their activated state.
        if (container.getChildCount() == banners.size()
                || banners.size() <= 1) {
            return;
        }

        container.removeAllViews();
        Resources res = this.container.getResources();
        int indicatorWidth = res
                .getDimensionPixelOffset(R.dimen.indicator_w_size);
        int indicatorHeight = res
                .getDimensionPixelOffset(R.dimen.indicator_h_size);
        int indicatorMargin = res.getDimensionPixelOffset(R.dimen.indicator_margin);
        for (int i = 0; i < getCount(); i++) {
            ImageView imageView = new ImageView(this.container.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth,
                    indicatorHeight);
            // Only a left margin is set, so there is a gap before the first dot as well as between
            // dots.
            params.setMargins(indicatorMargin, 0, 0, 0);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            Drawable d = res.getDrawable(R.drawable.selector_indicator);
            imageView.setImageDrawable(d);
            container.addView(imageView);
        }
    }

    @Override
    public void onDataChanged() {
        updateIndicators();
        super.onDataChanged();
    }

    @Override
    public int getCount() {
        return this.banners.size();
    }

    public DataAdv getBanner(int position) {
        return banners.get(position);
    }

    @Override
    public Object getItemData(int position) {
        return getBanner(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        BannerViewHolder holder;
        // Recycled pages carry their holder in the view tag, so inflating and finding the image
        // happen only for a new view.
        if (convertView == null) {
            holder = new BannerViewHolder();

            convertView = LayoutInflater.from(container.getContext()).inflate(
                    R.layout.item_home_viewpager, container, false);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.ivBanner);

            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder) convertView
                    .getTag();
        }
        final DataAdv banner = banners.get(position);
        // Set again on every bind so a recycled image always opens the banner now at this
        // position, not the one it showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showBanner(banner);
            }
        });
        ImageLoaderUtils.loadStyledImageSized(banner.getPicUrl(), holder.image, R.drawable.icon_banner_kong, 5);
        return convertView;
    }

    @Override
    public void onPageSelected(int position) {

        // The activated state only exists from API level 11, so older devices skip the dot update
        // while currentPosition is still tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // getChildAt returns null when the index has no dot, for example when no dots were
            // built. For example, moving from page 0 to page 2 clears dot 0, activates dot 2 and
            // stores 2.
            View child = container.getChildAt(currentPosition);
            if (child != null) {
                child.setActivated(false);
            }
            child = container.getChildAt(position);
            if (child != null) {
                child.setActivated(true);
            }
        }
        currentPosition = position;
    }

    public static class BannerViewHolder {
        ImageView image;
    }
}
