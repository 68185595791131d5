/*
 * Thin guard around ImageLoader: a null view or a null or empty url returns early, so the view
 * keeps whatever image it already shows.
 */
package com.solrino.room.manager;

import android.text.TextUtils;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;

/**
 * 直播间里榜单等处的头像加载：地址为空时不加载，保留默认头像.
 */
public class RoomAvatarLoader {

    private RoomAvatarLoader() {
    }

    public static void loadAvatar(DataLiveRoomInfo roomInfo, ImageView avatarView, String url) {
        if (avatarView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(avatarView, url);
    }
}
