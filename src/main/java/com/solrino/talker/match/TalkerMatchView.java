/*
 * Declares what the match screen provides to its presenter: page lifecycle and exit, loading and
 * error state, stage display and reset, title, text and dialogs, options and branch choices,
 * dubbing state, and whether another stage follows.
 */
package com.solrino.talker.match;

import com.solrino.base.BaseView;
import com.solrino.talker.match.qa.bean.DataQaDetail;

interface TalkerMatchView extends BaseView {

  void onExit();

  void onPageStart();

  void setLoading(boolean isLoading);

  void showStage(int type);

  void showError();

  void onUserIdLoaded(long userId);

  void resetStage();

  void onPageEnd();

  void hideDialog();

  void showDialog(DataQaDetail.DialogRespsBean dialog);

  void setDubbing(boolean isDubbing);

  void onBranchChosen(DataQaDetail.DialogRespsBean dialog,
      DataQaDetail.BranchJumpBean branchJumpBean, int optionIndex);

  void onDialogIdChanged(long dialogRespsBean);

  void showTitle(String title);

  void showText(String content, boolean typing);

  void showOptionAt(int[] location);

  void onFinished();

  void onStageEnd();

  void playAnswerAnimation();

  void clearOptions();

  boolean hasNextStage();
}
