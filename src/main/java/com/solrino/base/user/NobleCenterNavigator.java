/*
 * Declares navigation to the noble center, decor and medal pages, profiles, avatar editing and fan
 * or follow lists. Every member is abstract, and eight of them take just a Context and a long user
 * id.
 */
package com.solrino.base.user;

import android.content.Context;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 皇冠
 */

public interface NobleCenterNavigator {

    void openDecorPage(Context context, int selectedTabIndex);

    void openOtherProfile(Context context, long userId);

    void openOtherProfileWithFlag(Context context, long userId, boolean isFollowJump);

    void openNobleCenter(Context context, NobleCenterJumpPara nobleCenterJumpPara);

    void openMedalList(Context context, DataLogin login);

    /**
     * openFansList and openFollowList share (Context, boolean, long), so a call using the wrong
     * name still compiles.
     */
    void openFansList(Context context, boolean isMybabe, long uid);

    void openAvatarEditor(BaseActivity context, boolean isForcePerfectInfo, String nickName, String avatarUrl);

    void openMiniProfile(Context context, long uid);

    void openFollowList(Context context, boolean isMybabe, long uid);

    // Other names under which callers ask for the same pages.

    void jumpToNobleCenter(Context context, NobleCenterJumpPara nobleCenterJumpPara);

    void launchLevelPage(Context context, long id);

    void launchUserPage(Context context, long id);

    void openUserPage(Context context, long id);

    void openUserProfile(Context context, long id);

    void showUserPage(Context context, long id);

    void showUserProfile(Context context, long id);
}
