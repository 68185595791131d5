/*
 * Feeds a ViewPager with rest-room cards: a placeholder page at each end and, between them, an
 * optional preview card followed by one playback card per playback room. getCount rebuilds the
 * position-to-type map in pageTypes on each call, and instantiateItem reads that map to build and
 * bind the card for a position, so the pager must ask for the count before it creates pages.
 * setData swaps in new data, clears the map and moves to the first content page.
 */
package com.solrino.room.core.adapter;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.room.core.view.LiveRestCardBase;
import com.solrino.room.core.view.LiveRestCardNoticeView;
import com.solrino.room.core.view.LiveRestCardPlayBackView;
import com.solrino.room.core.view.LiveRestCardPreviewView;
import com.solrino.room.core.view.LiveRestPlaceHolderView;
import com.solrino.room.core.view.LiveRestCallbacks.LiveRestCallback;

/**
 * Banner data decides the card list, while roomInfo and callback are handed unchanged to every
 * card that is created.
 */
public class RestRoomPagerAdapter extends PagerAdapter {

    private final int TYPE_PLACEHOLDER = 0;
    private final int TYPE_NOTICE = 1;
    private final int TYPE_PREVIEW = 2;
    private final int TYPE_PLAYBACK = 3;

    /**
     * Maps each position to a pair of page type and the data object for that card; the data is
     * null for placeholders.
     */
    private SparseArray<Pair<Integer, ?>> pageTypes = new SparseArray<>();
    private DataRestRoomBannerInfo bannerInfo;
    private DataLiveRoomInfo roomInfo;
    private LiveRestCallback callback;

    public void setCallback(LiveRestCallback callback) {
        this.callback = callback;
    }

    /**
     * Ignored when the pager or banner data is null; roomData may be null and is passed on to the
     * cards as it is.
     */
    public void setData(ViewPager viewPager, DataRestRoomBannerInfo data, DataLiveRoomInfo roomData) {
        if (viewPager == null || data == null) {
            return;
        }
        // 设置数据
        this.bannerInfo = data;
        this.roomInfo = roomData;

        // 生成对应的坑位
        pageTypes.clear();
        // Clearing the map before notifying lets the following getCount rebuild it from the new
        // banner data.
        notifyDataSetChanged();

        // 切换到展示内容
        viewPager.setCurrentItem(1, true);
    }

    /**
     * For example, a preview room and two playback rooms give 5 pages: placeholder, preview,
     * playback, playback, placeholder.
     */
    @Override
    public int getCount() {
        int pagerCount = 0;
        pageTypes.put(pagerCount++, new Pair<>(TYPE_PLACEHOLDER, null));
        if (bannerInfo != null) {
            // 预告视图
            if (bannerInfo.getPredictionRoom() != null) {
                pageTypes.put(pagerCount++, new Pair<>(TYPE_PREVIEW, bannerInfo.getPredictionRoom()));
            }
            // 回放视图
            if (bannerInfo.getPlaybackRoom() != null) {
                int size = bannerInfo.getPlaybackRoom().size();
                for (int i = 0; i < size; i++, pagerCount++) {
                    pageTypes.put(pagerCount, new Pair<>(TYPE_PLAYBACK, bannerInfo.getPlaybackRoom().get(i)));
                }
            }
        }
        pageTypes.put(pagerCount++, new Pair<>(TYPE_PLACEHOLDER, null));
        return pagerCount;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View)object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LiveRestCardBase displayView = null;
        Pair<Integer, ?> pageType = pageTypes.get(position);
        if (pageType != null && pageType.first != null) {
            switch (pageType.first) {
                case TYPE_PLACEHOLDER:
                    displayView = new LiveRestPlaceHolderView(context);
                    break;
                case TYPE_NOTICE:
                    displayView = new LiveRestCardNoticeView(context);
                    break;
                case TYPE_PREVIEW:
                    displayView = new LiveRestCardPreviewView(context);
                    break;
                case TYPE_PLAYBACK:
                    displayView = new LiveRestCardPlayBackView(context);
                    break;
                default:
                    break;
            }
            if (displayView != null) {
                displayView.bindData(roomInfo, pageType.second);
                displayView.setLiveRestCallback(callback);
                container.addView(displayView);
            }
        }
        return displayView;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and rebuild every page after
     * notifyDataSetChanged, so the cards pick up new data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
