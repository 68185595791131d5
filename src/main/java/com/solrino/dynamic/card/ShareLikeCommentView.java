/*
 * Bottom bar of a dynamic card that shows comment, share and like counts, plus a follow guide that
 * slides in from the right. setData fills the counts and like state and hides any guide.
 * showFollowGuide slides the guide in for an unfollowed author who is not the current account, and
 * schedules autoHideTask on the main handler to slide it out after 3000 ms. hideFollowGuideDelayed
 * slides it out on request and cancels that pending task. The container's visibility is the shared
 * state: VISIBLE from the start of the slide-in until the slide-out animation stops, GONE
 * otherwise.
 */
package com.solrino.dynamic.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.density.DensityUtils;

public class ShareLikeCommentView extends FrameLayout {
    private View followGuideContainer;

    public ImageView commentIcon;

    public ImageView shareIcon;

    public ImageView moreIcon;

    public SparkButton likeButton;

    public TextView commentCountView;

    public TextView shareCountView;

    public TextView likeCountView;

    public AvatarImageView headAvatar;

    public AttentionButton followButton;

    private int guideSlideWidth;

    public ShareLikeCommentView(Context context) {
        this(context, null);
    }

    public ShareLikeCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareLikeCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // show_share_view defaults to false when unset; true selects the smaller layout in
        // initLayout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareLikeCommentView);
        boolean showShareView = typedArray.getBoolean(R.styleable.ShareLikeCommentView_show_share_view, false);
        typedArray.recycle();
        initLayout(context, showShareView);
    }

    private void initLayout(Context context, boolean showShareView) {
        int layoutId = R.layout.group_dynamic_card_likecomment;
        if (showShareView) {
            layoutId = R.layout.group_dynamic_card_likecomment_small;
        }
        LayoutInflater.from(context).inflate(layoutId, this, true);
        commentIcon = findViewById(R.id.iv_comment);
        shareIcon = findViewById(R.id.iv_share);
        likeButton = findViewById(R.id.iv_like);
        commentCountView = findViewById(R.id.tv_comment);
        shareCountView = findViewById(R.id.tv_share);
        likeCountView = findViewById(R.id.tv_like);
        moreIcon = findViewById(R.id.iv_more);
        // findViewById returns null if the inflated layout lacks this id, which is why each
        // follow-guide method first checks followGuideContainer.
        followGuideContainer = findViewById(R.id.guide_follow_container);
        headAvatar = findViewById(R.id.head_iv);
        followButton = findViewById(R.id.follow_tv);

        // Slide distance of the guide: 126 dp in pixels, e.g. 252 px at a density of 2.0. It is
        // the translationX the guide starts from when sliding in and ends at when sliding out.
        guideSlideWidth = DensityUtils.dpToPx(context, 126);
    }

    /**
     * dynamicModel must not be null. Counts above 0 show as numbers and 0 or less as a label, e.g.
     * 12 comments shows "12" and 0 shows the common_comment string. Share always shows its label.
     */
    public void setData(DynamicModel dynamicModel) {
        // 评论
        int commentCount = dynamicModel.getCommentCount();
        commentCountView.setText(commentCount > 0 ? String.valueOf(commentCount) : ResourceUtils.getString(getContext(), R.string.common_comment));
        //分享
        shareCountView.setText(ResourceUtils.getString(getContext(), R.string.common_share));
        //点赞
        int likeCount = dynamicModel.getLikeCount();
        likeCountView.setText(likeCount > 0 ? String.valueOf(likeCount) : ResourceUtils.getString(getContext(), R.string.common_zan));
        likeButton.setChecked(dynamicModel.getIsLike() == 1);
        // Hiding here means that binding new data also removes a guide shown for earlier data and
        // cancels its pending auto-hide.
        hideFollowGuide();
    }

    /**
     * Returns without change if the container is missing, the model or its user is null, the
     * author is already followed (1), the author id equals the current account's uid, or the guide
     * is visible. The last check also catches a guide that is still sliding out, so a second
     * auto-hide task is not queued.
     */
    public void showFollowGuide(DynamicModel dynamicModel, AttentionButton.FollowCallback followCallback) {
        if (null == followGuideContainer) {
            return;
        }
        if (null == dynamicModel) {
            return;
        }
        if (dynamicModel.getIsFollowed() == 1) {
            return;
        }
        DataLogin userResp = dynamicModel.getUserResp();
        if (null == userResp) {
            return;
        }
        if (userResp.getId() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
            return;
        }

        if (followGuideContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        slideInFollowGuide();
        // Auto-hide after 3000 ms; hideFollowGuideDelayed removes this task if the guide is hidden
        // sooner.
        ServiceLocator.getInstance().getCommonService().getMainHandler().postDelayed(autoHideTask, 3000);

        headAvatar.setData(userResp);
        // Reset to unfollowed because the checks above let only unfollowed authors through.
        followButton.setFollowed(false);
        long targetId = userResp.getId();
        followButton.bindFollow(targetId, followCallback);
        // targetId is captured for the click, so a tap opens that author's profile and then hides
        // the guide.
        headAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getInstance().getConfigService().openUserProfile(getContext(), targetId);
                hideFollowGuide();
            }
        });
    }

    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            slideOutFollowGuide(0);
        }
    };

    /**
     * Starts the slide-out after delay ms (0 from hideFollowGuide) and drops any queued
     * autoHideTask, so that task cannot later slide out a guide shown afterwards.
     */
    public void hideFollowGuideDelayed(int delay) {
        if (null == followGuideContainer) {
            return;
        }
        slideOutFollowGuide(delay);
        ServiceLocator.getInstance().getCommonService().getMainHandler().removeCallbacks(autoHideTask);
    }

    public void hideFollowGuide() {
        hideFollowGuideDelayed(0);
    }


    private void slideInFollowGuide() {
        if (null == followGuideContainer) {
            return;
        }
        if (followGuideContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        followGuideContainer.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(followGuideContainer, "TranslationX", guideSlideWidth, 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    private void slideOutFollowGuide(int delay) {
        if (null == followGuideContainer) {
            return;
        }
        // A container that is already GONE has nothing to slide out, so repeat calls do nothing.
        if (followGuideContainer.getVisibility() == View.GONE) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(followGuideContainer, "TranslationX", 0, guideSlideWidth);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setStartDelay(delay);
        // The container becomes GONE when the animation ends, pauses or is cancelled, so a later
        // showFollowGuide sees it hidden and can slide it in again.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                followGuideContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                followGuideContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                followGuideContainer.setVisibility(View.GONE);
            }
        });
        animator.start();
    }


}
