/*
 * Binds one RecyclerView row of a full-screen video feed: the player, author, follow button, like,
 * comment, share and tip controls, a tag row, and two live-room entries. The host sets the
 * VideoActionListener, the player option builder and the progress listener, then calls bind, which
 * runs the section binders in a fixed order and wires the click handlers. Taps are forwarded to
 * the VideoActionListener and also reported through AnalyticsTracker and EventTracker.
 * bindClickListeners stores the bound item in currentResp; trackConsume, trackEvent and
 * trackUserHeadClick read it and do nothing while it is null.
 */
package com.solrino.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.AppManager;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.bean.data.BizType;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PrefsHelper;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.FloatViewManager;
import com.solrino.base.view.ImageStateListener;
import com.solrino.base.view.ShakeButtonWrapper;
import com.solrino.base.view.SparkButton;
import com.solrino.gsylibrarysource.builder.VideoOptionBuilder;
import com.solrino.gsylibrarysource.video.ProgressChangeListener;
import com.solrino.library.utils.network.NetworkUtil;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.ExpandableTextView;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.player.BlackFeedVideoPlayer;
import com.solrino.video.player.VideoActionListener;
import com.solrino.video.util.ScreenOrientationHelper;
import com.solrino.video.view.EllipseAttentionBtn;
import com.solrino.video.view.TagAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑色视频信息流的 item
 */

public class BlackFeedViewHolder extends RecyclerView.ViewHolder {
    //关注按钮，引导关注入口
    EllipseAttentionBtn bindIntroduce;
    //引导关注动画
    ImageView followAnim;
    /**
     * Every bindLikeState call hides this view, and no method in this class shows it.
     */
    TextView isEnabled;
    ExpandableTextView titleText;
    View shareLayout;
    AvatarImageView authorAvatar;
    TextView authorNicknameText;
    View commentLayout;
    TextView commentCountText;
    TextView likeCountText;
    SparkButton likeButton;
    View commentButton;
    ShakeButtonWrapper feedWrapper;         //喂食，打赏
    ImageView feedIcon;
    TextView feedCountText;

    /**
     * Held here until bindClickListeners hands it to the player, so it affects a row only if it is
     * set before bind.
     */
    private ProgressChangeListener progressListener;
    /**
     * Item from the latest bindClickListeners call; the tracking methods read the video, user and
     * labels from it.
     */
    private TimelineItemResp currentResp;
    protected Context context;
    /**
     * bind calls onPlayerAttached on it without a null check, so it must be set before the first
     * bind; the click handlers check for null.
     */
    protected VideoActionListener feedItemListener;
    /**
     * Optional: when null, bindVideo still sets the size and cover but applies no playback
     * options.
     */
    protected VideoOptionBuilder playerCallback;
    BlackFeedVideoPlayer videoPlayer;
    /**
     * Entry into the author's own live room; bindLiveRoom shows it only when that room's status is
     * 4.
     */
    private final View coverLayout;
    private final ImageView roomStatusIcon;
    /**
     * Read once from preferences in the constructor and set to true by this holder's tip tap;
     * while false, every bindFeedReward shows the tip guide.
     */
    private boolean feedRewardGuideDone;
    /**
     * Built on the first trackPage call and reused afterwards, so the page id is the one the
     * context reported at that time.
     */
    private Map<String, String> analyticsParams;
    /**
     * Passed to the tag adapter as part of its click parameters.
     */
    private String sourcePageName;
    private ScreenOrientationHelper screenSwitchListener;

    //新手引导
    ConstraintLayout livingGuideLayout;     //直播间引导存放容器
    ImageView coverImage;    //封面
    ImageView closeButton;          //关闭按钮
    private ImageView livingStatusIcon;         //是否直播状态
    private TextView liveRoomTitleText;         //直播间标题
    private RecyclerView tagList;
    private TextView livingStatusText;          //直播状态
    private int guideMarginX;
    private int guideOffsetX;     //动画x轴偏移
    /**
     * Same distance as guideOffsetX, so the guide moves diagonally: from 40dp left and 40dp down
     * into its resting place.
     */
    private int guideOffsetY;
    //显示
    private static final int MODE_SHOW = 0;

    /**
     * setFullscreenMode treats every mode other than MODE_SHOW as this one.
     */
    private static final int MODE_HIDE = 1;
    /**
     * Container handed to the player as its external control view in the constructor.
     */
    ViewGroup animateLivingGuide;

