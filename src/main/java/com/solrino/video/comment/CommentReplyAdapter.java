/*
 * Binds a list of DataComment entries to a RecyclerView in which each entry is either a reply row
 * or an operation row. A null entry, or one whose commentId is 0, is an operation row offering
 * "load more" and "collapse". Reply rows show a clickable name span, the content, the publish time
 * and a like toggle. The fields showOperation, expanded and totalCount are set by callers and
 * decide what the operation row shows. setReplies, collapseReplies, addReply and removeReply
 * change items and notify the view. Every user action is reported through OnReplyActionListener.
 */
package com.solrino.video.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyAdapter extends BaseRecyclerAdapter<DataComment> {

    private final String logTag = "VideoReplyAdapter";

    /**
     * Both layout ids also serve as view types, so getItemViewType returns one of them and
     * onCreateViewHolder inflates it directly.
     */
    private final int replyLayoutId = R.layout.video_item_comment_reply_sheet;

    private final int operationLayoutId = R.layout.video_item_reply_operation_layout;

    private OnReplyActionListener actionListener;

    private Context context;

    /**
     * Only shown in the "view all" text while the list is not expanded.
     */
    private int totalCount;

    /**
     * When false, the operation row hides its load-more text and shows only the collapse control.
     */
    private boolean showOperation = true;

    /**
     * Chooses between the "more replies" text and the "view all N" text. setReplies sets it to
     * true and collapseReplies sets it to false.
     */
    private boolean expanded = false;

    public CommentReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        // Any view type other than replyLayoutId gets a LoadMoreViewHolder.
        if (viewType == replyLayoutId) {
            viewHolder = new ReplyItemViewHolder(itemView);
        } else {
            viewHolder = new LoadMoreViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ReplyItemViewHolder) {
            bindReplyItem((ReplyItemViewHolder) holder, position);
        } else if (holder instanceof LoadMoreViewHolder) {
            bindLoadMore((LoadMoreViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        DataComment dataComment = items.get(position);
        // A row is treated as an operation row when its entry is null or its commentId is 0. Every
        // other entry is a reply.
        if (dataComment == null || dataComment.getCommentId() == 0) {
            itemViewType = operationLayoutId;
        } else {
            itemViewType = replyLayoutId;
        }
        return itemViewType;
    }

    /**
     * There are three states. When showOperation and expanded are both set, the row shows "more
     * replies", with collapse only when items, counting this row, exceed 3. When showOperation is
     * set but expanded is not, it shows "view all" with totalCount and hides collapse. When
     * showOperation is off, only collapse is shown.
     */
    private void bindLoadMore(LoadMoreViewHolder holder, final int position) {
        // Listeners are set again on every bind because holders are recycled between positions.
        holder.loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onLoadMoreClick(view);
                }
            }
        });

        if (showOperation) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
            if (expanded) {
                holder.loadMoreView.setText(R.string.video_span_more_reply);
                // The size includes the operation row. For example, 3 replies plus this row gives
                // 4, so collapse is shown; 2 replies plus the row gives 3, so it is hidden.
                if (items.size() > 3) {
                    AppLog.logLiveCommon(logTag, "setOperInfo 展开更多 和 展示收起, position:" + position);
                    holder.closeReplyView.setVisibility(View.VISIBLE);
                    holder.closeReplyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (actionListener != null) {
                                actionListener.onOperationClick(CommentReplyAdapter.this, view);
                            }
                        }
                    });
                } else {
                    AppLog.logLiveCommon(logTag, "setOperInfo 展开更多 和 隐藏收起, position:" + position);
                    holder.closeReplyView.setVisibility(View.GONE);
                    // Clearing the listener keeps a recycled holder from keeping an earlier
                    // collapse action.
                    holder.closeReplyView.setOnClickListener(null);
                }
            } else {
                AppLog.logLiveCommon(logTag, "setOperInfo 查看全部, position:" + position);
                // The string resource is a format template, and NumberFormatUtils turns totalCount
                // into display text.
                holder.loadMoreView.setText(String.format(
                        context.getString(R.string.video_check_more_reply),
                        NumberFormatUtils.format(totalCount)));
                holder.closeReplyView.setVisibility(View.GONE);
                holder.closeReplyView.setOnClickListener(null);
            }

        } else {
            AppLog.logLiveCommon(logTag, "setOperInfo 隐藏更多 和 展示收起, position:" + position);
            holder.loadMoreView.setVisibility(View.GONE);
            holder.closeReplyView.setVisibility(View.VISIBLE);
            holder.closeReplyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onOperationClick(CommentReplyAdapter.this, view);
                    }
                }
            });
        }
    }

    private void bindReplyItem(final ReplyItemViewHolder holder, int position) {

        // The comment is captured at bind time. Its position is looked up again with indexOf on
        // click, so rows inserted or removed since binding do not give a stale index.
        final DataComment comment = items.get(position);
        holder.nameContentView.setText(buildNameSpan(comment));
        holder.contentView.setText(comment.getContent());
        holder.createTimeView.setText(TimeFormatter.formatPublishTime(comment.getCreateTime()));
        bindLikeState(holder.likeIcon, comment.getIsLiked(), holder.likeCountView, comment.getLikeCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onReplyClick(comment, items.indexOf(comment));
                }
            }
        });

        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and the count text both run the same toggle.
                toggleReplyLike(holder, comment);
            }
        });

        holder.likeCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleReplyLike(holder, comment);
            }
        });

        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onReplyCommentClick(comment, items.indexOf(comment));
                }

            }
        });

    }

    /**
     * The listener is told before the count changes; the model's count is updated here and the
     * shown state flips, while its isLiked flag is flipped by the presenter once the server
     * accepts the like.
     */
    private void toggleReplyLike(ReplyItemViewHolder holder, DataComment comment) {

        if (actionListener != null) {
            actionListener.onReplyLikeClick(comment, items.indexOf(comment));
        }

        // isLiked is the state to display, the opposite of the model flag, which stays as it is
        // here. For example, liked with a count of 5 displays as unliked with a count of 4.
        int isLiked;
        if (comment.getIsLiked() == 1) {
            isLiked = 0;
            comment.setLikeCount(comment.getLikeCount() - 1);
        } else {
            isLiked = 1;
            comment.setLikeCount(comment.getLikeCount() + 1);
        }
        bindLikeState(holder.likeIcon, isLiked, holder.likeCountView, comment.getLikeCount());
    }

    /**
     * Sets the icon and count colour from isLiked. A count of 0 or less leaves the text blank
     * rather than showing "0".
     */
    private void bindLikeState(ImageView imageView, int isLiked, TextView likeCountView, int likeCount) {
        if (isLiked == 1) {
            imageView.setImageResource(R.drawable.video_icon_praise_small_s);
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            imageView.setImageResource(R.drawable.video_icon_praise_small_n);
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
        if (likeCount > 0) {
            likeCountView.setText(NumberFormatUtils.format(likeCount));
        } else {
            likeCountView.setText("");
        }
    }

    @SuppressLint("ResourceAsColor")
    private CharSequence buildNameSpan(DataComment comment) {
        SpannableString spannableString;
        String customerNickName = "";
        int customerLength = 0;
        final DataLogin customer = comment.getUserInfo();
        // Without a user, the nickname is empty and its length 0, so every span on the first name
        // has zero length.
        if (customer != null) {
            customerNickName = customer.getNickname();
            customerLength = customerNickName.length();
        }

        final DataLogin beCommented = comment.getParentUserInfo();

        int textColor = context.getResources().getColor(R.color.color_BBBEC0);

        // With a parent user the text is the commenter's name, then a separator, then the parent's
        // name. For example, name lengths 3 and 5 with a 4-character separator give spans 0–3 and
        // 7–12. The separator gets no click or colour span.
        if (beCommented != null) {

            String space = context.getString(R.string.video_space_reply);
            String beCommentedNickName = beCommented.getNickname();
            String allName = customerNickName + space + beCommentedNickName;
            spannableString = new SpannableString(allName);

            // Each name span opens that user's profile through PageRouter, using the scheme URL
            // built from their uid.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PageRouter.openPage(context, SchemeUrls.getUserProfileSchemeUrl(customer.getUid()));
                }
            }, 0, customerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineSpan(), 0, customerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PageRouter.openPage(context, SchemeUrls.getUserProfileSchemeUrl(beCommented.getUid()));
                }
            }, customerLength + space.length(), allName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineSpan(), customerLength + space.length(), allName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, customerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(textColor), customerLength + space.length(),
                    allName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(customerNickName);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PageRouter.openPage(context, SchemeUrls.getUserProfileSchemeUrl(customer.getUid()));
                }
            }, 0, customerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new NoUnderlineSpan(), 0, customerLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(textColor), 0, customerLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * These setters only store values. Callers must trigger a rebind for the new flags to show.
     */
    public void setActionListener(OnReplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Replaces all entries and forces expanded mode. When showOperation is off, a trailing
     * operation row is kept only if items exceed 3 or the last entry is a real reply. For example,
     * 2 replies plus the operation row are trimmed to the 2 replies.
     */
    public void setReplies(List<DataComment> replies) {
        expanded = true;

        items.clear();
        items.addAll(replies);
        // Every row may have changed, so the whole list is refreshed.
        notifyDataSetChanged();

        if (showOperation) {
            // The last row is notified again so its operation text switches to the expanded form.
            notifyItemChanged(getItemCount() - 1);
        } else {
            DataComment lastOperArea = items.get(items.size() - 1);
            if (items.size() > 3 || (lastOperArea != null
                    && lastOperArea.getCommentId() != 0)) {
                notifyItemChanged(getItemCount() - 1);
            } else {
                items.remove(items.size() - 1);
                notifyItemRemoved(items.size());
            }
        }
    }

    /**
     * Only takes effect with at least 3 entries. It keeps the first two and appends a new
     * DataComment as the operation row, then turns showOperation back on. For example, 5 entries
     * become reply 0, reply 1 and the new entry. With fewer entries only expanded changes and
     * nothing is refreshed.
     */
    public void collapseReplies() {
        expanded = false;
        if (items.size() >= 3) {
            // subList returns a view backed by the current list, and the new entry is added
            // through that view before items is pointed at it.
            List<DataComment> dataComments = items.subList(0, 2);
            dataComments.add(new DataComment());
            items = dataComments;
            showOperation = true;
            notifyDataSetChanged();
        }
    }

    public void addReply(DataComment replyComment) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // New replies go to the top, which shifts every other position by one. This is why the
        // click handlers look positions up with indexOf.
        items.add(0, replyComment);
        notifyItemInserted(0);
    }

    public void removeReply(int position) {
        // Positions outside the list are ignored silently.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            AppLog.logLiveCommon(logTag, "VideoReplyAdapter delete reply position:" + position);

            notifyDataSetChanged();

            // This is the last index after the removal.
            int lastPosition = items.size() - 1;
            if (showOperation) {
                //只剩两条回复和操作区时刷新操作区
                if (items.size() == 3 && getItemViewType(lastPosition) == operationLayoutId) {
                    AppLog.logLiveCommon(logTag, "notifyDeleteReply 隐藏收起");
                    // Redrawing the row lets bindLoadMore see that items no longer exceed 3, so it
                    // hides collapse when expanded. For example, 3 replies plus the row, after one
                    // deletion, leave 3 entries.
                    notifyItemChanged(lastPosition);
                }
            } else {
                //只剩两条回复和操作区时移除操作区
                if (items.size() == 3 && getItemViewType(lastPosition) == operationLayoutId) {
                    AppLog.logLiveCommon(logTag, "notifyDeleteReply 移除操作区");
                    // With showOperation off the row would only hold collapse, so it is removed
                    // once just two replies remain.
                    items.remove(lastPosition);
                    notifyItemRemoved(lastPosition);
                }
            }
        }
    }

    protected static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        TextView loadMoreView;

        TextView closeReplyView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_load_more_comment);
            closeReplyView = (TextView) itemView.findViewById(R.id.tv_close_reply);
            // The tag is set once when the holder is created and is not changed anywhere in the
            // adapter.
            loadMoreView.setTag(0);
        }
    }

    protected static class ReplyItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameContentView;

        TextView contentView;

        TextView createTimeView;

        ImageView replyButton;

        ImageView likeIcon;

        TextView likeCountView;

        public ReplyItemViewHolder(View itemView) {

            super(itemView);
            nameContentView = (TextView) itemView.findViewById(R.id.tv_name_content);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_reply_create_time);
            replyButton = (ImageView) itemView.findViewById(R.id.iv_replay_comment);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_reply_like_comment);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_reply_like_count);
        }
    }

    /**
     * Receives every user action from the adapter. onReplyLikeClick fires before the adapter
     * changes the like count.
     */
    public interface OnReplyActionListener {

        void onLoadMoreClick(View view);

        void onReplyClick(DataComment comment, int currentPosition);

        void onOperationClick(CommentReplyAdapter replyAdapter, View view);

        void onReplyLikeClick(DataComment comment, int position);

        void onReplyCommentClick(DataComment comment, int position);

    }
}
