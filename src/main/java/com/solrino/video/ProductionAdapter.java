/*
 * Renders a list of topic video rows, each with an author row, cover, counters and like, comment,
 * share and join actions, and forwards most taps to a ProductionListener. A full bind in
 * onBindViewHolder fills every view from the item's DataLogin and DataHomeVideoContent. The
 * payload overload redraws only the counters (Integer payload) or only the like row (any other
 * payload). The public setters change the item model first and then call notifyItemChanged with
 * the payload that selects one of these paths. For a video with no comments yet, a lazily created
 * bottom dialog posts the comment directly. The commentPending flag, shared by sendComment and its
 * callback, keeps to one request at a time.
 */
package com.solrino.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.cache.PrivilegeUtils;
import com.solrino.base.event.FollowEvent;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.user.UserInfoProvider;
import com.solrino.base.utils.CommentToaster;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.comment.view.CommentInputDialog;
import com.solrino.helper.PublishGuard;
import com.solrino.library.utils.density.DurationFormatUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.util.ActionReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are TimelineItemResp entries held in the base class list items, and every position passed
 * to the listener or to the setters indexes that list.
 */
public class ProductionAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    private Context context;
    /**
     * Owning fragment. Only its hashCode is used, as the first argument when reporting a posted
     * comment.
     */
    private Fragment fragment;

    private ProductionListener listener;

    /**
     * Created on the first tap on a row with no comments and reused afterwards. Its send callback
     * is replaced on each show, so it always targets the row tapped last.
     */
    private CommentInputDialog commentDialog;
    /**
     * True from the start of a comment request until completed or failure runs. While it is set,
     * further sends are dropped rather than queued.
     */
    private boolean commentPending;

    public ProductionAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and every row uses the same layout.
        return new TopicViewHolder(
                LayoutInflater.from(context)
                        .inflate(R.layout.video_item_topic_production, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if ((holder instanceof TopicViewHolder)) {
            final TopicViewHolder viewHolder = (TopicViewHolder) holder;
            final TimelineItemResp item = items.get(position);
            // A null item, or an item without a user or video part, leaves those views as they
            // were from the holder's last bind, because nothing here resets them.
            if (item != null) {
                final DataLogin userInfo = item.getUserRespFromChild();
                if (userInfo != null) {
                    ImageLoaderUtils.loadAvatarSized(userInfo.getHeadPortraitUrl(),
                            viewHolder.avatar,
                            R.drawable.pic_me_avatar);
                    viewHolder.nickname.setText(userInfo.getNickname());
                    final boolean isFollowed = userInfo.isFollowed();
                    final long userId = userInfo.getId();
                    // Only the value 1 shows the badge. Any other value hides it, which also
                    // clears a badge left on a recycled holder.
                    if (userInfo.getIsVip() == 1) {
                        viewHolder.vipBadge.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.vipBadge.setVisibility(View.GONE);
                    }

                    // Avatar and nickname both report the author id with the position captured at
                    // bind time. What opens is up to the listener.
                    viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAuthorClick(userInfo.getId(), position);
                            }
                        }
                    });

                    viewHolder.nickname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAuthorClick(userInfo.getId(), position);
                            }
                        }
                    });

                    // The follow button is hidden on the current user's own posts. When there is
                    // no current user (null), it is always shown.
                    DataLogin dataLogin =
                            ServiceLocator.getInstance().getAccountService().getCurrentUser();
                    if (dataLogin != null && userInfo.getId() == dataLogin.getUid()) {
                        // 隐藏关注按钮
                        viewHolder.followButton.setVisibility(View.GONE);
                    } else {
                        viewHolder.followButton.setVisibility(View.VISIBLE);
                        bindFollowButton(viewHolder.followButton, isFollowed, userId, position);
                    }
                }

                final DataHomeVideoContent videoResp = item.getVideoResp();
                if (videoResp != null) {
                    viewHolder.createTime.setText(DateUtils.formatTime(videoResp.getCreateTime()));
                    ImageLoaderUtils.loadImage(videoResp.getCoverPic(), viewHolder.coverImage,
                            R.drawable.homecover);
                    viewHolder.playCount
                            .setText(NumberFormatUtils.formatCount(videoResp.getPlayCount()));
                    // The duration is multiplied by 1000 before formatting, so a stored 75 is
                    // passed as 75000.
                    viewHolder.duration.setText(DurationFormatUtils
                            .formatDurationHmsCompact(videoResp.getDuration() * 1000));
                    viewHolder.title.setText(videoResp.getIntroduce());
                    bindLikeView(viewHolder, videoResp, position);
                    // A count of zero or less shows the generic comment label instead of a number,
                    // the same rule the payload path below applies.
                    if (videoResp.getCommentCount() > 0) {
                        viewHolder.commentCountText
                                .setText(NumberFormatUtils.formatCount(videoResp.getCommentCount()));
                    } else {
                        viewHolder.commentCountText.setText(R.string.video_common_comment);
                    }

                    viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemClick(item, position);
                            }
                        }
                    });
                    viewHolder.joinView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (listener != null) {
                                listener.onJoinClick(videoResp, position);
                            }
                        }
                    });
                    viewHolder.shareView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (listener != null) {
                                listener.onShareClick(item.getVideoResp(), position);
                            }
                        }
                    });
                    // When comments exist, the listener opens the comment list. With a count of 0,
                    // the input dialog opens here instead. Neither happens while no listener is
                    // set.
                    viewHolder.commentLayout.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (listener != null) {
                                if (videoResp.getCommentCount() != 0) {
                                    listener.onCommentClick(position, item);
                                } else {
                                    showCommentDialog(position, videoResp.getId(), videoResp.getBizType());
                                }
                            }
                        }
                    });
                }
            }
        }
        // The base class bind runs after the row has been filled, on every full bind.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        // An empty payload list means a full rebind, which is handed to the base overload.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            TimelineItemResp item = items.get(position);
            if (item != null) {
                DataHomeVideoContent videoResp = item.getVideoResp();
                if (videoResp != null && holder instanceof TopicViewHolder) {
                    // Integer payloads refresh the counters, any other payload rebinds the like state
                    for (Object payload : payloads) {
                        // setCommentCount and setPlayCount pass the position as an Integer
                        // payload, so both counters are redrawn together. setLiked passes a
                        // Boolean, which lands in the else branch.
                        if (payload instanceof Integer) {
                            if (videoResp.getCommentCount() > 0) {
                                ((TopicViewHolder) holder).commentCountText
                                        .setText(NumberFormatUtils
                                                .formatCount(videoResp.getCommentCount()));
                            } else {
                                ((TopicViewHolder) holder).commentCountText
                                        .setText(R.string.video_common_comment);
                            }
                            ((TopicViewHolder) holder).playCount
                                    .setText(NumberFormatUtils.formatCount(videoResp.getPlayCount()));
                        } else {
                            bindLikeView(((TopicViewHolder) holder), videoResp, position);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the comment input for a video that has no comments yet and wires its send button to
     * sendComment for this row.
     */
    private void showCommentDialog(final int position, final long videoId, final int bizType) {
        // When the guard returns true, the method stops and no dialog opens.
        if (PublishGuard.checkAndShowIfRestricted(context, null)) {
            return;
        }

        // The dialog window is configured only once, on creation. Later calls reuse the same
        // instance.
        if (commentDialog == null) {
            commentDialog = new CommentInputDialog(context, ProductionFragment.PAGE_ID);
            setupDialogWindow(commentDialog);
            commentDialog.setCanceledOnTouchOutside(true);
        }

        // The callback is reset on every call so that a dialog shared across rows sends for the
        // video and position of the latest tap, not the first.
        commentDialog.setListener(new CommentInputDialog.CommentInputCallback() {
            @Override
            public void onSend(CharSequence text) {
                // Source type 1, with the video id and biz type used as both source and target,
                // and both reply ids set to 0.
                sendComment(1, videoId, bizType, videoId, bizType,
                        text.toString(), 0, 0, position);
            }
        });

        commentDialog.show();
    }

    private void sendComment(int sourceType, long sourceId, int sourceUserType, long targetId,
                             int bizType, String content, long replyCommentId, long replyChildCommentId,
                             final int position) {
        // Whitespace-only text counts as empty. For example, "  " trims to "", so a toast is shown
        // and no request is made.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(AppManager.getInstance().getContext().
                    getString(R.string.video_comment_cannot_empty));
            return;
        }

        // A second send while a request is in flight is dropped silently, with no toast.
        if (commentPending) {
            return;
        }

        UserInfoProvider userInfoProvider = ServiceLocator.getInstance().getAccountService();
        // A user without the comment privilege may still post if their level reaches the minimum.
        // Only a level below it shows the limit dialog and stops the send.
        if (!userInfoProvider.hasCommentPrivilege()) {
            if (userInfoProvider.getCurrentUser().getLevel() < userInfoProvider.getMinCommentLevel()) {
                PrivilegeUtils.showCommentLevelLimitDialog(context);
                return;
            }
        }

        // The flag is set only after every check has passed, so a rejected send never leaves it
        // stuck at true.
        commentPending = true;
        ApiRequests.getInstance().getCommentInfo(sourceType, sourceId, sourceUserType, targetId,
                bizType, null, content, 0L, replyCommentId, replyChildCommentId, "Android_HomeVideosFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        onCommentResult((ResponseCommentInfo) data);
                    }

                    // The position captured when the dialog opened is checked again against the
                    // current list size, because the list may have changed while the request ran.
                    // A null response skips the whole update.
                    public void onCommentResult(ResponseCommentInfo info) {
                        commentPending = false;
                        if (info != null && position >= 0 && position < items.size()) {
                            TimelineItemResp item = items.get(position);
                            if (item != null) {
                                DataHomeVideoContent videoResp = item.getVideoResp();
                                if (videoResp != null) {
                                    // Raises the local count by one (0 becomes 1) through
                                    // setCommentCount, which redraws the counters. From then on,
                                    // the comment layout opens the list instead of this dialog.
                                    setCommentCount(position, videoResp.getCommentCount() + 1);
                                    DataComment dataComment = info.getData();
                                    CommentToaster.showCommentToast(dataComment);
                                    if (commentDialog != null) {
                                        commentDialog.clearInput();
                                    }
                                    ArrayList<DataComment> comments = new ArrayList<DataComment>();
                                    comments.add(dataComment);
                                    // Runs after the count update, so it reports the incremented
                                    // comment count. ProductionFragment ignores FollowEvents whose
                                    // source hash equals its own hashCode, which is the value
                                    // passed first here.
                                    ActionReporter.reportComment(
                                            fragment.hashCode(),
                                            videoResp.getId(),
                                            FollowEvent.ContentTypes.ContentTypeCommentAndLike,
                                            videoResp.getBizType(),
                                            videoResp.getIsLiked() == 1,
                                            videoResp.getLikeCount(),
                                            videoResp.getCommentCount(),
                                            comments);
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // Failure only clears the flag. The input is not cleared, so the same text
                        // can be sent again.
                        commentPending = false;
                    }
                });
    }

    /**
     * Pins the dialog to the bottom edge with BOTTOM gravity and the menu animation style, and
     * sets y to the full screen height in pixels.
     */
    private void setupDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    /**
     * Sets the like count text and icon from the model and rebinds the like click. It is used by
     * full binds and by non-Integer payloads.
     */
    private void bindLikeView(final TopicViewHolder holder,
                              final DataHomeVideoContent videoResp, final int position) {
        if (videoResp == null) {
            return;
        }

        // A like count of zero or less shows the like label instead of a number.
        if (videoResp.getLikeCount() <= 0) {
            holder.likeCountText.setText(R.string.common_zan);
        } else {
            holder.likeCountText.setText(NumberFormatUtils.formatCount(videoResp.getLikeCount()));
        }
        if (videoResp.getIsLiked() == 1) {
            holder.likeIcon.setImageResource(R.drawable.selector_like_small);
        } else {
            holder.likeIcon.setImageResource(R.drawable.selector_not_like_small);
        }

        // The click only reports to the listener and animates the icon. The shown state changes
        // only after setLiked updates the model and notifies.
        holder.likeLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(videoResp, position);
                    // 点赞点击反馈
                    DialogHelper.animateClick(holder.likeIcon);
                }
            }
        });
    }

    /**
     * Styles the button for the followed or not-followed state. focused is captured at bind time
     * and passed back, so the listener receives the state the user saw. setFollowed later flips
     * the model and triggers a full rebind.
     */
    private void bindFollowButton(TextView followButton, boolean isFollowed,
                                  final long userId, final int position) {
        final boolean focused = isFollowed;
        if (!focused) {
            followButton.setText(context.getResources().getString(R.string.user_fans_no_focus));
            followButton.setBackgroundResource(R.drawable.selector_drawable_follow_yes_bg);
            followButton.setTextColor(
                    context.getResources().getColor(R.color.color_FB5D51));
            Drawable drawable =
                    followButton.getResources().getDrawable(R.drawable.video_icon_bro_add_red);
            followButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            followButton.setText(context.getResources().getString(R.string.user_fans_has_focus));
            followButton.setBackgroundResource(R.drawable.selector_user_btn_follow_no_bg);
            followButton.setTextColor(
                    context.getResources().getColor(R.color.color_9B9898));
            followButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        followButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onFollowClick(userId, focused, position);
                }
            }
        });
    }

    /**
     * Positions out of range and rows without a user are ignored. No payload is given, so the
     * whole row rebinds, follow button included.
     */
    public void setFollowed(boolean isFollowed, int position) {
        if (!(position < 0 || position >= items.size())) {
            DataLogin userInfo = items.get(position).getUserRespFromChild();
            if (userInfo != null) {
                userInfo.setFollowed(isFollowed);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * A likeCount of 0 means the new count is derived from the stored one. With a stored 12,
     * liking gives 13 and unliking gives 11. Any non-zero value is stored as given.
     */
    public void setLiked(boolean isLiked, int position, int likeCount) {
        if (!(position < 0 || position >= items.size())) {
            DataHomeVideoContent data = items.get(position).getVideoResp();
            data.setIsLiked(isLiked ? 1 : 0);
            if (likeCount == 0) {
                // The stored long count is narrowed to int before the step.
                likeCount = (int) data.getLikeCount();
                if (isLiked) {
                    likeCount++;
                } else {
                    likeCount--;
                }
            }
            data.setLikeCount(likeCount);
            // The Boolean payload routes the row to bindLikeView only, leaving the other views
            // untouched.
            notifyItemChanged(position, isLiked);
        }
    }

    /**
     * Stores the count and notifies with the position as an Integer payload, which redraws both
     * the comment and play counters.
     */
    public void setCommentCount(int position, int commentCount) {
        if (!(position < 0 || position >= items.size())) {
            BaseVideoData data = items.get(position);
            // The instanceof test also rejects a null entry before the cast.
            if (data instanceof TimelineItemResp) {
                TimelineItemResp item = (TimelineItemResp) data;
                if (item != null) {
                    DataHomeVideoContent videoResp = item.getVideoResp();
                    if (videoResp != null) {
                        videoResp.setCommentCount(commentCount);
                        notifyItemChanged(position, position);
                    }
                }
            }
        }
    }

    /**
     * Follows the same flow as setCommentCount and shares its Integer payload, so both counters
     * refresh together.
     */
    public void setPlayCount(int position, int playCount) {
        if (!(position < 0 || position >= items.size())) {
            BaseVideoData data = items.get(position);
            if (data instanceof TimelineItemResp) {
                TimelineItemResp item = (TimelineItemResp) data;
                if (item != null) {
                    DataHomeVideoContent videoResp = item.getVideoResp();
                    if (videoResp != null) {
                        videoResp.setPlayCount(playCount);
                        notifyItemChanged(position, position);
                    }
                }
            }
        }
    }

    /**
     * Updates the tip level and diamond total on the model only. With no notify call, nothing is
     * redrawn here.
     */
    public void setVideoTip(int position, int level, long diamond) {
        if (!(position < 0 || position >= getItemCount())) {
            if (items == null || items.size() <= 0) {
                return;
            }
            TimelineItemResp dataHomeVideo = items.get(position);
            DataHomeVideoContent data = dataHomeVideo.getVideoResp();
            if (data != null) {
                data.setVideoTipLevel(level);
                data.setVideoTotalTipDiamond(diamond);
            }
        }
    }

    /**
     * Every click handler in this adapter checks for a null listener first, so no tap has any
     * effect until this is set.
     */
    public void setListener(ProductionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's views once per inflated layout so that binds can reuse the references.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public View vipBadge;
        public TextView nickname;
        public TextView createTime;
        public TextView followButton;
        public ImageView coverImage;
        public TextView playCount;
        public TextView duration;
        public TextView title;
        public View likeLayout;
        public TextView likeCountText;
        public ImageView likeIcon;
        public View shareView;
        public View commentLayout;
        public TextView commentCountText;
        public View joinView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_topic_production_author_header);
            vipBadge = itemView.findViewById(R.id.iv_topic_production_author_isvip);
            nickname = itemView.findViewById(R.id.tv_production_author_nickname);
            createTime = itemView.findViewById(R.id.tv_production_create_time);
            followButton = itemView.findViewById(R.id.tv_production_follow_author);
            coverImage = itemView.findViewById(R.id.csiv_production_cover);
            playCount = itemView.findViewById(R.id.tv_production_play_count);
            duration = itemView.findViewById(R.id.tv_production_duration);
            title = itemView.findViewById(R.id.tv_production_title);
            shareView = itemView.findViewById(R.id.ll_topic_production_share);
            joinView = itemView.findViewById(R.id.ll_topic_production_join);
            likeLayout = itemView.findViewById(R.id.ll_topic_production_likenum);
            likeCountText = itemView.findViewById(R.id.tv_production_like_num);
            likeIcon = itemView.findViewById(R.id.iv_topic_production_like_num);
            commentLayout = itemView.findViewById(R.id.ll_topic_production_comment);
            commentCountText = itemView.findViewById(R.id.tv_topic_production_comment_count);
        }
    }

    /**
     * Receives user actions from rows. Positions are those captured at bind time, and ids and data
     * come from the bound item.
     */
    public interface ProductionListener {

        void onCommentClick(int position, TimelineItemResp data);

        void onAuthorClick(long userId, int position);

        void onFollowClick(long userId, boolean isFollowed, int position);

        void onLikeClick(DataHomeVideoContent data, int position);

        void onItemClick(TimelineItemResp item, int position);

        void onShareClick(DataHomeVideoContent data, int position);

        void onJoinClick(DataHomeVideoContent videoResp, int position);
    }
}
