/*
 * Base fragment that tracks its own lifecycle in boolean flags and uses them to guard waiting
 * dialogs and toasts. It optionally registers with the event bus between onCreate and onDestroy.
 * It also creates an exposure proxy on demand for list exposure reporting, and can post a delayed
 * report on a handler borrowed from the common service. onDestroy removes that pending report and
 * tells the common service the page is gone; subclasses change behaviour by overriding the small
 * hook methods.
 */
package com.solrino.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.exposure.ExposureProxy;
import com.solrino.base.exposure.ExposureTarget;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.AppStateHelper;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.view.LoadingDialog;

import java.util.List;

/**
 * 公共fragment
 */

public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Argument key read by getSourcePageId.
     */
    protected static final String KEY_SOURCE_PAGE       = "key_source_page";
    /**
     * 页面嵌套时，内部发起 startActivityForResult 的子页面
     */
    private       BaseFragment startActivityForResultChild = null;

    /**
     * Read in both onCreate and onDestroy, so it must return the same value at both points or
     * registering and unregistering will not pair.
     */
    protected boolean isBindEventBus() {
        return false;
    }

    protected int getScrollContentViewId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the private flag behind isFragmentDetached, separate from Fragment.isDetached(),
        // which the dialog methods call.
        isDetached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isBindEventBus()) {
            EventBusHelper.register(this);
        }
        isDestoryed = false;
        AppLog.logVisitPath(this.getClass().getSimpleName() + " onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        isStoped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    public void onPause() {
        // The flag is set before super, so code that runs inside super.onPause already sees the
        // page as paused.
        isPaused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        isStoped = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isDestoryed = true;
        super.onDestroy();
        AppLog.logVisitPath(this.getClass().getSimpleName() + " onDestory");
        if (isBindEventBus()) {
            EventBusHelper.unregister(this);
        }

        // Requires a common service registered in ServiceLocator, because the result is used
        // without a null check.
        ServiceLocator.getInstance().getCommonService().onPageDestroy(this);

        // Drops any pending delayed exposure report so it cannot run after the fragment is
        // destroyed.
        if (mExposureHandler != null && exposureRunnable != null)
            mExposureHandler.removeCallbacks(exposureRunnable);
    }

    @Override
    public void onDetach() {
        isDetached = true;
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setStartActivityForResultChild(BaseFragment startActivityForResultChild) {
        this.startActivityForResultChild = startActivityForResultChild;
    }

    /**
     * 获取 fragment 内部返回 child
     *
     * @return BaseFragment
     */
    public BaseFragment getStartActivityForResultChild() {
        return startActivityForResultChild;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stores the hidden state reported by the FragmentManager for isFragmentHidden.
        this.isHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    //其它可点击返回的页面需要重写此方法,同时返回值需要是false或者true，表示是否拦截此事件
    public boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return isPaused;
    }

    @Override
    public boolean isStopped() {
        return isStoped;
    }

    @Override
    public boolean isDestoryed() {
        return isDestoryed;
    }

    public boolean isFragmentDetached() {
        return isDetached;
    }

    @Override
    public boolean isFragmentHidden() {
        return isHidden;
    }

    @Override
    public boolean isVisibleToUser() {
        return isVisibleToUser;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Kept for isVisibleToUser, which stays false until the host calls this.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean           isVisibleToUser           = false;
    private boolean           isPaused, isStoped, isDestoryed, isDetached, isHidden;
    private LoadingDialog mWaitingDialog            = null;

    private long              lastToastTime             = 0;

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int resid) {
        // Any dialog still showing is dismissed first, so this fragment has at most one waiting
        // dialog on screen.
        dismissWaitingDialogIfShowing();
        // Combines the framework's isDetached and isHidden with this class's destroyed flag; if
        // any check fails, no dialog is created.
        if (!isDetached() && !isDestoryed() && !isHidden() && getActivity() != null) {
            mWaitingDialog = new LoadingDialog(getContext());
            // Exceptions while showing are swallowed, leaving mWaitingDialog set to a dialog that
            // may not be visible.
            try {
                mWaitingDialog.showLoading(getContext().getResources().getString(resid), disWaitDialogOnBackPressed());
            }catch (Exception e){
            }
        }
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        // The reference is cleared only when the dialog was showing, so a dialog that never showed
        // stays held until the next show replaces it.
        if (!isDetached() && !isDestoryed() && mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void showToast(String text, int res) {
        // Skips silently when not attached, because getContext is null then.
        if (getContext() == null)
            return;
        ToastUtils.show(text, res);
    }

    @Override
    public void showToast(int res, int err_code) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        ToastUtils.show(context, res, err_code);
    }

    @Override
    public void showToast(String text) {
        if (getContext() == null)
            return;
        ToastUtils.show(text);
    }

    @Override
    public void showToast(int res) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The string is resolved here, so a bad resource id fails in this call rather than inside
        // ToastUtils.
        String text = context.getString(res);
        ToastUtils.show(text);
    }

    // 短时间内只提示一次
    public void showToastOnce(int err_code) {
        // One time window is shared by every message: error A at t=0 hides a different error B at
        // t=3s, and B shows at t=6s. The first call always shows, because lastToastTime starts at
        // 0.
        Context context = getContext();
        if (context == null) {
            return;
        }
        // 近5秒内不会重复提示
        if ((System.currentTimeMillis() - lastToastTime) > 5 * 1000) {
            ToastUtils.show(context.getString(err_code));
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Passed to showLoading as its back-press flag; false by default.
     */
    protected boolean disWaitDialogOnBackPressed() {
        return false;
    }

    @Override
    public String getCurrentPageId() {
        // Null by default; subclasses override it to report a page id.
        return null;
    }

    /***------------- 埋点相关 -------------***/
    /**
     * 曝光上报代理
     */
    private ExposureProxy mExposureProxy;

    /**
     * A null view or target is ignored. The proxy is created once from getPageName and reused for
     * every list attached later.
     */
    protected void bindExposureTarget(RecyclerView targetView, ExposureTarget exposureTarget) {
        if (targetView == null || exposureTarget == null) {
            return;
        }
        if (mExposureProxy == null) {
            mExposureProxy = new ExposureProxy(getPageName());
        }
        mExposureProxy.attach(targetView, exposureTarget);
    }

    private Handler  mExposureHandler;
    private Runnable exposureRunnable;

    protected void doExtraExposure(boolean needDelay) {
        // The handler is fetched from the common service on first use and kept, so later calls
        // reuse it without asking again.
        if (mExposureHandler == null) {
            AppStateHelper appStateHelper = ServiceLocator.getInstance().getCommonService();
            if (appStateHelper != null && appStateHelper.getHandler() != null) {
                mExposureHandler = appStateHelper.getHandler();
            }
        }

        // Does nothing unless a delay is requested, a proxy already exists from bindExposureTarget
        // or exposureDatas, and a handler was found. The same runnable is reused, and each
        // qualifying call posts it again after 1000 ms.
        if (needDelay && mExposureProxy != null && mExposureHandler != null) {
            if (exposureRunnable == null) {
                exposureRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mExposureProxy.reportVisibleExposure();
                    }
                };
            }
            mExposureHandler.postDelayed(exposureRunnable, 1000);

        }
    }

    protected void exposureDatas(List<BaseExposureData> exposureDatas) {
        // A null or empty list returns before any proxy is created.
        if (exposureDatas == null || exposureDatas.isEmpty()) return;
        if (mExposureProxy == null) {
            mExposureProxy = new ExposureProxy(getPageName());
        }
        mExposureProxy.postExposure(exposureDatas);
    }

    @Override
    public String getPageName() {
        // For example, a subclass named HomeFragment reports "Android_HomeFragment".
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        // Returns "" when there are no arguments, but null when arguments exist without
        // KEY_SOURCE_PAGE, because Bundle.getString gives null for a missing key.
        String sourcePage = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            sourcePage = bundle.getString(KEY_SOURCE_PAGE);
        }
        return sourcePage;
    }

    protected boolean isMiniShowing() {
        FragmentActivity activity = getActivity();
        // True only when the host is a BaseActivity that allows the mini view and DisplayHelper
        // reports it as showing.
        return (activity != null && activity instanceof BaseActivity) && ((BaseActivity) activity).canShowMini() && DisplayHelper.getInstance().isShowing();
    }
}
