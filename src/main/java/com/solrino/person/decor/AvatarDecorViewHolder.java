/*
 * Inflates one pager page and draws the logged-in user's avatar, overlaid with a decoration frame
 * when one is given.
 */
package com.solrino.person.decor;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solrino.base.bean.data.DataAvatarFrame;
import com.solrino.base.mvp.BaseViewHolder;
import com.solrino.base.mvp.FooterRecyclerAdapter;
import com.solrino.base.view.AvatarImageView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class AvatarDecorViewHolder extends BaseViewHolder{

    public AvatarDecorViewHolder(LayoutInflater inflater, ViewGroup parent, FooterRecyclerAdapter<DataAvatarFrame> oAdapter) {
        super(inflater.inflate(R.layout.item_avatar_viewpager, parent, false), oAdapter);
    }

    /**
     * Does nothing without a login, so a recycled page keeps what it showed before. A frame sets
     * its picture with -1 in place of a gender; a null frame, as the empty adapter's single item
     * gives, clears the picture and passes the user's gender.
     */
    public void bind(DataLogin userLogin, DataAvatarFrame frame){
        AvatarImageView avatarImageView = findView(R.id.avatar);
        if (userLogin != null) {
            avatarImageView.setUserInfo(userLogin.getHeadPortraitUrl(), userLogin);
            if (frame != null) {
                avatarImageView.setGenderOrDecor(frame.getPicUrl(), -1);
            } else {
                avatarImageView.setGenderOrDecor("", userLogin.getGender());
            }
        }
    }

}
