/*
 * Shows a full-screen dialog that cannot be cancelled, plays a downloaded gashapon Lottie
 * animation for one id, and removes itself when playback ends or loading fails. newInstance stores
 * the id in the arguments, and onCreate reads it back. onCreateView inflates the layout and passes
 * the id to LottieGashaponView.loadGashapon, along with an end listener and a load callback.
 * onActivityCreated then sizes the window and blocks the back key and outside touches. The end
 * path and the error path both lead to dismissDialog, which closes the dialog, fires the launch
 * callback and removes the fragment.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieComposition;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;

public class GashaponAnimNetFragment extends DialogFragment {

    public static final String TAG = "GashaponAnimNetFragment";
    private View rootView;

    private long gashaponId;

    private LottieGashaponView gashaponView;

    private final String assetFolder = "live_capsuleToys";

    private final String mainJsonName = "live_capsuleToys1.json";
    private final String json0Name = "live_capsuleToys2_0.json";
    private final String json1Name = "live_capsuleToys2_1.json";
    private final String json2Name = "live_capsuleToys2_2.json";
    private LottieComposition compositionMain;
    private LottieComposition compositionSet0;
    private LottieComposition compositionSet1;
    private LottieComposition compositionSet2;

    private Context context;
    private AnimEndListener animEndListener;

    public static GashaponAnimNetFragment newInstance(long gashaponId) {
        GashaponAnimNetFragment fragment = new GashaponAnimNetFragment();
        //绑定传递参数
        Bundle args = new Bundle();
        // TAG doubles as the bundle key, and onCreate reads it back with the same key; if the two
        // keys drift apart, getLong returns its default of 0.
        args.putLong(TAG, gashaponId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        context = getActivity();
        // Relies on the arguments set in newInstance; a fragment built without them has null
        // arguments and fails here.
        gashaponId = getArguments().getLong(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gashapon_anim, container, false);
        // Must run after inflation because it looks up the Lottie view in rootView, so loading
        // starts before onActivityCreated configures the window.
        initGashapon();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is stretched to MATCH_PARENT in both directions with the fade animation
        // style, and then the dialog is locked by setupDialog.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setupDialog();
    }

    private void initGashapon() {
        gashaponView = (LottieGashaponView) rootView.findViewById(R.id.lav_gashapon);
        // Kept in a field so that the error callback below refers to the same instance that
        // loadGashapon received.
        animEndListener = new AnimEndListener();
        gashaponView.loadGashapon(gashaponId,
                animEndListener,
                new LottieGashaponView.LoadCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(String error) {
                        // When the resources are missing or unreadable, this path closes the
                        // dialog at once instead of waiting for an animation that will never play.
                        AppLog.logLiveCommon(TAG, "gash onAnimationEnd");
                        gashaponView.removeAnimatorListener(animEndListener);
                        dismissDialog();
                    }
                });
    }

    private void setupDialog() {
        if (getDialog() != null) {
            AppLog.logLiveMessageDetail(TAG, "big gift dialog is not null");
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning true for KEYCODE_BACK consumes the back key so it cannot close the dialog;
            // every other key returns false and is handled normally.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } else {
            AppLog.logLiveMessageDetail(TAG, "big gift dialog is null");
        }
    }


    private void dismissDialog() {
        // Once the fragment is detached, neither the dialog nor the fragment manager can be used,
        // so a late call does nothing.
        if (isAdded()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
                if (dismissListener != null) {
                    dismissListener.onLaunch(getActivity());
                    // Cleared after the first call, so onLaunch fires at most once even if both
                    // the end and error paths reach here.
                    dismissListener = null;
                }
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state; no transaction is started on an activity that is finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(this);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 动画播放结束取消弹窗
     */
    private GashaponController.GashaponLaunchCallback dismissListener;

    /**
     * Must be set before the animation ends or fails; otherwise dismissDialog finds null and no
     * launch callback runs.
     */
    public void setDismissListener(GashaponController.GashaponLaunchCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    class AnimEndListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            AppLog.logLiveCommon(TAG, "gash onAnimationEnd");
            gashaponView.removeAnimatorListener(this);
            // The normal completion path, which shares dismissDialog with the load-error callback.
            dismissDialog();
        }

    }

}
