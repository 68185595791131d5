/*
 * Input presenter for the group introduction: empty content is ignored, otherwise the view is told
 * to submit while its activity still exists.
 */
package com.solrino.group.groupdetail.groupmanager.groupdes;

import android.text.TextUtils;

import com.solrino.base.input.InputPresenter;

public class GroupDesInputPresenter extends InputPresenter {

    @Override
    protected void submit(String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (isActivityExist()) {
            getUI().submitResult();
        }
    }
}