    /**
     * Shown or hidden as a whole by setFullscreenMode.
     */
    FrameLayout totalLayout;

    /**
     * Looks up every child view once, hands the control container and the orientation helper to
     * the player, reads the tip-guide flag, and converts the guide offsets from dp to pixels for
     * this screen.
     */
    public BlackFeedViewHolder(View itemView, String pageName, ScreenOrientationHelper switchListener) {
        super(itemView);
        sourcePageName = pageName;
        screenSwitchListener = switchListener;
        this.context = itemView.getContext();
        videoPlayer = itemView.findViewById(R.id.sample_cover_video_black);
        totalLayout = itemView.findViewById(R.id.fl_total);
        animateLivingGuide = itemView.findViewById(R.id.ll_layout_container);
        videoPlayer.setExternalControlView(animateLivingGuide);
        videoPlayer.setScreenSwitch(switchListener);
        bindIntroduce = itemView.findViewById(R.id.tv_follow_status);
        followAnim = itemView.findViewById(R.id.guide_follow_anim_iv);
        isEnabled = itemView.findViewById(R.id.tv_level_incr);
        titleText =  (ExpandableTextView) itemView.findViewById(R.id.tv_video_feed_title);
        shareLayout = itemView.findViewById(R.id.ll_video_feed_share);
        authorAvatar = itemView.findViewById(R.id.iv_video_feed_author_avatar);
        authorNicknameText = (TextView) itemView.findViewById(R.id.tv_video_feed_author_nickname);
        commentLayout = itemView.findViewById(R.id.ll_video_feed_comment);
        commentCountText = itemView.findViewById(R.id.tv_video_feed_comment_count);
        likeCountText = itemView.findViewById(R.id.tv_video_feed_like_num);
        likeButton = itemView.findViewById(R.id.iv_video_feed_like_num);
        commentButton = itemView.findViewById(R.id.tv_comment);

        //喂食，打赏
        feedWrapper = itemView.findViewById(R.id.sbw_feed);
        feedIcon = itemView.findViewById(R.id.iv_feed);
        feedCountText = itemView.findViewById(R.id.tv_feed_count);
        coverLayout = itemView.findViewById(R.id.fl_cover);
        roomStatusIcon = itemView.findViewById(R.id.iv_room_status);

        // The default of false means a device with no stored value shows the tip guide.
        feedRewardGuideDone = (Boolean) PrefsHelper.getValue(AppManager.getInstance().getContext(), "is_feed_reward_guide_do", false);

        //新手引导 直播间引导
        livingGuideLayout = itemView.findViewById(R.id.cl_guide_living);
        coverImage = itemView.findViewById(R.id.iv_cover);
        closeButton = itemView.findViewById(R.id.iv_close);
        livingStatusIcon = itemView.findViewById(R.id.iv_living_status);
        liveRoomTitleText = itemView.findViewById(R.id.tv_live_room_title);
        tagList = itemView.findViewById(R.id.rv_scroll_tag);
        livingStatusText = itemView.findViewById(R.id.tv_living_status);
        guideMarginX = DensityUtils.dpToPx(context, 15f);
        guideOffsetX = DensityUtils.dpToPx(context, 40f);
        guideOffsetY = guideOffsetX;

        // Caps the expandable title at 70% of the screen height; on a 2000 px tall screen the cap
        // is 1400 px.
        titleText.setMaxHeight((int) (DensityUtils.getScreenHeight(context) * 0.7));
    }

    /**
     * 设置监听
     *
     * @param feedItemListener
     */
    public void setFeedItemListener(VideoActionListener feedItemListener) {
        // Must be called before bind, because bind uses the listener without checking it for null.
        this.feedItemListener = feedItemListener;
    }

    /**
     * Read only in bindVideo, so a builder set after bind takes effect on the next bind.
     */
    public void setPlayerCallback(VideoOptionBuilder playerCallback) {
        this.playerCallback = playerCallback;
    }

