/*
 * Base presenter that keeps the context and view passed to init. It reports whether that view is
 * still alive and offers string and toast helpers. Subclasses override only the lifecycle hooks
 * they need.
 */
package com.solrino.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.utils.ToastUtils;

/**
 * 不带 model 的 presenter 基类: 持有 context 与 UI, 生命周期回调默认为空.
 */
public abstract class BasePresenter<U extends BaseView> implements Presenter {

    private U mUI;
    private Context mContext;

    @Override
    public <T extends BaseView> void init(Context context, T ui) {
        this.mContext = context;
        // Unchecked cast: init accepts any BaseView, so a view of another type is caught only
        // later, when getUI's result is used as U.
        this.mUI = (U) ui;
    }

    public U getUI() {
        return mUI;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * UI 仍然存在且没有销毁.
     */
    public boolean isActivityExist() {
        // False before init and after setContextResNull, since mUI is null then.
        return mUI != null && !mUI.isDestoryed();
    }

    public boolean isActivityDestoryed() {
        return !isActivityExist();
    }

    /**
     * 释放 context 和 UI 的引用, 之后不能再用 getString 与 getUI.
     */
    protected final void setContextResNull() {
        this.mContext = null;
        this.mUI = null;
    }

    protected String getString(int resId) {
        return mContext.getString(resId);
    }

    protected void showToast(int messageResId) {
        // Resolves the id through getString, so it needs the context set by init.
        ToastUtils.show(getString(messageResId));
    }

    protected void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void onUICreate(Bundle bundle) {
    }

    @Override
    public void onUIResume() {
    }

    @Override
    public void onUIPause() {
    }

    @Override
    public void onUIStop() {
    }

    @Override
    public void onUIDestory() {
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onUIStart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }
}
