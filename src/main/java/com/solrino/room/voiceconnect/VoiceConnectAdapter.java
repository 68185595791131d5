/*
 * Binds DataPkUser rows for the voice connect list: each row shows the avatar, a shortened
 * nickname, an identity badge, a one-line description, the live or resting state of the user's
 * room and an invite button. The button is enabled only for users whose pkState is 1, and a tap on
 * it forwards the row's user to the OnInviteListener given at construction.
 */
package com.solrino.room.voiceconnect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.room.R;

public class VoiceConnectAdapter extends BaseRecyclerAdapter<DataPkUser> {

    /**
     * Nicknames longer than this many characters are cut in onBindViewHolder.
     */
    private final int maxNameLength = 6;
    /**
     * Taken from the construction context and used only to read the default introduction string.
     */
    private Resources resources;
    private OnInviteListener inviteListener;

    VoiceConnectAdapter(Context context, OnInviteListener listener) {
        resources = context.getResources();
        this.inviteListener = listener;
    }
    @Override
     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_connect, parent, false);
         VoiceConnectViewHolder holder = new VoiceConnectViewHolder(view);
         return holder;
     }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument, and skips
        // binding when there is no item there or the holder is not a VoiceConnectViewHolder.
        int itemPosition = holder.getAdapterPosition();
        final DataPkUser data = getItem(itemPosition);
        if (!(holder instanceof VoiceConnectViewHolder) || data == null) {
            return;
        }
        VoiceConnectViewHolder connectViewHolder = (VoiceConnectViewHolder)holder;
        connectViewHolder.avatarView.setData(data);
        String nickName = data.getNickname();
        // Example: "abcdefgh" has 8 characters, more than 6, so it becomes "abcde...", the first
        // five plus an ellipsis; names of six or fewer characters stay whole.
        if (!TextUtils.isEmpty(nickName) && nickName.length() > maxNameLength) {
            nickName = nickName.substring(0, maxNameLength-1)+"...";
        }
        connectViewHolder.nameView.setText(nickName);
        connectViewHolder.identifyView.bindUser(data);
        // The description prefers vipInfo, then introduction, then the default string resource.
        if (!TextUtils.isEmpty(data.getVipInfo())) {
            connectViewHolder.autographView.setText(data.getVipInfo());
        } else if (!TextUtils.isEmpty(data.getIntroduction())) {
            connectViewHolder.autographView.setText(data.getIntroduction());
        } else {
            if(resources != null){
                connectViewHolder.autographView.setText(resources.getString(R.string.voice_actor_default_introduce));
            }
        }
        // -1 means no label chosen yet; a resting room sets one, and the invite branch below may
        // override it.
        int descId = -1;
        DataLiveRoomInfo roomInfo = data.getRoomResp();
        // Status 4 shows the animated live cover; any other status shows the resting icon and
        // picks the resting label.
        if(roomInfo != null){
            if(roomInfo.getStatus() != 4){
                descId = R.string.resting;
                connectViewHolder.livingCoverView.setVisibility(View.GONE);
                connectViewHolder.restingView.setVisibility(View.VISIBLE);
            }else{
                connectViewHolder.restingView.setVisibility(View.GONE);
                connectViewHolder.livingCoverView.setVisibility(View.VISIBLE);
                connectViewHolder.livingCoverView.setBackgroundResource(R.drawable.living_status_anim);
                // The cast relies on living_status_anim being a frame animation drawable.
                AnimationDrawable frameAnimation = (AnimationDrawable) connectViewHolder.livingCoverView.getBackground();
                frameAnimation.start();
            }
        }
        TextView inviteView = connectViewHolder.inviteView;
        // pkState 1 makes the button clickable at full opacity with the invite label, even over a
        // resting label; any other state dims it to 40% and shows the resting label if one was
        // chosen, else the cannot-invite label.
        if(data.getPkState() == 1){
            inviteView.setClickable(true);
            inviteView.setAlpha(1.0F);
            inviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(inviteListener != null){
                        inviteListener.onInvite(data);
                    }
                }
            });
            descId = R.string.invite_voice_connect;
        }else{
            inviteView.setClickable(false);
            inviteView.setAlpha(0.4F);
            if(descId == -1){
                descId = R.string.can_not_invite_voice_connect;
            }
        }
        inviteView.setText(descId);
    }

    /**
     * Holds the row's subviews, looked up once when the holder is created.
     */
    class VoiceConnectViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatarView;
        private ImageView livingCoverView;
        private TextView nameView;
        private UserIdentificationInfoLayout identifyView;
        private TextView autographView;
        private TextView inviteView;
        private ImageView restingView;

         VoiceConnectViewHolder(View itemView) {
             super(itemView);
             avatarView = (AvatarImageView) itemView.findViewById(R.id.aiv_item_voice_connect);
             livingCoverView = (ImageView) itemView.findViewById(R.id.iv_item_voice_connect_living_cover);
             nameView = (TextView) itemView.findViewById(R.id.tv_item_voice_connect_name);
             identifyView = (UserIdentificationInfoLayout) itemView.findViewById(R.id.view_item_voice_connect_info);
             autographView = (TextView) itemView.findViewById(R.id.tv_item_voice_connect_autograph);
             inviteView = (TextView) itemView.findViewById(R.id.tv_item_voice_connect_invite);
             restingView = (ImageView) itemView.findViewById(R.id.iv_item_voice_connect_resting);
         }
     }

     /**
      * Receives the row's user when its enabled invite button is tapped.
      */
     public interface  OnInviteListener{
         void onInvite(DataPkUser data);
     }

}
