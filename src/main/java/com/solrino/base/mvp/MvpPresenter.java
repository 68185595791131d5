/*
 * Base presenter that holds the UI, a model and a context. init stores the context and UI, then
 * builds the model with crateModel and attaches this presenter to it, so init must run before any
 * getter or toast helper. The lifecycle callbacks from Presenter have empty defaults for
 * subclasses to override. setContextResNull drops the context and UI references.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.PresenterAttacher;
import com.solrino.base.utils.ToastUtils;

/**
 * 简述：约定混合模式MVP的实现，各个MVP的presenter可以继承此类.
 */
public abstract class MvpPresenter<U extends BaseView, M extends PresenterAttacher> implements Presenter {
    /**
     * UI界面实现者.
     */
    private U mUI;

    /**
     * model对象.
     */
    private M mModel;

    /**
     * 上下文对象.
     */
    private Context mContext;

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        this.mContext = context;
        this.mUI = (U) ui;
        // The model exists only after this call and receives the presenter at once; a
        // BasePresenterHolder, for example, can then return it from getPresenter.
        mModel = crateModel();
        mModel.attachPresenter(this);
    }

    /**
     * create model 对象.
     *
     * @return the model
     */
    protected abstract M crateModel();

    /**
     * @return the view interface.
     */
    public final U getUI() {
        return mUI;
    }

    protected final Context getContext() {
        return mContext;
    }

    protected final M getModel() {
        return mModel;
    }

    /**
     * 释放context和UI的引用.
     */
    protected final void setContextResNull() {
        this.mContext = null;
        this.mUI = null;
    }

    protected String getString(int resId) {
        // Uses the stored context, so init must have run and setContextResNull must not have been
        // called yet.
        return mContext.getString(resId);
    }

    /**
     * 提示文字后面附加方括号中的数字.
     */
    protected void showToast(int messageResId, int logText) {
        // Example: a message resolving to "Load failed" with 42 shows "Load failed [42]".
        ToastUtils.show(getString(messageResId) + " [" + logText + "]");
    }

    protected void showToast(int messageResId) {
        ToastUtils.show(getString(messageResId));
    }

    @Override
    public void onUICreate(Bundle bundle) {}

    @Override
    public void onUIResume() {}

    @Override
    public void onUIPause() {}

    @Override
    public void onUIStop() {}

    @Override
    public void onUIDestory() {}

    @Override
    public void onSaveInstanceState(Bundle bundle) {}

    @Override
    public void onUIStart() {}

    @Override
    public void onRestoreInstanceState(Bundle bundle) {}
}
