/*
 * Shows recommended radio dramas on the search screen as square cover cards in a three-column
 * grid. Each card has a title, a watch count, the owner's nickname, and a badge for one biz type.
 * The constructor computes the shared cover size and registers the adapter as its own child-click
 * listener. createItemViewHolder marks the card and author views as clickable children, and
 * bindClickListeners fills each card. onItemAction sends those clicks either to the owner's
 * profile page or to the drama itself, followed by an analytics event whose name and key depend on
 * the same biz type check used for the badge.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.mvp.ItemActionListener;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.config.SchemeUrls;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

import java.util.HashMap;

/**
 * Description 搜索界面获取的兴趣的推荐广播剧界面
 * <p>
 */
public class RecommendRadioAdapter extends FooterRecyclerAdapter<DataRadioDrama> implements ItemActionListener {

    private Context context;
    /**
     * 每个封面的边长：屏幕宽度减去44dp间距后三等分
     */
    private int itemSize;

    public RecommendRadioAdapter(Context context) {
        this.context = context;
        // Integer division truncates. For example, on a 1080px-wide screen where 44dp is 132px,
        // (1080 - 132) / 3 gives 316px per side. That size is used for both the width and height
        // of the cover box and for the image request.
        itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 44.0F)) / 3;
        // Needed so that clicks on the child views registered in createItemViewHolder reach
        // onItemAction.
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int itemViewType) {
        // The view type argument is ignored, so every item uses this one layout.
        return R.layout.item_search_recommend_novel_radio;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        View itemView = inflater.inflate(layoutId, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(itemView, this);
        // Only these two child ids are registered, and onItemAction checks for exactly these ids
        // and does nothing for any other.
        viewHolder.bindChildClicks(new int[]{R.id.ll_search_item, R.id.tv_recommend_author});
        return viewHolder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int position, int itemType) {
        super.bindClickListeners(viewHolder, position, itemType);
        DataRadioDrama dataRadioDrama = getItem(position);
        // Positions without a data item are left as the base class bound them.
        if (dataRadioDrama == null) {
            return;
        }
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        View roundLayout = holder.findView(R.id.recommend_cover_layout);
        // Layout params are set on every bind, so recycled views keep the square size computed in
        // the constructor.
        roundLayout.getLayoutParams().width = itemSize;
        roundLayout.getLayoutParams().height = itemSize;
        ImageView symbol = (ImageView) holder.findView(R.id.iv_avg_novel_symbol);
        TextView symbolName = (TextView) holder.findView(R.id.tv_avg_novel_symbol);
        ImageView cover = (ImageView) holder.findView(R.id.iv_recommend_cover);
        // Biz type 106 shows the badge with the album label. Any other value hides the container,
        // which also removes a badge left over from a recycled row.
        if (dataRadioDrama.getBizType() == 106) {
            holder.show(R.id.fl_avg_novel_symbol_container);
            symbol.setImageResource(R.drawable.kl_icon_radio_personage_second_record_small);
            symbolName.setText(context.getResources().getString(R.string.album));
        } else {
            holder.hide(R.id.fl_avg_novel_symbol_container);
        }
        // The image is requested at itemSize by itemSize, matching the box set above, with a small
        // placeholder shown until it loads.
        ImageLoader.getInstance().loadImage(cover, dataRadioDrama.getCoverPic(),
                R.drawable.bg_small_placeholder, itemSize, itemSize);
        DataLogin userInfo = dataRadioDrama.getOwnerResp();
        // When the owner is missing, the author text is not set.
        if (userInfo != null) {
            holder.setText(R.id.tv_recommend_author, userInfo.getNickname());
        }
        holder.setText(R.id.tv_recommend_looker_num, NumberFormatUtils.formatCount(dataRadioDrama.getWatchCount()))
                .setText(R.id.tv_recommend_title, dataRadioDrama.getTitle());
    }


    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
        // Clicks are ignored without a context, since both branches need it to open a page.
        if (context == null) {
            return;
        }
        DataRadioDrama dataRadioDrama = getItem(position);
        if (dataRadioDrama == null) {
            return;
        }
        int id = view.getId();
        // The author view opens the owner's profile by uid; nothing happens when the owner is
        // absent.
        if (id == R.id.tv_recommend_author) {
            DataLogin userInfo = dataRadioDrama.getOwnerResp();
            if (userInfo != null)
                PageRouter.openPage(context, SchemeUrls.getUserInfoSchemeUrl(userInfo.getUid()));
        } else if (id == R.id.ll_search_item) {
            // The drama page is opened first and the click is tracked afterwards; both use the
            // radio drama id.
            ServiceLocator.getInstance().getExtraService().openRadioDrama(context, dataRadioDrama.getRadioDramaId());
            HashMap<String, String> bundleParams = new HashMap();
            // Same 106 check as the badge. Those items are logged as
            // click_search_recommend_radioplay under the radioplay key, and all others as
            // click_search_recommend_CD under music_cd_id.
            if (dataRadioDrama.getBizType() == 106) {
                bundleParams.put("radioplay", String.valueOf(dataRadioDrama.getRadioDramaId()));
                Analytics.track("consume", "click_search_recommend_radioplay", "1", bundleParams
                        , "search", Analytics.getSourcePageId(context));
            } else {
                bundleParams.put("music_cd_id", String.valueOf(dataRadioDrama.getRadioDramaId()));
                Analytics.track("consume", "click_search_recommend_CD", "1", bundleParams
                        , "search", Analytics.getSourcePageId(context));
            }
        }
    }
}
