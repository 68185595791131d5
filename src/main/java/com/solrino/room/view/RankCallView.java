/*
 * Shows one entry in an anchor call ranking. setData fills a cover image, an animated call-status
 * icon, a title with the anchor's nickname, both avatars and the call duration from a single
 * DataAnchorsRank. setMarqueeAnim, called after the title is set, scrolls it when the full text is
 * at least 150 dp wide. loadCallImage picks the cover source in this order: an animated GIF from
 * the room's background, the room background as a static image, the anchor's portrait, then a
 * local vacancy image.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRankCall;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.liveutil.TimeUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 用户当前会面信息
 */

public class RankCallView extends FrameLayout {

    private AvatarImageView leftAvatar;
    private AvatarImageView rightAvatar;
    public TextView timeText;
    public TextView titleText;
    private long callTime;
    private ImageView statusImage;
    private ImageView callImage;

    public RankCallView(Context context) {
        this(context, null);
    }

    public RankCallView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to FrameLayout instead of 0.
        this(context, attrs, -1);
    }

    public RankCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_rank_call, this, true);
        callImage = (ImageView) findViewById(R.id.image_call);
        statusImage = (ImageView) findViewById(R.id.iv_call_status);
        timeText = (TextView) findViewById(R.id.tv_call_time);
        titleText = (TextView) findViewById(R.id.tv_room_title);
        leftAvatar = (AvatarImageView) findViewById(R.id.iv_avatar_left);
        rightAvatar = (AvatarImageView) findViewById(R.id.iv_avatar_right);
    }


    public void setData(DataAnchorsRank dataAnchorsRank) {
        // The room, user, call and call anchor objects are all dereferenced without checks, so
        // each must be non-null.
        DataLiveRoomInfo roomInfo = dataAnchorsRank.getRoomResp();
        DataLogin user = dataAnchorsRank.getUserResp();
        DataRankCall callInfo = dataAnchorsRank.getCommunicateResp();

        // The room background picture is preferred, and the anchor's portrait is only the fallback
        // when it is empty.
        loadCallImage(roomInfo.getBackPic(), callInfo.getAnchorResp().getHeadPortraitUrl(),callImage);

        statusImage.setImageResource(R.drawable.rank_call_anim);
        // The cast requires rank_call_anim to inflate to an AnimationDrawable (an animation-list).
        // start() then cycles its frames.
        AnimationDrawable drawable = (AnimationDrawable) statusImage.getDrawable();
        drawable.start();

        titleText.setText(String.format(getResources().getString(R.string.rank_call_title),
                callInfo.getAnchorResp().getNickname()));
        leftAvatar.setData(user);
        rightAvatar.setData(callInfo.getAnchorResp());

        callTime = callInfo.getTime();
        timeText.setText(TimeUtils.formatDuration(callTime, ""));
    }

    public void setMarqueeAnim(){
        // UNSPECIFIED specs measure the title at its natural single-run width, unconstrained by
        // the parent, so the 150 dp test sees the full text.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleText.measure(w, h); //判断宽度是否超过容器宽度，在判断是否要添加动画
        if (titleText.getMeasuredWidth() >= DensityUtils.dip2px(getContext(), 150)) {
            Animation myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rank_marquee);
            titleText.clearAnimation();
            // clearAnimation first keeps repeated calls from stacking. A freshly loaded animation
            // starts on the next draw. Titles narrower than 150 dp keep any animation set earlier.
            titleText.setAnimation(myAnim);
        }
    }


    private void loadCallImage(String picUrl, String anchorPicUrl, final ImageView iv) {
        if (!TextUtils.isEmpty(picUrl)) {
            if (DensityUtils.isGifUrl(picUrl)) {
                // GIF URLs are fetched as a file and wrapped in a GifDrawable, so the image is
                // animated rather than shown as a static frame.
                ImageLoaderUtils.loadFileCallbackContext(getContext(), picUrl,
                        new ImageLoadListener<File>() {
                            @Override
                            public boolean onLoadFailed(Exception e) {
                                return super.onLoadFailed(e);
                            }

                            @Override
                            public boolean onResourceReady(File resource) {
                                try {
                                    GifDrawable gifDrawable = new GifDrawable(resource);
                                    gifDrawable.setLoopCount(65530);
                                    iv.setImageDrawable(gifDrawable);
                                } catch (IOException e) {
                                    // If the file cannot be decoded, the view keeps its current
                                    // image and the callback still reports success.
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        });
            } else {
                ImageLoaderUtils.loadCoverSized(picUrl, iv, R.drawable.bg_small_placeholder);
            }
        } else {
            if (!TextUtils.isEmpty(anchorPicUrl)) {
                ImageLoaderUtils.loadCoverSized(anchorPicUrl, iv, R.drawable.bg_small_placeholder);
            } else {
                // Used only when both the background and the anchor URL are empty.
                iv.setImageResource(R.drawable.icon_homecover_vacancy);
            }
        }
    }

}
