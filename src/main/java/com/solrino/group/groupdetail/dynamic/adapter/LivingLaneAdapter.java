/*
 * Binds live-lane entries to row views. Each entry shows a user's avatar and nickname with a
 * room-status badge, or, when it has neither user nor room, a "more" tile. A click on any bound
 * row passes its entity to the listener given to setListener. That field is read at click time, so
 * the listener can be set after binding.
 */
package com.solrino.group.groupdetail.dynamic.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.AppManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.view.AvatarImageView;
import com.solrino.group.R;

public class LivingLaneAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.LivingEntity> {

    /**
     * May be null; clicks are then ignored.
     */
    private OnLivingClickListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.group_dynamic_living_lane_item, recyclerView, false);
        return new LivingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null entry leaves the recycled holder exactly as it was last bound, click listener
        // included.
        final DataDynamicFeedFlow.LivingEntity entity = items.get(position);
        LivingViewHolder holder = (LivingViewHolder) viewHolder;
        if (entity != null) {
            // Reset first because holders are reused, and the "more" branch below may have hidden
            // the avatar the last time.
            holder.moreView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.VISIBLE);

            if (entity.getUserResp() != null) {
                // Only this branch sets color, avatar and name, so an entry with a room but no
                // user keeps the text from the recycled holder.
                holder.nicknameView.setTextColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_27292B));
                holder.avatarView.setLaneData(entity.getUserResp());
                holder.nicknameView.setText(entity.getUserResp().getNickname());
            }
            DataLiveRoomInfo dataLiveRoomInfo = entity.getRoomResp();
            if (dataLiveRoomInfo != null) {
                // Status 4 shows the animated badge and starts it; the cast requires
                // living_status_anim to inflate as an AnimationDrawable. Status 1 shows the static
                // badge. Any other status leaves both badges as the holder last had them.
                if (dataLiveRoomInfo.getStatus() == 4) {
                    holder.statusView.setBackgroundResource(R.drawable.living_status_anim);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusBeforeView.setVisibility(View.GONE);
                    AnimationDrawable drawable = (AnimationDrawable) holder.statusView.getBackground();
                    drawable.start();
                } else if (dataLiveRoomInfo.getStatus() == 1) {
                    holder.statusBeforeView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                }
            }

            // With neither user nor room, the row becomes a "more" tile. Gravity is set only in
            // this branch, so a recycled holder keeps centered text.
            if (dataLiveRoomInfo == null && entity.getUserResp() == null) {
                holder.moreView.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.GONE);
                holder.nicknameView.setGravity(Gravity.CENTER_HORIZONTAL);
                holder.nicknameView.setText(AppManager.getInstance().getContext().getString(R.string.group_more));
            }
            // Each bind creates a new listener that captures this entity, so a click reports the
            // entity last bound to the row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLivingClick(entity);
                    }
                }
            });
        }

    }


    /**
     * Looks up the row's child views once for each holder.
     */
    public static class LivingViewHolder extends RecyclerView.ViewHolder {

        AvatarImageView avatarView;
        TextView nicknameView;
        ImageView statusView;
        ImageView statusBeforeView;
        View backgroundView;
        View moreView;

        public LivingViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            statusView = (ImageView) itemView.findViewById(R.id.iv_room_status);
            statusBeforeView = (ImageView) itemView.findViewById(R.id.iv_room_status_before);
            backgroundView = itemView.findViewById(R.id.fl_bg);
            moreView = itemView.findViewById(R.id.iv_more);
        }
    }

    public void setListener(OnLivingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked entity, including a "more" entry whose user and room are both null.
     */
    public interface OnLivingClickListener {
        void onLivingClick(DataDynamicFeedFlow.LivingEntity entity);
    }

}
