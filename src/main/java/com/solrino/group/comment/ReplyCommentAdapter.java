/*
 * Renders the reply page as one header row for the top-level comment followed by one row per
 * reply, so row n maps to reply n-1. Taps on avatars, names, like areas, comment buttons and reply
 * text go out through CommentActionListener. The caller pushes changes back through addReply,
 * removeReply and updateLike. A like toggle changes the stored comment first and then rebinds only
 * the like views through a payload. Layout ids double as view types, so one value picks both the
 * holder class and the layout to inflate.
 */
package com.solrino.group.comment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.utils.DialogHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.group.R;
import com.solrino.group.helper.RelativeTimeFormatter;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 评论详情页adapter
 */
public class ReplyCommentAdapter extends BaseRecyclerAdapter<DataComment> {

    /**
     * Receives every user action from the rows; each callback checks it for null before use.
     */
    private CommentActionListener listener;
    private Context context;
    private Fragment fragment;
    /**
     * Top-level comment bound into row 0; it is taken from the wrap in the constructor and never
     * replaced afterwards.
     */
    private DataComment firstLevelComment;
    /**
     * These layout ids are returned as view types, which lets onCreateViewHolder inflate the type
     * directly.
     */
    private final int headerLayoutId = R.layout.group_item_comment_reply_header;
    private final int normalLayoutId = R.layout.group_item_comment_reply_normal;
    private DataCommentWrap commentWrap;
    /**
     * Payload token: updateLike sends it, and the partial bind redraws only the like views when it
     * matches.
     */
    private final int viewMode = 1;

    public ReplyCommentAdapter(Context context, Fragment fragment, DataCommentWrap dataCommentWrap, CommentActionListener customCommentClickListener) {
        this.context = context;
        this.fragment = fragment;
        // A null wrap leaves both header and replies empty. Otherwise the initial replies are
        // appended to the inherited items list.
        if (dataCommentWrap != null) {
            this.commentWrap = dataCommentWrap;
            firstLevelComment = dataCommentWrap.getFirstLevelCommentInfoResp();
            if (dataCommentWrap.getData() != null && dataCommentWrap.getData().getData() != null) {
                items.addAll(dataCommentWrap.getData().getData());
            }

        }
        this.listener = customCommentClickListener;
    }

    @Override
    public int getItemCount() {
        int count;
        // The count is 1 plus the replies when any exist, a lone header when only the top-level
        // comment exists, and 0 otherwise. Example: 3 replies give 4 rows.
        if (items != null && items.size() != 0) {
            count = 1 + items.size();
        } else if (firstLevelComment == null) {
            count = 0;
        } else {
            count = 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Only row 0 is the header; every other row is a reply.
        if (position == 0) {
            return headerLayoutId;
        }

        return normalLayoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated as is.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        RecyclerView.ViewHolder viewHolder;
        if (viewType == headerLayoutId) {
            viewHolder = new ReplyHeaderViewHolder(view);
        } else {
            viewHolder = new ReplyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, then the header or reply binder is chosen by holder class.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ReplyHeaderViewHolder) {
            bindHeader((ReplyHeaderViewHolder) holder);
        } else if (holder instanceof ReplyViewHolder) {
            bindReply((ReplyViewHolder) holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads fall back to a full bind. Otherwise only the first payload is checked,
        // and a matching viewMode redraws just the icon and count.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            DataComment comment;
            //adapter只更新一个点赞标志
            if (getItemViewType(position) == headerLayoutId) {
                comment = firstLevelComment;
            } else {
                // The header is row 0, so reply rows sit one ahead of their index in items.
                comment = items.get(position - 1);
            }
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                if (((int) payload) == viewMode) {
                    bindLikeState(holder, comment);
                }
            }
        }
    }


    private void bindHeader(ReplyHeaderViewHolder holder) {
        // Without a top-level comment the header row is left unbound.
        if (firstLevelComment != null) {
            final DataLogin user = firstLevelComment.getUserInfo();
            if (user != null) {
                holder.avatar.setData(user);
                holder.identificationLayout.setLoginData(user);
                holder.nickname.setText(user.getNickname());
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });
                holder.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });

