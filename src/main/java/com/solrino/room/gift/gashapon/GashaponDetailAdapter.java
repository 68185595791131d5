/*
 * A RecyclerView adapter lists gashapon rewards, and each cell shows an image, a name, a frame
 * chosen by level and an "x" count. setData stores a flag and passes the list to the base
 * adapter's setItems. onBindViewHolder swaps a GIF URL for the static URL when the flag is set. It
 * then loads GIFs with no placeholder, and loads other images at 45 dp with a default drawable.
 */
package com.solrino.room.gift.gashapon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataBackpackGachaGo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.List;

public class GashaponDetailAdapter extends BaseRecyclerAdapter<DataBackpackGachaGo> {

    private Context context;
    private boolean showStatic;
    private final int iconSize;

    public GashaponDetailAdapter(Context context) {
        this.context = context;
        // Computed once per adapter; 45 dp becomes 135 px at a density of 3, and every non-GIF
        // image is loaded at that size.
        iconSize = ScreenUtils.dpToPx(context, 45);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gashapon_detail, parent, false);
        return new GashaponItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DataBackpackGachaGo gacha = getItem(position);
        GashaponItemViewHolder itemViewHolder = (GashaponItemViewHolder) holder;
        String url = gacha.getPic();
        // When showStatic is true and pic is a GIF, the static URL replaces it; for example, a pic
        // ending in .gif is swapped for getStaticPicUrl().
        if (showStatic && DensityUtils.isGifUrl(url)) {
            url = gacha.getStaticPicUrl();
        }

        // Checked again on the possibly replaced URL, so a GIF still reaches this branch when
        // showStatic is false or the static URL is itself a GIF.
        if (DensityUtils.isGifUrl(url)) {
            ImageLoader.getInstance().displayWithOptions(itemViewHolder.giftImage, url, ImageOptions.create().withPlaceholder(0));
        } else {
            ImageLoader.getInstance().display(itemViewHolder.giftImage, url, R.drawable.default_gashapon_gift, iconSize, iconSize);
        }

        setText(itemViewHolder.nameText, gacha.getName());
        // The frame drawable comes from the item's level through getStrokeDrawable.
        itemViewHolder.strokeImage.setBackgroundResource(getStrokeDrawable(gacha.getLevel()));

        final int num = gacha.getNum();
        // A count of 3 is shown as "x3".
        setText(itemViewHolder.numText, "x" + num);
    }

    private int getStrokeDrawable(int level) {
        switch (level) {
            // default is placed before case 1, so any level outside 1 to 4, such as 0 or 5, falls
            // through to the level-1 frame.
            default:
            case 1: //1铜质
                return R.drawable.gashapon_stroke_tong;
            case 2: //2银制
                return R.drawable.gashapon_stroke_yin;
            case 3: //3金色
                return R.drawable.gashapon_stroke_gold;
            case 4: //4彩色
                return R.drawable.gashapon_stroke_cai;
        }
    }

    /**
     * Caches the cell's views once per holder so that binding does not repeat findViewById.
     */
    private static class GashaponItemViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout soloLayout;
        private final ImageView giftImage;
        private final ImageView strokeImage;
        private final TextView nameText;
        private final TextView numText;

        public GashaponItemViewHolder(View itemView) {
            super(itemView);
            soloLayout = itemView.findViewById(R.id.solo_rela);
            giftImage = itemView.findViewById(R.id.solo_gift);
            strokeImage = itemView.findViewById(R.id.solo_gift_stroke);
            nameText = itemView.findViewById(R.id.tv_gift_name);
            numText = itemView.findViewById(R.id.tv_gift_num);

        }
    }


    public void setData(boolean isGif, List<DataBackpackGachaGo> datas) {
        // The flag, named isGif by the caller, is stored as showStatic; true means static images
        // are shown in place of GIF URLs.
        this.showStatic = isGif;
        setItems(datas);
    }


}
