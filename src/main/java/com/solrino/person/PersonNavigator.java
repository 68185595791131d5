/*
 * Starts the person module's pages for other modules through the NobleCenterNavigator interface.
 * Most methods forward their arguments to the target activity's static start method.
 * openMiniProfile instead hosts LevelCenterFragment in ContainerActivity with a bundle, and
 * openNobleCenter picks among four start overloads from the jump parameters. The trailing methods
 * each delegate to openNobleCenter, openMiniProfile or openOtherProfile, so changes to those three
 * reach them too.
 */
package com.solrino.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.solrino.base.BaseActivity;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.NobleCenterJumpPara;
import com.solrino.base.user.NobleCenterNavigator;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.decor.DecorPageActivity;
import com.solrino.person.edit.avatar.UserAvatarActivity;
import com.solrino.person.noble.NobleCenterActivity;
import com.solrino.person.page.UserOtherProfileActivity;
import com.solrino.person.sub.fans.MyFansListActivity;
import com.solrino.person.sub.levelcenter.LevelCenterFragment;
import com.solrino.person.sub.usermedal.UserMedalListActivity;

/**
 * 个人模块对外提供的页面跳转
 */
public class PersonNavigator implements NobleCenterNavigator {

    @Override
    public void openAvatarEditor(BaseActivity context, boolean isForcePerfectInfo, String nickName, String avatarUrl) {
        UserAvatarActivity.start(context, isForcePerfectInfo, nickName, avatarUrl);
    }

    @Override
    public void openDecorPage(Context context, int selectedTabIndex) {
        DecorPageActivity.start(context, selectedTabIndex);
    }

    @Override
    public void openOtherProfile(Context context, long userId) {
        UserOtherProfileActivity.start(context, userId);
    }

    @Override
    public void openOtherProfileWithFlag(Context context, long userId, boolean isFollowJump) {
        UserOtherProfileActivity.start(context, userId, isFollowJump);
    }

    @Override
    public void openFansList(Context context, boolean isMybabe, long uid) {
        // The fans and follow lists share MyFansListActivity and differ only in the int passed: 1
        // or 3 here and 0 or 2 in openFollowList, chosen by isMybabe.
        MyFansListActivity.start(context, isMybabe ? 1 : 3, uid);
    }

    @Override
    public void openFollowList(Context context, boolean isMybabe, long uid) {
        MyFansListActivity.start(context, isMybabe ? 0 : 2, uid);
    }

    @Override
    public void openMiniProfile(Context context, long uid) {

        // The mini profile has no activity of its own; LevelCenterFragment is hosted in
        // ContainerActivity and receives the uid and the mini-showing flag through these
        // arguments.
        Bundle args = new Bundle();
        args.putLong("uid", uid);
        args.putBoolean("fragment_is_mini_showing", true);
        ContainerActivity.start(context, LevelCenterFragment.class, args);
    }

    @Override
    public void openMedalList(Context context, DataLogin login) {
        UserMedalListActivity.startWithLogin(context, login);
    }

    @Override
    public void openNobleCenter(Context context, NobleCenterJumpPara nobleCenterJumpPara) {
        // The branches are tried in order: room plus host name, then remind text, then noble id.
        // Example: roomId 5 with an empty hostName and remindText set takes the second branch, and
        // all values zero or empty starts nothing.
        if (nobleCenterJumpPara != null) {
            long nobleId = nobleCenterJumpPara.nobleId;
            long roomId = nobleCenterJumpPara.roomId;
            String anchorName = nobleCenterJumpPara.hostName;
            String remind = nobleCenterJumpPara.remindText;
            if (roomId != 0 && !TextUtils.isEmpty(anchorName)) {
                NobleCenterActivity.start(context, nobleId, roomId, anchorName);
            } else if (!TextUtils.isEmpty(remind)) {
                NobleCenterActivity.start(context, nobleId, remind);
            } else if (nobleId != 0) {
                NobleCenterActivity.start(context, nobleId);
            }
        } else {
            // A null parameter opens the noble center with no extra arguments.
            NobleCenterActivity.start(context);
        }
    }

    // Other names under which callers ask for the same pages.

    @Override
    public void jumpToNobleCenter(Context context, NobleCenterJumpPara nobleCenterJumpPara) {
        // Delegates unchanged; each method below does the same for the level page or the
        // other-user profile page.
        openNobleCenter(context, nobleCenterJumpPara);
    }

    @Override
    public void launchLevelPage(Context context, long id) {
        openMiniProfile(context, id);
    }

    @Override
    public void launchUserPage(Context context, long id) {
        openOtherProfile(context, id);
    }

    @Override
    public void openUserPage(Context context, long id) {
        openOtherProfile(context, id);
    }

    @Override
    public void openUserProfile(Context context, long id) {
        openOtherProfile(context, id);
    }

    @Override
    public void showUserPage(Context context, long id) {
        openOtherProfile(context, id);
    }

    @Override
    public void showUserProfile(Context context, long id) {
        openOtherProfile(context, id);
    }
}
