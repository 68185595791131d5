/*
 * Base for dialog fragments whose subclasses only supply their content through createContentView.
 * Each onCreateView first runs setupWindow, which reads size, gravity and animation from the
 * arguments bundle and styles the dialog window. It then sizes that window and inflates the
 * subclass content into the window's content frame. Below API 21, onActivityCreated attaches the
 * view, owner activity, cancelable flag and saved dialog state to the dialog directly. showSafely
 * and dismissByTag add or remove fragments with commitAllowingStateLoss, so they can run after the
 * host has saved its state.
 */
package com.solrino.talker.view;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.talker.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set by setupWindow on each onCreateView. It stays null when the fragment has no dialog, and
     * onCreateView then falls back to the superclass.
     */
    private Window window;
    /**
     * Both sizes are set by setupWindow: MATCH_PARENT when the matching full flag in the arguments
     * is true, WRAP_CONTENT otherwise.
     */
    private int width;
    private int height;
    //Keys for parameters
    public static final String KEY_POP_ANIMATION = "pop_animation";
    public static final String KEY_FULL_WIDTH = "is_full_width";
    public static final String KEY_FULL_HEIGHT = "is_full_height";
    public static final String KEY_POP_DIRECTION = "pop_direction";
    /**
     * Read only inside setupWindow, so setCanceledOnTouchOutside takes effect only if it is called
     * before the view is created; defaults to true.
     */
    private boolean canceledOnTouchOutside = true;

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupWindow();
        if (window == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // The dialog's content frame is passed as the parent, so subclasses can inflate with
        // layout params generated for that frame.
        ViewGroup dialogRootView = (ViewGroup) window.findViewById(android.R.id.content);
        // Applies the size worked out in setupWindow; for example, with both full flags true, both
        // dimensions become MATCH_PARENT.
        window.setLayout(width, height);
        View rootView = createContentView(inflater, dialogRootView, savedInstanceState);
        return rootView;
    }

    private void setupWindow() {
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle == null) {
            argumentsBundle = new Bundle();
        }
        //parameter resolution
        int popAnimationId = argumentsBundle.getInt(KEY_POP_ANIMATION, R.style.t_DefaultDialogFragmentAnimation);
        int popDirection = argumentsBundle.getInt(KEY_POP_DIRECTION, Gravity.CENTER);
        boolean isFullWidth = argumentsBundle.getBoolean(KEY_FULL_WIDTH, false);
        boolean isFullHeight = argumentsBundle.getBoolean(KEY_FULL_HEIGHT, false);
        width = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        height = isFullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;

        Dialog dialog = getDialog();
        // Without a dialog there is no window to configure, so the window is left unset.
        if (dialog == null) {
            window = null;
            return;
        }
        window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The title is removed here, in onCreateView, before the dialog gets its content view,
        // because Android rejects window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.5f);
            window.setWindowAnimations(popAnimationId);
            WindowManager.LayoutParams params = window.getAttributes();
            // Gravity from KEY_POP_DIRECTION places the window; for example, Gravity.BOTTOM pins
            // it to the bottom edge.
            params.gravity = popDirection;
            // Clearing these flags lets the window take focus and work with the soft keyboard. The
            // keyboard then starts hidden, and the window resizes when the keyboard opens.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < 21) {// below LOLLIPOP the dialog content is attached and restored here
            boolean shown = getShowsDialog();
            // The superclass call runs with dialog display turned off, and the dialog is handled
            // by the steps below. The original flag is put back right after the call.
            setShowsDialog(false);
            super.onActivityCreated(savedInstanceState);
            setShowsDialog(shown);

            View view = getView();
            if (view != null) {
                // A view that already sits inside a parent cannot become the dialog's content, so
                // this case fails at once.
                if (view.getParent() != null) {
                    throw new IllegalStateException(
                            "DialogFragment can not be attached to a container view");
                }
                getDialog().setContentView(view);
            }
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                getDialog().setOwnerActivity(activity);
            }
            getDialog().setCancelable(isCancelable());
            if (savedInstanceState != null) {
                // Restores the dialog state saved under the android:savedDialogState key, but only
                // when the bundle holds one.
                Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
                if (dialogState != null) {
                    getDialog().onRestoreInstanceState(dialogState);
                }
            }
        } else {
            super.onActivityCreated(savedInstanceState);
        }

    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }
    /**
     * Sets mDismissed and mShownByMe to false through reflection on a new
     * DialogFragment instance, then adds this fragment to the given manager.
     *
     * @param manager the FragmentManager this fragment will be added to.
     * @param tag     the tag used to add this fragment to the FragmentManager.
     */
    public void showSafely(FragmentManager manager, String tag) {
        try {
            // Any reflection failure is printed and ignored, so the transaction below still runs.
            Class clz = Class.forName("androidx.fragment.app.DialogFragment");
            Constructor constructor = clz.getConstructor();
            Object obj = constructor.newInstance();

            Field mDismissed = clz.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(obj, false);

            Field mShownByMe = clz.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(obj, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds this fragment under the given tag. commitAllowingStateLoss lets the add go through
        // even after the host has saved its state; in that case the add is not part of the saved
        // state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes whichever fragment holds the tag, which need not be this one. Nothing happens when
     * no fragment has the tag or when that fragment is not visible.
     */
    public void dismissByTag(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
