/*
 * Base for dialog fragments in an MVP split: onCreateView creates the presenter, binds it to the
 * activity and view, then inflates the root view once and keeps it for reuse on later view
 * creations. Fragment lifecycle callbacks are forwarded to the presenter. A caller-owned
 * stateBundle is written under one key on save and read back on the next view creation.
 * onActivityCreated styles the dialog window as a bottom sheet with a fade animation by default.
 * The class also implements BaseView with a loading dialog, toasts and fixed page-state answers.
 */
package com.solrino.base.mvp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.R;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.view.LoadingDialog;

/**
 * 简述：dialog fragment的基类，注意viewcache规则:
 *
 * <pre>
 * rootView只在第一次创建，之后不论view被移除多少次都会复用
 * </pre>
 */
public abstract class BaseDialogFragment<P extends Presenter> extends DialogFragment implements BaseView {

    /**
     * Key under which stateBundle is nested inside the saved instance state.
     */
    private static final String KEY_DATA = "keyData";
    protected View rootView;
    protected LoadingDialog loadingDialog;

    /**
     * 界面对应的presenter.
     */
    protected P presenter;

    /*
     * 保存和恢复的bundle参数.
     */
    protected Bundle stateBundle;

    protected Bundle extras;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores stateBundle before the rootView check, so this runs on every view creation; a
        // missing key leaves any bundle set through setStateBundle in place.
        if (null != savedInstanceState) {
            Bundle data = savedInstanceState.getBundle(KEY_DATA);
            if (null != data) {
                stateBundle = data;
            }
        }
        // Presenter creation, inflation and onUICreate happen once per fragment instance, and
        // later calls return the cached view. The presenter is initialized before createView so
        // the subclass can already use it while building views.
        if (rootView == null) {
            presenter = (P) createPresenter();
            getPresenter().init(getActivity(), getMvpView());
            rootView = createView(inflater, container, savedInstanceState);
            getPresenter().onUICreate(savedInstanceState);
        }
        return rootView;
    }

    protected final P getPresenter() {
        return presenter;
    }

    protected abstract BaseView getMvpView();

    protected abstract Presenter createPresenter();

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onUIStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getPresenter().onUIStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onUIResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().onUIPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the cached root is detached here to let the next
        // onCreateView hand it to a new container.
        if (null != rootView && null != rootView.getParent()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        getPresenter().onUIDestory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nested under KEY_DATA so onCreateView can pick it out again; the presenter then adds its
        // own entries to the same outState.
        if (null != stateBundle) {
            outState.putBundle(KEY_DATA, stateBundle);
        }
        if (null != getPresenter()) {
            getPresenter().onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    public Bundle getStateBundle() {
        return stateBundle;
    }

    public void setStateBundle(Bundle stateBundle) {
        this.stateBundle = stateBundle;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window win = dialog.getWindow();
        if (win != null) {
            // With the defaults, the dialog becomes a full-width, content-height sheet anchored to
            // the bottom of the screen.
            if (isBottomDialog()) {
                win.setGravity(Gravity.BOTTOM);
                win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The dim amount is applied only together with the animation; with the default 0f the
            // area behind the dialog is not darkened.
            if (isWindowAnimEnabled()) {
                win.setWindowAnimations(R.style.LibraryAnimFade);
                win.setDimAmount(getDimAmount());
            }
        }
    }

    protected boolean isWindowAnimEnabled() {
        return true;
    }

    protected float getDimAmount() {
        return 0f;
    }

    protected boolean isBottomDialog() {
        return true;
    }

    @Override
    public void showWaitingDialog() {
        showWaitingDialog(R.string.common_loading);
    }

    @Override
    public void showWaitingDialog(int loadingTextRes) {
        // Any earlier loading dialog is dismissed first, so loadingDialog refers to at most one
        // dialog.
        dismissWaitingDialogIfShowing();
        // Since isDestoryed here returns false, this guard depends on isDetached, isHidden and the
        // presence of the activity.
        if (isDetached() || isDestoryed() || isHidden() || getActivity() == null) {
            return;
        }
        loadingDialog = new LoadingDialog(getActivity());
        try {
            String loadText = getActivity().getResources().getString(loadingTextRes);
            loadingDialog.showMessage(loadText);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
        // If the dialog exists but is not showing, the method returns early and loadingDialog
        // keeps its reference.
        if (isDetached() || isDestoryed() || null == loadingDialog || !loadingDialog.isShowing()) {
            return;
        }
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            // 忽略异常
        }
        loadingDialog = null;
    }

    @Override
    public String getCurrentPageId() {
        return null;
    }

    @Override
    public String getPageName() {
        return "Android_" + this.getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        return null;
    }

    /**
     * The page-state queries below report fixed values; subclasses override them where the real
     * state matters.
     */
    @Override
    public boolean isDestoryed() {
        return false;
    }

    @Override
    public boolean isFragmentHidden() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isStopped() {
        return false;
    }

    @Override
    public boolean isVisibleToUser() {
        return false;
    }

    @Override
    public void showToast(int message, int duration) {
        // getContext is only meaningful while the fragment is added, so the toast is skipped
        // otherwise.
        if (isAdded()) {
            ToastUtils.show(getContext(), message, duration);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showToast(int message) {
        if (isAdded()) {
            showToast(getString(message));
        }
    }

    @Override
    public void showToast(String toastText, int duration) {}
}
