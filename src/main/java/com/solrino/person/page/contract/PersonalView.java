/*
 * View contract for the personal home page, which is given the user's profile and password data to
 * display.
 */
package com.solrino.person.page.contract;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataPassword;

/**
 * 个人页、主页
 */
public interface PersonalView extends BaseView {

    void showUserInfo(DataHomeUser homeUser);

    void showPassword(DataPassword passwordData);
}
