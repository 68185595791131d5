/*
 * Shows up to three ranking avatars in gold, silver and copper slots beside a network-delay badge,
 * and passes taps on the ranking container to a registered listener. Both showRanking methods
 * choose how many slots are visible from the list size capped at three. A null or empty list hides
 * every slot and the margin view. showRanking loads the URLs itself and uses each view's tag to
 * skip repeat loads, while showRankingWithInfo hands each URL and the room info to
 * RoomAvatarLoader. setNetworkDelayStatus drives the badge separately from the ranking.
 */
package com.solrino.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.manager.RoomAvatarLoader;

import java.util.List;

public class GuardRankView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "GuardRankView";

    private LinearLayout rankingContainer;
    private View goldRankView, silverRankView, copperRankView;
    private ImageView goldAvatar, silverAvatar, copperAvatar;
    private View marginView;
    /**
     * 直播延时相关
     */
    private LinearLayout networkDelayLayout;
    private ImageView networkTypeIcon;
    private TextView networkDelayText;

    public GuardRankView(Context context) {
        this(context, null);
    }

    public GuardRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuardRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        // The listener is bound after initViews because that call is what fills rankingContainer.
        bindClickListener();
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout as children of this FrameLayout, so
        // the lookups below search that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_guard_rank_view, this);
        rankingContainer = view.findViewById(R.id.ll_guard_ranking_container);
        goldRankView = view.findViewById(R.id.rl_gold);
        silverRankView = view.findViewById(R.id.rl_silver);
        copperRankView = view.findViewById(R.id.rl_copper);
        goldAvatar = view.findViewById(R.id.civ_gold);
        silverAvatar = view.findViewById(R.id.civ_silver);
        copperAvatar = view.findViewById(R.id.civ_copper);
        marginView = view.findViewById(R.id.v_margin);
        networkDelayLayout = view.findViewById(R.id.ll_live_network_delay_layout);
        networkTypeIcon = view.findViewById(R.id.iv_network_type);
        networkDelayText = view.findViewById(R.id.tv_network_delay_time);
    }

    private void bindClickListener() {
        rankingContainer.setOnClickListener(this);
    }

    public void showRanking(List<DataGuardRanking> responseList) {
        if (null == responseList || responseList.size() <= 0) {
            goldRankView.setVisibility(GONE);
            silverRankView.setVisibility(GONE);
            copperRankView.setVisibility(GONE);
            marginView.setVisibility(GONE);
            return;
        }
        // Lists longer than three still fill only three slots from the first three entries; for
        // example, five entries show indices 0, 1 and 2 in gold, silver and copper.
        switch (Math.min(responseList.size(), 3)) {
            case 1:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(GONE);
                copperRankView.setVisibility(GONE);
                // The margin view is shown whenever at least one slot is visible and hidden
                // together with all of them.
                marginView.setVisibility(VISIBLE);
                loadAvatar(goldAvatar,responseList.get(0).getHeadPortraitUrl());
                break;
            case 2:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(VISIBLE);
                copperRankView.setVisibility(GONE);
                marginView.setVisibility(VISIBLE);
                loadAvatar(goldAvatar,responseList.get(0).getHeadPortraitUrl());
                loadAvatar(silverAvatar,responseList.get(1).getHeadPortraitUrl());
                break;
            case 3:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(VISIBLE);
                copperRankView.setVisibility(VISIBLE);
                marginView.setVisibility(VISIBLE);
                loadAvatar(goldAvatar,responseList.get(0).getHeadPortraitUrl());
                loadAvatar(silverAvatar,responseList.get(1).getHeadPortraitUrl());
                loadAvatar(copperAvatar,responseList.get(2).getHeadPortraitUrl());
                break;
            default:
                AppLog.log(TAG, "show rank top3 size:" + responseList.size());
                break;
        }
    }

    private void loadAvatar(ImageView avatarView,String url) {
        // An empty URL shows the default avatar and sets the tag to an empty string, so the next
        // non-empty URL always gets loaded.
        if(TextUtils.isEmpty(url)){
            avatarView.setImageResource(R.drawable.pic_me_avatar);
            avatarView.setTag("");
        }else if(null == avatarView.getTag() || (null != avatarView.getTag() && !avatarView.getTag().toString().equals(url))){
            ImageLoader.displayAvatar(url, avatarView,R.drawable.pic_me_avatar);
            avatarView.setTag(url);
        }
    }

    /**
     * Follows the same slot rules as showRanking, but the entries are plain URL strings. Every
     * call passes each visible URL to RoomAvatarLoader with no tag check.
     */
    public void showRankingWithInfo(DataLiveRoomInfo info, List<String> responseList) {
        if (null == responseList || responseList.size() <= 0) {
            goldRankView.setVisibility(GONE);
            silverRankView.setVisibility(GONE);
            copperRankView.setVisibility(GONE);
            marginView.setVisibility(GONE);
            return;
        }
        switch (Math.min(responseList.size(), 3)) {
            case 1:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(GONE);
                copperRankView.setVisibility(GONE);
                marginView.setVisibility(VISIBLE);
                loadAvatarWithInfo(info, goldAvatar, responseList.get(0));
                break;
            case 2:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(VISIBLE);
                copperRankView.setVisibility(GONE);
                marginView.setVisibility(VISIBLE);
                loadAvatarWithInfo(info, goldAvatar, responseList.get(0));
                loadAvatarWithInfo(info, silverAvatar, responseList.get(1));
                break;
            case 3:
                goldRankView.setVisibility(VISIBLE);
                silverRankView.setVisibility(VISIBLE);
                copperRankView.setVisibility(VISIBLE);
                marginView.setVisibility(VISIBLE);
                loadAvatarWithInfo(info, goldAvatar, responseList.get(0));
                loadAvatarWithInfo(info, silverAvatar, responseList.get(1));
                loadAvatarWithInfo(info, copperAvatar, responseList.get(2));
                break;
            default:
                AppLog.log(TAG, "show rank top3 size:" + responseList.size());
                break;
        }
    }

    private void loadAvatarWithInfo(DataLiveRoomInfo mRoomInfo,ImageView avatarView,String url) {
        RoomAvatarLoader.loadAvatar(mRoomInfo, avatarView, url);
    }

    /******************************** 网络延迟 start **********************************************/
    /**
     * 更新网络延迟状态,设置参数
     */
    public void setNetworkDelayStatus(int networkRes, int networkTime) {
        // A delay of 0 hides the badge, and -1 shows the disconnected icon and text whatever
        // networkRes is. Any other value, including other negative ones, shows networkRes with the
        // number as text, so 120 becomes "120".
        switch (networkTime) {
            case 0:
                networkDelayLayout.setVisibility(View.GONE);
                break;
            case -1:
                networkDelayLayout.setVisibility(View.VISIBLE);
                networkTypeIcon.setImageResource(R.drawable.phone_signal_poor_very);
                networkDelayText.setText(R.string.has_disconnect_net);
                break;
            default:
                networkDelayLayout.setVisibility(View.VISIBLE);
                networkTypeIcon.setImageResource(networkRes);
                networkDelayText.setText((networkTime + ""));
                break;
        }
    }

    private OnGuardRankingClickListener guardRankingClickListener;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The id check makes sure only a tap on the ranking container reaches the listener.
        if (id == R.id.ll_guard_ranking_container) {
            if(null != guardRankingClickListener){
                // When no listener has been set, the tap is ignored.
                guardRankingClickListener.onGuardRankingClick();
            }
        }
    }

    /**
     * Passing null removes the current listener.
     */
    public void setOnGuardRankingClickListener(OnGuardRankingClickListener listener){
        this.guardRankingClickListener = listener;
    }


    public interface OnGuardRankingClickListener{

        void onGuardRankingClick();
    }
}
