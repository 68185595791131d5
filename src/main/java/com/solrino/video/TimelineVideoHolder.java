/*
 * Binds one anime-series video card in the dark video feed. The base holder binds the shared parts
 * first, then this class adds the series tag, the author avatar with its follow button, a live
 * badge, and an end-of-video mask with replay and next actions. Each bind hides the mask. Outside
 * code later calls showMask, showOtherVideos and the label methods when playback ends. Tag, next
 * and follow events go to a PlayerEventListener, which can be registered at any time because each
 * click checks it for null.
 */
package com.solrino.video;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.AvatarLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.dynamic.view.AnimeTagView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.util.ScreenOrientationHelper;
import com.solrino.video.player.PlayerEventListener;
import com.solrino.video.view.SpacingItemDecoration;

import java.util.List;

/**
 * 动漫视频
 */
public class TimelineVideoHolder extends BlackFeedViewHolder {

    /**
     * Shows the series info; clicking it reports the bound position to the listener's
     * onItemSelected.
     */
    private AnimeTagView animeTag;

    private final View maskContainer;
    private final TextView replayText;
    private final TextView nextText;
    private final AvatarLayout avatarLayout;
    private final TextView otherVideoTitle;
    private final RecyclerView otherVideoList;
    private final View coverLayout2;
    private final ImageView roomStatusIcon2;


    /**
     * Is null until setPlayerEventListener is called; while null, tag clicks, next clicks and
     * follow changes are dropped.
     */
    private PlayerEventListener mPlayerCallback2;

    /**
     * The same instance is used on every bind, so the remove-then-add in bindVideo leaves exactly
     * one spacing decoration on the list instead of adding another each time.
     */
    private SpacingItemDecoration itemDecoration = new SpacingItemDecoration(0, 10, 0);

    public TimelineVideoHolder(final View view, final String pageName, ScreenOrientationHelper helper) {
        super(view, pageName, helper);
        animeTag = view.findViewById(R.id.series_title_tv);
        maskContainer = view.findViewById(R.id.mask_container);
        replayText = view.findViewById(R.id.video_anime_replay);
        nextText = view.findViewById(R.id.video_anime_next);
        avatarLayout = view.findViewById(R.id.avatar_view);
        otherVideoTitle = view.findViewById(R.id.other_video_title);
        otherVideoList = (RecyclerView) view.findViewById(R.id.other_video_container);

        coverLayout2 = view.findViewById(R.id.fl_cover);
        roomStatusIcon2 = view.findViewById(R.id.iv_room_status);

    }

    @Override
    public void bind(TimelineItemResp resp, int position) {
        // The common card parts are bound by the base class before the anime parts and the live
        // badge.
        super.bind(resp, position);
        bindVideo(resp, position);
        bindRoomStatus(resp.getUserRespFromChild());
    }

