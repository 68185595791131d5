/*
 * Shows a full-screen dialog that cannot be cancelled and plays a two-stage capsule-toy Lottie
 * animation from bundled assets, with the second stage chosen by an int type. onCreateView starts
 * four asynchronous asset loads. When the main composition arrives, playAnimation plays it on the
 * first view. At the end of that animation it hides the first view and plays one of three result
 * compositions on the second view. When the second stage ends, dismissDialog closes the dialog,
 * calls the launch callback and removes the fragment. The file also declares
 * GashaponLaunchCallback, which the network-driven dialog uses as well.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.log.AppLog;
import com.solrino.room.R;

public class GashaponController extends DialogFragment {

    public static final String TAG = "GashaponAnimFragment";
    private View rootView;

    private int type;

    private LottieAnimationView gashaponView;
    private LottieAnimationView gashaponView2;


    private final String assetFolder = "pika_live_capsuleToys1";

    private final String mainJsonName = "pika_live_capsuleToys1.json";
    private final String json0Name = "pika_live_capsuleToys2_0.json";
    private final String json1Name = "pika_live_capsuleToys2_1.json";
    private final String json2Name = "pika_live_capsuleToys2_2.json";
    private LottieComposition compositionMain;
    private LottieComposition compositionSet0;
    private LottieComposition compositionSet1;
    private LottieComposition compositionSet2;

    private Context context;

    public static GashaponController newInstance(int type) {
        GashaponController fragment = new GashaponController();
        //绑定传递参数
        Bundle args = new Bundle();
        // The same TAG key is read back in onCreate; a missing key gives getInt's default of 0,
        // which selects the first result animation.
        args.putInt(TAG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        context = getActivity();
        type = getArguments().getInt(TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gashapon_anim_local, container, false);
        // Needs rootView to exist, because both Lottie views are looked up inside it.
        loadCompositions();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setupDialog();
    }

    private void loadCompositions() {
        gashaponView = rootView.findViewById(R.id.lav_gashapon);
        gashaponView2 = rootView.findViewById(R.id.lav_gashapon_2);
        // Safe mode is turned on only from Android P (API 28) up; older versions keep the view's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            gashaponView.setSafeMode(true);
            gashaponView2.setSafeMode(true);
        }
        gashaponView.setRenderMode(RenderMode.HARDWARE);
        gashaponView2.setRenderMode(RenderMode.HARDWARE);
        // fromAsset parses in the background and calls the listener when done. Only the main
        // composition starts playback; the other three listeners just store their result, and
        // playAnimation reads those fields when the first stage ends.
        LottieCompositionFactory.fromAsset(getContext(), mainJsonName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                AppLog.logLiveCommon(TAG, "lottie composition loaded");
                compositionMain = composition;
                // Playback starts as soon as the first stage is ready, without waiting for the
                // three result compositions.
                playAnimation();
            }
        });
        LottieCompositionFactory.fromAsset(getContext(), json0Name).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                AppLog.logLiveCommon(TAG, "lottie composition loaded");
                compositionSet0 = composition;
            }
        });
        LottieCompositionFactory.fromAsset(getContext(), json1Name).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                AppLog.logLiveCommon(TAG, "lottie composition loaded");
                compositionSet1 = composition;
            }
        });
        LottieCompositionFactory.fromAsset(getContext(), json2Name).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                AppLog.logLiveCommon(TAG, "lottie composition loaded");
                compositionSet2 = composition;
            }
        });

    }

    private void setupDialog() {
        if (getDialog() != null) {
            AppLog.logLiveMessageDetail(TAG, "big gift dialog is not null");
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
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


    private void playAnimation() {
        gashaponView.setVisibility(View.VISIBLE);
        // The images folder is set before setComposition, so the composition's image layers
        // resolve from this asset folder.
        gashaponView.setImageAssetsFolder(assetFolder);
        gashaponView.setComposition(compositionMain);
        gashaponView.playAnimation();
        // The listener is attached right after playAnimation; it still receives the end event,
        // because that event arrives later.
        gashaponView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                gashaponView.setVisibility(View.GONE);
                gashaponView2.setImageAssetsFolder(assetFolder);
                // Only 0, 1 and 2 select a result; for example, type 1 plays compositionSet1. Any
                // other value leaves the second view without a new composition before it plays.
                switch (type) {
                    case 0:
                        gashaponView2.setComposition(compositionSet0);
                        break;
                    case 1:
                        gashaponView2.setComposition(compositionSet1);
                        break;
                    case 2:
                        gashaponView2.setComposition(compositionSet2);
                        break;
                }
                gashaponView2.playAnimation();
                // Closing the dialog waits for this second stage, not the first.
                gashaponView2.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AppLog.logLiveCommon(TAG, "gash onAnimationEnd");
                        gashaponView.removeAnimatorListener(this);
                        dismissDialog();
                    }
                });
            }
        });
    }

    private void dismissDialog() {
        if (isAdded()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
                if (dismissListener != null) {
                    // The callback gets the hosting activity after the dialog closes; it is not
                    // cleared here, so each call that finds a dialog invokes it again.
                    dismissListener.onLaunch(getActivity());
                }
            }
            // commitAllowingStateLoss lets the removal go through after the state has been saved;
            // a finishing activity is left alone.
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
    private GashaponLaunchCallback dismissListener;

    /**
     * Must be set before the second stage ends, or no launch callback runs when the dialog closes.
     */
    public void setDismissListener(GashaponLaunchCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Implementations receive the activity that hosted the dialog, called from dismissDialog right
     * after the dialog is dismissed.
     */
    public interface GashaponLaunchCallback {

        void onLaunch(FragmentActivity fragmentActivity);
    }

}
