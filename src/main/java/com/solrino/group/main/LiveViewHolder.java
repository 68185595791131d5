/*
 * Binds live-room entries, taken from TimelineItemResp.getRoomResp, into the group_item_f_live
 * row. A tap enters the room through the live module service, using the sourcePage given at
 * construction. The constructor stores the context and the pixel sizes first and installs the
 * click listener last. Clicks map the adapter position to an item by subtracting two header rows.
 * setItem fills the author, comment icon and count, and title, and it starts the animated live
 * icon. It then shows either a heat score or a watch count, depending on AppConfig, and loads the
 * cover with fallbacks.
 */
package com.solrino.group.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.NumberFormatter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.AppConfig;
import com.solrino.group.R;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;

public class LiveViewHolder extends BaseViewHolder {

    /**
     * Two header rows come before the items, so item index = adapter position - 2.
     */
    private static final int headerCount = 2;
    private final String sourcePage;
    private Context context;
    protected final int coverWidth;
    protected final int coverHeight;
    /**
     * The comment icon is requested as a 14 dp square in pixels.
     */
    private int commentIconSize;

    public LiveViewHolder(LayoutInflater inflater, ViewGroup parent,
                          FooterRecyclerAdapter adapter, String sourcePage) {
        super(inflater.inflate(R.layout.group_item_f_live, parent, false), adapter);
        this.sourcePage = sourcePage;
        context = parent.getContext();
        coverWidth = DensityUtils.dip2px(context, 95);
        coverHeight = DensityUtils.dip2px(context, 52);
        commentIconSize = DensityUtils.dip2px(parent.getContext(), 14);

        setupClick();
    }

    private void setupClick() {
        itemView.setOnClickListener(new OnSingleClickListener() {
            @Override public void onSingleClick(View v) {
                final TimelineItemResp item = currentItem();
                // Entering a room needs both a timeline item and its room info. Otherwise only the
                // event below is logged.
                if (item != null && item.getRoomResp() != null) {
                    ServiceLocator.getInstance().getLiveModuleService().enterLiveRoom(v.getContext(), sourcePage,
                            item.getRoomResp().getRoomId(),
                            17014L);
                    GroupDiscoverTracker.trackTimelineClick(item);
                }

                EventTracker.onEvent(context, "um_event_click_live_index_group_page");
            }
        });
    }

    private TimelineItemResp currentItem() {
        // With no adapter there is nothing to look up, so a click only logs the event.
        if (adapter == null) return null;
        final Object object = adapter.getItem(getAdapterPosition() - headerCount);
        if (object instanceof TimelineItemResp) return (TimelineItemResp) object;
        return null;
    }

    @Override public void setItem(Object object) {
        if (!(object instanceof TimelineItemResp)) return;
        DataLiveRoomInfo resp = ((TimelineItemResp) object).getRoomResp();
        // Items without room info return before any view changes, which leaves the recycled row's
        // old content in place.
        if (resp == null) return;

        //user info
        final DataLogin user = resp.getUserInfo();
        final AvatarImageView userImage = (AvatarImageView) findView(R.id.iv_avatar);
        userImage.setData(user);
        setText(R.id.tv_nickname, null != user ? user.getNickname() : "");
        //评论
        ImageLoader.getInstance().loadImage(//评论图标
                (ImageView) findView(R.id.iv_comment),
                resp.getCommentPic(),
                R.drawable.group_icon_find_comment_default,
                commentIconSize, commentIconSize);
        setText(R.id.tv_comment_number, NumberFormatter.format(resp.getCommentCount()));//评论
        //标题
        setText(R.id.tv_title, resp.getTitle());
        //直播
        View liveGif = findView(R.id.view_cover_iv);
        // Each bind sets a fresh anim_live_hot background and then casts it to AnimationDrawable.
        // That cast requires the resource to be an animation drawable. start() runs the frames
        // from the beginning.
        liveGif.setBackgroundResource(R.drawable.anim_live_hot);//直播图标
        AnimationDrawable animation = (AnimationDrawable) liveGif.getBackground();
        animation.start();
        int watchNumber = 0;
        // The build flag chooses which figure is shown: the room's heat score when set, otherwise
        // its watch count. Either value goes through NumberFormatUtils.formatNumber.
        if (AppConfig.SHOW_HOT_SCORE) {
            watchNumber = resp.getHotScore();//热度值
        } else {
            watchNumber = resp.getWatchNumber();//观看人数
        }
        setText(R.id.tv_view_number, NumberFormatUtils.formatNumber(watchNumber));
        String headPic = null;
        // The author's avatar URL is kept only as a fallback for a missing cover.
        if (user != null) headPic = user.getHeadPortraitUrl();
        loadCover(resp.getBackPic(), headPic);
    }

    /**
     * Chooses the cover in order. A non-empty coverUrl is loaded at 95 x 52 dp. Otherwise a
     * non-empty headPic is loaded without a size. Otherwise the placeholder is set directly. For
     * example, coverUrl "" with an avatar URL takes the second branch.
     */
    private void loadCover(String coverUrl,String headPic) {
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(
                    (ImageView) findView(R.id.view_cover),
                    coverUrl,
                    R.drawable.bg_small_placeholder,
                    coverWidth,
                    coverHeight);
        } else if (!TextUtils.isEmpty(headPic)) {
            // The avatar fallback is loaded without a target size, unlike the room cover.
            ImageLoader.getInstance().loadImageWithoutSize(
                    (ImageView) findView(R.id.view_cover),
                    headPic,
                    R.drawable.bg_small_placeholder);
        } else {
            ((ImageView) findView(R.id.view_cover)).setImageResource(R.drawable.bg_small_placeholder);
        }
    }
}
