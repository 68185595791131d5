/*
 * Builds an avatar, a name line and a title line in code and stays hidden until setData gets a
 * live room. A tap enters that room through the live module service, using the page set by
 * setRequestPage.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataTalkerUser;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.user.ServiceLocator;

/**
 * 匹配结果页的直播卡片：匹配对象正在直播时显示头像、昵称和直播间标题，点击进入直播间。
 */
public class TalkerDetailFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * 从匹配结果直播卡片进入直播间的来源
     */
    private static final long SOURCE_MATCH_LIVE_CARD = 21004L;
    private static final int AVATAR_SIZE_DP = 40;

    private ImageView avatarView;
    private TextView nameText;
    private TextView titleText;
    private String requestPage;
    private DataLiveRoomInfo liveRoomInfo;

    public TalkerDetailFloatView(Context context) {
        this(context, null);
    }

    public TalkerDetailFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkerDetailFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Hidden until setData receives a non-null live room.
        setVisibility(GONE);

        // Converts 40 dp to pixels with rounding, so density 2 gives 80 px; the text margin is a
        // quarter of this, 20 px.
        int avatarSize = (int) (AVATAR_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = avatarSize / 4;
        addView(textLayout, textParams);

        nameText = new TextView(context);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayout.addView(nameText);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textLayout.addView(titleText);

        setOnClickListener(this);
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public void setData(DataLiveRoomInfo liveRoomInfo, DataTalkerUser talkerUser) {
        this.liveRoomInfo = liveRoomInfo;
        // A null room hides the card and clears the stored room, so a later tap does nothing.
        if (liveRoomInfo == null) {
            setVisibility(GONE);
            return;
        }
        // The talker user supplies the avatar and name when present. Otherwise only the name comes
        // from the room's nickname, and the avatar keeps whatever image it had before.
        if (talkerUser != null) {
            ImageLoader.displayAvatar(talkerUser.headUrl, avatarView, 0);
            nameText.setText(talkerUser.name);
        } else {
            nameText.setText(liveRoomInfo.getNickName());
        }
        titleText.setText(liveRoomInfo.getTitle());
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (liveRoomInfo == null) {
            return;
        }
        // requestPage is passed as last set, and is null if setRequestPage was never called.
        ServiceLocator.getInstance().getLiveModuleService().enterRoom(getContext(), requestPage,
                liveRoomInfo.getRoomId(), SOURCE_MATCH_LIVE_CARD);
    }
}
