/*
 * Shows a PK score bar. The host's share of the combined score sets a 0 to 100 progress bar, both
 * scores appear as formatted text, and a Lottie particle effect slides to the point where the two
 * sides meet. The constructor inflates the layout and starts the particle animation. setScores
 * updates the bar, particle position and text together. hideParticles stops and hides the effect.
 */
package com.solrino.room.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.ScreenSize;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

public class PKProgressView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView hostNumText, guestNumText;
    /**
     * Track length in pixels used to place the particles: screen width minus 30 ScreenSize.ONE_DP
     * units, set once in initParticles.
     */
    private int barWidth;
    private LottieAnimationView particleView;
    private ImageView loadingIcon;

    public PKProgressView(Context context) {
        this(context, null);
    }

    public PKProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PKProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
        initParticles(context);
    }

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_pk_progress_view, this);
        progressBar = v.findViewById(R.id.progressBar);
        hostNumText = v.findViewById(R.id.tv_host_pk_num);
        guestNumText = v.findViewById(R.id.tv_guest_pk_num);
        loadingIcon = v.findViewById(R.id.iv_pk_loading);
        particleView = v.findViewById(R.id.lav_pk_particle);
    }

    private void initParticles(Context context) {
        barWidth = DensityUtils.getScreenWidth(context) - ScreenSize.ONE_DP * 30;

        particleView.setVisibility(View.VISIBLE);
        // The animation and its images come from the app assets. Cancelling before playing starts
        // playback from a stopped state.
        particleView.setAnimation("pk_lizi.json");
        particleView.setImageAssetsFolder("pkimages");
        particleView.cancelAnimation();
        particleView.playAnimation();
    }

    public void setScores(long hostNum, long guestNum) {
        if(progressBar != null) {
            // Two zero scores would divide by zero below, so the bar is set to an even 50.
            if(hostNum == 0 && guestNum == 0) {
                progressBar.setMax(100);
                progressBar.setProgress(50);
                //动画
                setPkLoadingProgress(50);
            } else {
                progressBar.setMax(100);
                // The host's integer share of the total, truncated: host 300 and guest 100 give
                // 100 * 300 / 400 = 75.
                int progress = ((int) (100 * hostNum / (hostNum + guestNum)));
                progressBar.setProgress(progress);
                //动画
                setPkLoadingProgress(progress);

            }
        }

        if(hostNumText != null) {
            hostNumText.setText(NumberFormatUtils.formatNumber(hostNum));
        }
        if(guestNumText != null) {
            guestNumText.setText(NumberFormatUtils.formatNumber(guestNum));
        }
    }

    private void setPkLoadingProgress(int progress) {
        // Every update hides the loading icon and shows the particles again, even after
        // hideParticles, but it does not restart the Lottie animation.
        loadingIcon.setVisibility(GONE);
        particleView.setVisibility(VISIBLE);

        // Centers the particle view on the split point, treating the view as 200dp wide. With
        // barWidth 1000px, progress 75 and density 3, this gives 750 - 600 / 2 = 450px.
        int particleLeftMargin = progress * barWidth / 100 - DensityUtils.dip2px(getContext(), 200) / 2;

        float flyParticleStartX, flyParticleEndX;
        // Each slide starts from the current offset, so an update moves from the last position to
        // the new one over 100ms.
        flyParticleStartX = particleView.getTranslationX();
        flyParticleEndX = particleLeftMargin;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(particleView,
                "translationX", flyParticleStartX, flyParticleEndX);
        translationX.setDuration(100);
        translationX.start();
    }

    public void hideParticles() {
        if(particleView != null) {
            // Only a running animation is cancelled and hidden; a stopped one keeps its current
            // visibility.
            if (particleView.isAnimating()) {
                particleView.cancelAnimation();
                particleView.setVisibility(GONE);
            }
        }
    }
}
