/*
 * Groups the view and presenter contracts for sharing a personal page; the presenter needs user
 * info before loading share data.
 */
package com.solrino.person.page.contract;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;

/**
 * 个人页分享
 */
public interface PersonShareContract {
    interface ShareView extends BaseView {
    }

    interface Presenter {
        void detach();

        void setUserInfo(DataHomeUser user);

        void loadShareData();
    }
}
