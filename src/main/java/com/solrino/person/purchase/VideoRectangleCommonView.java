/*
 * Card for a horizontal video: a video badge and play icon, the cover, the owner's avatar and
 * nickname, and a lower view supplied through DifferentViewHost. setOnItemClickListener must come
 * before setData, because setData installs the click handler only when a listener is present. Taps
 * report event type 4 with the bound item, which PurchaseActivity opens as a video.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * Description: 横屏播放组件
 */
public class VideoRectangleCommonView extends ConstraintLayout implements DifferentViewHost {
    /**
     * Kept so setData can read the badge string.
     */
    private Context context;
    /**
     * Holds only the view most recently passed to setDifferentView.
     */
    private FrameLayout differentContainer;
    private OnItemClickListener itemClickListener;
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private ImageView coverView;
    private View differentView;
    private ImageView centerIconView;
    private ImageView avgSymbolIcon;
    private TextView avgSymbolText;
    public VideoRectangleCommonView(Context context) {
        this(context,null);
    }

    public VideoRectangleCommonView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoRectangleCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // attachToRoot is true, so the layout's children become children of this view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_rect_video_layout, this, true);
        differentContainer = (FrameLayout) inflate.findViewById(R.id.fl_different);
        avatarView = (AvatarImageView) inflate.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) inflate.findViewById(R.id.tv_nickname);
        coverView = (ImageView) inflate.findViewById(R.id.iv_work_cover);
        centerIconView = (ImageView) inflate.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = (ImageView) inflate.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = (TextView) inflate.findViewById(R.id.tv_avg_novel_symbol);
    }

    public void setData(final TimelineItemResp timelineItemResp) {
        // The badge and play icon are set on every bind, whatever the content, because this card
        // always shows a video.
        avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_video_small);
        avgSymbolText.setText(context.getResources().getString(R.string.vedio));
        // The play icon comes from the base module's resources; the other resources come from this
        // module.
        centerIconView.setImageResource(com.solrino.base.R.drawable.video_click_play_selector);
        DataHomeVideoContent videoResp = timelineItemResp.getVideoResp();
        // With no video, the cover and owner keep the values from any earlier bind.
        if (videoResp != null) {
            ImageLoaderUtils.loadImage(videoResp.getCoverPic(), coverView, R.drawable.bg_small_placeholder);
            setOwnerInfo(videoResp.getUserResp());
        }
        // With no listener, no handler is set, and any handler from an earlier bind stays in
        // place.
        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(4, timelineItemResp);
                }
            });
        }
    }


    public void setAvatarNickLayoutVisible(int visibility) {
        // One value drives both the nickname and the avatar.
        nicknameView.setVisibility(visibility);
        avatarView.setVisibility(visibility);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    /**
     * A null owner changes nothing. An empty nickname leaves the earlier text in place.
     */
    protected void setOwnerInfo(DataLogin owner) {
        if (null != owner) {
            avatarView.setData(owner, true);
            if (!TextUtils.isEmpty(owner.getNickname())) {
                nicknameView.setText(owner.getNickname());
            }
            nicknameView.setSingleLine(true);
        }
    }

    @Override
    public void setMaskResource(int maskId, int bgColor, int descStr) {

    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
