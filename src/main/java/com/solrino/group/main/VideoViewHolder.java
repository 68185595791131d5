/*
 * Binds video entries, taken from TimelineItemResp.getVideoResp, into the group_item_f_video_img
 * row, and it is the base for ImgTxtViewHolder. The constructor stores the context and the pixel
 * sizes, then calls the overridable setupClick. A tap opens the video detail with a scene object
 * built from the item's group id. setItem fills the comment icon and count, author, title and
 * square cover. It shows the play icon instead of the live icon and puts the formatted duration in
 * tv_view_number.
 */
package com.solrino.group.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

class VideoViewHolder extends BaseViewHolder {

    /**
     * Item index = adapter position - 2, because two header rows come first.
     */
    private static final int headerCount = 2;
    private Context context;
    protected final int coverWidth;
    /**
     * Protected so that ImgTxtViewHolder can size its comment icon the same way.
     */
    protected int commentIconSize;

    public VideoViewHolder(LayoutInflater inflater, ViewGroup parent, FooterRecyclerAdapter adapter) {
        super(inflater.inflate(R.layout.group_item_f_video_img, parent, false), adapter);
        context = parent.getContext();
        coverWidth = DensityUtils.dip2px(context, 95);
        commentIconSize = DensityUtils.dip2px(parent.getContext(), 14);

        // This runs inside the constructor, so an override executes before any subclass field is
        // assigned.
        setupClick();
    }

    protected void setupClick() {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                final TimelineItemResp item = currentItem();
                // With no timeline item the click returns early, so no event is logged, unlike the
                // other row types.
                if (item == null) return;

                // The scene passed to the video detail uses page 1, the fixed scene 37 and the
                // item's group id as tag.
                final DataLocalBlackScene scene = DataLocalBlackScene.Builder.with()
                        .setPageNo(1).setScene(37)
                        .setTagId(GroupDiscoverTracker.getGroupId(item)).build();
                ServiceLocator.getInstance().getVideoModuleService().openVideoDetail(v.getContext(), item, scene);
                GroupDiscoverTracker.trackTimelineClick(item);
                EventTracker.onEvent(context, "um_event_click_video_index_group_page");
            }
        });
    }

    @Override public void setItem(Object object) {
        final DataHomeVideoContent resp = extractVideoResp(object);
        if (resp == null) return;

        //评论
        ImageLoader.getInstance().loadImage(//评论图标
                (ImageView) findView(R.id.iv_comment),
                resp.getCommentPic(),
                R.drawable.group_icon_find_comment_default,
                commentIconSize, commentIconSize);
        setText(R.id.tv_comment_number, NumberFormatter.format(resp.getCommentCount()));//评论

        //用户信息
        final DataLogin user = resp.getUserResp();
        final AvatarImageView userImage = (AvatarImageView) findView(R.id.iv_avatar);
        userImage.setData(user);
        setText(R.id.tv_nickname, null != user ? user.getNickname() : "");


        //标题
        setText(R.id.tv_title, resp.getTitle());

        //封面
        ImageLoader.getInstance().loadImage(
                (ImageView) findView(R.id.view_cover),
                resp.getCoverPic(),
                R.color.color_f4f4f4,
                coverWidth,
                coverWidth);

        // The play icon is shown and the view_cover_iv view is hidden, the reverse of
        // ImgTxtViewHolder.
        setVisible(R.id.iv_icon_video, true);//播放图标
        setVisible(R.id.view_cover_iv, false);//直播图标

        // The view-number slot shows the video's duration formatted by TimeUtils, not a count.
        setText(R.id.tv_view_number, TimeUtils.formatDuration(itemView.getContext(), resp.getDuration()));
    }

    /**
     * Yields null for non-timeline objects and for timeline items with no video part.
     */
    private DataHomeVideoContent extractVideoResp(Object object) {
        if (!(object instanceof TimelineItemResp)) return null;
        return ((TimelineItemResp) object).getVideoResp();
    }

    /**
     * Maps the adapter position past two header rows, and returns the item only when it is a
     * TimelineItemResp.
     */
    protected TimelineItemResp currentItem() {
        final Object object = adapter.getItem(getAdapterPosition() - headerCount);
        if (object instanceof TimelineItemResp) return (TimelineItemResp) object;
        return null;
    }
}
