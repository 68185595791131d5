/*
 * Shows one PK participant as an avatar, a name and an animated buffer icon, inflated from the
 * anchor layout into this LinearLayout. setUserInfo fills the name and avatar. showBuffer and
 * hideBuffer toggle the icon and use its current visibility to skip repeated calls.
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

public class PKAnchorUserInfoView extends LinearLayout {

    private AvatarImageView avatarHeader;
    private TextView nameText;
    private ImageView bufferIcon;

    public PKAnchorUserInfoView(Context context) {
        this(context, null);
    }

    public PKAnchorUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKAnchorUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PKAnchorUserInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pk_anchor_user_info_view, this);
        avatarHeader = v.findViewById(R.id.aiv_user_header);
        nameText = v.findViewById(R.id.tv_user_name);
        bufferIcon = v.findViewById(R.id.iv_buffer);
    }

    /**
     * The avatar view takes a DataLogin, so a new one is filled with only the gender and head
     * portrait URL from the PK record. userInfo is dereferenced and must not be null.
     */
    public void setUserInfo(DataPkUserInfo userInfo) {
        nameText.setText(userInfo.getNickname());
        DataLogin dataLogin = new DataLogin();
        dataLogin.setGender(userInfo.getGender());
        dataLogin.setHeadPortraitUrl(userInfo.getHeadPortraitUrl());
        avatarHeader.setData(dataLogin);
    }

    /**
     * Exposes the avatar view so callers can work with it directly.
     */
    public AvatarImageView getAivUserHeader() {
        return avatarHeader;
    }

    public void showBuffer() {
        // The GIF is loaded only when the icon is not already visible, so repeated calls do not
        // reload it.
        if(bufferIcon.getVisibility() == VISIBLE) {
            return;
        }

        ImageLoaderUtils.loadGifResource(getContext(), R.drawable.live_icon_blood_buffer, bufferIcon);
        bufferIcon.setVisibility(VISIBLE);
    }

    public void hideBuffer() {
        // Only a GONE icon is skipped; an INVISIBLE one is still cleared and hidden.
        if(bufferIcon.getVisibility() == GONE) {
            return;
        }
        // Dropping the drawable means the next showBuffer loads the GIF again.
        bufferIcon.setImageDrawable(null);
        bufferIcon.setVisibility(GONE);
    }
}
