/*
 * Header for a user's gift wall. It fills the avatar, nickname and level from the user part of
 * DataGiftWall, and shows an animated badge when the room part has status 4. It also rolls the lit
 * card count with GiftTickerView and shows the total count. The badge's frame animation is kept in
 * a field, so stopLiveAnim can halt it when the room status changes or a caller asks.
 */
package com.solrino.person.giftwall.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataGiftWall;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.PageRouter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.LevelTextView;
import com.solrino.config.SchemeUrls;
import com.solrino.library.view.OnSingleClickListener;
import com.solrino.library.view.round.RCFrameLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 本人或其他人的图鉴中状态View.
 */
public class GiftWallUserInfoView extends FrameLayout {

    /**
     * Kept from the constructor; setData does nothing while it is null.
     */
    private Context context;

    private AvatarImageView avatarView;
    private TextView nicknameText;
    private LevelTextView levelText;
    private RCFrameLayout liveBgLayout;
    private ImageView liveStatusImage;

    private RelativeLayout progressLayout;
    private GiftTickerView lightTicker;
    private TextView totalText;

    private AnimationDrawable liveAnim;


    public GiftWallUserInfoView(Context context) {
        this(context, null);
    }

    public GiftWallUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftWallUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    /**
     * 初始化View.
     */
    private void initViews(){
        LayoutInflater.from(context).inflate(R.layout.giftwall_user_info, this, true);

        avatarView = findViewById(R.id.avatar_view);
        nicknameText = findViewById(R.id.tv_nickname);
        levelText = findViewById(R.id.tv_level);
        liveBgLayout = findViewById(R.id.fl_bg);
        liveStatusImage = findViewById(R.id.iv_room_status);
        progressLayout = findViewById(R.id.rl_light_up_progress);
        lightTicker = findViewById(R.id.ticker_light_up_progress);

        totalText = findViewById(R.id.tv_light_up_total);
    }

    /**
     * source is passed through to the room entry call. A null gift wall leaves the view unchanged.
     */
    public void setData(final String source, DataGiftWall giftWall){
        if (context == null || giftWall == null){
            return;
        }

        final DataLogin user = giftWall.getUserResp();

        // Without a user, the avatar, nickname and level keep their previous content.
        if (user != null){
            avatarView.setData(user);
            nicknameText.setText(user.getNickname());
            levelText.setData(user.getUid(), user.getLevel());
            // Tapping the level opens the level center page for this user's uid.
            levelText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    PageRouter.route(getContext(), SchemeUrls.getUserLevelCenterSchemeUrl(user.getUid()));
                }
            });
        }
        final DataLiveRoomInfo roomInfo = giftWall.getRoomResp();

        // Status 4 is the only value that shows the badge. Starting the animation through
        // getBackground requires the drawable set here to be an AnimationDrawable.
        if (roomInfo != null && roomInfo.getStatus() == 4 ){
            liveBgLayout.setVisibility(VISIBLE);
            liveStatusImage.setBackgroundResource(R.drawable.living_status_anim);
            liveAnim = (AnimationDrawable) liveStatusImage.getBackground();
            liveAnim.start();
            liveStatusImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Enters the room with the given source, the room id and a fixed numeric
                    // argument.
                    ServiceLocator.getInstance().getLiveModuleService()
                            .enterLiveRoom(getContext(), source, roomInfo.getRoomId(), 18013L);
                }
            });
        }else{
            liveBgLayout.setVisibility(GONE);
            // Hiding the badge also stops any animation started by an earlier setData.
            stopLiveAnim();
        }

        // Goes through the int overload, which animates the count.
        lightTicker.setText(giftWall.getLightCount());

        // The total count is formatted into a string resource.
        totalText.setText(context.getApplicationContext()
                .getString(R.string.person_gift_card_total_number, giftWall.getTotalCount()));
        progressLayout.setVisibility(VISIBLE);
    }

    public void stopLiveAnim(){
        // Stops only a running animation and has no effect before a badge has been shown.
        if (liveAnim != null && liveAnim.isRunning()) {
            liveAnim.stop();
        }
    }
}
