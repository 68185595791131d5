/*
 * Binds a mixed list of novel and radio drama items into two card layouts, followed by a footer
 * row from the base adapter. getItemType maps each item to a layout resource id that doubles as
 * the view type, and createItemViewHolder inflates that layout. bindClickListeners then fills the
 * views and sets the row click. Row clicks go to the OnItemClickListener supplied by the owner,
 * while clicks inside the user block open user, VIP, guard and medal pages directly through
 * ServiceLocator and PageRouter. Pixel sizes for padding, marks and covers are computed once from
 * dp in the constructor.
 */
package com.solrino.group.labelDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseViewHolder;
import com.solrino.base.bean.data.DataHonerTagResp;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.SchemeUrls;
import com.solrino.group.R;
import com.solrino.group.view.FavoriteHonorRankView;
import com.solrino.group.view.GroupUserInfoView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.round.RCRelativeLayout;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class LabelTimelineAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    /**
     * The layout ids themselves serve as view types, so getItemType and createItemViewHolder both
     * compare against these constants.
     */
    public static final int LAYOUT_NOVEL = R.layout.group_item_novel_taglist;

    public static final int LAYOUT_DRAMA = R.layout.group_item_drama_taglist;

    /**
     * Given to items that are neither novels nor radio albums, and to null items; such rows get an
     * empty placeholder View.
     */
    public static final int TYPE_UNKNOWN = -51;

    public int spanCount = 2;

    private Context mContext;

    private String mPageName;

    /**
     * These three paddings are applied to the novel status label on every bind.
     */
    private int paddingVertical;

    private int paddingEnd;

    private int paddingStart;

    /**
     * Size of the radio mark image, 38 by 18 dp.
     */
    private int markHeight;

    private int markWidth;

    /**
     * Novel covers load at coverWidth by coverHeight, which is 102 by 140 dp. Radio covers use
     * coverWidth for both sides.
     */
    private int coverWidth;

    private int coverHeight;


    /**
     * Stays null until setItemClickListener is called; until then, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Converts each dp size once here, so binding does no conversion apart from the 1 dp name
     * offset in the user binders.
     */
    public LabelTimelineAdapter(Context context, String pageName) {
        this.mContext = context;
        this.mPageName = pageName;
        paddingVertical = DensityUtils.dp2px(context, 1);
        paddingEnd = DensityUtils.dp2px(context, 7);
        paddingStart = DensityUtils.dp2px(context, 10);
        markHeight = DensityUtils.dp2px(context, 18);
        markWidth = DensityUtils.dp2px(context, 38);
        coverWidth = DensityUtils.dp2px(context, 102);
        coverHeight = DensityUtils.dp2px(context, 140);
    }

    /**
     * The novel check runs first, so it wins if an item reports both kinds.
     */
    @Override
    protected int getItemType(int position) {
        TimelineItemResp data = getItem(position);
        if (data != null && data.isItemTypeNovel()) {
            return LAYOUT_NOVEL;
        } else if (data != null && data.isItemTypeRadioAlbum()) {
            return LAYOUT_DRAMA;
        } else {
            return TYPE_UNKNOWN;
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                           int viewType) {
        if (viewType == LAYOUT_NOVEL) {
            return new NovelViewHolder(inflater.inflate(LAYOUT_NOVEL, parent, false));
        } else if (viewType == LAYOUT_DRAMA) {
            return new RadioViewHolder(inflater.inflate(LAYOUT_DRAMA, parent, false));
        } else {
            // A bare View is never bound later, because bindClickListeners matches only the two
            // holder classes.
            return new BaseViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Binds each row's content as well as its click. Both the holder class and the item's own type
     * are checked, so a holder is only bound with an item of its own kind.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int viewType) {
        TimelineItemResp data = getItem(position);
        if (holder instanceof NovelViewHolder) {
            NovelViewHolder novelViewHolder = (NovelViewHolder) holder;
            if (data != null && data.isItemTypeNovel()) {
                bindNovelItem(novelViewHolder, data);
            }
        } else if (holder instanceof RadioViewHolder) {
            RadioViewHolder dramaViewHolder = (RadioViewHolder) holder;
            if (data != null && data.isItemTypeRadioAlbum()) {
                bindRadioItem(dramaViewHolder, data);
            }
        }
    }

    /**
     * The sub-binders tolerate a null novel, but the dub count, AVG flag, honor tags and user
     * lines here do not. A novel item without a novel body is left unbound and not clickable.
     */
    private void bindNovelItem(NovelViewHolder holder, TimelineItemResp data) {
        final DataNovelDetailWithUserInfo novel = data.getNovelResp();
        if (novel == null) {
            // Holders are recycled, so clearing the listener stops a tap from opening the novel
            // bound earlier to this holder.
            holder.itemView.setOnClickListener(null);
            return;
        }
        bindNovelCover(holder, novel);
        bindNovelStatus(holder, novel);
        // The play icon group shows only when the novel has at least one dub.
        holder.playIconGroup.setVisibility(
                novel.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
        holder.avgTypeLayout.setVisibility(novel.isAvgType() ? View.VISIBLE : View.GONE);
        bindNovelText(holder, novel);

        List<DataHonerTagResp> tagResps = novel.getHonerTagResp();
        // Each tag is passed to the same view in turn, so unless setHonorTag accumulates, only the
        // last tag's state remains. With an empty or null list the view is hidden.
        if (null != tagResps && tagResps.size() > 0) {
            holder.honorRankView.setVisibility(View.VISIBLE);
            for (int j = 0; j < tagResps.size(); j++) {
                DataHonerTagResp dataHonerTagResp = tagResps.get(j);
                holder.honorRankView.bindData(dataHonerTagResp, novel, mPageName);
            }
        } else {
            holder.honorRankView.setVisibility(View.GONE);
        }

        // A novel without a user hides the user block but keeps its space.
        bindNovelUser(holder, novel.getUserResp());

        // The listener captures this novel, so a tap reports the item bound at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onNovelClick(novel);
                }
            }
        });
    }

    private void bindNovelCover(NovelViewHolder holder, DataNovelDetailWithUserInfo novel) {
        if (novel == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(holder.coverImage, novel.getCoverPicUrl(),
                R.drawable.group_icon_ip_page,
                coverWidth, coverHeight);
    }

    private void bindNovelStatus(NovelViewHolder holder, DataNovelDetailWithUserInfo novel) {
        if (novel == null) {
            return;
        }
        // A novel that is not serialized gets the group_novel_has_done label. A serialized one
        // gets the daily-update label only when it updates daily. Otherwise the label is
        // INVISIBLE, which keeps its place in the layout.
        if (!novel.isSerializedNovel()) {
            holder.starLabel.setVisibility(View.VISIBLE);
            holder.starLabel.setText(R.string.group_novel_has_done);
            holder.starLabel.setBackgroundResource(R.drawable.icon_member_goods);
        } else if (novel.isDailyUpdate()) {
            holder.starLabel.setVisibility(View.VISIBLE);
            holder.starLabel.setText(R.string.group_daily_update);
            holder.starLabel.setBackgroundResource(R.drawable.group_du_bg_label_new);
        } else {
            holder.starLabel.setVisibility(View.INVISIBLE);
        }
        // Set after the background, because setBackgroundResource can replace the view's padding
        // with the drawable's own padding.
        holder.starLabel.setPadding(paddingStart, paddingVertical, paddingEnd, paddingVertical);
    }

    private void bindNovelUser(NovelViewHolder holder, DataLogin user) {
        if (user == null) {
            holder.userInfoView.setVisibility(View.INVISIBLE);
            return;
        }
        // Without honor data, the style id stays 0 and the style name stays empty.
        UserHonorResp honorResp = user.getUserHonorResp();
        int styleId = 0;
        String styleName = "";
        holder.userInfoView.setVisibility(View.VISIBLE);
        if (honorResp != null) {
            styleId = honorResp.getStyleId();
            styleName = honorResp.getItemName();
        }
        holder.userInfoView.setShadowLayerToUserName(0, 0, 0, R.color.color_FFFFFF);
        holder.userInfoView.setLinearLayoutNameLeft(DensityUtils.dp2px(mContext, 1));
        holder.userInfoView.setUserIdentificationVisible(false);
        holder.userInfoView.setUserInfo(user, styleId, styleName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开用户详情
                ServiceLocator.getInstance().getConfigService().openUserPage(mContext, user.getUid());
            }
        }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
            @Override
            public void onLevelClick(long id) {
                ServiceLocator.getInstance().getConfigService().openUserPage(mContext, id);
            }

            @Override
            public void onVipClick() {
                PageRouter.openScheme(mContext, SchemeUrls.getVipRechargeSchemeUrl());
            }

            @Override
            public void onGuardClick(long uid) {
                ServiceLocator.getInstance().getExtraService().openGuardPage(mContext, uid, false);
            }

            @Override
            public void onMedalClick(Context context, DataLogin model) {
                // The context passed in is not used; the adapter's own context opens the medal
                // page.
                ServiceLocator.getInstance().getExtraService().openMedalPage(mContext, model);
            }
        });
    }

    private void bindNovelText(NovelViewHolder holder, DataNovelDetailWithUserInfo novel) {
        if (novel == null) {
            return;
        }
        // TextUtils.isEmpty is true for null as well as an empty string, so a missing title or
        // introduction hides its view.
        if (!TextUtils.isEmpty(novel.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(novel.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(novel.getIntroduce())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(novel.getIntroduce());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    private void bindRadioItem(RadioViewHolder holder, TimelineItemResp data) {
        // There is no null check here. Each sub-binder returns early on a null drama and leaves
        // the recycled holder's earlier content, and the row listener still forwards the null
        // drama.
        final DataRadioDrama drama = data.getRadioDramaResp();
        bindRadioCover(holder, drama);
        bindRadioMark(holder, drama);
        bindRadioText(holder, drama);
        bindRadioUser(holder, drama);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRadioDramaClick(drama);
                }
            }
        });
    }

    private void bindRadioCover(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        // radio covers are loaded square
        ImageLoader.getInstance().displayImage(holder.coverImage, drama.getCoverPic(),
                R.drawable.bg_default_manbo_homecover,
                coverWidth, coverWidth);
    }

    private void bindRadioMark(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        // With no mark URL, the mark image is removed from the layout; otherwise it loads at the
        // mark size.
        String markUrl = drama.getMarkUrl();
        if (!TextUtils.isEmpty(markUrl)) {
            holder.starImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(holder.starImage, markUrl,
                    R.drawable.bg_big_placeholder,
                    markWidth, markHeight);
        } else {
            holder.starImage.setVisibility(View.GONE);
        }
    }

    private void bindRadioText(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        if (!TextUtils.isEmpty(drama.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(drama.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(drama.getDesc())) {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(drama.getDesc());
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    private void bindRadioUser(RadioViewHolder holder, DataRadioDrama drama) {
        if (drama == null) {
            return;
        }
        // The radio owner fills the same kind of user block as a novel's author; a missing owner
        // hides it but keeps its space.
        final DataLogin user = drama.getOwnerResp();
        if (user != null) {
            holder.userInfoView.setVisibility(View.VISIBLE);
            int styleId = 0;
            String styleName = "";
            UserHonorResp honorResp = user.getUserHonorResp();
            if (honorResp != null) {
                styleId = honorResp.getStyleId();
                styleName = honorResp.getItemName();
            }
            holder.userInfoView.setShadowLayerToUserName(0, 0, 0, R.color.color_FFFFFF);
            holder.userInfoView.setLinearLayoutNameLeft(DensityUtils.dp2px(mContext, 1));
            holder.userInfoView.setUserIdentificationVisible(false);
            holder.userInfoView.setUserInfo(user, styleId, styleName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开用户详情
                    ServiceLocator.getInstance().getConfigService().openUserPage(mContext, user.getUid());
                }
            }, new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onLevelClick(long id) {
                    ServiceLocator.getInstance().getConfigService().openUserPage(mContext, id);
                }

                @Override
                public void onVipClick() {
                    PageRouter.openScheme(mContext, SchemeUrls.getVipRechargeSchemeUrl());
                }

                @Override
                public void onGuardClick(long uid) {
                    ServiceLocator.getInstance().getExtraService().openGuardPage(mContext, uid, false);
                }

                @Override
                public void onMedalClick(Context context, DataLogin model) {
                    ServiceLocator.getInstance().getExtraService().openMedalPage(mContext, model);
                }
            });
        } else {
            holder.userInfoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Views are looked up once when the holder is created; if an id is absent from the novel
     * layout, its field is null.
     */
    static class NovelViewHolder extends RecyclerView.ViewHolder {

        RCRelativeLayout iconLayout;

        ImageView coverImage;

        CVIconViewGroup playIconGroup;

        LinearLayout avgTypeLayout;

        ImageView typeImage;

        TextView starLabel;

        TextView titleView;

        TextView contentView;

        FavoriteHonorRankView honorRankView;

        GroupUserInfoView userInfoView;

        public NovelViewHolder(View itemView) {
            super(itemView);
            iconLayout = (RCRelativeLayout) itemView.findViewById(R.id.rcrl_icon_novel);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover_bg_novel);
            playIconGroup = (CVIconViewGroup) itemView.findViewById(R.id.cvg_play_novel);
            avgTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_avg_type_novel);
            typeImage = (ImageView) itemView.findViewById(R.id.iv_type_novel);
            starLabel = (TextView) itemView.findViewById(R.id.tv_star_novel);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_novel);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_novel);
            honorRankView = (FavoriteHonorRankView) itemView.findViewById(R.id.fhv_favorite_honor_novel);
            userInfoView = (GroupUserInfoView) itemView.findViewById(R.id.view_bean_user_novel);
        }
    }

    /**
     * Looked up once per holder from the radio layout. The binders use the cover, mark, title,
     * content and user views.
     */
    static class RadioViewHolder extends RecyclerView.ViewHolder {

        RCRelativeLayout iconLayout;

        ImageView coverImage;

        ImageView starImage;

        TextView titleView;

        TextView contentView;

        GroupUserInfoView userInfoView;

        public RadioViewHolder(View itemView) {
            super(itemView);
            iconLayout = (RCRelativeLayout) itemView.findViewById(R.id.rcrl_icon_radio);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover_bg_radio);
            starImage = (ImageView) itemView.findViewById(R.id.tv_star_radio_radio);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_radio);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_radio);
            userInfoView = (GroupUserInfoView) itemView.findViewById(R.id.view_bean_user_radio);
        }
    }

    /**
     * The footer is enabled by isFooterEnabled and shown without animation, as set by
     * isFooterAnimationEnabled.
     */
    @Override
    protected int getFooterLayoutResId() {
        return R.layout.item_nomore_footer;
    }

    /**
     * Replaces any earlier listener; the fragment sets it once its view has been created.
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    protected boolean isFooterEnabled() {
        return true;
    }

    @Override
    protected boolean isFooterAnimationEnabled() {
        return false;
    }

    /**
     * Row taps are handed to the owner, which decides where to navigate; the adapter only passes
     * the item bound to that row.
     */
    public interface OnItemClickListener {
        void onNovelClick(DataNovelDetailWithUserInfo novel);

        void onRadioDramaClick(DataRadioDrama radio);
    }
}
