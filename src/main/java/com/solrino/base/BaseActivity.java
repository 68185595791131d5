/*
 * Tracks pause, stop and destroy in flags that the BaseView queries read. It ties side effects to
 * the lifecycle: optional event-bus registration, unbind listeners and the waiting dialog are
 * released in onDestroy, and the common service is told that the page has ended. It also derives
 * the page identity used by analytics: the page name from the class name, the source page from the
 * intent extra, and the reported id preferring getCurrentPageId. Back presses go first to visible
 * BaseFragments.
 */
package com.solrino.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solrino.analytics.page.UxaPageProvider;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.manage.PushViewManager;
import com.solrino.base.push.PushClickListener;
import com.solrino.base.log.AppLog;
import com.solrino.base.user.ServiceLocator;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.display.DisplayHelper;
import com.solrino.library.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有 Activity 的基类: 记录生命周期状态, 提供等待框/提示, 按需注册 EventBus, 处理小窗与返回首页.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView, UxaPageProvider, PushClickListener {

    /**
     * Intent extra read by getSourcePageId; a missing extra gives an empty string.
     */
    protected static final String KEY_SOURCE_PAGE = "key_source_page";

    private boolean isPaused, isStoped, isDestoryed;
    private LoadingDialog mWaitingDialog = null;
    private long lastToastTime = 0;
    private final List<OnUnbindListener> unbindListeners = new ArrayList<>();

    /**
     * Told when the activity is destroyed, so objects bound to it can drop their references.
     */
    public interface OnUnbindListener {
        void onUnbind();
    }

    public void addOnUnbindListener(OnUnbindListener listener) {
        // Null is ignored; a listener added twice is called twice.
        if (listener != null) {
            unbindListeners.add(listener);
        }
    }

    /**
     * When true, the activity is registered with the event bus in onCreate and unregistered in
     * onDestroy.
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * 是否可以显示小窗 (迷你播放器)
     */
    protected boolean canShowMini() {
        return true;
    }

    protected int getScrollContentViewId() {
        return 0;
    }

    /**
     * 是否按设计稿宽度调整 density
     */
    protected boolean isResizeDensity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestoryed = false;
        // isBindEventBusHere is asked again in onDestroy, so a value that changes between the two
        // calls leaves registration unbalanced.
        if (isBindEventBusHere()) {
            EventBusHelper.register(this);
        }
        AppLog.logVisitPath(this.getClass().getSimpleName() + " onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStoped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }

    @Override
    protected void onPause() {
        // The flag is set before super.onPause, so code reached from the superclass already sees
        // the page as paused.
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        isStoped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isDestoryed = true;
        dismissWaitingDialogIfShowing();
        // Iterating over a copy lets a listener call addOnUnbindListener during the loop without
        // disturbing it; a listener added then is cleared without being called.
        for (OnUnbindListener listener : new ArrayList<>(unbindListeners)) {
            listener.onUnbind();
        }
        unbindListeners.clear();
        super.onDestroy();
        AppLog.logVisitPath(this.getClass().getSimpleName() + " onDestory");
        if (isBindEventBusHere()) {
            EventBusHelper.unregister(this);
        }
        // The common service may be absent, so it is looked up and checked before being told that
        // this page ended.
        if (ServiceLocator.getInstance().getCommonService() != null) {
            ServiceLocator.getInstance().getCommonService().onPageDestroy(this);
        }
    }

    /**
     * 任务栈里只剩当前页面时回到首页.
     */
    protected void backToHome() {
        // Only the last activity of its task relaunches the launcher entry, in a new task;
        // otherwise nothing happens.
        if (isTaskRoot()) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first visible BaseFragment that returns true consumes the key; if none does, the
        // default back handling runs.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isVisible()
                    && ((BaseFragment) fragment).onBackKeyPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean isFragmentHidden() {
        return false;
    }

    @Override
    public boolean isVisibleToUser() {
        // Visible means resumed: true from onResume until onPause.
        return !isPaused;
    }

    @Override
    public boolean isDetached() {
        // Overridden to mean finishing, not a fragment's detach.
        return isFinishing();
    }

    @Override
    public boolean isDestoryed() {
        // Counts as destroyed already while finishing, before onDestroy has run.
        return isDestoryed || isFinishing();
    }

    public boolean isActivityDestoryed() {
        return isDestoryed();
    }

    /**
     * 小窗正在显示且本页面允许显示小窗.
     */
    protected boolean isMiniShowing() {
        return canShowMini() && DisplayHelper.getInstance().isShowing();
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
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int stringId) {
        // Any earlier dialog is closed first, so this page shows at most one.
        dismissWaitingDialogIfShowing();
        // A destroyed or finishing page shows nothing.
        if (isDestoryed()) {
            return;
        }
        mWaitingDialog = new LoadingDialog(this);
        // A failure to show is only logged, and the dialog reference is kept.
        try {
            mWaitingDialog.showLoading(getString(stringId), disWaitDialogOnBackPressed());
        } catch (Exception e) {
            AppLog.logUi("showWaitingDialog " + e);
        }
    }

    protected boolean disWaitDialogOnBackPressed() {
        return false;
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        // The reference is cleared only when the dialog was showing.
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
            mWaitingDialog = null;
        }
    }

    @Override
    public void showToast(String text, int duration) {
        ToastUtils.show(this, text, duration);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void showToast(int resId, int duration) {
        ToastUtils.show(this, resId, duration);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.show(getString(resId));
    }

    // 短时间内只提示一次
    public void showToastOnce(int resId) {
        // Shows at most once per 5 seconds: a call 4 s after the last shown toast is dropped,
        // while one at 6 s shows and restarts the window.
        if ((System.currentTimeMillis() - lastToastTime) > 5 * 1000) {
            ToastUtils.show(getString(resId));
            lastToastTime = System.currentTimeMillis();
        }
    }

    @Override
    public String getPageName() {
        // For example, ContainerActivity gives Android_ContainerActivity.
        return "Android_" + getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        Intent intent = getIntent();
        String sourcePage = "";
        if (intent != null && intent.getStringExtra(KEY_SOURCE_PAGE) != null) {
            sourcePage = intent.getStringExtra(KEY_SOURCE_PAGE);
        }
        return sourcePage;
    }

    @Override
    public String getCurrentPageId() {
        // Null by default, so getUxaPageId falls back to the page name.
        return null;
    }

    /**
     * Shows an in-app push banner on top of this page.
     */
    public void addCommonPushView(DataJPushInfo info) {
        // Ignored for a null info or for a page that is destroyed or finishing.
        if (info == null || isDestoryed()) {
            return;
        }
        // The content root is cast to FrameLayout, and this page receives the click through
        // onPushClick.
        android.widget.FrameLayout root = (android.widget.FrameLayout) findViewById(android.R.id.content);
        PushViewManager.handlePush(this, root, info, this);
    }

    /**
     * A page that handles the push click itself returns true; by default the banner opens its
     * target.
     */
    @Override
    public boolean onPushClick(DataJPushInfo info) {
        return false;
    }

    /**
     * Page id reported with analytics events: the current page id when set, else the page name.
     */
    @Override
    public String getUxaPageId() {
        String pageId = getCurrentPageId();
        return pageId != null ? pageId : getPageName();
    }

    /**
     * Page name sent in the request-page header of this page's requests.
     */
    protected String getRequestPage() {
        return getPageName();
    }

    public Context getContext() {
        return this;
    }
}
