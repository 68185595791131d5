/*
 * Contract the medal screen implements: medal list and strip updates, reminder text, the empty
 * state, save-button state and the save result.
 */
package com.solrino.person.decor;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataUserMedal;

import java.util.List;

interface MedalDecorView extends BaseView {

    void showEmptyView();

    void showMedals(List<DataUserMedal> userMedals);

    void showReminder(String text);

    void setSaveButtonEnabled(boolean save);

    void hideEmptyView();

    void updateMedals(List<DataUserMedal> userMedals);

    void onSaveMedalResult(boolean closePage);
}
