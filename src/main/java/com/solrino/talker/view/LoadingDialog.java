/*
 * Full-screen loading dialog that plays a Lottie animation, rendered in hardware mode, from the
 * moment its content is created. showIfNotAdded adds it under a fixed tag, and only once.
 */
package com.solrino.talker.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.solrino.talker.R;

public class LoadingDialog extends BaseDialogFragment {

    public static LoadingDialog newInstance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FULL_WIDTH, true);
        bundle.putBoolean(KEY_FULL_HEIGHT, true);
        LoadingDialog dialog = new LoadingDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_dialog_big_loading, container, false);
        LottieAnimationView lottieAnimationView = rootView.findViewById(R.id.lottie_anim);
        lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
        lottieAnimationView.playAnimation();
        return rootView;
    }

    private static final String TAG = LoadingDialog.class.getSimpleName();

    public void showIfNotAdded(FragmentManager manager) {
        try {
            // Two checks guard against a duplicate: another fragment already under TAG, or this
            // instance already added. commitNowAllowingStateLoss runs the add at once, so a second
            // call made right away already finds TAG. Exceptions are printed and swallowed.
            if (manager.findFragmentByTag(TAG) == null && !this.isAdded()) {
                manager.beginTransaction().add(this, TAG).commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
