/*
 * Binds feed rows of three kinds (image-text, video and audio) into a RecyclerView list with a
 * footer, choosing each row's layout from the item's type. Each view type is the layout resource
 * id itself, so createItemViewHolder can inflate by viewType directly. Unknown items map to -100
 * and get an empty placeholder holder. The child views registered with bindChildClicks are the
 * taps DynamicFragment handles in onItemAction, and bindClickListeners fills in each row's title,
 * time, comment count, essence badge, media and author.
 */
package com.solrino.group.groupdetail.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.ImgInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.group.view.GroupAudioView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 这里的Adapter会给所有加载的Item添加 不同的查看详情 的点击事件, 并会根据Item的类型选择适应的UI布局
 */
public class TimelineAdapter extends FooterRecyclerAdapter<TimelineItemResp> {

    /**
     * 图文item
     */
    public static final int ITEM_TYPE_PICTURE = R.layout.group_item_dynamic_picture;
    /**
     * 视频item
     */
    public static final int ITEM_TYPE_VIDEO = R.layout.group_item_dynamic_video;
    /**
     * 音频item
     */
    public static final int ITEM_TYPE_AUDIO = R.layout.group_item_dynamic_audio;
    /**
     * 未知类型
     */
    public static final int ITEM_TYPE_UNKNOWN = -100;


    /**
     * The context is kept for resource strings and duration formatting at bind time.
     */
    private Context context;
    private int smallRadius;
    private int mediumRadius;
    private int coverSize;

    /**
     * Pixel sizes are computed once from dp values. At a screen density of 2.0, for example, 14dp
     * becomes 28px for mediumRadius and 95dp becomes 190px for coverSize.
     */
    public TimelineAdapter(Context context) {
        this.context = context;
        smallRadius = DensityUtils.dip2px(context, 3.0F);
        mediumRadius = DensityUtils.dip2px(context, 14.0F);
        coverSize = DensityUtils.dip2px(context, 95.0F);
    }


    @Override
    protected boolean isFooterEnabled() {
        // The footer is always enabled for this list.
        return true;
    }