    /**
     * Applied to the player only in bindClickListeners, which runs during bind.
     */
    public void setProgressListener(ProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * A null item or a null video makes bind return without touching any view, so a recycled row
     * keeps showing its previous item. The section binders run first and click wiring runs second;
     * onPlayerAttached is then reported with the same position.
     */
    public void bind(TimelineItemResp resp, int position) {
        if (null == resp || null == resp.getVideoResp()) {
            return;
        }
        DataHomeVideoContent videoContent = resp.getVideoResp();
        bindFeedReward(videoContent, position);
        // Follow state and author views use the child user, while bindTags reads the user from the
        // video content instead.
        DataLogin userInfo = resp.getUserRespFromChild();
        bindFollow(userInfo);
        bindLikeState(videoContent);
        bindAuthor(resp.getUserRespFromChild());
        bindTags(videoContent);
        bindCommentCount(videoContent);
        bindVideo(position, videoContent);
        bindClickListeners(resp, position, videoContent);
        feedItemListener.onPlayerAttached(position, videoPlayer);

        //是否直播状态
        bindLiveRoom(resp);
        // Calls the bindIntroduce method, not the follow-button field with the same name.
        bindIntroduce(videoContent);

    }

    /*
    * 视频简介
    * */
    private void bindIntroduce(DataHomeVideoContent videoContent) {
        // A null or empty introduction removes the title from layout instead of showing an empty
        // line.
        String introduce = videoContent.getIntroduce();
        if (!TextUtils.isEmpty(introduce)) {
            titleText.setText(introduce);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /*
    * 直播间状态
    * */
    private void bindLiveRoom(TimelineItemResp resp) {

        // Handles two separate entries: the author's own live room when status is 4, and a
        // recommended-room guide taken from the video.
        if (null == resp) return;

        //获取User信息
        DataLogin userResp = resp.getUserRespFromChild();

        // All three checks must pass; a missing user, a missing room or any status other than 4
        // takes the hide branch.
        if (userResp != null && userResp.getRoomResp() != null && userResp.getRoomResp().getStatus() == 4) {
            //如果为直播状态
            coverLayout.setVisibility(View.VISIBLE);
            livingStatusText.setVisibility(View.VISIBLE);
            //启动直播状态动画
            roomStatusIcon.setBackgroundResource(R.drawable.living_status_anim);
            // The background must be an AnimationDrawable for this cast, and the animation starts
            // again on every bind of a live author.
            AnimationDrawable drawable = (AnimationDrawable) roomStatusIcon.getBackground();
            drawable.start();
            final DataLiveRoomInfo roomInfo = userResp.getRoomResp();

            // Only the live branch sets this listener; the other branch hides the view and leaves
            // the listener in place.
            coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入直播间
                    enterLiveRoom(roomInfo.getRoomId(), 12002L);
                    // This event reads the room from currentResp.getDataLogin(), not from
                    // userResp, so the logged room id can come from a different user object.
                    trackUserHeadClick();
                }
            });
        } else {
            //如果不是 关闭状态
            coverLayout.setVisibility(View.GONE);
            livingStatusText.setVisibility(View.GONE);
        }
        //正常直播状态 和 引导直播状态 为互斥状态
        livingGuideLayout.setVisibility(View.INVISIBLE);

        //推荐的直播间正在直播时，绑定直播间引导
        if (resp.getVideoResp() != null
                && resp.getVideoResp().getRecommendRoomInfo() != null
                && resp.getVideoResp().getRecommendRoomInfo().getStatus() == 4) {
            final DataLiveRoomInfo roomInfo = resp.getVideoResp().getRecommendRoomInfo();
            final DataLogin author = roomInfo.getUserResp();
            // Loads the cover and title and wires the guide's taps; it does not make the guide
            // visible.
            bindRecommendRoom(author, roomInfo);

        } else {
            // Clears the guide's handlers so a recycled row without a live recommendation cannot
            // open the previous item's room.
            coverImage.setOnClickListener(null);
            closeButton.setOnClickListener(null);
        }
    }

