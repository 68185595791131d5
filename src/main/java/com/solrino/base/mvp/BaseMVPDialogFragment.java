package com.solrino.base.mvp;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;

/**
 * 带 presenter 的对话框 fragment: 子类用 getUI 给出 presenter 绑定的界面.
 */
public abstract class BaseMVPDialogFragment<V extends BaseView, P extends Presenter> extends BaseDialogFragment<P> {

    protected abstract BaseView getUI();

    @Override
    protected BaseView getMvpView() {
        return getUI();
    }
}
