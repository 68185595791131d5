/*
 * Avatar view that loads its image through ImageLoader's decorated-image call instead of the
 * parent class's loading.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.solrino.base.imageloader.ImageLoader;

/**
 * 圆形头像View,带装饰
 */

public class DecorAvatarImageView extends AvatarImageView {

    public DecorAvatarImageView(Context context) {
        super(context);
    }

    public DecorAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void loadAvatar(String avatar) {
        // Loads the avatar URL into decorView, which comes from AvatarImageView.
        ImageLoader.getInstance().loadDecorImage(decorView, avatar);
    }


}
