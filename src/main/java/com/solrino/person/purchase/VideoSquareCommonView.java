/*
 * Builds a square video card: it inflates a fixed layout into itself, fills cover, avatar and
 * nickname from an item's video data, and holds one extra child in a container slot.
 * setOnItemClickListener must be called before setData, because setData installs the card's click
 * only when a listener is already present. A click then reports CLICK_ACTION_DETAIL with the whole
 * item.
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

public class VideoSquareCommonView extends ConstraintLayout implements DifferentViewHost {

    private Context context;

    private AvatarImageView avatarView;
    private TextView nicknameView;

    private ImageView coverView;
    private ImageView playIconView;
    private ImageView novelIconView;
    private TextView novelTextView;

    /**
     * The child currently in differentContainer; null until setDifferentView is called.
     */
    private View differentView;
    private FrameLayout differentContainer;

    private OnItemClickListener clickListener;

    public VideoSquareCommonView(Context context) {
        this(context, null);
    }

    public VideoSquareCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSquareCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With attachToRoot true the layout goes inside this view and the returned view is this
        // one, so the lookups below search it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_video_layout, this, true);
        differentContainer = (FrameLayout) contentView.findViewById(R.id.fl_different);

        avatarView = (AvatarImageView) contentView.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);
        coverView = (ImageView) contentView.findViewById(R.id.iv_work_cover);
        playIconView = (ImageView) contentView.findViewById(R.id.iv_center_icon);
        novelIconView = (ImageView) contentView.findViewById(R.id.iv_avg_novel_symbol);
        novelTextView = (TextView) contentView.findViewById(R.id.tv_avg_novel_symbol);
    }

    public void setData(TimelineItemResp item) {

        // Reset on every bind, so a recycled card always shows the video icon and label.
        novelIconView.setImageResource(R.drawable.kl_icon_radio_personage_second_video_small);
        novelTextView.setText(context.getResources().getString(R.string.vedio));
        playIconView.setImageResource(R.drawable.video_play_normal);

        // With no video data, the cover and user info from the previous bind stay in place.
        DataHomeVideoContent videoContent = item.getVideoResp();
        if (videoContent != null) {
            ImageLoaderUtils.loadImage(videoContent.getCoverPic(), coverView, R.drawable.bg_small_placeholder);
            bindUserInfo(videoContent.getUserResp());
        }

        // With no listener yet no click is installed; one set later takes effect only at the next
        // setData.
        if (clickListener != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(OnItemClickListener.CLICK_ACTION_DETAIL, item);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visibility) {
        nicknameView.setVisibility(visibility);
        avatarView.setVisibility(visibility);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;

        // Clearing first keeps one child at most, so calling this again swaps the child instead of
        // stacking it.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    @Override
    public void setMaskResource(int colorResId, int bgResId, int iconResId) {

    }


    /**
     * 用户信息
     */
    protected void bindUserInfo(DataLogin userResp) {
        // A null user, or an empty nickname below, leaves the previous avatar or nickname as it
        // was.
        if (userResp != null) {
            avatarView.setData(userResp, true);
            if (!TextUtils.isEmpty(userResp.getNickname())) {
                nicknameView.setText(userResp.getNickname());
            }

            nicknameView.setSingleLine(true);

        }

    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }
}
