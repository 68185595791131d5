package com.solrino.room.voiceconnect;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * 发起连线后等待对方接受：显示对方主播和倒计时，超时或点取消后关闭.
 */
public class WaitVoiceConnectFragment extends DialogFragment implements VoiceConnectController.CountdownListener {

    public static final String FRAGMENT_TAG = "Android_WaitVoiceConnectFragment";
    private static final String KEY_PK_USER = "dataPkUser";
    private static final int WAIT_SECONDS = 30;

    private TextView stateText;

    public static void show(FragmentActivity activity, Bundle args) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        WaitVoiceConnectFragment fragment = new WaitVoiceConnectFragment();
        fragment.setArguments(args);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        DataPkUser pkUser = getArguments() == null ? null : (DataPkUser) getArguments().getSerializable(KEY_PK_USER);
        if (pkUser == null) {
            pkUser = VoiceConnectController.getInstance().getPkUser();
        }
        ImageView avatar = new ImageView(inflater.getContext());
        int size = pad * 4;
        root.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView nameText = new TextView(inflater.getContext());
        nameText.setGravity(Gravity.CENTER);
        root.addView(nameText);
        if (pkUser != null) {
            nameText.setText(pkUser.getNickname());
            ImageLoader.getInstance().displayImage(avatar, pkUser.getHeadPortraitUrl());
        }
        stateText = new TextView(inflater.getContext());
        stateText.setGravity(Gravity.CENTER);
        stateText.setText(R.string.voice_connect_waiting);
        root.addView(stateText);
        TextView cancelButton = new TextView(inflater.getContext());
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setPadding(pad, pad, pad, pad);
        cancelButton.setText(R.string.voice_connect_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoiceConnectController.getInstance().cancelCountdown();
                dismissAllowingStateLoss();
            }
        });
        root.addView(cancelButton);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VoiceConnectController controller = VoiceConnectController.getInstance();
        controller.setListener(this);
        controller.startCountdown(WAIT_SECONDS);
    }

    @Override
    public void onCountdownTick(int remain) {
        if (stateText != null && isAdded()) {
            stateText.setText(getString(R.string.voice_connect_waiting_count_down, remain));
        }
    }

    @Override
    public void onCountdownFinish() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        VoiceConnectController.getInstance().setListener(null);
        super.onDestroyView();
    }
}
