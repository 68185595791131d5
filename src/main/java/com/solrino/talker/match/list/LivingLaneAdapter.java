/*
 * Binds a horizontal lane of live-room entries, each showing a host avatar and nickname, plus an
 * animated badge for rooms whose status is 4. An entry with neither user nor room hides the avatar
 * and keeps the layout's default nickname text; the presenter appends such a blank entry when more
 * rooms exist. Tapping an entry that has a room sends analytics with its 1-based seat, room id and
 * host uid, then passes the uid and room id to the owning MatchListView through onMatchSuccess.
 * Taps do nothing unless the BaseView given to the constructor is a MatchListView.
 */
package com.solrino.talker.match.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.utils.EventTracker;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.view.DrawableSpan;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.talker.R;

import java.util.HashMap;

public class LivingLaneAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.LivingEntity> {

    /**
     * Captured in onCreateViewHolder; onBindViewHolder and createDrawableSpan read resources
     * through it, so it must be set before any bind.
     */
    private Context context;
    private BaseView ui;
    /**
     * Rebuilt on every click with the seat, roomId and anchor_id extras for that tap.
     */
    private HashMap<String, String> trackParams;
    /**
     * Page id attached by trackEvent; the click handler sets it to "tuoke" just before sending.
     */
    private String pageId;

    public LivingLaneAdapter(BaseView ui) {
        this.ui = ui;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.t_item_live_lane_living, parent, false);
        return new LivingLaneViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DataDynamicFeedFlow.LivingEntity entity = items.get(position);
        // Position is 0-based but the reported seat is 1-based, so the third entry reports seat 3.
        final int seat = position + 1;
        LivingLaneViewHolder livingLaneViewHolder = (LivingLaneViewHolder) holder;
        if (entity != null) {
            livingLaneViewHolder.avatar.setVisibility(View.VISIBLE);
            if (entity.getUserResp() != null) {
                // The holder constructor never assigns nicknameShadow, and this check keeps the
                // colour call from running on null.
                if (livingLaneViewHolder.nicknameShadow != null) {
                    livingLaneViewHolder.nicknameShadow.setTextColor(Color.WHITE);
                }
                livingLaneViewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_27292B));
                livingLaneViewHolder.avatar.setLaneData(entity.getUserResp());
                livingLaneViewHolder.nickname.setText(entity.getUserResp().getNickname());
            } else {
                if (livingLaneViewHolder.nicknameShadow != null) {
                    livingLaneViewHolder.nicknameShadow.setTextColor(Color.BLACK);
                }
                // Restores the text and colours captured when the holder was built, so a recycled
                // row that showed a user does not keep that user's name.
                livingLaneViewHolder.nickname.setText(livingLaneViewHolder.defaultNickname);
                livingLaneViewHolder.nickname.setTextColor(livingLaneViewHolder.defaultNicknameColors);
            }

            DataLiveRoomInfo roomResp = entity.getRoomResp();
            // Only status 4 switches the badge to the animated drawable and hides the static image
            // beside it.
            if (roomResp != null && roomResp.getStatus() == 4) {
                livingLaneViewHolder.roomStatus.setBackgroundResource(R.drawable.living_status_anim);
                livingLaneViewHolder.roomStatusBefore.setVisibility(View.GONE);
                // The cast holds because the background was just set from living_status_anim, and
                // start() is needed because an AnimationDrawable does not run by itself.
                AnimationDrawable animationDrawable = (AnimationDrawable) livingLaneViewHolder.roomStatus.getBackground();
                animationDrawable.start();
            }

            if (roomResp == null && entity.getUserResp() == null) {
                //避免出现空view的问题
                livingLaneViewHolder.avatar.setVisibility(View.GONE);
                livingLaneViewHolder.nickname.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
        // Reattached on every bind so the captured entity and seat match the row's current
        // position.
        livingLaneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries without a room, including the blank trailing entry, ignore taps.
                if (entity == null || entity.getRoomResp() == null) {
                    return;
                }
                // Stays 0 when the entity has no user, so analytics and onMatchSuccess then
                // receive anchor uid 0.
                long anchorUid = 0L;
                DataLogin user = entity.getUserResp();
                if (user != null) {
                    anchorUid = user.getUid();
                }

                if (ui instanceof MatchListView) {
                    trackParams = new HashMap<>(1);
                    trackParams.put("seat", seat + "");
                    trackParams.put("roomId", entity.getRoomResp().getRoomId() + "");
                    trackParams.put("anchor_id", anchorUid + "");
                    setPageId("tuoke");
                    // The same click is reported twice: to AnalyticsTracker with page type "1" and
                    // to EventTracker.
                    trackEvent("consume", "click_massage_tuoke_matchinglist_livezone_profile", "1", trackParams);
                    EventTracker.onEvent(context, "click_massage_tuoke_matchinglist_livezone_profile", trackParams);
                    ((MatchListView) ui).onMatchSuccess(anchorUid, entity.getRoomResp().getRoomId());
                }
            }
        });

    }

    /**
     * Builds and sends one event, taking the page id from the pageId field, so setPageId must run
     * before it.
     */
    private void trackEvent(String type, String event, String pageType, HashMap<String, String> params) {
        AnalyticsTracker.getInstance().newEvent(type, event)
                .setType(pageType)
                .setPageId(pageId)
                .setExtras(params)
                .send();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public static class LivingLaneViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatar;
        TextView nickname;
        TextView nicknameShadow;
        CharSequence defaultNickname;
        ColorStateList defaultNicknameColors;
        ImageView roomStatusBefore;
        ImageView roomStatus;
        View background;

        public LivingLaneViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarImageView) itemView.findViewById(R.id.iv_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            // Read before any bind changes the TextView, so these hold the layout's original text
            // and colours used for blank entries.
            defaultNickname = nickname.getText();
            defaultNicknameColors = nickname.getTextColors();
            roomStatus = (ImageView) itemView.findViewById(R.id.iv_room_status);
            roomStatusBefore = (ImageView) itemView.findViewById(R.id.iv_room_status_before);
            background = itemView.findViewById(R.id.fl_bg);
        }
    }

    /**
     * Loads the drawable and sets its bounds to its minimum size so DrawableSpan has a size to
     * draw; it relies on context already being set.
     */
    private DrawableSpan createDrawableSpan(SpannableString str, int rid) {
        Drawable drawable = context.getResources().getDrawable(rid);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return new DrawableSpan(drawable);
    }

}
