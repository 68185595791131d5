/*
 * Model-side base that keeps the presenter handed over through attachPresenter, which
 * MvpPresenter.init calls on its model, and returns it cast to P.
 */
package com.solrino.base.mvp;

import com.solrino.base.Presenter;
import com.solrino.base.PresenterAttacher;

public abstract class BasePresenterHolder<P extends Presenter> implements PresenterAttacher {

    private P presenter;

    @Override
    public <T extends Presenter> void attachPresenter(T presenter) {
        this.presenter = (P) presenter;
    }

    public P getPresenter() {
        return presenter;
    }
}
