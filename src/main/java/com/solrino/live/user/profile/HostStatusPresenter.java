/*
 * Shows a small badge just left of the editor text view, holding either the user's gender icon or
 * a spinning progress indicator. showLoading swaps the icon for the spinner until showContent
 * runs. After that, loadFinished stays true, so later showLoading calls do nothing. Tapping the
 * gender icon only reports an analytics event.
 */
package com.solrino.live.user.profile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.mvp.BaseWidget;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;

public class HostStatusPresenter extends BaseWidget<DataHomeUser> implements View.OnClickListener {

    private ImageView loadingBgIcon;
    private ImageView progressIcon;
    private ImageView genderIcon;
    private ObjectAnimator rotateAnimator;
    private boolean loadFinished;

    public HostStatusPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View rootView = View.inflate(activity, R.layout.person_widget_talker_host_status, null);
        genderIcon = rootView.findViewById(R.id.gender_iv);
        loadingBgIcon = rootView.findViewById(R.id.loading_bg_iv);
        progressIcon = rootView.findViewById(R.id.iv_progress_anim);
        // Gives the root a fixed id so other views can be found or laid out by that id.
        rootView.setId(R.id.talker_virtual_iv);
        genderIcon.setOnClickListener(this);
        return rootView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A 30 by 40 dp box, its right edge placed against the left of editor_tv with a 12 dp gap
        // and its top aligned with that view's top.
        int w = DensityUtils.dip2px(activity, 30);
        int h = DensityUtils.dip2px(activity, 40);
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(w, h);
        lp.rightToLeft = R.id.editor_tv;
        lp.topToTop = R.id.editor_tv;
        lp.rightMargin = DensityUtils.dip2px(activity, 12);
        return lp;
    }

    @Override
    protected void onRelease() {
        stopAnimation();
        rotateAnimator = null;
    }

    private void stopAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.end();
        }
    }

    public void setGenderIcon(boolean isMale) {
        if (genderIcon != null) {
            genderIcon.setImageResource(isMale ?
                    R.drawable.t_button_me_boy_head_entrance : R.drawable.t_button_me_girl_head_entrance);
        }
    }

    /**
     * Unlike showLoading and showContent, this has no rootView check, so it needs createView to
     * have run.
     */
    public void hideAll() {
        progressIcon.clearAnimation();
        progressIcon.setVisibility(View.GONE);
        loadingBgIcon.setVisibility(View.GONE);
        genderIcon.setVisibility(View.GONE);
    }

    public void showLoading() {
        if (rootView == null) {
            return;
        }
        if (!loadFinished) {
            genderIcon.setVisibility(View.GONE);
            loadingBgIcon.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
            // The animator is built once and reused: one full turn every 1000 ms, repeating until
            // stopAnimation.
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(progressIcon, "Rotation", 0f, 360f);
                rotateAnimator.setDuration(1000);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            }
            rotateAnimator.start();
        }
    }

    public void showContent() {
        if (rootView == null) {
            return;
        }
        // Latched before the views change, so any later showLoading call is ignored.
        loadFinished = true;
        genderIcon.setVisibility(View.VISIBLE);
        stopAnimation();
        progressIcon.setVisibility(View.GONE);
        loadingBgIcon.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // The spinner stops rotating whenever the widget is shown, though its views keep their
        // visibility.
        stopAnimation();
    }

    @Override
    public void onClick(View view) {
        // Nothing is reported until the widget has data.
        if (data != null) {
            sendEventWithSource("produce", "click_profile_host_character_charactercreation", "1");
        }
    }
}