    /**
     * A null user returns before coverLayout2 is touched, so the badge keeps the visibility it
     * already had.
     */
    private void bindRoomStatus(DataLogin userResp) {
        if (userResp == null) {
            return;
        }
        final DataLiveRoomInfo roomResp = userResp.getRoomResp();
        // status 4: the author is live right now
        if (roomResp != null && roomResp.getStatus() == 4) {
            coverLayout2.setVisibility(View.VISIBLE);
            roomStatusIcon2.setBackgroundResource(R.drawable.living_status_anim);
            // The cast only works because the background was just set to an animation resource,
            // and start() runs its frame loop.
            AnimationDrawable drawable = (AnimationDrawable) roomStatusIcon2.getBackground();
            drawable.start();
            coverLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roomResp is final, so the click uses the room bound here even if the holder
                    // is rebound later.
                    enterLiveRoom(roomResp.getRoomId(), 12002L);
                    trackUserHeadClick();

                }
            });
        } else {
            coverLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * itemRsp.getVideoResp() must be non-null or the next line throws. Without anime info the
     * method returns before the tag, author and mask are bound.
     */
    private void bindVideo(TimelineItemResp itemRsp, final int position) {
        final DataHomeVideoContent videoResp = itemRsp.getVideoResp();
        DataAnimeInfo animeResp = videoResp.getAnimeResp();
        if (animeResp == null) {
            return;
        }
        bindAnimeTag(videoResp, position, animeResp);
        bindAuthor(itemRsp, position, videoResp);

        // Replay clears the mask and restarts the inherited player, staying on the same video.
        replayText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hideMask();
                videoPlayer.startPlayback();
            }
        });
        // The rank is compared with the series size. For example, with 12 videos rank 5 gives 12 >
        // 5 and shows "next", while rank 12 shows the end label.
        if (animeResp.getVideoCount() > videoResp.getVideoRankInt()) {
            showNextLabel();
        } else {
            showEndLabel();
        }

        nextText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mPlayerCallback2 != null) {
                    // The holder does not load the next episode itself; it passes the position and
                    // video to the listener.
                    mPlayerCallback2.onItemRemoved(position, videoResp);
                }
            }
        });
        // consume clicks so they don't reach the views below the mask
        maskContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The nickname is cut to 12 by limitLength before the suffix string is added. The title is
        // filled here but stays hidden until showOtherVideos.
        otherVideoTitle.setText(videoResp.getUserResp() != null ? DensityUtils.limitLength(12, videoResp.getUserResp().getNickname()) + context.getString(R.string.video_anime_other) : "");
        otherVideoTitle.setVisibility(View.GONE);
        otherVideoList.setVisibility(View.GONE);
        // A new horizontal layout manager is set on every bind, so the list starts from a fresh
        // layout state.
        otherVideoList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        otherVideoList.removeItemDecoration(itemDecoration);
        otherVideoList.addItemDecoration(itemDecoration);
        // Each bind starts with the mask hidden, so a recycled card doesn't show the previous
        // item's end screen.
        hideMask();

    }

    private void bindAuthor(TimelineItemResp itemRsp, final int position, final DataHomeVideoContent videoResp) {
        //头像
        avatarLayout.setIsShowGroupFrom(false);
        avatarLayout.setData(videoResp.getUserResp(), true);
        avatarLayout.setDrakStyle();
        // Only successful follow changes reach the listener. getRequestPage tags the request with
        // a fixed page name.
        avatarLayout.setFollow(itemRsp, new AttentionButton.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollow, boolean success) {
                if (success && mPlayerCallback2 != null) {
                    mPlayerCallback2.onItemStateChanged(position, isFollow);
                }
            }

            @Override
            public void onFollowSuccess(boolean isFollow) {
            }

            @Override
            public String getRequestPage() {
                return "Android_BlackFeedFragment";
            }
        });
        avatarLayout.requestLayout();
    }

    private void bindAnimeTag(final DataHomeVideoContent videoResp, final int position, DataAnimeInfo animeResp) {
        // Sets the text size to 10sp on every bind, so it doesn't depend on whatever size the view
        // already has.
        animeTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        animeTag.setData(videoResp);

        animeTag.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mPlayerCallback2 != null) {
                    mPlayerCallback2.onItemSelected(position, videoResp);
                }
            }
        });
    }

    /**
     * Returns true only for VISIBLE; GONE and INVISIBLE both return false.
     */
    public boolean isMaskShowing() {

        return maskContainer.getVisibility() == View.VISIBLE;
    }

    public void resetMask() {
        hideMask();
    }

    /**
     * Layout is requested for children whose size may have changed while the mask was GONE.
     */
    public void showMask() {
        maskContainer.setVisibility(View.VISIBLE);
        otherVideoList.requestLayout();
        nextText.requestLayout();
        avatarLayout.requestLayout();
    }

    public void hideMask() {
        maskContainer.setVisibility(View.GONE);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so a 48dp square is set first; at density
     * 3.0 that is 144px.
     */
    public void showEndLabel() {
        Drawable dr = context.getResources().getDrawable(R.drawable.video_icon_video_finish_below_s);
        int size = DensityUtils.dip2px(context, 48);
        dr.setBounds(0, 0, size, size);
        nextText.setCompoundDrawables(null, dr, null, null);
        nextText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        nextText.setText(R.string.video_anime_end_text);
    }

    /**
     * Uses the same 48dp icon sizing as the end label, with a white "next" style instead of grey.
     */
    public void showNextLabel() {
        Drawable dr = context.getResources().getDrawable(R.drawable.video_icon_video_finish_below);
        int size = DensityUtils.dip2px(context, 48);
        dr.setBounds(0, 0, size, size);
        nextText.setCompoundDrawables(null, dr, null, null);
        nextText.setTextColor(context.getResources().getColor(R.color.white));
        nextText.setText(R.string.video_anime_next);
    }

    public void setPlayerEventListener(PlayerEventListener callback) {
        mPlayerCallback2 = callback;
    }


    /**
     * A new adapter is created on each call and the title and list are made visible, replacing any
     * earlier cards.
     */
    public void showOtherVideos(List<TimelineItemResp> videoCardList) {
        otherVideoTitle.setVisibility(View.VISIBLE);
        otherVideoList.setVisibility(View.VISIBLE);
        VideoCardAdapter adapter = new VideoCardAdapter();
        otherVideoList.setAdapter(adapter);
        adapter.setData(videoCardList);
    }


    public void updateFollowState(final boolean isAdd) {
        // The follow state is changed only on the avatar's button; the listener is not called
        // here.
        avatarLayout.updateFollowState(isAdd);
    }

    /**
     * Refreshes a bound card after its data changes. A null item or null video returns without
     * change, and the final bindVideo resets the mask and the click listeners.
     */
    public void rebind(TimelineItemResp itemRsp, int position) {
        if(itemRsp == null || itemRsp.getVideoResp() == null){
            return;
        }
        DataHomeVideoContent videoResp = itemRsp.getVideoResp();
        bindFeedReward(videoResp,position);
        bindFollow(itemRsp.getUserRespFromChild());
        titleText.setText(videoResp.getIntroduce());
        bindLikeState(videoResp);
        bindAuthor(itemRsp.getUserRespFromChild());
        bindTags(videoResp);
        bindCommentCount(videoResp);
        bindVideo(position, videoResp);
        bindClickListeners(itemRsp, position, videoResp);
        bindVideo(itemRsp, position);
    }


}
