/*
 * Shows the waiting dialog after a connect request: it builds its layout in code, starts a
 * 30-second countdown on the shared VoiceConnectController, and polls PkEstablishPollingManager
 * for the other anchor's answer. Acceptance or refusal stops both and shows a toast; the countdown
 * ending or a polling timeout only dismisses. The cancel button and a dialog cancel also withdraw
 * the invite for the current room. The fragment registers as listener on both singletons in
 * onViewCreated and unregisters in onDestroyView.
 */
package com.solrino.room.voiceconnect;

import android.content.DialogInterface;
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

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.manager.PkEstablishPollingManager;

/**
 * 发起连线后等待对方接受：显示对方主播和倒计时，轮询对方的答复，接受、拒绝、超时或点取消后关闭.
 */
public class WaitVoiceConnectFragment extends DialogFragment implements VoiceConnectController.CountdownListener,
        PkEstablishPollingManager.PkEstablishCallback {

    /**
     * Serves both as the tag for the single-instance lookup and as the request page for API calls.
     */
    public static final String FRAGMENT_TAG = "Android_WaitVoiceConnectFragment";
    private static final String KEY_PK_USER = "dataPkUser";
    /**
     * Countdown length passed to the controller in onViewCreated.
     */
    private static final int WAIT_SECONDS = 30;

    private TextView stateText;

    public static void show(FragmentActivity activity, Bundle args) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Any earlier instance is removed first, so only one waiting dialog is on screen; the
        // state-loss commits let this run even after the activity has saved its state.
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
        // The layout is built in code, so there is no layout resource to keep in step with it.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // pad is 16dp in pixels; at density 3 it is 48 px, which makes the avatar 192 px square
        // and the minimum width 768 px.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // the lines take their own width, not the avatar's
        root.setMinimumWidth(pad * 16);
        // The user passed in the arguments wins; otherwise the controller's current user is used,
        // and with neither the name and avatar stay blank.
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
                // Countdown and polling stop before the dialog closes, so no further ticks or
                // answers arrive.
                VoiceConnectController.getInstance().cancelCountdown();
                PkEstablishPollingManager.getInstance().stopPolling();
                // the call is withdrawn on the server too (by the caller's room, as the establish timeout does)
                DataLiveRoomInfo room = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
                // With no current room the server-side cancel is skipped, but the dialog still
                // closes.
                if (room != null) {
                    ApiRequests.getInstance().cancelPkInvite(room.getRoomId(), FRAGMENT_TAG, null);
                }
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
        DataPkUser pkUser = controller.getPkUser();
        PkEstablishPollingManager.getInstance().addListener(this);
        // The pkId comes from the controller's user, not from the arguments, and falls back to 0
        // when the controller has no user.
        PkEstablishPollingManager.getInstance().startPolling(pkUser == null ? 0 : pkUser.getPkId(), FRAGMENT_TAG, true);
    }

    /** The called anchor's answer ends the wait. */
    private void answered(int tip) {
        // Countdown and polling stop even when the fragment is detached; the toast and dismiss
        // need it to be added, since getString needs an attached fragment.
        VoiceConnectController.getInstance().cancelCountdown();
        PkEstablishPollingManager.getInstance().stopPolling();
        if (isAdded()) {
            ToastUtils.show(getString(tip));
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onEstablished() {
        answered(R.string.voice_connect_accepted);
    }

    @Override
    public void onResult(long pkId, boolean cancel) {
        // Every result, whatever its cancel flag, is shown as a refusal.
        answered(R.string.invitation_be_refused);
    }

    @Override
    public void onPollingStarted(boolean isOther) {
    }

    @Override
    public void onTimeout(long pkId) {
        // A polling timeout is handled like the countdown running out: the dialog closes with no
        // toast and no server-side cancel.
        onCountdownFinish();
    }

    @Override
    public void onCountdownTick(int remain) {
        if (stateText != null && isAdded()) {
            // remain is formatted into the countdown string; the isAdded check keeps getString
            // from failing after detach.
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
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, does the same cleanup as the
        // cancel button before the default handling.
        VoiceConnectController.getInstance().cancelCountdown();
        PkEstablishPollingManager.getInstance().stopPolling();
        DataLiveRoomInfo room = LiveSdkDelegate.getInstance().getDataLiveRoomInfo();
        if (room != null) {
            ApiRequests.getInstance().cancelPkInvite(room.getRoomId(), FRAGMENT_TAG, null);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Unregisters from both singletons so they no longer call back into this fragment once its
        // view is gone.
        VoiceConnectController.getInstance().setListener(null);
        PkEstablishPollingManager.getInstance().removeListener(this);
        super.onDestroyView();
    }
}
