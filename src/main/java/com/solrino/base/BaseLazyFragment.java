/*
 * Holds back a subclass's data load until its view exists and the user can see the fragment, then
 * calls loadData once for each created view. Visibility arrives through setUserVisibleHint and
 * onHiddenChanged, and both route into onUserVisible or onUserInvisible. tryLoadData is the single
 * gate, called from onActivityCreated and onUserVisible. userVisible starts false, so
 * onActivityCreated alone loads nothing until a visibility callback has reported the fragment
 * visible.
 */
package com.solrino.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.base.mvp.BaseMvpFragment;

/**
 * BaseLazyFragment
 * <p/>
 * 支持Fragment数据懒加载
 */
public abstract class BaseLazyFragment<P extends Presenter> extends BaseMvpFragment<P> {
    /**
     * view是否初始化完成
     */
    protected boolean isViewCreated;
    /**
     * fragment可见，即是否对用户可见
     */
    private boolean userVisible;
    /**
     * 是否需要去执行真实加载数据
     */
    private boolean needLoad = true;
    /**
     * 是否要强制加载数据,外部可以进行强制加载数据
     */
    private boolean forceLoad = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle && bundle.size() > 0) {
            // Only runs when arguments exist and hold at least one entry, so overrides never see
            // an empty bundle.
            parseArguments(bundle);
        }
    }

    @Override
    protected final View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化值
        needLoad = true;
        // isViewCreated is raised only after createView returns, so a tryLoadData reached during
        // view creation cannot call loadData yet.
        final View view = createView(inflater, container, savedInstanceState);
        isViewCreated = true;
        return view;
    }

    public void parseArguments(Bundle bundleToParse) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        /**
         * 每次fragment 的显示隐藏都会调到这里
         */
        if (!hidden) {
            onUserVisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * 对用户可见
     */
    protected void onUserVisible() {
        userVisible = true;
        tryLoadData();
    }

    protected void onUserInvisible() {
        userVisible = false;
    }

    /**
     * 尝试加载数据
     */
    protected void tryLoadData() {
        // Example: view created, visible, needLoad already false, forceLoad true gives one load,
        // and both flags end false; the next visible event then does nothing.
        if (isViewReady()) {//初始化view成功
            if (isUserVisibleNow() && (forceLoad || isNeedLoad())) {//相关条件满足，加载数据
                forceLoad = false;//业务使用完就删除掉
                needLoad = false;
                loadData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag keeps later visibility changes from calling loadData with no view.
        super.onDestroyView();
        //视图销毁需要初始化
        isViewCreated = false;
    }

    /**
     * view是否已经创建完毕
     */
    public boolean isViewReady() {
        return isViewCreated;
    }

    /**
     * This only sets the flag; the load happens at the next tryLoadData that finds the view ready
     * and the fragment visible.
     */
    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public boolean isUserVisibleNow() {
        return userVisible;
    }

    /**
     * 创建视图
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 请求加载数据
     */
    protected abstract void loadData();

}
