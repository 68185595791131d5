/*
 * Callbacks NicknamePresenter uses to report a save error or success.
 */
package com.solrino.talker.user.complete.nickname;

import com.solrino.base.BaseView;

interface NicknameView extends BaseView {

    void showError(String error);

    void onNicknameSaved(String nickname);
}
