/*
 * Renders a ranked keyword list in which each row shows its 1-based rank, the keyword and, when
 * the item asks for it, a remote icon. The footer base adapter takes the layout id from
 * getItemType, passes it to createItemViewHolder, and then calls bindClickListeners. That method
 * fills every row from getItem(position). The only state is the context and an icon size computed
 * once in the constructor.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.person.R;

/**
 * 热搜/搜索 内容适配器
 */
public class HotWordAdapter extends FooterRecyclerAdapter<HotWordDataBean> {

    private Context context;
    /**
     * Icon height in pixels, fixed at 15dp; each item's icon width is scaled from it.
     */
    private int iconSizePx;

    public HotWordAdapter(Context context) {
        this.context = context;
        this.iconSizePx = DensityUtils.dpToPx(context, 15.0F);
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.item_search_keyword_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater,
                                                           ViewGroup parent, int itemType) {
        View view = inflater.inflate(itemType, parent, false);
        return new BaseViewHolder(view, this);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.bindClickListeners(holder, position, itemType);
        if (!(holder instanceof BaseViewHolder)) {
            return;
        }

        final HotWordDataBean data = this.getItem(position);
        if (data == null) {
            return;
        }

        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        baseHolder.setText(R.id.search_tv_keyword_content, data.getHotWord());
        TextView tvIndex = (TextView) baseHolder.findView(R.id.search_tv_keyword_index);
        tvIndex.setText(String.valueOf(position + 1));
        // Positions 0 to 2 (ranks 1 to 3) get the highlight colour and fake bold. Later ranks
        // reset both, which matters because holders are reused across positions.
        if (position > 2) {
            tvIndex.setTextColor(ContextCompat.getColor(context, R.color.black_989A9B));
            tvIndex.getPaint().setFakeBoldText(false);
        } else {
            tvIndex.setTextColor(ContextCompat.getColor(context, R.color.color_FF8383));
            tvIndex.getPaint().setFakeBoldText(true);
        }

        ImageView icon = (ImageView) baseHolder.findView(R.id.search_tv_keyword_icon);
        if (data.showIcon() && !TextUtils.isEmpty(data.getIconUrl())) {
            icon.setVisibility(View.VISIBLE);

            // 高度固定，宽度按图标原始宽高比缩放
            int iconWidth = iconSizePx;
            int iconHeight = iconSizePx;
            // A zero height would divide by zero, so the icon then stays square. Example: a 60x30
            // icon with iconSizePx 45 gives 60 * 45 / 30 = 90 px wide and 45 px high, and integer
            // division truncates any fraction.
            if (data.getHeight() != 0) {
                iconWidth = data.getWidth() * iconSizePx / data.getHeight();
            }
            ImageLoaderUtils.loadResizedImageWithCallback(data.getIconUrl(), icon, iconWidth, iconHeight, null);
        } else {
            icon.setVisibility(View.GONE);
        }
    }
}
