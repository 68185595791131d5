/*
 * Presenter for the message screens. After the base teardown on UI destroy, it calls
 * setContextResNull.
 */
package com.solrino.im.ui;

import com.solrino.base.mvp.BasePresenter;

class MessagePresenter extends BasePresenter<MessageView> {


    @Override
    public void onUIDestory() {
        super.onUIDestory();
        setContextResNull();
    }

}
