/*
 * Refreshable view contract driven by GuardRankingTabPresenter. It receives the ranking total with
 * the tab mode, the accumulated ranking list with a reset flag, tapped user info, and blacklist
 * and manage menu prompts.
 */
package com.solrino.room.guardranking;

import com.solrino.base.RefreshView;
import com.solrino.base.bean.data.DataGuardRanking;
import com.solrino.library.view.ActionSheetDialog;

import java.util.List;

/**
 * Description: 守护榜Fragment 的View
 */
public interface GuardRankingView extends RefreshView {
    public void updateRankingPosition(long value, int mode);

    public void showRankingList(List<DataGuardRanking> rankingList, boolean reset);

    public void showAddBlacklistDialog(String nickname, long uid, ActionSheetDialog dialog, boolean hasManager);

    public void onUserInfoUpdated(long uid, String nickname);

    public void showManageMenu(String nickname, long uid, boolean isManager, boolean canCancle);
}
