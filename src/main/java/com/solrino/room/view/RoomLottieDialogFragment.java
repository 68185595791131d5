/*
 * Plays a queue of room animations one after another in a full-screen, non-cancelable dialog.
 * Callers hand over the DataRoomLottieAnim list and, for entries drawn by custom views, a separate
 * list of RoomCustomAnimationView, before the view is created, because onCreateView starts
 * playback at once. Each playNext call binds the next entry's texts, advances lottieIndex and
 * starts either the RoomLottieView or the next custom view with the shared animatorListener. That
 * listener's end and cancel callbacks call playNext again. The chain stops in dismissAndClear when
 * the queue runs out or an entry is invalid, and the close button skips ahead.
 */
package com.solrino.room.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.log.AppLog;
import com.solrino.room.R;
import com.solrino.room.bean.DataRoomLottieAnim;

import java.util.List;

public class RoomLottieDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "RoomLottieDialogFragment";

    /**
     * One listener serves every animation started here; because its end and cancel callbacks call
     * playNext, it alone drives the whole queue forward.
     */
    private AnimatorListenerAdapter animatorListener;

    private TextView userNameView;
    private TextView descView;
    private TextView rewardDescView;
    private RoomLottieView lottieView;
    private Group textGroup;
    private ImageView closeButton;
    /**
     * Custom views are used in their own order, apart from lottieIndex: the nth entry flagged as
     * custom gets the nth custom view, wherever that entry sits in lottieAnims.
     */
    private int customAnimIndex;
    private int customAnimCount;
    private List<RoomCustomAnimationView> customAnimViews;
    private FrameLayout customAnimContainer;
    /**
     * Size captured in setLottieAnims; playNext compares lottieIndex with this count rather than
     * with the live list size.
     */
    private int lottieCount;
    private int lottieIndex;
    private List<DataRoomLottieAnim> lottieAnims;

    public static RoomLottieDialogFragment newInstance() {
        return new RoomLottieDialogFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_lottie_view, container);
        bindViews(view);
        setupListeners();
        // Starts the first entry immediately, so setLottieAnims must already have run; with no
        // list, playNext dismisses straight away.
        playNext();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.live_LibraryDialog);
    }

    private void bindViews(View view) {
        lottieView = view.findViewById(R.id.lav_lottie_view);
        userNameView = view.findViewById(R.id.tv_lottie_user_name);
        descView = view.findViewById(R.id.tv_lottie_desc);
        rewardDescView = view.findViewById(R.id.tv_reward_desc);
        textGroup = view.findViewById(R.id.group_text);
        closeButton = view.findViewById(R.id.iv_close);
        customAnimContainer = view.findViewById(R.id.custom_anim_container);
    }

    private void setupListeners() {
        closeButton.setOnClickListener(this);
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppLog.logLiveCommon(TAG, "onAnimationEnd startNextLottieAnimation");
                playNext();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                AppLog.logLiveCommon(TAG, "onAnimationCancel startNextLottieAnimation");
                playNext();
            }
        };
    }


    public void playNext() {
        if (getActivity() == null) {
            AppLog.logLiveCommon(TAG, "getActivity() == null");
            dismissAndClear();
            return;
        }
        // A missing or empty list ends the dialog at once rather than showing an empty screen.
        if (lottieAnims == null || lottieAnims.size() <= 0) {
            AppLog.logLiveCommon(TAG, "mDataRoomLottieList == null || mDataRoomLottieList.size() <= 0");
            dismissAndClear();
            return;
        }
        if (lottieIndex >= lottieCount) {
            AppLog.logLiveCommon(TAG, "mDataRoomLottiePosition >= mDataRoomLottieListSize");
            dismissAndClear();
            return;
        }

        DataRoomLottieAnim dataRoomLottieOnline = lottieAnims.get(lottieIndex);
        if (dataRoomLottieOnline == null) {
            AppLog.logLiveCommon(TAG, "dataRoomLottieOnline == null");
            dismissAndClear();
            return;
        }

        // A non-positive lottie id counts as invalid and stops the whole queue, even for an entry
        // that would be drawn by a custom view.
        if (dataRoomLottieOnline.getLottieId() <= 0) {
            AppLog.logLiveCommon(TAG, "dataRoomLottieOnline.getLottieId() <= 0");
            dismissAndClear();
            return;
        }


        // The previous entry's animation and custom view are cleared before the next one is bound,
        // so only one entry is on screen at a time.
        lottieView.clearAnimation();
        customAnimContainer.removeAllViews();

        String desc = dataRoomLottieOnline.getUserNameDesc();
        if (!TextUtils.isEmpty(desc)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(desc);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_FFE587));
            String userNickName = dataRoomLottieOnline.getUserNickName();
            // The highlight starts at character 0 when a nickname is present and at least as long
            // as desc, otherwise at character 2; for example desc "to Alice" (8 chars) with
            // nickname "Alice" (5) gives 8 - 5 = 3 > 0, so characters 2 to 8 are colored.
            int start = !TextUtils.isEmpty(userNickName) && (desc.length() - userNickName.length()) <= 0 ? 0 : 2;
            builder.setSpan(foregroundColorSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(builder);
        } else {
            userNameView.setVisibility(View.GONE);
        }

        bindText(descView, dataRoomLottieOnline.getLottieDesc());
        bindText(rewardDescView, dataRoomLottieOnline.getRewardDesc());

        // The index advances before the branch, so an entry that fails the custom-view check below
        // is still used up; dismissAndClear ends the queue in that case anyway.
        lottieIndex++;
        if (dataRoomLottieOnline.isCustomAnimView()) {
            lottieView.setVisibility(View.GONE);
            textGroup.setVisibility(View.GONE);
            customAnimContainer.setVisibility(View.VISIBLE);
            // Running out of custom views while entries still ask for one ends the whole queue.
            if (customAnimIndex >= customAnimCount) {
                AppLog.logLiveCommon(TAG, "mRoomCustomAnimViewPosition >= mRoomCustomAnimViewListSize");
                dismissAndClear();
                return;
            }


            RoomCustomAnimationView dataRoomCustomAnim = customAnimViews.get(customAnimIndex);
            // The custom index moves past this view before it plays, so when its listener calls
            // playNext, the next custom entry gets a fresh view.
            customAnimIndex++;

            customAnimContainer.addView(dataRoomCustomAnim);
            dataRoomCustomAnim.setDataRoomLottieAnim(dataRoomLottieOnline);
            dataRoomCustomAnim.playAnimation(animatorListener);

            AppLog.logLiveCommon(TAG, "start RoomCustomAnimationView");
        } else {
            lottieView.setVisibility(View.VISIBLE);
            textGroup.setVisibility(View.VISIBLE);
            customAnimContainer.setVisibility(View.GONE);
            // Sender and receiver ids and avatar URLs go to the lottie view for this animation;
            // when it ends or is cancelled, the shared listener moves on to the next entry.
            lottieView.play(dataRoomLottieOnline.getLottieId(),
                    animatorListener,
                    dataRoomLottieOnline.getSenderUid(),
                    dataRoomLottieOnline.getSenderHeaderUrl(),
                    dataRoomLottieOnline.getReceiverUid(),
                    dataRoomLottieOnline.getReceiverHeaderUrl());
            AppLog.logLiveCommon(TAG, "start RoomLottieAnimationView");

        }
    }

    private void bindText(TextView textView , String value){
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    /**
     * Clearing the lists also empties the caller's own lists, because the setters store the given
     * references directly; any later playNext call then sees an empty list and dismisses again.
     */
    public void dismissAndClear() {
        if (lottieAnims!=null) {
            lottieAnims.clear();
        }
        if (customAnimViews!=null){
            customAnimViews.clear();
        }
        lottieView.clearAnimation();
        customAnimContainer.removeAllViews();
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved, which matters because this is reached from animation callbacks.
        dismissAllowingStateLoss();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            AppLog.logLiveCommon(TAG, "click closeBtn");
            // Close does not dismiss directly; it moves to the next entry and only ends the dialog
            // once none are left.
            playNext();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings are applied once the dialog exists; setupDialogWindow returns quietly if
        // the dialog or its window is null.
        setupDialogWindow(getDialog());
    }

    private void setupDialogWindow(Dialog dialog) {
        if (dialog == null) return;
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.live_big_gift_anim_fade);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancel is turned off and the key listener below consumes Back, so user input can only
        // end the dialog by stepping playNext to the end of the queue.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // 拦截后退键
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setLottieAnims(List<DataRoomLottieAnim> lottieAnims) {
        this.lottieAnims = lottieAnims;
        // Resets playback to the first entry; the list's size is read right away, so a null list
        // fails here.
        this.lottieCount = this.lottieAnims.size();
        this.lottieIndex = 0;
    }

    public void setCustomAnimViews(List<RoomCustomAnimationView> customAnimViews) {
        this.customAnimViews = customAnimViews;
        // Resets the custom-view cursor to the first view; this must be called before any custom
        // entry plays, since playNext reads customAnimViews without a null check.
        customAnimCount = this.customAnimViews.size();
        customAnimIndex = 0;
    }

}
