package com.solrino.person.youth;

import com.solrino.base.BaseView;

/**
 * View of the youth mode page.
 */
public interface YouthView extends BaseView {

    void showBindPhoneDialog();
}
