/*
 * Binds a list of top-level comments, each with an embedded reply list driven by its own
 * CommentReplyAdapter, and reports user actions through CommentActionListener. A full bind draws
 * the comment and its replies. Partial updates come in as payloads: a Short asks for newly added
 * replies or a loaded page to be bound, and an Integer is the position of a deleted reply. A reply
 * list may end in an extra entry whose commentId is not positive, and several methods add, look
 * for or strip that entry. Parent indexes are looked up with dataList.indexOf when a click
 * happens, so callbacks see the current position.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.AppLog;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.comment.view.WonderfulCommentMarkView;
import com.solrino.config.SchemeUrls;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class CommentSheetAdapter extends BaseRecyclerAdapter<DataComment> {

    /**
     * Log tag passed to every AppLog call in this adapter.
     */
    private final String tag = "CommentSheetAdapter";

    private Context context;
    private LayoutInflater inflater;
    private CommentActionListener actionListener;

    /**
     * Payload codes are shorts so that autoboxing yields a Short, which the payload bind tells
     * apart from the Integer reply positions sent by notifyReplyDeleted.
     */
    private final short PAYLOAD_REPLY_INIT = 0;
    private final short PAYLOAD_REPLY_UPDATE = 1;

    public CommentSheetAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken again from the stored context on every call, so it never depends
        // on this field having been set earlier.
        inflater = LayoutInflater.from(context);
        return new CommentViewHolder(inflater.inflate(R.layout.video_item_comment_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first. Holders of any other type, or a null entry in dataList, get
        // nothing more.
        super.onBindViewHolder(holder, position);
        if (!(holder instanceof CommentViewHolder)) {
            return;
        }

        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        final DataComment comment = dataList.get(position);
        if (comment == null) {
            return;
        }

        if (comment.isGodComment()) {
            viewHolder.commentMarkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentMarkView.setVisibility(View.GONE);
        }

        final DataLogin userInfo = comment.getUserInfo();
        if (userInfo != null) {
            viewHolder.avatarView.setData(userInfo);
            viewHolder.nicknameView.setText(userInfo.getNickname());
            viewHolder.nicknameView.setSingleLine(true);
            viewHolder.identifyLayout.setLoginData(userInfo);

            // Both the avatar and the nickname open the same profile URL built from the
            // commenter's uid. Without user info, neither gets a click listener.
            viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.openUrl(context, SchemeUrls.getUserProfileSchemeUrl(userInfo.getUid()));
                }
            });
            viewHolder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageRouter.openUrl(context, SchemeUrls.getUserProfileSchemeUrl(userInfo.getUid()));
                }
            });
        }
        viewHolder.contentView.setText(comment.getContent());
        viewHolder.createTimeView.setText(TimeFormatter.formatPublishTime(comment.getCreateTime()));
        bindLikeState(viewHolder.likeIcon, comment.getIsLiked(), viewHolder.likeCountView, comment.getLikeCount());
        // Reply binding may append a trailing entry to the comment's reply list and set
        // hasMoreReply, so it runs before the reply and like listeners below read the comment.
        bindChildComments(viewHolder, comment, position);

        viewHolder.replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // A recipient id of 0 and a reply position of -1 mark a reply to the top-level
                    // comment itself, not to one of its replies.
                    actionListener.onReplyClicked(comment, 0, dataList.indexOf(comment), -1);
                }
            }
        });
        viewHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onReplyLiked(comment, dataList.indexOf(comment), -1);
                }

                // The like count is updated here for display; the isLiked flag is flipped by the
                // presenter once the server accepts the like.
                int newLikeState;
                // A liked flag of 1 counts as liked. Example: liked with a count of 5 shows
                // unliked with 4, though the stored flag stays at 1 until the presenter flips it.
                if (comment.getIsLiked() == 1) {
                    newLikeState = 0;
                    comment.setLikeCount(comment.getLikeCount() - 1);
                } else {
                    newLikeState = 1;
                    comment.setLikeCount(comment.getLikeCount() + 1);
                }
                bindLikeState(viewHolder.likeIcon, newLikeState, viewHolder.likeCountView, comment.getLikeCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            AppLog.logLiveCommon(tag, "onBindViewHolder with payloads use super, position:" + position);
            super.onBindViewHolder(holder, position, payloads);
        } else {
            Object payload = payloads.get(0);
            if (payload instanceof Short) {
                short typeCode = (Short) payload;
                if (typeCode == PAYLOAD_REPLY_INIT) {
                    bindFirstReplies((CommentViewHolder) holder, position);
                } else if (typeCode == PAYLOAD_REPLY_UPDATE) {
                    bindReplies((CommentViewHolder) holder, position);
                }
            } else if (payload instanceof Integer) {
                // This Integer comes from notifyReplyDeleted and is the index of the reply inside
                // the parent's reply list.
                int replyPosition = (Integer) payload;
                AppLog.logLiveCommon(tag, "onBindViewHolder with payload, remove reply comment, index:" + replyPosition + ", parentPosition:" + position);
                removeReplyComment((CommentViewHolder) holder, position, replyPosition);
            }
        }

    }

    /**
     * Hides the reply area once the parent's count drops below 1. When no more pages remain and
     * exactly three entries are held, a trailing null or zero-id entry is dropped before the reply
     * adapter removes the row.
     */
    private void removeReplyComment(CommentViewHolder viewHolder, int position, final int replyPosition) {
        DataComment parentComment = dataList.get(position);
        if (parentComment != null) {
            if (parentComment.getCommentCount() < 1) {
                viewHolder.replyRoot.setVisibility(View.GONE);
            }
            List<DataComment> oldReplies = parentComment.getChildCommentRespList();
            if (!parentComment.isHasMoreReply() && oldReplies != null && oldReplies.size() == 3) {
                DataComment lastReply = oldReplies.get(oldReplies.size() - 1);
                if (lastReply == null || lastReply.getCommentId() == 0) {
                    oldReplies.remove(oldReplies.size() - 1);
                }
            }
        }
        AppLog.logLiveCommon(tag, "SheetAdapter removeReplyComment, reply position:" + replyPosition);
        RecyclerView.Adapter adapter = viewHolder.replyList.getAdapter();
        if (adapter instanceof CommentReplyAdapter) {
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            // The total is pushed to the reply adapter before the row is removed, so the reply
            // adapter works with the parent's new count.
            replyAdapter.setTotalCount(parentComment.getCommentCount());
            replyAdapter.removeReply(replyPosition);
        }
    }

    /**
     * Handles PAYLOAD_REPLY_UPDATE after updateReplies. A page number above 1 means more replies
     * have been loaded, so the list is shown expanded.
     */
    private void bindReplies(CommentViewHolder viewHolder, int position) {
        DataComment comment = dataList.get(position);

        RecyclerView.Adapter adapter = viewHolder.replyList.getAdapter();
        if (adapter == null) {
            adapter = new CommentReplyAdapter(context);
            viewHolder.replyList.setAdapter(adapter);
        }
        if (adapter instanceof CommentReplyAdapter) {
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            replyAdapter.setTotalCount(comment.getCommentCount());
            replyAdapter.setShowOperation(comment.isHasMoreReply());
            replyAdapter.setExpanded(comment.getReplyPageNo() > 1);
            replyAdapter.setReplies(comment.getChildCommentRespList());
        }
    }

    /**
     * Handles PAYLOAD_REPLY_INIT after addReply has put the new reply at index 0.
     */
    private void bindFirstReplies(CommentViewHolder viewHolder, int position) {
        viewHolder.replyRoot.setVisibility(View.VISIBLE);
        DataComment comment = dataList.get(position);
        List<DataComment> replies = comment.getChildCommentRespList();
        RecyclerView.Adapter adapter = viewHolder.replyList.getAdapter();
        if (adapter == null) {
            CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context);
            bindReplyListener(comment, replyAdapter);
            viewHolder.replyList.setAdapter(replyAdapter);
            replyAdapter.setReplies(replies);
        } else {
            // A list of exactly one holds only the new reply, so the whole list is set. Otherwise
            // only index 0 is passed to the existing adapter.
            DataComment newReply = replies.get(0);
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            if (replies.size() == 1) {
                replyAdapter.setReplies(replies);
            } else {
                replyAdapter.addReply(newReply);
            }
        }
    }

    /**
     * Empty or null replies hide the reply area. Otherwise the comment's reply state is applied to
     * a reused or new CommentReplyAdapter.
     */
    private void bindChildComments(CommentViewHolder viewHolder, DataComment comment, int position) {
        List<DataComment> replies = comment.getChildCommentRespList();
        if (replies == null || replies.size() <= 0) {
            viewHolder.replyRoot.setVisibility(View.GONE);
        } else {
            viewHolder.replyRoot.setVisibility(View.VISIBLE);
            // Example: a count of 5 on page 1 with 2 replies held sets hasMoreReply and appends an
            // empty DataComment, so 3 entries are shown.
            if (comment.getCommentCount() > 2 && comment.getReplyPageNo() == 1 && replies.size() < comment.getCommentCount()) {
                comment.setHasMoreReply(true);
                DataComment lastReply = replies.get(replies.size() - 1);
                // The entry is appended only after a reply with a positive commentId, so a list
                // that already ends in the extra entry does not get a second one when it is bound
                // again.
                if (lastReply.getCommentId() > 0) {
                    replies.add(new DataComment());
                }
            }
            RecyclerView.Adapter adapter = viewHolder.replyList.getAdapter();
            // The adapter is reused when the holder already has one. The listener is set again
            // either way, because a recycled holder may now show a different parent comment.
            if (adapter != null && adapter instanceof CommentReplyAdapter) {
                AppLog.logLiveCommon(tag, "recycler view has adapter, notify data set changed, position:" + position);
                CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
                bindReplyAdapter(comment, replyAdapter);
                replyAdapter.setReplies(replies);
            } else {
                AppLog.logLiveCommon(tag, "recycler view has no adapter, create new adapter and notify, position:" + position);
                CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context);
                bindReplyAdapter(comment, replyAdapter);
                viewHolder.replyList.setAdapter(replyAdapter);
                replyAdapter.setReplies(replies);
            }
        }
    }

    /**
     * Copies the parent's total count, more-replies flag and expanded state (page above 1) onto
     * the reply adapter, then wires the callbacks.
     */
    private void bindReplyAdapter(DataComment comment, CommentReplyAdapter adapter) {
        adapter.setTotalCount(comment.getCommentCount());
        adapter.setShowOperation(comment.isHasMoreReply());
        adapter.setExpanded(comment.getReplyPageNo() > 1);
        bindReplyListener(comment, adapter);
    }

    private void bindReplyListener(DataComment parent, CommentReplyAdapter adapter) {
        final DataComment parentComment = parent;
        // The parent index is looked up at callback time, so listener callbacks report the current
        // index even after the list shifts.
        adapter.setActionListener(new CommentReplyAdapter.OnReplyActionListener() {
            @Override
            public void onReplyClick(DataComment comment, int replyPosition) {
                if (actionListener != null) {
                    // Each callback passes the reply position reported by the reply adapter,
                    // together with the parent's current index in dataList.
                    actionListener.onReplyItemClicked(comment, dataList.indexOf(parentComment), replyPosition);
                }
            }

            @Override
            public void onReplyCommentClick(DataComment comment, int replyPosition) {
                if (actionListener != null) {
                    // The recipient is the uid of the reply's author, unlike the top-level reply
                    // click, which passes 0.
                    actionListener.onReplyClicked(comment, comment.getUserInfo().getUid(), dataList.indexOf(parentComment), replyPosition);
                }
            }

            @Override
            public void onReplyLikeClick(DataComment comment, int replyPosition) {
                if (actionListener != null) {
                    actionListener.onReplyLiked(comment, dataList.indexOf(parentComment), replyPosition);
                }
            }

            @Override
            public void onLoadMoreClick(View view) {
                if (actionListener != null) {
                    actionListener.onCommentLiked(parentComment, dataList.indexOf(parentComment));
                }
            }

            @Override
            public void onOperationClick(CommentReplyAdapter adapter, View view) {
                // Collapsing sets the reply adapter's total to the parent's count before the
                // listener is told to reset loading.
                adapter.setTotalCount(parentComment.getCommentCount());
                adapter.collapseReplies();
                if (actionListener != null) {
                    actionListener.onLoadMoreReplies(parentComment);
                }

                List<DataComment> replies = parentComment.getChildCommentRespList();
                // With three or more replies held, the stored list is cut to its first two replies
                // plus a new trailing entry. This matches the collapsed state that the first page
                // shows.
                if (replies != null && replies.size() >= 3) {
                    List<DataComment> collapseDataList = replies.subList(0, 2);
                    collapseDataList.add(new DataComment());
                    parentComment.setChildCommentRespList(collapseDataList);
                }
            }
        });
    }

    /**
     * Switches the icon and count color on likeStatus 1. A count of zero or below shows empty
     * text, not "0".
     */
    private void bindLikeState(ImageView iconView, int likeStatus, TextView countView, int likeCount) {
        if (likeStatus == 1) {
            iconView.setImageResource(R.drawable.video_icon_praise_small_s);
            countView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            iconView.setImageResource(R.drawable.video_icon_praise_small_n);
            countView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
        if (likeCount > 0) {
            countView.setText(NumberFormatUtils.formatNumber(likeCount));
        } else {
            countView.setText("");
        }
    }

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }

    public void prependComment(DataComment comment) {
        // Creates the list if needed, so a new comment can be added before any page has loaded.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        dataList.add(0, comment);
        notifyItemInserted(0);
    }

    /**
     * Puts the new reply first and raises the parent's count by one. The Short payload then sends
     * the rebind to bindFirstReplies, not to a full bind.
     */
    public void addReply(DataComment newReply, int position) {
        DataComment dataComment = dataList.get(position);
        List<DataComment> oldReplies = dataComment.getChildCommentRespList();

        if (oldReplies == null) {
            oldReplies = new ArrayList<>();
            dataComment.setChildCommentRespList(oldReplies);
        }
        oldReplies.add(0, newReply);
        dataComment.setCommentCount(dataComment.getCommentCount() + 1);
        notifyItemChanged(position, PAYLOAD_REPLY_INIT);
    }

    /**
     * Merges a loaded page into the parent's replies and records whether more remain.
     */
    public void updateReplies(List<DataComment> replies, int position, boolean hasMoreReply) {
        DataComment comment = dataList.get(position);
        comment.setHasMoreReply(hasMoreReply);
        List<DataComment> children = comment.getChildCommentRespList();
        if (children == null) {
            children = new ArrayList<>();
            comment.setChildCommentRespList(children);
            children.addAll(replies);
        } else {
            // A trailing null or zero-id entry is dropped before merging, so the page is added
            // after the real replies.
            DataComment lastReply = children.get(children.size() - 1);
            if (lastReply == null || lastReply.getCommentId() == 0) {
                children.remove(children.size() - 1);
            }
            for (DataComment r : replies) {
                // Replies already present, by equals, are skipped, so a page that overlaps earlier
                // results adds no duplicates.
                if (!children.contains(r)) {
                    children.add(r);
                }
            }
        }

        // A new trailing entry is appended after every merge, whatever hasMoreReply is.
        children.add(new DataComment());
        notifyItemChanged(position, PAYLOAD_REPLY_UPDATE);
    }

    public void removeComment(int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.remove(position);
        }
        notifyItemRemoved(position);
    }

    public void notifyReplyDeleted(int parentPosition, int replyPosition) {
        AppLog.logLiveCommon(tag, "notifyDeleteReplyComment, parentPosition:" + parentPosition + ", replyPosition:" + replyPosition);
        // An out-of-range parent position sends no notification.
        if (parentPosition >= 0 && parentPosition < dataList.size()) {
            notifyItemChanged(parentPosition, replyPosition);
        }
    }

    public void appendComments(List<DataComment> comments) {
        dataList.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views. The reply list gets its linear layout manager once here, and its
     * adapter is attached later and reused across binds.
     */
    protected static class CommentViewHolder extends RecyclerView.ViewHolder {

        WonderfulCommentMarkView commentMarkView;
        AvatarImageView avatarView;
        TextView nicknameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView contentView;
        TextView createTimeView;
        ImageView replyIcon;
        ImageView likeIcon;
        View replyRoot;
        RecyclerView replyList;
        TextView likeCountView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            commentMarkView = itemView.findViewById(R.id.wcmv_wonderful_comment_view);
            avatarView = itemView.findViewById(R.id.iv_commenter_avatar);
            nicknameView = itemView.findViewById(R.id.tv_video_commenter_nickname);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            contentView = itemView.findViewById(R.id.tv_comment_content);
            createTimeView = itemView.findViewById(R.id.tv_comment_create_time);
            replyIcon = itemView.findViewById(R.id.iv_replay_comment);
            likeIcon = itemView.findViewById(R.id.iv_like_comment);
            replyRoot = itemView.findViewById(R.id.fl_reply_root);
            replyList = itemView.findViewById(R.id.rv_reply_list);
            replyList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            likeCountView = itemView.findViewById(R.id.tv_comment_like_count);
        }
    }

    public interface CommentActionListener {
        /**
         * replyPosition is -1 when the action targets a top-level comment and not one of its
         * replies.
         */
        void onReplyClicked(DataComment comment, long recipientId, int position, int replyPosition);

        void onReplyLiked(DataComment comment, int position, int replyPosition);

        void onCommentLiked(DataComment comment, int position);

        void onLoadMoreReplies(DataComment comment);

        void onReplyItemClicked(DataComment comment, int position, int replyPosition);
    }
}
