/*
 * Supplies an effectively endless pager of room pages. Each page is a freshly inflated
 * view_room_item showing a blurred, screen-sized anchor image. The image URL is built from the
 * account service's image prefix plus the uid of the room that dataProvider returns for the page
 * position, followed by ".png". Pages are tagged with ids derived from their position, so
 * destroyItem, and any other code holding the container, can find a page and its last child again
 * by position alone.
 */
package com.solrino.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveutil.LiveBlackList;
import com.solrino.room.network.data.DataLiveBlackBean;

public class RoomPagerAdapter extends PagerAdapter {

    //条目最后一个子视图的id相对position的偏移量
    public static final int ITEM_ID_OFFSET = 10000;

    private LayoutInflater inflater;
    private final ImageOptions imageOptions;

    private LiveBlackList dataProvider;

    public void setDataProvider(LiveBlackList dataProvider) {
        this.dataProvider = dataProvider;
    }

    /**
     * Blur radius and sampling are both 50, the target size is the full screen, and the
     * placeholder shows until the image loads.
     */
    public RoomPagerAdapter() {
        Context context  = AppManager.getInstance().getContext();
        imageOptions = ImageOptions.create()
                .blur(50, 50)
                .size(DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context))
                .placeholder(R.drawable.bg_bro);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        // Inflated without a parent and added to the container explicitly further down.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_room_item, null);
        //以position作为条目id，以便在destroyItem方法中查找
        view.setId(position);
        ImageView anchorImg = view.findViewById(R.id.anchor_img);
        View textureViewParent = view.getChildAt(view.getChildCount() - 1);
        //加偏移量，避免与条目自身的id冲突
        textureViewParent.setId(position + ITEM_ID_OFFSET);
        // The URL stays empty when no provider is set or the provider has no item for this
        // position, and the loader is still called so that the placeholder is shown.
        String url = "";
        if (dataProvider != null) {
            DataLiveBlackBean itemByOffset = dataProvider.getItemByOffset(position);
            if (itemByOffset != null) {
                url = ServiceLocator.getInstance().getAccountService().getImageUrlPrefix() +itemByOffset.getRoomResp().getUid()+".png";
            }else {
                url = "";
            }
        }
        ImageLoader.getInstance().loadImage(anchorImg, url, imageOptions);
        container.addView(view);
        return view;
    }

    /**
     * Removes only the view whose id equals the position, which instantiateItem assigned to the
     * page root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //按position对应的id查找条目并移除
        container.removeView(container.findViewById(position));
    }

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Integer.MAX_VALUE pages let the user keep swiping in either direction, with dataProvider
     * mapping each position to an item through getItemByOffset.
     */
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
