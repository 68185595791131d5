/*
 * Feeds the short comment list on a room card, where each row shows the commenter's nickname
 * followed by " : ", a level badge and the comment text. Once more than one comment is loaded,
 * getDataSize reports Integer.MAX_VALUE rows and bindClickListeners maps each position back into
 * the real list by modulo, so the list does not run out while it scrolls. Rows are filled inside
 * bindClickListeners, after the base adapter's own work. The two setters only affect rows bound
 * after they are called.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.LevelTextView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class CommentListAdapter extends FooterRecyclerAdapter<DataComment> {

    /**
     * Text size for the name and the comment, passed to TextView.setTextSize, which reads it in
     * sp; 0 or less keeps the size from the layout.
     */
    private int commentTextSize;
    /**
     * Starts true, so the level badge is hidden unless setLevelHidden(false) is called.
     */
    private boolean levelHidden = true;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
        return new CommentViewHolder(layoutInflater.inflate(R.layout.online_chat_comment_item, viewGroup, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int adapterPosition) {
        super.bindClickListeners(holder, position, adapterPosition);
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // A missing or empty list returns early, which also keeps the modulo below from dividing
        // by zero.
        if (items == null || items.size() == 0) {
            return;
        }
        // Wraps the virtual position into the real list: with 3 comments, position 7 gives 7 % 3 =
        // 1, which is the second comment.
        DataComment dataComment = getItem(adapterPosition % items.size());
        if (dataComment != null) {
            DataLogin userInfo = dataComment.getUserInfo();
            if (userInfo != null) {
                viewHolder.nameText.setText(String.format("%s : ", userInfo.getNickname()));
                viewHolder.levelText.setData(userInfo.getUid(), userInfo.getLevel());
            }
            // Empty content leaves the text the row already had.
            String comment = dataComment.getContent();
            if (!TextUtils.isEmpty(comment)) {
                viewHolder.contentText.setText(comment);
            }
            Context context = viewHolder.itemView.getContext();
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                // A lone comment is pushed down 24dp, while with two or more comments every row
                // sits flush with a top margin of 0.
                if (items.size() == 1) {
                    ((RecyclerView.LayoutParams) layoutParams).topMargin = DensityUtils.dip2px(context, 24);
                } else {
                    ((RecyclerView.LayoutParams) layoutParams).topMargin = 0;
                }
                // Setting the params again makes the row pick up the changed margin on its next
                // layout.
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        }
        // This only hides the badge; a false flag leaves its visibility as the layout or an
        // earlier bind set it.
        if (levelHidden) {
            viewHolder.levelText.setVisibility(View.GONE);
        }
        if (commentTextSize > 0) {
            viewHolder.contentText.setTextSize(commentTextSize);
            viewHolder.nameText.setTextSize(commentTextSize);
        }
    }

    @Override
    protected int getDataSize() {
        // A null list counts as 0 rows and a single comment as 1 row, so a single comment is shown
        // once and does not repeat.
        if (items == null) {
            return 0;
        } else {
            // more than one comment: endless scrolling list
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }
    }

    public void setCommentTextSize(int textSize) {
        this.commentTextSize = textSize;
    }

    public void setLevelHidden(boolean levelHidden) {
        this.levelHidden = levelHidden;
    }

    /**
     * Holds the three views of one comment row, looked up once from the inflated item layout.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, contentText;
        LevelTextView levelText;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name_tv);
            contentText = itemView.findViewById(R.id.comment_tv);
            levelText = itemView.findViewById(R.id.level_tv);
        }
    }
}
