/*
 * Shows the opposing PK participant as an avatar, a name and an animated buffer icon, inflated
 * from the opponent layout into this LinearLayout. setUserInfo copies the name, gender and
 * portrait URL into the views. showBuffer and hideBuffer toggle the buffer icon and check its
 * visibility first, so repeated calls do nothing.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataPkUserInfo;
import com.solrino.base.imageloader.ImageLoaderUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;

public class PKOpponentUserInfoView extends LinearLayout {

    private AvatarImageView avatarHeader;
    private TextView nameText;
    private ImageView bufferIcon;

    public PKOpponentUserInfoView(Context context) {
        this(context, null);
    }

    public PKOpponentUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKOpponentUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PKOpponentUserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pk_opponent_user_info_view, this);
        avatarHeader = v.findViewById(R.id.aiv_user_header);
        nameText = v.findViewById(R.id.tv_user_name);
        bufferIcon = v.findViewById(R.id.iv_buffer);
    }

    /**
     * Builds a throwaway DataLogin carrying only gender and head portrait URL, since that is the
     * type the avatar view accepts. A null userInfo would fail on the first line.
     */
    public void setUserInfo(DataPkUserInfo userInfo) {
        nameText.setText(userInfo.getNickname());
        DataLogin dataLogin = new DataLogin();
        dataLogin.setGender(userInfo.getGender());
        dataLogin.setHeadPortraitUrl(userInfo.getHeadPortraitUrl());
        avatarHeader.setData(dataLogin);
    }

    public void showBuffer() {
        // Skips loading when the icon already shows, so the GIF is not loaded twice in a row.
        if(bufferIcon.getVisibility() == VISIBLE) {
            return;
        }

        ImageLoaderUtils.loadGifResource(getContext(), R.drawable.live_icon_blood_buffer, bufferIcon);
        bufferIcon.setVisibility(VISIBLE);
    }

    public void hideBuffer() {
        // The early return covers only GONE; an INVISIBLE icon is still cleared and set to GONE.
        if(bufferIcon.getVisibility() == GONE) {
            return;
        }
        // With the drawable removed, a later showBuffer has to load the GIF again.
        bufferIcon.setImageDrawable(null);
        bufferIcon.setVisibility(GONE);
    }

    /**
     * Gives callers direct access to the avatar view.
     */
    public AvatarImageView getAivUserHeader() {
        return avatarHeader;
    }
}
