package com.solrino.base.rank.data;

import android.content.Context;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 主播榜单列表项的点击回调, 由承载榜单的页面实现.
 */
public interface RankCallback {

    /** 点击等级 */
    void onLevelClick(long uid);

    /** 点击守护团 */
    void onGuardianGroupClick(long anchorUid);

    /** 点击勋章 */
    void onMedalClick(Context context, DataLogin login);

    /** 点击用户 */
    void onUserClick(long uid);

    /** 打开守护榜, position 为默认选中的页 */
    void onGuardRankingClick(long[] uids, int position, boolean isGuard);

    /** 榜单数据已加载 */
    void onRankDataLoaded();
}
