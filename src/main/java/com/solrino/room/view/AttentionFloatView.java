/*
 * Shows a prompt to follow the room's host: an inflated layout with the host's avatar, nickname, a
 * follow button and a close button. bindData fills in the avatar and name. A tap on the close
 * button notifies the OnCloseListener and logs a tracking event. slideIn and slideOut move the
 * view vertically, and slideIn stores its offset so that slideOut, called after it, starts from
 * the same position.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

/**
 * 直播间关注引导
 */
public class AttentionFloatView extends FrameLayout implements View.OnClickListener {

    private Context context;
    /**
     * 主播头像
     */
    private AvatarImageView avatarImage;
    /**
     * 主播昵称
     */
    private TextView hostNameText;
    /**
     * 关注直播间主播按钮
     */
    public AttentionButton attentionButton;
    /**
     * 关闭浮层按钮
     */
    private ImageView closeButton;
    /**
     * 浮层移动的px值
     */
    private int translationOffset;
    private OnCloseListener closeListener;

    public AttentionFloatView(Context context) {
        this(context, null);
    }

    public AttentionFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AttentionFloatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot set to true adds the layout's views as children of this
        // FrameLayout and returns this view, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_attention_float_view, this, true);
        avatarImage = (AvatarImageView) view.findViewById(R.id.aiv_host_head);
        hostNameText = (TextView) view.findViewById(R.id.tv_host_name);
        attentionButton = (AttentionButton) view.findViewById(R.id.tv_item_status);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    public void bindData(DataLogin dataLogin) {
        // Null data leaves the avatar and name unchanged.
        if (dataLogin != null) {
            avatarImage.setData(dataLogin);
            hostNameText.setText(dataLogin.getNickname());
        }
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view that uses this listener, so the id check matches only
        // that view.
        if (v.getId() == R.id.iv_close) {
            //关闭浮层
            if (null != closeListener) {
                // The listener is optional; without one, a tap only records the tracking event.
                closeListener.onFollowGuideClosed();
            }
            EventTracker.onEvent(this.context, "liveroom_followguide_close");
        }
    }

    public void slideIn(int translationOffset) {
        this.translationOffset = translationOffset;
        // Starts 75 dp below the laid-out position and ends translationOffset pixels above it,
        // slowing down over 500 ms.
        ObjectAnimator aniTrans = ObjectAnimator.ofFloat(this, "translationY", DensityUtils.dip2px(context, 75.0F), -translationOffset);
        // Alpha runs from 1 to 1, so the view stays fully opaque during the slide.
        ObjectAnimator aniAlph = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(aniTrans, aniAlph);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    public void slideOut(Animator.AnimatorListener animatorListener) {
        // Reverses slideIn's path with an accelerating curve. If slideIn was never called,
        // translationOffset is 0 and the slide starts from the laid-out position.
        ObjectAnimator aniTrans = ObjectAnimator.ofFloat(this, "translationY", -translationOffset, DensityUtils.dip2px(context, 75.0F));
        ObjectAnimator aniAlph = ObjectAnimator.ofFloat(this, "alpha", 1, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(aniTrans, aniAlph);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(500);
        // The caller's listener gets the set's callbacks, including its end after 500 ms.
        animatorSet.addListener(animatorListener);
        animatorSet.start();
    }

    /**
     * 关闭浮层
     */
    public interface OnCloseListener {
        void onFollowGuideClosed();
    }

    public void setClickAttentionViewCloseListener(OnCloseListener onCloseListener) {
        // Replaces any earlier listener; passing null stops close notifications.
        this.closeListener = onCloseListener;
    }
}