    /*
    * 推荐直播
    * */
    private void bindRecommendRoom(DataLogin author, final DataLiveRoomInfo roomInfo) {

        // A room with no background picture falls back to the author's avatar URL; an empty string
        // is not null and is still passed to the loader.
        if (null != roomInfo.getBackPic()) {
            ImageLoaderUtils.loadCoverSized(roomInfo.getBackPic(), coverImage, R.drawable.bg_small_placeholder);
        } else {
            ImageLoaderUtils.loadCoverSized(author.getHeadPortraitUrl(), coverImage, R.drawable.bg_small_placeholder);
        }

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转直播间
                enterLiveRoom(roomInfo.getRoomId(), 12001L);
                // Opening the room hides the guide at once, while the close button goes through
                // the 350 ms hide animation.
                livingGuideLayout.setVisibility(View.GONE);
                trackConsume("click_live_room_living", "1");
                trackPage("click_live_room_living");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackConsume("close_live_room_living", "1");
                animateLivingGuide(false);
            }
        });

        livingStatusIcon.setImageResource(R.drawable.icon_live_01);
        livingStatusIcon.setImageResource(R.drawable.live_anim);
        // The cast requires the last image set on the icon to be an AnimationDrawable.
        final AnimationDrawable drawable = (AnimationDrawable) livingStatusIcon.getDrawable();
        drawable.start();
        liveRoomTitleText.setText(roomInfo.getTitle());
    }

    protected boolean isEnabled() {
        return true;
    }

    /*
    * 进入直播间入口
     *
    * */
    protected void enterLiveRoom(long roomId, long sourcePage) {
        // Launches through the live module with a fixed caller tag; sourcePage carries the code
        // each caller passes, 12002 for the author's room and 12001 for the recommended one.
        ServiceLocator.getInstance()
                .getLiveModuleService()
                .launchLiveRoom(context, "Android_BlackFeedFragment", roomId, sourcePage);
    }

    /**
     * Runs five 350 ms animations together on the guide: scale, alpha and a diagonal slide. Show
     * goes from 0.1 to full size and back to the resting place; hide runs the reverse, and each
     * call builds a new AnimatorSet.
     */
    public void animateLivingGuide(boolean isShow) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator1;
        ObjectAnimator objectAnimator2;
        ObjectAnimator objectAnimator3;
        ObjectAnimator objectAnimator4;
        ObjectAnimator objectAnimator5;
        if (isShow) {
            objectAnimator1 = ObjectAnimator.ofFloat(livingGuideLayout, "scaleX", 0.1f, 1f);
            objectAnimator2 = ObjectAnimator.ofFloat(livingGuideLayout, "scaleY", 0.1f, 1.0f);
            objectAnimator3 = ObjectAnimator.ofFloat(livingGuideLayout, "alpha", 0.1f, 1);
            objectAnimator4 = ObjectAnimator.ofFloat(livingGuideLayout, "translationX", -guideOffsetX, 0);
            objectAnimator5 = ObjectAnimator.ofFloat(livingGuideLayout, "translationY", guideOffsetY, 0);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The show event is recorded only when the show animation finishes.
                    trackConsume("show_live_room_living", "7");
                }
            });
            // Made visible before the animation starts, so the guide can be seen growing from 0.1.
            livingGuideLayout.setVisibility(View.VISIBLE);
        } else {
            objectAnimator1 = ObjectAnimator.ofFloat(livingGuideLayout, "scaleX", 1f, 0.1f);
            objectAnimator2 = ObjectAnimator.ofFloat(livingGuideLayout, "scaleY", 1f, 0.1f);
            objectAnimator3 = ObjectAnimator.ofFloat(livingGuideLayout, "alpha", 1f, 0.1f);
            objectAnimator4 = ObjectAnimator.ofFloat(livingGuideLayout, "translationX", 0, -guideOffsetX);
            objectAnimator5 = ObjectAnimator.ofFloat(livingGuideLayout, "translationY", 0, guideOffsetY);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The guide keeps its final 0.1 scale and alpha and its offset after hiding;
                    // the next show animation starts from those same values.
                    livingGuideLayout.setVisibility(View.GONE);
                }
            });
        }
        set.playTogether(objectAnimator4, objectAnimator5, objectAnimator2, objectAnimator1, objectAnimator3);
        set.setDuration(350);
        set.start();
    }


    /**
     * Returns VISIBLE, INVISIBLE or GONE, which lets a caller tell whether the guide is currently
     * on screen.
     */
    public int getGuideVisibility() {
        return livingGuideLayout.getVisibility();
    }


    public void bindCommentCount(DataHomeVideoContent videoContent) {
        // A count of zero or less shows the generic comment label instead of a number.
        if (videoContent.getCommentCount() > 0) {
            commentCountText.setText(NumberFormatUtils.format(videoContent.getCommentCount()));
        } else {
            commentCountText.setText(R.string.video_common_comment);
        }
    }

    /**
     * Builds the tag row from the author's character data in a fixed order: nickname tag, then
     * sound ray, then non-null emotional tags. tagList is hidden first, so it stays hidden when
     * the video, the author or the character data is null.
     */
    protected void bindTags(DataHomeVideoContent videoContent) {
        tagList.setVisibility(View.GONE);
        if (videoContent == null) {
            return;
        }
        List<DataTag> infoList = new ArrayList<>();
        DataLogin videoInfo = videoContent.getUserResp();
        if (videoInfo == null) {
            return;
        }
        UserCharacterResp userCharacterResp = videoInfo.getUserCharacterResp();
        if (userCharacterResp == null) {
            return;
        }
        String nickName = userCharacterResp.getNicknameTagDesc();
        if (!TextUtils.isEmpty(nickName)) {
            DataTag nickNameTag = new DataTag();
            nickNameTag.setName(nickName);
            infoList.add(nickNameTag);
        }
        String sound = userCharacterResp.getSoundRay();
        if (!TextUtils.isEmpty(sound)) {
            DataTag soundTag = new DataTag();
            soundTag.setName(sound);
            infoList.add(soundTag);
        }
        List<DataTag> emotionTagList = userCharacterResp.getEmotionalTags();
        if (null != emotionTagList && emotionTagList.size() > 0) {
            for (int i = 0; i < emotionTagList.size(); i++) {
                DataTag emotionTag = emotionTagList.get(i);
                if (null != emotionTag) {
                    infoList.add(emotionTag);
                }
            }
        }
        // A new layout manager and a new adapter are built on every bind that has tags. Tag clicks
        // are turned off, but the click params still carry the page names and the video id.
        if (infoList.size() > 0) {
            tagList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setAutoMeasureEnabled(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagList.setLayoutManager(layoutManager);
            tagList.setHasFixedSize(true);
            tagList.setFocusable(false);
            tagList.setFocusableInTouchMode(false);
            TagAdapter tagAdapter = new TagAdapter(context);
            tagAdapter.setBackgroundColorRes(R.color.color_66000000);
            tagAdapter.setTagClickEnabled(false);
            tagAdapter.setClickParams("Android_BlackFeedFragment",
                    sourcePageName, String.valueOf(videoContent.getId()), BizType.VIDEO);
            tagList.setAdapter(tagAdapter);
            tagAdapter.setData(infoList);
        } else {
            tagList.setVisibility(View.GONE);
        }

    }

    protected void bindClickListeners(final TimelineItemResp resp, final int position, final DataHomeVideoContent content) {
        // Set first so the tracking calls in the handlers below and in the live-room handlers find
        // the item. All handlers keep the position passed to this bind.
        currentResp = resp;
        videoPlayer.setOnVideoProgressChangedListener(progressListener);
        authorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItemListener != null) {
                    feedItemListener.onContentClick(content, position);
                    // Avatar and nickname open the same content; only the avatar tap records
                    // click_video_userhead.
                    trackPage("click_video_userhead");
                }
            }
        });

        authorNicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedItemListener != null) {
                    feedItemListener.onContentClick(content, position);
                }

            }
        });
        //关注/已关注
        bindIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (feedItemListener != null) {
                    // The follow button's tap is sent to onVideoBoundAt together with the item and
                    // position.
                    feedItemListener.onVideoBoundAt(resp, position);
                    // 视频详情点击关注。
                    trackPage("follow_click");
                }
            }
        });

        bindLikeListeners(resp, position, content);
    }

    /**
     * Wires like, share, comment and double-tap handlers on the same item and position. The like
     * button reports through updateCameraState, where isSelected is the new state: true records
     * like_click and false records cancel_like_click.
     */
    protected void bindLikeListeners(final TimelineItemResp resp, final int position, final DataHomeVideoContent content) {
        likeButton.setEventListener(new ImageStateListener() {
            @Override
            public void updateCameraState(ImageView view, boolean isSelected) {
                if (feedItemListener != null) {
                    feedItemListener.onVideoLikeChanged(resp, position);
                    // 点赞
                    if (isSelected) {
                        trackPage("like_click");
                    } else { // 取消点赞
                        trackPage("cancel_like_click");
                    }
                }
            }

            @Override
            public void updateMikeState(ImageView view, boolean isSelected) {

            }

            @Override
            public void updatePhotoState(ImageView view, boolean isSelected) {

            }
        });
        shareLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != feedItemListener) {
                    trackEvent("share", "share_click"); //分享
                    feedItemListener.onVideoBound(resp);
                    // 分享
                    trackPage("share_click");
                }
            }
        });

        // The landscape share button first forces portrait, which requires the holder's context to
        // be an Activity, then shares through onVideoBound.
        videoPlayer.getLandScreenShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != feedItemListener) {
                    Activity activity = (Activity) context;
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    trackEvent("share", "share_click"); //分享
                    feedItemListener.onVideoBound(resp);
                }
            }
        });

        commentLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The comment event and the callback run 200 ms after the tap, posted on the
                // comment view.
                commentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trackEvent("interact", "comment_click"); //评论
                        if (feedItemListener != null) {
                            feedItemListener.onTimelineItemClick(position, resp);
                            // 评论点击数据埋点
                            trackPage("comment_click");
                        }
                    }
                }, 200);

            }
        });
        commentButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (feedItemListener != null) {
                    // The plain comment button only forwards the content and position, and records
                    // no event.
                    feedItemListener.onContentUpdated(position, content);
                }
            }
        });

        // 双击操作
        videoPlayer.setOnLikeDoubleClickListener(new BlackFeedVideoPlayer.LikeDoubleClickListener() {
            @Override
            public void onLikeDoubleClick() {
                if (content != null && feedItemListener != null) {
                    // A double tap can only add a like: when the button is already checked nothing
                    // happens, otherwise it plays the animation and reports the change.
                    if (!likeButton.isChecked()) {
                        likeButton.playAnimation();
                        feedItemListener.onVideoLikeChanged(resp, position);
                        // 双击点赞
                        trackPage("like_click");
                    }

                }
            }
        });
    }

    /**
     * Shows the tipped total or the default label, sets the icon level, and shows the guide until
     * the flag is set.
     */
    protected void bindFeedReward(final DataHomeVideoContent content, final int position) {
        long tipedCount = content.getVideoTotalTipDiamond();
        feedCountText.setText(tipedCount > 0 ? String.valueOf(tipedCount) : context.getString(R.string.video_feed));
        int level = content.getVideoTipLevel();
        // The icon level is at least 1: a level of 0 or less shows as 1, while a level of 3 stays
        // 3.
        feedIcon.setImageLevel(Math.max(level, 1));
        if (!feedRewardGuideDone) {
            // 显示引导。
            DialogHelper.showGuide(feedIcon);
        }
        feedIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                trackEvent("pay_amount", "feeding_click");
                if (feedItemListener != null) {
                    feedItemListener.onContentLikeChanged(content, position);

                    trackPage("feeding_click");
                }
                // Written to preferences so holders created later skip the guide, and to the field
                // so this holder stops showing it.
                PrefsHelper.putValue(AppManager.getInstance().getContext(), "is_feed_reward_guide_do", true);
                feedRewardGuideDone = true;
            }
        });
    }

    /**
     * 绑定关注状态
     *
     * @param userInfo
     */
    public void bindFollow(DataLogin userInfo) {
        // A null user leaves the button as it was. The button is hidden for a followed author and
        // for the current account's own videos, and its tag stores the followed flag in both
        // cases.
        if (null != userInfo) {
            boolean isFollowed = userInfo.isFollowed();

            if (isFollowed || userInfo.getUid() == ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
                bindIntroduce.setVisibility(View.GONE);
                //隐藏引导
                FloatViewManager.getInstance().hideGuide();
                followAnim.setVisibility(View.GONE);
            } else {
                bindIntroduce.setVisibility(View.VISIBLE);
                //展示引导
                FloatViewManager.getInstance().showGuide(bindIntroduce, followAnim);
            }
            bindIntroduce.setTag(isFollowed);

        }
    }

    /**
     * 刷新列表数据,更新关注状态
     *
     * @param isFollowed
     */
    public void updateFollowState(boolean isFollowed, boolean needAnimation) {
        // A true flag shows the button, resets its animation and shows the float guide again. A
        // false flag returns early while the button is animating so a running animation is not cut
        // short; otherwise it either plays the attention animation or hides the button at once.
        if (isFollowed) {
            bindIntroduce.setVisibility(View.VISIBLE);
            bindIntroduce.resetAnimation();
            FloatViewManager.getInstance().showGuide(bindIntroduce, followAnim);
        } else {
            if (bindIntroduce.animating) {
                return;
            }
            if (needAnimation) {
                bindIntroduce.playAttentionAnimation();
            } else {
                bindIntroduce.setVisibility(View.GONE);
            }
            //取消关注 -> 隐藏所有引导视图
            followAnim.setVisibility(View.GONE);
            //关闭引导
            FloatViewManager.getInstance().hideGuide();
        }
    }

    public void notifyAuthorClick(int position, TimelineItemResp resp) {
        // Forwards only when the item has a user and the author is not the current account; the
        // author uid is passed on with the position.
        if (resp.getUserRespFromChild() != null && resp.getAuthorUid() != ServiceLocator.getInstance().getAccountService().getCurrentUid()) {
            if (feedItemListener != null) {
                feedItemListener.onSeekRequested(resp.getAuthorUid(), position);
            }
        }
    }

    public void bindLikeState(DataHomeVideoContent videoDetail) {
        // Only a value of exactly 1 counts as liked. Each branch sets the image that matches the
        // checked state it sets.
        if (videoDetail.getIsLiked() == 1) {
            likeButton.setActiveImage(R.drawable.video_icon_video_dark_praise_s);
            likeButton.setChecked(true);
        } else {
            likeButton.setChecked(false);
            likeButton.setInactiveImage(R.drawable.video_icon_video_dark_praise_n);
        }

        // A like count of zero or less shows the generic like label.
        if (videoDetail.getLikeCount() > 0) {
            likeCountText.setText(NumberFormatUtils.format(videoDetail.getLikeCount()));
        } else {
            likeCountText.setText(R.string.common_zan);
        }
        isEnabled.setVisibility(View.GONE);
    }


    protected void bindAuthor(final DataLogin authorInfo) {
        // A null author leaves the row unchanged, and an empty nickname keeps whatever text the
        // view already had.
        if (authorInfo != null) {
            authorAvatar.setData(authorInfo);
            if (!TextUtils.isEmpty(authorInfo.getNickname())) {
                authorNicknameText.setText(authorInfo.getNickname());
            }
            authorNicknameText.setSingleLine(true);
        }
    }


    /*视频宽高、封面及播放参数设置*/
    protected void bindVideo(final int position, DataHomeVideoContent videoDetail) {
        // For biz type 4 the size is forced to 1280x720 on the shared content object itself, so
        // later readers of that object see the new size.
        if (videoDetail.getBizType() == 4) {
            videoDetail.setWidth(1280);
            videoDetail.setHeight(720);
        }
        videoPlayer.setVideoWidth(videoDetail.getWidth());
        videoPlayer.setVideoHeight(videoDetail.getHeight());
        videoPlayer.setCover(videoDetail.getCoverPic(), -1);

        if (null != playerCallback) {
            // The builder collects the video id, content, file name, introduction, current network
            // type, play source and position, then applies them all to this player.
            playerCallback.setVideoId(videoDetail.getId())
                    .setVideoContent(videoDetail)
                    .setFileName(videoDetail.getFileName())
                    .setIntroduce(videoDetail.getIntroduce())
                    .setNetworkType(NetworkUtil.getNetworkType(AppManager.getInstance().getContext()))
                    .setPlaySource(playerCallback.buildPlaySource(videoDetail))
                    .setPosition(position)
                    .bindTo(videoPlayer);
        }

    }

    public void setLoadingListener(BlackFeedVideoPlayer.LoadingListener listener) {
        // Passes the listener straight to the player.
        videoPlayer.setExtenalLoading(listener);
    }

    protected void trackConsume(String event, String value) {
        // Sends a consume event whose event type is value. For example, close_live_room_living
        // with value 1 sends video, living_room and user in the content map, and type and
        // recommendSource in the extra map. Page ids stay empty unless the context is a
        // UxaPageProvider.
        if (currentResp == null) {
            return;
        }
        String spmId = "";
        String uxaPageId = "";
        if (context instanceof UxaPageProvider) {
            spmId = ((UxaPageProvider) context).getSourcePageId();
            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
        }

        HashMap<String, String> infoMap = new HashMap<>(3);
        HashMap<String, String> typeMap = new HashMap<>(2);

        DataHomeVideoContent video = currentResp.getVideoResp();
        if (video != null) {
            infoMap.put("video", String.valueOf(video.getId()));
            DataLiveRoomInfo liveRoomInfo = video.getRecommendRoomInfo();
            if (liveRoomInfo != null) {
                infoMap.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
                typeMap.put("type", String.valueOf(liveRoomInfo.getRoomSourceCode()));
            }
        }
        typeMap.put("recommendSource", String.valueOf(currentResp.getRecommendSource()));
        // The user id comes from getDataLogin, not from the child user that bind uses.
        DataLogin user = currentResp.getDataLogin();
        if (user != null) {
            infoMap.put("user", String.valueOf(user.getUid()));
        }
        AnalyticsTracker.getInstance().newEvent("consume", event)
                .setEventType(value).setSourcePageId(spmId).setPageId(uxaPageId).setContentMap(infoMap).setExtraMap(typeMap).commit();

    }

    /**
     * Uses key and value as the event names and always sends event type 1; value must not be null
     * because equals is called on it.
     */
    public void trackEvent(String key, String value) {
        if (currentResp == null) {
            return;
        }
        String spmId = "";
        String uxaPageId = "";
        if (context instanceof UxaPageProvider) {
            spmId = ((UxaPageProvider) context).getSourcePageId();
            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
        }

        HashMap<String, String> info = new HashMap<>(3);
        DataHomeVideoContent data = currentResp.getVideoResp();
        if (data != null) {
            info.put("video", String.valueOf(data.getId()));
        }
        DataLogin user = currentResp.getDataLogin();
        if (user != null) {
            info.put("user", String.valueOf(user.getUid()));
        }

        // Only comment events carry the item's labels.
        if (value.equals("comment_click")) {
            info.put("labels", currentResp.getLabels());
        }
        AnalyticsTracker.getInstance().newEvent(key, value).setEventType("1").setSourcePageId(spmId).setPageId(uxaPageId).setContentMap(info).commit();
    }

    /**
     * Records a consume event named click_video_userhead. goto_living is set to 1 only when the
     * logged user has a room, so the extra map is empty for users without one.
     */
    public void trackUserHeadClick() {
        if (currentResp == null) {
            return;
        }
        String spmId = "";
        String uxaPageId = "";
        if (context instanceof UxaPageProvider) {
            spmId = ((UxaPageProvider) context).getSourcePageId();
            uxaPageId = ((UxaPageProvider) context).getUxaPageId();
        }
        String key = "click_video_userhead";
        String value = "1";
        HashMap<String, String> info = new HashMap<>(3);
        HashMap<String, String> typeMap = new HashMap<>(1);
        DataHomeVideoContent data = currentResp.getVideoResp();
        if (data != null) {
            info.put("video", String.valueOf(data.getId()));
        }
        DataLogin user = currentResp.getDataLogin();
        if (user != null) {
            info.put("user", String.valueOf(user.getUid()));
            DataLiveRoomInfo liveRoomInfo = user.getRoomResp();
            if (liveRoomInfo != null) {
                info.put("living_room", String.valueOf(liveRoomInfo.getRoomId()));
                // 进入直播间
                typeMap.put("goto_living", String.valueOf(1));
            }
        }

        AnalyticsTracker.getInstance().newEvent("consume", key).setEventType(value).setSourcePageId(spmId).setPageId(uxaPageId).setContentMap(info).setExtraMap(typeMap).commit();
    }

    /**
     * MODE_SHOW (0) shows the info layer and passes MODE_SHOW to the player. Any other value, such
     * as 5, hides the layer and passes MODE_HIDE.
     */
    public void setFullscreenMode(int mode) {
        if (mode == MODE_SHOW) {
            totalLayout.setVisibility(View.VISIBLE);
        } else {
            totalLayout.setVisibility(View.GONE);
        }

        if (mode == MODE_SHOW) {
            videoPlayer.notifyScreenOrientation(MODE_SHOW);
        } else {
            videoPlayer.notifyScreenOrientation(MODE_HIDE);
        }
    }

    private void trackPage(String eventID) {
        // When the context is not a UxaPageProvider, the map stays empty, and that empty map is
        // reused for every later event.
        if (null == analyticsParams) {
            analyticsParams = new HashMap<>(2);
            if (context instanceof UxaPageProvider) {
                analyticsParams.put("Um_Key_NowPage", ((UxaPageProvider) context).getUxaPageId());
            }

        }
        EventTracker.onEvent(eventID, analyticsParams);
    }
}