    @Override
    protected int getItemType(int position) {
        // The checks run in the order image-text, video, audio, so an item that answers true to
        // more than one gets the first matching layout.
        TimelineItemResp itemResp = getItem(position);
        if(itemResp != null) {
            if(itemResp.isItemTypeImgtxt()) {
                return ITEM_TYPE_PICTURE;
            } else if(itemResp.isItemTypeVideo()) {
                return ITEM_TYPE_VIDEO;
            } else if(itemResp.isItemTypeAudio()) {
                return ITEM_TYPE_AUDIO;
            }
        }
        return ITEM_TYPE_UNKNOWN;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

        if(viewType == ITEM_TYPE_PICTURE) {

            // Image-text rows do not register iv_cover_dynamic, so a cover tap on them is never
            // reported. Video and audio rows do register it.
            BaseViewHolder viewHolder = new BaseViewHolder(inflater.inflate(ITEM_TYPE_PICTURE, parent, false), this);
            viewHolder.bindChildClicks(R.id.iv_setting_dynamic,
                    R.id.iv_comment_num_dynamic,
                    R.id.tv_comment_num_dynamic,
                    R.id.parent_dynamic);

            return viewHolder;
        } else if(viewType == ITEM_TYPE_VIDEO) {

            BaseViewHolder viewHolder = new BaseViewHolder(inflater.inflate(ITEM_TYPE_VIDEO, parent, false), this);
            viewHolder.bindChildClicks(R.id.iv_cover_dynamic,
                    R.id.iv_setting_dynamic,
                    R.id.iv_comment_num_dynamic,
                    R.id.tv_comment_num_dynamic,
                    R.id.parent_dynamic);

            return viewHolder;
        } else if(viewType == ITEM_TYPE_AUDIO) {

            BaseViewHolder viewHolder = new BaseViewHolder(inflater.inflate(ITEM_TYPE_AUDIO, parent, false), this);
            viewHolder.bindChildClicks(R.id.iv_cover_dynamic,
                    R.id.iv_setting_dynamic,
                    R.id.iv_comment_num_dynamic,
                    R.id.tv_comment_num_dynamic,
                    R.id.parent_dynamic);

            return viewHolder;
        }

        // viewType -100, or any other unmatched value, gets a bare View with nothing bound, so an
        // unknown item shows as a blank row.
        return new EmptyHolder(new View(parent.getContext()));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int realPosition, int itemType) {
        // Binds the row's content as well as its clicks, looking the item up by realPosition.
        TimelineItemResp item = getItem(realPosition);
        if(item == null) {
            return;
        }

        if(viewHolder instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) viewHolder;
            if(item.isItemTypeImgtxt()) {
                DataImgTxtResp txtResp = item.getImgTxtResp();
                // A missing payload for the item's type returns before the author section, so the
                // name and avatar are not set for that row.
                if(txtResp == null) {
                    return;
                }
                bindImgTxtItem(holder, txtResp, item);
            } else if(item.isItemTypeVideo()) {
                DataHomeVideoContent videoRespOutSide = item.getVideoResp();
                if(videoRespOutSide == null) {
                    return;
                }
                bindVideoItem(holder, videoRespOutSide, item);
            } else if(item.isItemTypeAudio()) {
                DataAudioResp audioRespOutSide = item.getAudioResp();
                if(audioRespOutSide == null) {
                    return;
                }
                bindAudioItem(holder, audioRespOutSide, item);
            }

            // 用户头像
            AvatarImageView avatarImageView = (AvatarImageView) holder.findView(R.id.iv_head_dynamic);
            DataLogin userInfoData = item.getDataLogin();
            // With no author, the name and avatar views are left unchanged.
            if(userInfoData != null) {
                TextView nickName = (TextView) holder.findView(R.id.tv_name_dynamic);
                nickName.setText(userInfoData.getNickname());
                avatarImageView.setData(userInfoData);
            }

        }
    }

    private void bindAudioItem(BaseViewHolder holder, DataAudioResp audioRespOutSide, TimelineItemResp txtResp) {
        // 标题
        String title = audioRespOutSide.getTitle();
        // An empty or null title falls back to a default string for the type; the video and
        // image-text binders do the same.
        if(TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.group_dynamic_share_audio);
        }
        // The comment count is shortened by NumberFormatter, and the essence badge is shown only
        // when the payload flags it.
        holder.setText(R.id.tv_title_dynamic, title)
                .setText(R.id.tv_date_dynamic, txtResp.getHotTime())
                .setText(R.id.tv_comment_num_dynamic, NumberFormatter.formatCount(audioRespOutSide.getCommentCount()))
                .setText(R.id.tv_duration_dynamic, DurationFormatUtils.formatDurationHmsCompact(audioRespOutSide.getDuration()))
                .setVisible(R.id.tv_flag_selected_dynamic, audioRespOutSide.isEssenceDynamic());

        // The heat icon gets mediumRadius for both size arguments and a low-heat drawable as its
        // placeholder.
        ImageLoader.getInstance().displayImage((ImageView)holder.findView(R.id.iv_comment_num_dynamic),
                audioRespOutSide.getCommentPic(), R.drawable.group_comment_heat_low, mediumRadius, mediumRadius);

        // GroupAudioView receives the whole item rather than only the audio payload.
        GroupAudioView groupAudioView = (GroupAudioView) holder.findView(R.id.group_audio_view);
        groupAudioView.bindData(txtResp);
    }

    /**
     * 绑定视频item
     */
    private void bindVideoItem(BaseViewHolder holder, DataHomeVideoContent videoRespOutSide, TimelineItemResp txtResp) {
        // 标题
        String title = videoRespOutSide.getTitle();
        if(TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.group_dynamic_share_video);
        }
        // Video duration is formatted by TimeUtils with a context, whereas audio duration uses
        // DurationFormatUtils.
        holder.setText(R.id.tv_title_dynamic, title)
                .setText(R.id.tv_date_dynamic, txtResp.getHotTime())
                .setText(R.id.tv_comment_num_dynamic, NumberFormatter.formatCount(videoRespOutSide.getCommentCount()))
                .setText(R.id.tv_duration_dynamic, TimeUtils.formatDuration(context, videoRespOutSide.getDuration()))
                .setVisible(R.id.tv_flag_selected_dynamic, videoRespOutSide.isEssenceDynamic());

        // 封面图
        ImageLoader.getInstance().displayImage((ImageView)holder.findView(R.id.iv_cover_dynamic),
                videoRespOutSide.getCoverPic(), R.drawable.bg_small_placeholder, coverSize, coverSize);
        // 热度
        ImageLoader.getInstance().displayImage((ImageView)holder.findView(R.id.iv_comment_num_dynamic),
                videoRespOutSide.getCommentPic(), R.drawable.group_comment_heat_low, mediumRadius, mediumRadius);
    }

    /**
     * 绑定图文item
     */
    private void bindImgTxtItem(BaseViewHolder holder, DataImgTxtResp txtRespOutSide, TimelineItemResp txtResp) {
        // 标题
        String title = txtRespOutSide.getTitle();
        if(TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.group_dynamic_share_img);
        }
        holder.setText(R.id.tv_title_dynamic, title)
                .setText(R.id.tv_date_dynamic, txtResp.getHotTime())
                .setText(R.id.tv_comment_num_dynamic, NumberFormatter.formatCount(txtRespOutSide.getCommentCount()))
                .setVisible(R.id.tv_flag_selected_dynamic, txtRespOutSide.isEssenceDynamic());
        // 热度
        ImageLoader.getInstance().displayImage((ImageView)holder.findView(R.id.iv_comment_num_dynamic),
                txtRespOutSide.getCommentPic(), R.drawable.group_comment_heat_low, mediumRadius, mediumRadius);

        TextView numberPicText = (TextView) holder.findView(R.id.tv_picture_num_dynamic);
        List<ImgInfo> imgList = txtRespOutSide.getImgList();
        // The count shows the number of images and the first image becomes the cover. With no
        // images the count is blanked and the cover is not reloaded.
        if(imgList != null && imgList.size() > 0) {
            numberPicText.setText(String.valueOf(imgList.size()));
            // 图片封面
            ImageLoader.getInstance().displayImage((ImageView)holder.findView(R.id.iv_cover_dynamic),
                    imgList.get(0).getUrl(), R.drawable.bg_small_placeholder, coverSize, coverSize);
        } else {
            numberPicText.setText("");
        }
    }

    /**
     * Holder for unknown item types; nothing is bound to it.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