                holder.nickname.setSingleLine(true);
            }

            holder.publishTime.setText(RelativeTimeFormatter.formatTime(firstLevelComment.getCreateTime()));
            holder.content.setText(firstLevelComment.getContent());
            bindLikeState(holder, firstLevelComment);
            // The comment button reports onDelete with row 0 and the top-level id.
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(firstLevelComment, 0, firstLevelComment.getCommentId());
                    }
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the current liked flag and row 0; the icon and count
                        // change later, when the caller calls updateLike.
                        listener.onLike(firstLevelComment.getIsLiked(), firstLevelComment.getCommentId(), 0);
                    }
                    ImageView view = holder.likeIcon;
                    DialogHelper.animateView(view);
                }
            });
            holder.headerContainer.setOnClickListener(null);
        }
    }


    private void bindReply(ReplyViewHolder holder, int position) {
        if (items != null) {
            // Reply rows start at row 1, so row n shows items[n-1].
            final DataComment comment = items.get(position - 1);
            final DataLogin user = comment.getUserInfo();

            if (user != null) {
                holder.avatar.setData(user);
                holder.identificationLayout.setLoginData(user);
                holder.nickname.setText(user.getNickname());

                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });
                holder.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });

                holder.nickname.setSingleLine(true);
            }

            holder.publishTime.setText(RelativeTimeFormatter.formatTime(comment.getCreateTime()));

            // Replies that name a parent user render as formatted text with a clickable name and
            // clickable content; the others show plain content.
            if (comment.getParentUserInfo() != null) {
                String user_nickname = comment.getParentUserInfo().getNickname();
                String desc = context.getResources().getString(R.string.group_comment_reply_third_text, user_nickname, comment.getContent());

                SpannableString spanTitle = new SpannableString(desc);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.group_color_68A1DF));
                ForegroundColorSpan contentColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2B2727));


                // Tapping the name opens the parent user through onUserClick.
                ClickableSpan clickUserSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onUserClick(comment.getParentUserInfo());
                        }
                    }
                };

                // Tapping the text part calls onReply with the live adapter position, which the
                // fragment uses to open the action menu. The call is skipped when there is no
                // top-level comment.
                ClickableSpan clickUserComment = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (listener != null && firstLevelComment != null) {

                            listener.onReply(comment, holder.getAdapterPosition(), firstLevelComment.getCommentId());
                        }
                    }
                };


                // The span covers the nickname plus one character before and one after. Example:
                // nickname "Ann" found at index 3 gives start 2 and end 6, so indices 2 to 5 turn
                // blue and clickable.
                int start = desc.indexOf(user_nickname) - 1;
                int end = start + user_nickname.length() + 2;

                // When the nickname is not found, indexOf yields -1 and start becomes -2, so the
                // text shows without any span.
                if (start >= 0 && end > start) {
                    spanTitle.setSpan(clickUserSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanTitle.setSpan(new NoUnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanTitle.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    // From end to the end of the text, the content is clickable and dark, with no
                    // underline.
                    spanTitle.setSpan(clickUserComment, end, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanTitle.setSpan(new NoUnderlineSpan(), end, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanTitle.setSpan(contentColorSpan, end, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // LinkMovementMethod is what lets the ClickableSpans receive taps.
                holder.content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.content.setText(spanTitle);

            } else {
                holder.content.setText(comment.getContent());
            }

            // The last reply row, row items.size(), hides its divider. Example: with 3 replies,
            // row 3 has no divider.
            if (position == items.size()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }


            bindLikeState(holder, comment);

            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && firstLevelComment != null) {
                        // getAdapterPosition is read at tap time, so the row stays right after
                        // inserts or removals above it.
                        listener.onDelete(comment, holder.getAdapterPosition(), firstLevelComment.getCommentId());
                    }
                }
            });

            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLike(comment.getIsLiked(), comment.getCommentId(), holder.getAdapterPosition());
                    }
                    ImageView view = holder.likeIcon;
                    DialogHelper.animateView(view);
                }
            });

            holder.replyContainer.setOnClickListener(null);
        }

    }

    public void removeReply(int position) {
        if (this.items == null) {
            return;
        }
        // Row position maps to items[position-1]. Row 0 or an out-of-range row does nothing, and
        // the removal is announced at the row position.
        int index = position - 1;
        if (index < 0 || index >= this.items.size()) {
            return;
        }
        this.items.remove(index);
        notifyItemRemoved(position);
    }

    public void updateLike(boolean isLiked, int position) {
        // Accepts rows 0 to items.size(); row 0 is the header and uses the top-level comment.
        if (this.items == null || position < 0 || position > this.items.size()) {
            return;
        }
        DataComment itemData;
        //对一级评论点赞
        if (getItemViewType(position) == headerLayoutId) {
            itemData = firstLevelComment;
        } else {
            itemData = items.get(position - 1);
        }
        if (null == itemData) {
            return;
        }
        // The count moves by one with the new state. Example: 4 likes and isLiked true give 5 with
        // flag 1; false gives 3 with flag 0.
        int likeCount = itemData.getLikeCount();
        if (isLiked) {
            itemData.setIsLiked(1);
            itemData.setLikeCount(likeCount + 1);
        } else {
            itemData.setIsLiked(0);
            itemData.setLikeCount(likeCount - 1);
        }
        // The viewMode payload makes only bindLikeState run for that row.
        notifyItemChanged(position, viewMode);
    }


    /**
     * Looks up the icon and count by id from itemView, so it serves both holder types, which share
     * those ids.
     */
    private void bindLikeState(RecyclerView.ViewHolder viewHolder, DataComment itemData) {
        if (null == itemData) {
            return;
        }

        int isLike = itemData.getIsLiked();
        ImageView ivLike = (ImageView) viewHolder.itemView.findViewById(R.id.iv_comment_reply_like_num);
        TextView tvLikenum = (TextView) viewHolder.itemView.findViewById(R.id.tv_comment_reply_like_num);
        Context context = tvLikenum.getContext();
        // Flag 1 means liked, with the filled icon and a red count; any other value uses the plain
        // icon.
        if (isLike == 1) {
            ivLike.setImageResource(R.drawable.selector_like_small);
            tvLikenum.setTextColor(context.getResources().getColor(R.color.color_FB5D51));
        } else {
            ivLike.setImageResource(R.drawable.selector_not_like_small);
            tvLikenum.setTextColor(context.getResources().getColor(R.color.color_2B2727));
        }
        int likeCount = itemData.getLikeCount();
        // Counts below 1 show no number.
        if (likeCount < 1) {
            tvLikenum.setText("");
        } else {
            tvLikenum.setText(NumberFormatUtils.formatCount(likeCount));
        }
    }


    public void addReply(DataComment comment) {
        if (this.items != null) {
            // The newest reply goes to index 0, the row right under the header.
            this.items.add(0, comment);
            notifyDataSetChanged();
        }
    }

    public DataComment getFirstLevelComment() {
        return this.firstLevelComment;
    }


    /**
     * Views of one reply row; divider and replyContainer exist only here.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView nickname;
        UserIdentificationInfoLayout identificationLayout;
        TextView publishTime;
        TextView content;
        View commentButton;
        LinearLayout likeLayout;
        TextView likeCountView;
        ImageView likeIcon;
        View divider;
        LinearLayout replyContainer;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.iv_comment_reply_user_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_comment_reply_user_nickname);
            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.ul_user_identification);
            publishTime = (TextView) itemView.findViewById(R.id.tv_comment_reply_publish_time);
            content = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            commentButton = itemView.findViewById(R.id.iv_comment_reply_comment_btn);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_reply_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_comment_reply_like_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_comment_reply_like_num);
            divider = itemView.findViewById(R.id.line_comment);
            replyContainer = (LinearLayout) itemView.findViewById(R.id.liner_comment_reply);
        }
    }

    /**
     * Views of the header row, found under the same ids as reply rows so bindLikeState can serve
     * both.
     */
    static class ReplyHeaderViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatar;
        TextView nickname;
        TextView publishTime;
        TextView content;
        View commentButton;
        LinearLayout likeLayout;
        TextView likeCountView;
        ImageView likeIcon;
        LinearLayout headerContainer;
        UserIdentificationInfoLayout identificationLayout;

        public ReplyHeaderViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.iv_comment_reply_user_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_comment_reply_user_nickname);
            publishTime = (TextView) itemView.findViewById(R.id.tv_comment_reply_publish_time);
            content = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            commentButton = itemView.findViewById(R.id.iv_comment_reply_comment_btn);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment_reply_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_comment_reply_like_num);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_comment_reply_like_num);
            headerContainer = (LinearLayout) itemView.findViewById(R.id.liner_comment_reply);
            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.ul_user_identification);
        }
    }


}
