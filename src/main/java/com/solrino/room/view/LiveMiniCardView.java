/*
 * Shows a small floating card whose content is chosen by an integer mode: bit 1 shows an animated
 * mic icon, bit 2 shows a pulsing question icon, and modes 8 and 9 show the pia icon. setMode
 * switches the icons and picks a narrow (52dp) or wide (100dp) width with matching corner
 * backgrounds. It then reapplies visibility from the flag that setShow stores. Switching to GONE,
 * or detaching from the window, stops the running animations and resets the stored mode to -1, so
 * the next setMode call is applied in full even if it repeats the previous value.
 */
package com.solrino.room.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

/**
 * 直播间迷你卡片浮层。
 */
public class LiveMiniCardView extends RelativeLayout {

    private View rootView;
    private ImageView micIcon;
    private RelativeLayout questionLayout;
    private ImageView questionIcon;
    private ImageView piaIcon;
    private ImageView bgLeftTop;
    private ImageView bgRightBottom;
    private ImageView maximizeIcon;

    private AnimatorSet questionAnimator;
    private AnimationDrawable micDrawable;

    private boolean shown;
    /**
     * -1 means no mode is applied; resetState puts it back here so that a repeated mode is not
     * skipped after the card was hidden.
     */
    private int mode = -1;

    private HoldListener holdListener;
    /**
     * Card widths in dp for a single icon and for the combined layouts; setMode converts them to
     * pixels.
     */
    private int singleWidthDp = 52;
    private int mixWidthDp = 100;

    public LiveMiniCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LiveMiniCardView(Context context) {
        this(context, null);
    }

    public LiveMiniCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // With attachToRoot true the inflater returns this view itself, so rootView's layout
        // params are the ones the parent gave this card.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_livecard_mini, this, true);
        micIcon = (ImageView) rootView.findViewById(R.id.iv_mic);
        questionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_question);
        questionIcon = (ImageView) rootView.findViewById(R.id.iv_question);
        piaIcon = (ImageView) rootView.findViewById(R.id.iv_pia);
        bgLeftTop = (ImageView) rootView.findViewById(R.id.bg_lt);
        bgRightBottom = (ImageView) rootView.findViewById(R.id.bg_rb);
        maximizeIcon = (ImageView) rootView.findViewById(R.id.iv_maximize);
    }

    public void setShow(boolean show) {
        shown = show;
        setVisibility(shown ? View.VISIBLE : GONE);
    }

    /**
     * Modes 3 (mic and question) and 9 (mic and pia) get the wide card; 1, 2, 8 and any other
     * value get the narrow one. For values outside the listed cases, a hold-changed(false)
     * callback also fires unless the mode is 0. The final setVisibility call resets the mode to -1
     * while the card is not shown, so a mode set while hidden is not kept.
     */
    public void setMode(int newMode) {
        if (rootView == null) {
            return;
        }

        if (mode == newMode) {
            return;
        }
        mode = newMode;

        setMicIcon(mode);
        setQuestionIcon(mode);
        setPiaIcon(mode);

        // Expects the card to already have layout params, which it gets once it has been added to
        // a parent.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        switch (mode) {
            case 1:
            case 2:
            case 8:
                params.width = DensityUtils.dip2px(getContext(), singleWidthDp);
                bgLeftTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_single_lt));
                bgRightBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_single_rb));
                break;
            case 3:
            case 9:
                params.width = DensityUtils.dip2px(getContext(), mixWidthDp);
                bgLeftTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_mix_lt));
                bgRightBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_mix_rb));
                break;
            default:
                params.width = DensityUtils.dip2px(getContext(), singleWidthDp);
                bgLeftTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_single_lt));
                bgRightBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_room_card_mini_single_rb));
                if (holdListener != null && mode != 0) {
                    holdListener.onHoldChanged(false);
                }
                break;
        }
        setVisibility(shown ? View.VISIBLE : GONE);
        rootView.setLayoutParams(params);
    }

    private void setMicIcon(int mode) {
        // The mic image's drawable is cast without a check, so the layout must give it an
        // AnimationDrawable; it is kept in micDrawable so that resetState can stop it.
        micDrawable = (AnimationDrawable) micIcon.getDrawable();
        // Example: mode 9 has bit 1 set, so the mic animates; mode 8 does not, so the mic is
        // hidden.
        if ((mode & 1) == 1) {
            micIcon.setVisibility(VISIBLE);
            micDrawable.start();
        } else {
            micIcon.setVisibility(GONE);
            micDrawable.stop();
        }

    }

    private void setQuestionIcon(int mode) {
        if ((mode & 2) == 2) {
            questionLayout.setVisibility(VISIBLE);
            // Built once and reused: both axes scale from 1.0 to 0.4 and back over 1000 ms each
            // way, repeat forever, and play together.
            if (questionAnimator == null) {
                final ObjectAnimator scaleX = ObjectAnimator.ofFloat(questionIcon, "scaleX", 1.0f, 0.4f);
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleX.setDuration(1000);

                final ObjectAnimator scaleY = ObjectAnimator.ofFloat(questionIcon, "scaleY", 1.0f, 0.4f);
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                scaleY.setDuration(1000);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);

                questionAnimator = new AnimatorSet();
                questionAnimator.play(scaleX).with(scaleY);
            }

            questionAnimator.start();
        } else {
            questionLayout.setVisibility(GONE);
            if (questionAnimator != null) {
                questionAnimator.cancel();
            }
        }
    }

    private void setPiaIcon(int mode) {
        if (mode == 8) {
            piaIcon.setVisibility(VISIBLE);
        } else if (mode == 9) {
            piaIcon.setVisibility(VISIBLE);
        } else {
            piaIcon.setVisibility(GONE);
        }
    }

    public void setCardClickListener(OnClickListener listener) {
        if (maximizeIcon != null) {
            maximizeIcon.setOnClickListener(listener);
        }
    }

    public void setHoldListener(HoldListener listener) {
        holdListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every way of hiding the card passes through here, including setShow(false) and the call
        // at the end of setMode, so the animations stop whenever the card is gone.
        super.setVisibility(visibility);
        if (visibility == GONE) {
            resetState();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animations when the card leaves the window, even if it was still visible.
        resetState();
    }

    private void resetState() {
        if (questionAnimator != null) {
            questionAnimator.cancel();
        }

        if (micDrawable != null) {
            micDrawable.stop();
        }

        mode = -1;
    }

    /**
     * Receives onHoldChanged(false) from setMode when the new mode falls outside the listed cases
     * and is not 0.
     */
    public interface HoldListener {

        void onHoldChanged(boolean start);
    }

}
