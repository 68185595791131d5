/*
 * Runs the sound-matching wait screen: an animated SoundMatchView, a TextSwitcher that shows a new
 * text every three seconds, and a frame-animated waiting dot, driven by SoundMatchPresenter
 * through SoundMatchUi. startMatching and stopMatching switch the view animations, the presenter's
 * matching and the Handler text loop together. A match fades out the matching views, scales in the
 * success view and then runs a 3-step countdown before the presenter joins the matched room. A
 * dialog offers to retry, to start a live room, or to close the screen.
 */
package com.solrino.room.soundmatch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.log.LogEventFactory;
import com.solrino.base.log.LogReportManager;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.view.CommonDialog;
import com.solrino.room.R;
import com.solrino.room.manager.CountdownOverlay;

public class SoundMatchActivity extends BaseMVPActivity implements Handler.Callback, SoundMatchUi {

    private SoundMatchView matchView;
    private TextSwitcher rollingText;
    private int textIndex;
    private String[] rollingTexts;
    /**
     * Uses this activity as its callback; messages run on the looper of the thread that created
     * the activity.
     */
    private Handler handler = new Handler(this);
    private static final int MSG_ROLL_TEXT = 100;
    private static final long ROLL_INTERVAL_MS = 3000;
    private CommonDialog dialog;
    private AnimationDrawable waitingAnimation;
    private View matchingLayout;
    private View successLayout;
    private View joiningLayout;
    private Button cancelButton;
    /**
     * Taken in onCreateExecute; onCancelClick logs the time elapsed since then.
     */
    private long startTime;

    @Override
    protected Presenter createPresenter() {
        // Builds the presenter through newPresenter, so a subclass that overrides newPresenter
        // changes the presenter used.
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SoundMatchActivity.class);
        context.startActivity(intent);
    }

    protected SoundMatchPresenter newPresenter() {
        return new SoundMatchPresenter();
    }

    /**
     * Sets up the views and the text factory, starts matching, then asks the presenter for the
     * texts, which arrive later through setRollingTexts.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_sound_match);
        ImageView waitingPoint = (ImageView) findViewById(R.id.waiting_point_iv);
        matchingLayout = findViewById(R.id.view_matching);
        successLayout = findViewById(R.id.tv_match_success);
        joiningLayout = findViewById(R.id.tv_joining_seat);

        // The waiting_point_iv background must be an AnimationDrawable, or this cast throws.
        waitingAnimation = (AnimationDrawable) waitingPoint.getBackground();
        matchView = (SoundMatchView) findViewById(R.id.match_view);
        rollingText = (TextSwitcher) findViewById(R.id.wating_ts);
        cancelButton = (Button) findViewById(R.id.btn_cancel_match);
        rollingText.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_match_rolling_in));
        rollingText.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_match_rolling_out));
        // Makes the TextViews that the switcher swaps between: centred, white, with clickable
        // links.
        rollingText.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(SoundMatchActivity.this);
                tv.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                tv.setTextColor(Color.WHITE);
                tv.setMovementMethod(new LinkMovementMethod());
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        startMatching();
        ((SoundMatchPresenter) getPresenter()).loadMatchText();
    }

    public void onCancelClick(View view) {
        LogReportManager.getInstance().addLog(LogEventFactory.durationEvent(System.currentTimeMillis() - startTime));
        stopMatching();
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case MSG_ROLL_TEXT:
                if (rollingTexts == null || rollingTexts.length == 0) {
                    return true;
                }

                final int length = rollingTexts.length;

                // An index left over from a longer earlier array is skipped: with index 4 and a
                // new length of 2, nothing is shown, the index wraps to 0, and the next tick shows
                // element 0.
                if (textIndex >= 0 && textIndex < length) {
                    String textToDisplay = rollingTexts[textIndex];
                    rollingText.setText(textToDisplay);
                }
                textIndex++;
                if (textIndex > length - 1) {
                    textIndex = 0;
                }
                handler.sendEmptyMessageDelayed(MSG_ROLL_TEXT, ROLL_INTERVAL_MS);
                break;
            default:
        }
        return true;
    }

    @Override
    public void setRollingTexts(String[] rollingTexts) {
        if (rollingTexts == null || rollingTexts.length == 0) {
            return;
        }
        this.rollingTexts = rollingTexts;
        handler.sendEmptyMessage(MSG_ROLL_TEXT);
    }

    @Override
    public void showDialog(int res, int messageRes, int confirmRes, int cancelRes) {
        if (dialog == null) {
            dialog = new CommonDialog(this);
            dialog.setTitleRes(res).setMessageRes(messageRes).setConfirmTextRes(confirmRes)
                    .setCancelTextRes(cancelRes).setCloseVisibility(View.VISIBLE)
                    .setOnCloseClickListener(new CommonDialog.OnCloseClickListener() {
                        @Override
                        public void onCloseClick(View v) {
                            finish();
                        }
                    })
                    .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener(View v) {
                            startMatching();
                        }
                    })
                    .setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {

                        @Override
                        public void onConfirmClick(View v) {
                            ((SoundMatchPresenter) getPresenter()).startLive();
                        }
                    });
        }
        dialog.show();
    }

    @Override
    public void stopMatching() {
        matchView.stopAnimations();
        ((SoundMatchPresenter) getPresenter()).stopMatching();
        handler.removeCallbacksAndMessages(null);
        if (waitingAnimation != null) {
            waitingAnimation.stop();
        }
    }

    @Override
    public void startMatching() {
        matchView.startAnimations();
        ((SoundMatchPresenter) getPresenter()).startMatching();
        handler.sendEmptyMessage(MSG_ROLL_TEXT);
        if (waitingAnimation != null) {
            waitingAnimation.start();
        }
    }

    @Override
    public void showMatchSuccess(final DataSoundMatch match) {
        stopMatching();

        ObjectAnimator matchingAnim = ObjectAnimator.ofFloat(matchingLayout, "alpha", 1f, 0f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(successLayout, pvhX, pvhY);

        ObjectAnimator joiningAnim = ObjectAnimator.ofFloat(joiningLayout, "alpha", 0f, 1f);
        ObjectAnimator cancelAnim = ObjectAnimator.ofFloat(cancelButton, "alpha", 1f, 0f);
        matchingAnim.setDuration(700L);
        scaleAnim.setDuration(700L);
        joiningAnim.setDuration(700L);
        cancelAnim.setDuration(700L);
        cancelAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                CountdownOverlay countdownOverlay = new CountdownOverlay(getWindow().getDecorView(),
                        3, new CountdownOverlay.CountdownListener() {
                            @Override
                            public void onCountdownEnd() {
                                ((SoundMatchPresenter) getPresenter()).joinMatchedRoom(match);
                            }
                        });
                countdownOverlay.start(700L);
            }
        });

        matchingAnim.start();
        scaleAnim.start();
        joiningAnim.start();
        cancelAnim.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMatching();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
