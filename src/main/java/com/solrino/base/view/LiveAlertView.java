/*
 * Presents a live-stream push as a card that slides in from the left. It leaves after seven
 * seconds, on the close button, or on a tap. show fills in the texts, avatar and cover animation
 * from the push, starts the slide and schedules hideRunnable. dismiss cancels that schedule, then
 * either slides the card out before telling the listener or tells it at once. A tap outside the
 * close button hands the push to onAlertClick before an immediate dismiss.
 */
package com.solrino.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPushInfo;
import com.solrino.base.utils.EventTracker;
import com.solrino.live.network.entity.data.DataLogin;

public class LiveAlertView extends FrameLayout implements View.OnClickListener {
    AvatarImageView      avatarView;
    private ImageView    coverView;
    private ImageView    closeButton;
    private TextView     titleView;
    private TextView     descView;
    private DataJPushInfo      pushInfo;
    private DataLiveRoomInfo roomInfo;
    private AlertViewEventListener eventListener;
    /**
     * Scheduled by show for the animated auto-dismiss; dismiss removes it so it cannot fire after
     * a manual dismiss.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(true);
        }
    };

    public LiveAlertView(Context context) {
        this(context, null);
    }

    public LiveAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LiveAlertView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflateViews(context);
        bindListeners();
    }

    private void bindListeners() {
        this.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void inflateViews(Context context) {
        View view = View.inflate(context, R.layout.layout_live_alert, this);
        avatarView = (AvatarImageView) view.findViewById(R.id.iv_head);
        titleView = (TextView) view.findViewById(R.id.tv_name);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        coverView = (ImageView) view.findViewById(R.id.iv_living_cover);

    }

    /**
     * Calling show again before a dismiss posts a second hideRunnable; one dismiss removes both,
     * because removeCallbacks drops every pending post of that runnable.
     */
    public void show(DataJPushInfo pushInfo) {
        // roomInfo must be set before setLiveData, which reads it when only user info is present;
        // a null room then leaves the description empty.
        roomInfo = pushInfo.getRoomInfo();
        titleView.setSelected(true);
        setLiveData(pushInfo);
        slideIn();
        postDelayed(hideRunnable, 7000);
    }

    private void setLiveData(DataJPushInfo pushInfo) {
        this.pushInfo = pushInfo;

        DataLogin userInfo = pushInfo.getUserInfo();
        DataPushInfo info = pushInfo.getPushInfo();
        // The push title and subtitle take priority. The streamer's nickname and the room title
        // are used only when they are absent. With neither, the texts from an earlier show remain.
        if(info!=null){
            titleView.setText(info.getTitle());
            descView.setText(info.getSubTitle());
        }else if(userInfo!=null){
            titleView.setText(String.format(getContext().getString(R.string.anchor_living), userInfo.getNickname()));
            descView.setText(roomInfo != null ? roomInfo.getTitle() : "");
        }
        if (userInfo != null) {
            avatarView.setData(userInfo);
        }
        // The cover's frame animation is set and started anew on every show.
        coverView.setBackgroundResource(R.drawable.living_status_anim);
        AnimationDrawable animation = (AnimationDrawable) coverView.getBackground();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        // Only the close button is matched by id; every other click comes from the card itself,
        // the only other view given this listener.
        if (v.getId() == R.id.iv_close) {
            EventTracker.onEvent(getContext(), "close_online_push");
            dismiss(true);
        } else {
            EventTracker.onEvent(getContext(), "click_online_push");
            if(eventListener!=null){
                eventListener.onAlertClick(pushInfo);
            }
            // There is no slide-out after a tap: the listener is told at once and the card keeps
            // its current translation.
            dismiss(false);
        }
    }

    private void slideIn() {
        // Animates translationX from -199dp to 10dp over 500ms at a constant rate.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", -199 * ScreenSize.ONE_DP,
                10 * ScreenSize.ONE_DP);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                titleView.requestFocus();
                titleView.setSelected(true);
            }
        });
        animator.start();
    }

    public void dismiss(boolean animated) {

        // Cancels the pending auto-dismiss first, so it cannot trigger a second slide-out and a
        // second onDismiss.
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }

        if(animated){
            // Slides translationX from 0 to -199dp; onDismiss is delivered only when this 500ms
            // animation ends.
            final ObjectAnimator animator = ObjectAnimator
                    .ofFloat(this, "translationX", 0, -(ScreenSize.ONE_DP) * 199);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyDismissed();
                }
            });
            animator.start();
        }else{
            notifyDismissed();
        }

    }

    private void notifyDismissed(){
        if(eventListener!=null){
            eventListener.onDismiss();
        }
    }

    public interface AlertViewEventListener {
        void onAlertClick(DataJPushInfo pushInfo);

        void onDismiss();
    }


    public void setAlertViewEventListener(AlertViewEventListener alertViewEventListener) {
        this.eventListener = alertViewEventListener;
    }
}
