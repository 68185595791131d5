package com.solrino.base.user;

import android.content.Context;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 皇冠
 */

public interface NobleCenterNavigator {

    void openNobleCenter(Context context, int type);

    void openNobleCenterById(Context context, long signInRoomId);

    void openNobleCenterFlag(Context context, long signInRoomId, boolean mine);

    void openNobleCenterPara(Context context, NobleCenterJumpPara nobleCenterJumpPara);

    void openNobleCenterLogin(Context context, DataLogin dataLogin);

    void openNobleCenterFlagId(Context context, boolean isAnchorUploadRelationship, long groupId);

    /**
     * Takes the background colour as a String.
     */
    void openNobleCenterBase(BaseActivity baseActivity, boolean isVipAds, String backgroundColor, String name);

    void showNobleCenter(Context context, long signInRoomId);

    void showNobleCenterFlag(Context context, boolean isAnchorUploadRelationship, long groupId);

    void jumpToNobleCenter(Context context, NobleCenterJumpPara nobleCenterJumpPara);

    void launchLevelPage(Context context, long id);

    void launchUserPage(Context context, long id);

    void openAvatarPreview(Context context, boolean flag, String text, String text2);

    void openFansList(Context context, boolean flag, long id);

    void openFollowList(Context context, boolean flag, long id);

    void openUserPage(Context context, long id);

    void openUserProfile(Context context, long id);

    void showUserPage(Context context, long id);

    void showUserProfile(Context context, long id);
}
