/*
 * Lists users as selectable tiles for a batch action. A selected tile shows a dark cover with a
 * tick. The selection is kept in a SparseArray that maps adapter position to user id. A normal
 * bind redraws the saved state with a static tick. A rebind with any non-empty payload instead
 * toggles that position, plays the animated tick when selecting, and then notifies the registered
 * listener. Callers read the selection through getCheckedItems.
 */
package com.solrino.group.list;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class GroupAttentionAdapter extends BaseRecyclerAdapter<DataLogin> {
    private final String TAG = "GroupBatchAttentionAdapter";

    private Context context;
    /**
     * Keys are list positions, not ids, so a selection stays on its position if the data list is
     * reordered or items are inserted ahead of it.
     */
    private SparseArray<Long> checkedPositions = new SparseArray<>();

    private OnItemActionListener listener;

    public GroupAttentionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_layout_group_batch_attention_item,
                parent, false);
        return new AttentionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DataLogin userInfo = getItem(position);
        if (userInfo == null) {
            return;
        }

        boolean poiIsRight = holder instanceof AttentionViewHolder;
        if (!poiIsRight) {
            return;
        }

        AttentionViewHolder viewHolder = (AttentionViewHolder) holder;
        viewHolder.avatarView.setData(userInfo);
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            viewHolder.nameView.setText(userInfo.getNickname());
        } else {
            // Users with an empty nickname get a fixed label from resources.
            viewHolder.nameView.setText(context.getResources().getText(R.string.group_tv_group_batch_attention_member));
        }

        // Unselected tiles only hide the cover; the tick image is left as is, since it sits under
        // the hidden cover.
        if (checkedPositions.get(position) != null) {
            viewHolder.coverView.setVisibility(View.VISIBLE);
            viewHolder.tickView.setImageResource(R.drawable.group_icon_tick_07);
        } else {
            viewHolder.coverView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The payload contents are never read, and any non-empty payload means one tap. For
        // example, notifyItemChanged(3, anything) flips position 3 between selected and
        // unselected.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            DataLogin item = dataList.get(position);
            if (item == null) {
                return;
            }
            boolean poiIsRight = holder instanceof AttentionViewHolder;
            if (poiIsRight) {
                toggleChecked((AttentionViewHolder) holder, position, item.getId());
            }
        }
    }

    private void toggleChecked(AttentionViewHolder viewHolder, int position, long uid) {
        if (checkedPositions.get(position) != null) {
            viewHolder.coverView.setVisibility(View.INVISIBLE);
            checkedPositions.remove(position);
        } else {
            checkedPositions.put(position, uid);
            viewHolder.coverView.setVisibility(View.VISIBLE);
            viewHolder.tickView.setImageResource(R.drawable.group_anim_tick);
            // The cast requires group_anim_tick to be an animation drawable; any other drawable
            // type would throw here.
            AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.tickView.getDrawable();
            animationDrawable.start();
        }

        // The listener fires on both select and unselect, after the map is updated, so it can read
        // the new selection.
        if (listener != null) {
            listener.onItemAction();
        }
    }

    /**
     * Returns the live array rather than a copy, so changes the caller makes affect what the
     * adapter draws on its next bind.
     */
    public SparseArray<Long> getCheckedItems() {
        return checkedPositions;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    static class AttentionViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        FrameLayout coverView;
        ImageView tickView;
        TextView nameView;

        public AttentionViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.aiv_user_head);
            coverView = itemView.findViewById(R.id.fl_black_cover);
            tickView = itemView.findViewById(R.id.iv_tick);
            nameView = itemView.findViewById(R.id.tv_user_name);
        }
    }

    public interface OnItemActionListener {
        void onItemAction();
    }
}
