/*
 * Base for view widgets owned by a BaseActivity. Each constructor stores its inputs, then runs
 * onPreInit, createView, registration of an unbind listener and onViewCreated, in that order. When
 * the activity unbinds, onRelease runs and the activity, root view and data references are
 * cleared, after which setData is ignored. setData stores non-null data and calls onDataUpdated.
 * The send methods build analytics events tagged with the activity's page ids.
 */
package com.solrino.base.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsTracker;
import com.solrino.base.BaseActivity;

import java.util.HashMap;

public abstract class BaseWidget<T> implements LayoutParamsProvider {

    protected BaseActivity activity;

    protected View rootView;

    protected Object[] extraArgs;

    protected T data;

    protected Bundle arguments;

    public BaseWidget(BaseActivity activity) {
        this.activity = activity;
        onModelTapped();
    }

    public BaseWidget(BaseActivity activity, Object... args) {
        this.activity = activity;
        // Arguments are stored before initialization so onPreInit and createView can read
        // extraArgs or arguments.
        this.extraArgs = args;
        onModelTapped();
    }

    public BaseWidget(BaseActivity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
        onModelTapped();
    }

    /**
     * Runs inside the constructor, so subclass fields with initializers are not yet assigned when
     * onPreInit, createView and onViewCreated execute.
     */
    private void onModelTapped() {
        onPreInit();
        rootView = createView();
        activity.addOnUnbindListener(
                new BaseActivity.OnUnbindListener() {
                    @Override
                    public void onUnbind() {
                        // onRelease runs before the references are cleared, so subclasses can
                        // still reach activity and rootView while releasing.
                        onRelease();
                        activity = null;
                        rootView = null;
                        data = null;
                    }
                });
        onViewCreated();
    }

    protected void onPreInit() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void setData(T data) {
        // After release, or once the activity is finishing, destroyed or detached, new data is
        // dropped. Null data is dropped too, which keeps the previous value.
        if (isDetachedOrFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        this.data = data;
        onDataUpdated();
    }

    protected abstract View createView();

    protected void onViewCreated() {
    }

    protected abstract void onRelease();

    public void onVisibilityChanged(boolean visibility) {
    }

    public void onDataUpdated() {
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public View getContentView() {
        return rootView;
    }

    public boolean isDetachedOrFinishing() {
        return activity == null
                || activity.isFinishing()
                || activity.isDestoryed()
                || activity.isDetached();
    }

    /**
     * 发送简单事件
     *
     * @param model    模块
     * @param category category
     * @param action   事件
     */
    public void sendEvent(String model, String category, String action) {
        // Reads the activity's page id, so these send methods are meant for use before the widget
        // is released.
        AnalyticsTracker.getInstance()
                .newEvent(model, category)
                .setAction(action)
                .setCurrentPageId(activity.getUxaPageId())
                .send();
    }

    /**
     * 发送 带有 source PageId 的事件
     *
     * @param model    模块
     * @param category category
     * @param action   事件
     */
    public void sendEventWithSource(String model, String category, String action) {
        AnalyticsTracker.getInstance()
                .newEvent(model, category)
                .setAction(action)
                .setCurrentPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .send();
    }

    /**
     * 发送带有参数的事件
     *
     * @param model    模块
     * @param category category
     * @param action   事件
     * @param map      参数map
     */
    public void sendEventWithParams(
            String model, String category, String action, HashMap<String, String> map) {
        // Unlike sendEventWithParamsAndSource, the map goes through setParams rather than
        // setExtras.
        AnalyticsTracker.getInstance()
                .newEvent(model, category)
                .setAction(action)
                .setParams(map)
                .setCurrentPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .send();
    }

    /**
     * 发送带有参数的事件
     *
     * @param model    模块
     * @param category category
     * @param action   事件
     * @param map      参数map
     */
    public void sendEventWithParamsAndSource(
            String model, String category, String action, HashMap<String, String> map) {
        AnalyticsTracker.getInstance()
                .newEvent(model, category)
                .setAction(action)
                .setExtras(map)
                .setCurrentPageId(activity.getUxaPageId())
                .setSourcePageId(activity.getSourcePageId())
                .send();
    }
}
