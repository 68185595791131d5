/*
 * Gives fragments one presenter that lives as long as the fragment. It is created and bound to the
 * context and the getUI view in onCreate. It is told about the view after the subclass builds it
 * in onCreateViewExecute. It then receives start, resume, pause, stop, destroy and state saving,
 * each after the superclass has run. The presenter may be null, and every forward checks for it.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;

/**
 * MVP fragment 基类: onCreate 里创建并初始化 presenter, 生命周期逐一转给 presenter,
 * 子类在 onCreateViewExecute 里创建界面.
 */
public abstract class BaseMvpFragment<P extends Presenter> extends BaseFragment {

    private P presenter;

    protected abstract Presenter createPresenter();

    protected abstract BaseView getUI();

    protected abstract View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.init(getContext(), getUI());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onCreateViewExecute(inflater, container, savedInstanceState);
        if (presenter != null) {
            // Unlike the activity base, onUICreate gets the fragment arguments rather than the
            // saved state. It runs on every view creation, so when the view is rebuilt from the
            // back stack the same presenter receives it again.
            presenter.onUICreate(getArguments());
        }
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    /**
     * fragment 的参数 (arguments).
     */
    public Bundle getData() {
        return getArguments();
    }

    public void setData(Bundle data) {
        // setArguments refuses new arguments once the fragment's state has been saved, so this
        // belongs before the fragment is committed.
        setArguments(data);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onUIStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onUIResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onUIPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onUIStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }
}
