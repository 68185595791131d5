/*
 * Shows recommended dramas on the search screen, with covers sized so three fit across the screen
 * width. Each row is bound in bindClickListeners from getItem(position): cover size, dub icon,
 * cover image, author nickname, view count and title. createItemViewHolder registers taps on the
 * row container and on the author name through bindChildClicks. The constructor makes this class
 * the child click listener, so those taps arrive in onItemAction. The source string given at
 * construction is forwarded when a drama is opened.
 */
package com.solrino.person.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.Analytics;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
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
 * 搜索-推荐短剧适配器
 */
public class NovelRecommendAdapter extends FooterRecyclerAdapter<DataNovelDetailWithUserInfo> implements ItemActionListener {
    private Context context;
    private int coverWidth;
    private int coverHeight;
    /**
     * Passed unchanged to openNovel when a row is tapped.
     */
    private String source;
    private final float coverRatio = 0.714f;

    public NovelRecommendAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
        // Three covers share the screen width minus 44dp. Example: a 1080 px screen at density 3
        // gives (1080 - 132) / 3 = 316 px wide, and 316 / 0.714 is about 442 px high once the int
        // cast truncates.
        this.coverWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 44.0F)) / 3;
        this.coverHeight = (int) (coverWidth / coverRatio);
        setChildClickListener(this);
    }

    @Override
    protected int getItemType(int position) {
        return R.layout.item_search_recommend_novel_radio;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int itemType) {
        // Replaces the constructor's context with the parent's context; onItemAction uses
        // whichever value is current.
        context = parent.getContext();
        View layoutView = inflater.inflate(itemType, parent, false);
        BaseViewHolder holder = new BaseViewHolder(layoutView, this);
        // onItemAction tells these two ids apart by view id.
        holder.bindChildClicks(new int[]{R.id.ll_search_item, R.id.tv_recommend_author,});
        return holder;
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.bindClickListeners(holder, position, itemType);

        final DataNovelDetailWithUserInfo novelDetail = this.getItem(position);
        if (novelDetail == null) {
            return;
        }

        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // The size is set on every bind so the container matches the image request below, which
        // uses the same width and height.
        baseHolder.findView(R.id.recommend_cover_layout)
                .getLayoutParams().width = coverWidth;
        baseHolder.findView(R.id.recommend_cover_layout)
                .getLayoutParams().height = coverHeight;

        //有配音时显示配音图标
        View voiceSignIcon = baseHolder.findView(R.id.icon_voice_sign);
        // Both branches set visibility because a reused holder may still carry the previous item's
        // state.
        if (novelDetail.getNovelDubCount() > 0) {
            voiceSignIcon.setVisibility(View.VISIBLE);
        } else {
            voiceSignIcon.setVisibility(View.GONE);
        }
        //AVG角标隐藏
        baseHolder.hide(R.id.fl_avg_novel_symbol_container);

        //封面
        ImageView porTrait = (ImageView) baseHolder.findView(R.id.iv_recommend_cover);
        ImageLoaderUtils.loadImageWithPlaceholder(novelDetail.getCoverPicUrl(), porTrait,
                R.drawable.bg_small_placeholder, coverWidth, coverHeight);

        //用户昵称
        DataLogin dataLogin = novelDetail.getUserResp();
        if (dataLogin != null) {
            baseHolder.setText(R.id.tv_recommend_author, dataLogin.getNickname());
        }
        //短剧观看量
        baseHolder.setText(R.id.tv_recommend_looker_num,
                        NumberFormatUtils.formatCountCompact(novelDetail.getTotalViewCount()))
                //短剧标题
                .setText(R.id.tv_recommend_title, novelDetail.getTitle());
    }

    @Override
    public void onItemAction(FooterRecyclerAdapter adapter, View view, int position) {
        if (context == null) {
            return;
        }
        DataNovelDetailWithUserInfo novelDetail = this.getItem(position);
        if (novelDetail == null) {
            return;
        }
        int id = view.getId();
        // An author tap opens the user's profile scheme URL; nothing happens when the item has no
        // user.
        if (id == R.id.tv_recommend_author) {
            //作者
            DataLogin dataLogin = novelDetail.getUserResp();
            if (dataLogin != null) {
                PageRouter.openUrl(context, SchemeUrls.getUserInfoSchemeUrl(dataLogin.getUid()));
            }
        } else if (id == R.id.ll_search_item) {
            //推荐剧item
            ServiceLocator.getInstance().getExtraService().openNovel(context, source, novelDetail);
            // The click is reported after the drama is opened, with the drama id as the only extra
            // parameter and the current context's source page id.
            HashMap<String, String> params = new HashMap<>();
            params.put("novel", String.valueOf(novelDetail.getNovelId()));
            Analytics.track("consume",
                    "click_search_recommend_novel",
                    "1",
                    params,
                    "search",
                    Analytics.getSourcePageId(context));
        }
    }
}
