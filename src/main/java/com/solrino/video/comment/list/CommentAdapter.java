/*
 * Feeds a RecyclerView with comment rows. Each row shows the commenter's avatar and nickname, a
 * formatted publish time and the comment text. Long presses and taps on the avatar or nickname go
 * to a single CommentActionListener. The adapter owns its own list: replaceComments refills it by
 * copying the items out of the caller's list, so later changes to the caller's list only show
 * after the next replace. removeComment shrinks that copy in place. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which forward to the public create and bind helpers.
 */
package com.solrino.video.comment.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.video.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 评论列表adapter
 */

public class CommentAdapter extends
        RecyclerView.Adapter {


    private Fragment fragment;

    private Context context;
    /**
     * Both constructors create this list and nothing sets it to null, so the null guards in
     * getItemCount and replaceComments always find a list.
     */
    private List<DataComment> comments;
    /**
     * One listener serves every row. It is read when a click happens, not when the row is bound,
     * so a listener set after binding still takes effect.
     */
    private CommentActionListener listener;


    public CommentAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        comments = new ArrayList<>();
    }
    public CommentAdapter(Context context) {
        this.context = context;
        comments = new ArrayList<>();
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches it itself. The
     * parent is still passed so the row's layout params resolve against it.
     */
    public CommentViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_video_comment, parent, false));
    }

    /**
     * The row's listeners capture the comment and its position. That position goes stale once an
     * earlier row is removed, which is why removeComment rebinds the shifted rows. The context
     * must be an Activity, because the avatar loader is handed a cast of it.
     */
    public void bindViewHolder(final CommentViewHolder holder, final int position) {


        final DataComment comment = comments.get(position);
        if (comment != null) {
            final DataLogin user = comment.getUserInfo();
            if (user != null) {
                ImageLoaderUtils.loadActivityAvatar((Activity)context, user.getHeadPortraitUrl(), holder.avatarView, R.drawable.pic_me_avatar);
                holder.nicknameView.setText(user.getNickname());
            }
            holder.createTimeView.setText(TimeFormatter.formatPublishTime(comment.getCreateTime()));
            holder.contentView.setText(comment.getContent());
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onCommentLongClick(comment, position);
                    }
                    // Returning true consumes the long press, so no plain click follows it.
                    return true;
                }
            });
            holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // User info is read again at click time, and a null user makes the tap do
                    // nothing.
                    if (listener != null && comment.getUserInfo() != null) {
                        listener.onUserClick(comment.getUserInfo().getUid());
                    }
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && comment.getUserInfo() != null) {
                        listener.onUserClick(comment.getUserInfo().getUid());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createCommentViewHolder(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((CommentViewHolder)viewHolder,i);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }


    /**
     * Clears and refills the adapter's own list instead of keeping the given reference, then
     * redraws every row. When the presenter's list is passed in, there are two separate lists, and
     * a delete has to shrink each of them.
     */
    public void replaceComments(List<DataComment> comments) {
        if (this.comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onCommentLongClick(DataComment dataComment, int position);
        void onUserClick(long uid);
    }

    /**
     * Positions outside 0 to size-1 are ignored. After removing a row, it animates the removal and
     * rebinds from that position onward, so the captured positions match again. For example,
     * removing index 1 of 4 leaves 3 items, and the rows now at 1 and 2 are rebound with their new
     * indices.
     */
    public void removeComment(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);

            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount());
        }
    }

    /**
     * Looks up the four row views once per holder, so binding doesn't search the layout each time.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameView;
        TextView createTimeView;
        TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_commenter_avatar);
            nicknameView = itemView.findViewById(R.id.tv_video_commenter_nickname);
            createTimeView = itemView.findViewById(R.id.tv_video_comment_create_time);
            contentView = itemView.findViewById(R.id.tv_video_comment_content);
        }

    }
}
