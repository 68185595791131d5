/*
 * Gives activities one presenter that lives as long as the page. onCreate reads the intent extras,
 * runs the beforeSetContentView hook, creates the presenter and binds it to this activity and the
 * view from getUI, lets the subclass build its screen, and then tells the presenter the UI exists.
 * Each later lifecycle callback and each state save or restore reaches the presenter after the
 * superclass has handled it. createPresenter may return null, and then every forward is skipped.
 */
package com.solrino.base.mvp;

import android.os.Bundle;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;

/**
 * MVP 页面基类: onCreate 里创建并初始化 presenter, 生命周期逐一转给 presenter,
 * 子类在 onCreateExecute 里搭建界面.
 */
public abstract class BaseMVPActivity<P extends Presenter> extends BaseActivity {

    private P presenter;

    /**
     * 启动页面时传入的参数 (intent extras), 没有时为 null.
     */
    protected Bundle mBundle;

    protected abstract Presenter createPresenter();

    protected abstract BaseView getUI();

    protected abstract void onCreateExecute(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent() == null ? null : getIntent().getExtras();
        beforeSetContentView();
        // The cast to P is unchecked because of erasure, so a presenter of the wrong class fails
        // only later, where a caller of getPresenter uses it as P.
        presenter = (P) createPresenter();
        if (presenter != null) {
            presenter.init(this, getUI());
        }
        // This runs between init and onUICreate, so the subclass can already use getPresenter
        // while laying out, and the presenter sees the finished views in onUICreate.
        onCreateExecute(savedInstanceState);
        if (presenter != null) {
            presenter.onUICreate(savedInstanceState);
        }
    }

    /**
     * Runs before the presenter is created and the page builds its layout.
     */
    protected void beforeSetContentView() {
    }

    public P getPresenter() {
        return presenter;
    }

    public Bundle getData() {
        return mBundle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onUIStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onUIResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onUIPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onUIStop();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter hears of destruction only after the activity's own teardown has run.
        super.onDestroy();
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (presenter != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
        }
    }
}
