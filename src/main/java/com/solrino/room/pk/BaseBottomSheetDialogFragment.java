/*
 * Bottom sheet dialog base that owns one presenter and relays fragment lifecycle callbacks to it.
 * The presenter is created once in onAttach through the subclass factory and bound to the
 * subclass's view interface, so it already exists when onCreate, onStart and later callbacks
 * forward to it. A null presenter simply turns all forwarding off. Paused, stopped and destroyed
 * flags are updated alongside and are what the BaseView queries return. A height set through
 * setDialogHeight is applied as the bottom sheet's peek height each time the dialog starts.
 */
package com.solrino.room.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.utils.ToastUtils;
import com.solrino.room.view.BottomSheetLiveDialog;

/**
 * 带presenter的底部弹窗：子类提供presenter（createPresenter）、界面（createView）和presenter
 * 对应的界面接口（getMvpView）。弹窗高度由setDialogHeight设置，展开后的折叠高度为该高度.
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetLiveDialog implements BaseView {

    /**
     * Null until onAttach, and stays null if createPresenter returns null; a later attach reuses
     * the existing instance rather than creating another.
     */
    private Presenter presenter;
    /**
     * Reassigned from getBottomSheetBehavior on every onStart; null before the first start.
     */
    protected BottomSheetBehavior bottomSheetBehavior;
    /**
     * In pixels; 0 means no height was set, and onStart then leaves the peek height alone.
     */
    private int dialogHeight;
    /**
     * Set in onDestroy and never cleared.
     */
    private boolean destroyed;
    /**
     * True between onPause and the next onResume; starts false.
     */
    private boolean paused;
    /**
     * True between onStop and the next onStart; starts false.
     */
    private boolean stopped;

    protected abstract Presenter createPresenter();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract BaseView getMvpView();

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (presenter == null) {
            presenter = createPresenter();
            if (presenter != null) {
                // getMvpView is called during attach, so subclasses must be able to return it
                // before their own view exists.
                presenter.init(context, getMvpView());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter != null) {
            presenter.onUICreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        bottomSheetBehavior = getBottomSheetBehavior();
        // The peek height is applied here rather than in setDialogHeight, so a height set after
        // the dialog has started takes effect only on the next onStart.
        if (bottomSheetBehavior != null && dialogHeight > 0) {
            bottomSheetBehavior.setPeekHeight(dialogHeight);
        }
        if (presenter != null) {
            presenter.onUIStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (presenter != null) {
            presenter.onUIResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if (presenter != null) {
            presenter.onUIPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        if (presenter != null) {
            presenter.onUIStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (presenter != null) {
            presenter.onUIDestory();
        }
    }

    /**
     * 设置弹窗内容高度（像素），同时作为底部弹窗的折叠高度.
     */
    protected void setDialogHeight(int height) {
        this.dialogHeight = height;
        setHeight(height);
        Dialog dialog = getDialog();
        // Before a dialog with a window exists, only the stored height changes; otherwise the
        // window becomes full width with wrap-content height.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected int getPeekHeight() {
        return dialogHeight;
    }

    /* ---------------- BaseView ---------------- */

    @Override
    public void showWaitingDialog() {
    }

    /**
     * These waiting-dialog methods, including the one above, do nothing, so presenter calls to
     * them have no visible effect unless a subclass overrides them.
     */
    @Override
    public void showWaitingDialog(int stringId) {
    }

    @Override
    public void dismissWaitingDialogIfShowing() {
    }

    @Override
    public void showToast(String text, int duration) {
        ToastUtils.show(getContext(), text, duration);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void showToast(int resId, int duration) {
        ToastUtils.show(getContext(), resId, duration);
    }

    @Override
    public void showToast(int resId) {
        // Skipped with no toast when the fragment has no context, for example after detach, since
        // getString needs one.
        if (getContext() != null) {
            ToastUtils.show(getContext().getString(resId));
        }
    }

    @Override
    public String getPageName() {
        // Simple class name, so each subclass reports its own name; getCurrentPageId returns the
        // same value.
        return getClass().getSimpleName();
    }

    @Override
    public String getSourcePageId() {
        return "";
    }

    @Override
    public String getCurrentPageId() {
        return getPageName();
    }

    @Override
    public boolean isFragmentHidden() {
        return isHidden();
    }

    @Override
    public boolean isVisibleToUser() {
        return isVisible();
    }

    @Override
    public boolean isDestoryed() {
        return destroyed;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
